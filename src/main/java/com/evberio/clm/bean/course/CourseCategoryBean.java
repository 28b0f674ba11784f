/*
 * A serializable data holder for one course category. It carries a numeric id and pid, a String
 * parentId, a name, counts, a display sequence and two lists of child categories. It has no logic
 * beyond plain getters and setters.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets instances travel in a Bundle or Intent; writing one only succeeds if every
 * CourseChildCategoryBean in doctrine and plans is serializable too.
 */
public class CourseCategoryBean implements Serializable {
    private List<CourseChildCategoryBean> doctrine;
    private long id;
    /**
     * The long pid and the String parentId are separate fields, and no setter keeps them in step.
     */
    private long pid;
    private int folderCount;
    private String name;
    private List<CourseChildCategoryBean> plans;
    private String parentId;
    /**
     * objectCount and displaySeq are stored as Strings, so any numeric use or sorting needs
     * parsing by the caller.
     */
    private String objectCount;
    private String displaySeq;

    public List<CourseChildCategoryBean> getDoctrine() {
        return doctrine;
    }

    public void setDoctrine(List<CourseChildCategoryBean> doctrine) {
        this.doctrine = doctrine;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseChildCategoryBean> getPlans() {
        return plans;
    }

    public void setPlans(List<CourseChildCategoryBean> plans) {
        this.plans = plans;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(String objectCount) {
        this.objectCount = objectCount;
    }

    public String getDisplaySeq() {
        return displaySeq;
    }

    public void setDisplaySeq(String displaySeq) {
        this.displaySeq = displaySeq;
    }
}
