/*
 * One course as the course calls deliver it: identity, names, images, dates, learning status,
 * description, ratings and flags. id, name, type, originType, imgPath, learnStatus,
 * completeNumber, grade and participate can be set; the rest are read-only here.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 课程
 */
public class CourseBean implements Serializable {
    /**
     * Together with originType, this names the course in CourseBiz lookups such as getCourseDetail
     * and getSyncCourseDetail.
     */
    private long id;
    private String name;
    private String courseTitle;
    /** 课程类型 */
    private String type;
    private String originType;
    private String imgPath;
    private String logoPath;
    private String releaseDate;
    private String updateDate;
    /** 学习状态 N 未学，I 学习中，C 已完成 */
    private String learnStatus;
    private String zbxCourseId;
    /**
     * Kept as a String, so it must be parsed before any arithmetic.
     */
    private String completeNumber;
    private String description;
    /**
     * A double here, while CourseBiz.pushDiscuss sends an int grade.
     */
    private double grade;
    private double enrollCount;
    /**
     * hidden, perfect and participate are plain booleans, unlike NoteCourseBean's String isHidden;
     * only participate has a setter.
     */
    private boolean hidden;
    private boolean perfect;
    private boolean participate;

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

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getCompleteNumber() {
        return completeNumber;
    }

    public void setCompleteNumber(String completeNumber) {
        this.completeNumber = completeNumber;
    }

    public String getDescription() {
        return description;
    }

    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public double getEnrollCount() {
        return enrollCount;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPerfect() {
        return perfect;
    }

    public boolean isParticipate() {
        return participate;
    }

    public void setParticipate(boolean participate) {
        this.participate = participate;
    }
}
