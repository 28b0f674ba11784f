/*
 * A serializable holder for a course's id, name, origin type and image URL. ShareManager reads the
 * id and origin type to share with colleagues and the name to share with other apps; it never
 * reads the image URL.
 */
package com.evberio.clm.ui.share;

import java.io.Serializable;

/**
 * The course to share.
 */
public class ShareParam implements Serializable {

    /**
     * Sent as courseId when sharing with colleagues; it stays 0 if never set.
     */
    private long courseId;
    private String courseName;
    private String originType;
    private String courseImgUrl;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }
}
