/*
 * One course together with its notes: course id, name, logo, date, status, origin, type, a hidden
 * flag and a notelist of NoteBean entries, all read-only through getters.
 */
package com.evberio.clm.service.note.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一门课程的笔记
 */
public class NoteCourseBean implements Serializable {
    private long courseId;
    private String courseName;
    private String logoPath;
    /** yyyy-MM-dd HH:mm:ss */
    private String createDate;
    private String status;
    private String originType;
    /** "1" 表示内部隐藏 */
    private String isHidden;
    /** 课程类型 */
    private String type;
    private List<NoteBean> notelist;

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    /**
     * The fixed-width yyyy-MM-dd HH:mm:ss form sorts as a plain String in time order, so dates can
     * be compared without parsing.
     */
    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }

    public String getOriginType() {
        return originType;
    }

    /**
     * Compare it with "1" as a String; it is not a boolean.
     */
    public String getIsHidden() {
        return isHidden;
    }

    public String getType() {
        return type;
    }

    public List<NoteBean> getNotelist() {
        return notelist;
    }
}
