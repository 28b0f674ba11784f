/*
 * A course category with an id, a name, a hasChild flag and the study plans under it, each plan
 * given by public id, originType and name fields. id and name can be set; hasChild and plans are
 * read-only here.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程目录
 */
public class CategoryBean implements Serializable {
    private long id;
    private String name;
    private boolean hasChild;
    /** 目录下的学习计划 */
    private List<PlanCategory> plans;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public List<PlanCategory> getPlans() {
        return plans;
    }

    /**
     * 目录下的学习计划
     */
    public static class PlanCategory implements Serializable {
        public long id;
        public String originType;
        public String name;
    }
}
