/*
 * One resource inside a plan phase, with public fields for identity, display and the learner's
 * progress.
 */
package com.evberio.clm.service.resource.entity;

/**
 * 学习计划阶段中的资源(课程)
 */
public class PlaneResourcesBean {
    public long resourceId;
    public String resourceName;
    public String resourceType;
    public String originType;
    public String zbxCourseId;
    public String imgPath;
    public String classHour;
    public int progressRate;
    public String learnStatus;
}
