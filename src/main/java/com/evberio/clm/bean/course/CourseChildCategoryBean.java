/*
 * Serializable child-category row, either a plan or a tutor entry, with id, name, code, title and
 * origin type. Only name and code have setters; the other fields have getters only.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;

/**
 * 课程子分类实体类
 *
 * A plan row (plans) or a tutor row (doctrine, which carries title).
 */
public class CourseChildCategoryBean implements Serializable {
    /**
     * A long, so it reads 0 until a value is filled in.
     */
    private long id;
    private String name;
    private String code;
    private String title;
    private String originType;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginType() {
        return originType;
    }
}
