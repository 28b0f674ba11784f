/*
 * Serializable offline training task. It holds the teacher, course texts, the signup window, the
 * sign-in window and time, the signup and task status, and the after-training texts. Only taskId
 * and name can be set; every other field has a getter only. TrainBizImp.trainTaskDetail fills
 * taskId after parsing, so a detail result carries the id of the task it was loaded for.
 */
package com.evberio.clm.service.traintask.entity;

import java.io.Serializable;

/**
 * 线下培训任务
 */
public class TrainBean implements Serializable {
    /**
     * Overwritten by the trainTaskDetail converter with the requested id, whatever the reply held.
     */
    private long taskId;
    private String name;
    private String logoURL;
    private long teacherUserId;
    private String teacherUserName;
    private String courseTitle;
    /**
     * Signup window bounds are kept as text; this class does no parsing, so callers must check the
     * format.
     */
    private String signupStartTime;
    private String signupEndTime;
    /**
     * Bounds of the sign-in window, kept separate from the signup window above.
     */
    private String signBeforStartTime;
    private String signBeforEndTime;
    /** 签到时间，""表示未签到 */
    private String signBeforTime;
    private String courseAddress;
    private String courseTarget;
    private String courseOutline;
    private String courseDesc;
    /** Y 已报名 */
    private String signUpStatus;
    /** I 进行中，C 已完成，F 已失败 */
    private String status;
    private String afterSummary;
    private String afterReport;

    public TrainBean() {
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public long getTeacherUserId() {
        return teacherUserId;
    }

    public String getTeacherUserName() {
        return teacherUserName;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getSignupStartTime() {
        return signupStartTime;
    }

    public String getSignupEndTime() {
        return signupEndTime;
    }

    public String getSignBeforStartTime() {
        return signBeforStartTime;
    }

    public String getSignBeforEndTime() {
        return signBeforEndTime;
    }

    public String getSignBeforTime() {
        return signBeforTime;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getCourseTarget() {
        return courseTarget;
    }

    public String getCourseOutline() {
        return courseOutline;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getSignUpStatus() {
        return signUpStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getAfterSummary() {
        return afterSummary;
    }

    public String getAfterReport() {
        return afterReport;
    }
}
