/*
 * One course browsing record, read-only except courseStatus, which is transient and is set by
 * callers instead of arriving with the other fields.
 */
package com.evberio.clm.service.user.entity;

import com.evberio.clm.service.resource.CourseStatus;

/**
 * 课程浏览记录
 */
public class HistoryBean {
    /**
     * resourceId is a long while zbxCourseId is text; the two are separate identifiers.
     */
    private long resourceId;
    private String resourceName;
    private String zbxCourseId;
    private String originType;
    /** P 发布，B 屏蔽，D 下架 */
    private String status;
    /** "1" 表示内部隐藏 */
    private String isHidden;
    private String imgPath;
    private String createDate;
    /**
     * Stays null until setCourseStatus is called.
     */
    private transient CourseStatus courseStatus;

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getOriginType() {
        return originType;
    }

    public String getStatus() {
        return status;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public CourseStatus getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(CourseStatus courseStatus) {
        this.courseStatus = courseStatus;
    }
}
