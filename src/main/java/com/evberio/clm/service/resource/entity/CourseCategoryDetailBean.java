/*
 * One study plan's summary under a sub-category, read-only through getters: id, image path,
 * summary text, plan name and resource count, in the list type that
 * CourseBiz.getCourseCategoryDetail returns.
 */
package com.evberio.clm.service.resource.entity;

/**
 * 课程子类下的学习计划概要
 */
public class CourseCategoryDetailBean {
    private long id;
    private String imgPath;
    private String summary;
    private String planName;
    private int resourceCount;

    public long getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getSummary() {
        return summary;
    }

    public String getPlanName() {
        return planName;
    }

    public int getResourceCount() {
        return resourceCount;
    }
}
