/*
 * One row model shared by several learning list shapes, so each response fills only the fields it
 * uses and leaves the rest null or 0. Only startDate and endDate can be set after parsing. Several
 * values appear twice under different names, such as progressRate and progress_rate, or originType
 * and origin_type. A reader must pick the one its source actually fills.
 */
package com.evberio.clm.bean.home.learn;

/**
 * 学习实体类
 *
 * One row of a task list, of self-study, of task items or the task detail. taskId is numeric
 * text; taskDays -1 means unlimited.
 */
public class LearnBean {
    private String taskId;
    private String taskName;
    private String remainDays;
    private String startDate;
    private String endDate;
    private String status;
    private String finishDate;
    private String taskType;
    private String description;
    private String assignName;
    /**
     * progressRate and progress_rate are separate int fields. Whichever one the source did not
     * fill reads 0, so reading the wrong one shows no progress.
     */
    private int progressRate;
    private int userTaskItemCount;
    /**
     * An unset taskDays reads 0, which differs from -1 for unlimited.
     */
    private int taskDays;
    private String name;
    private int progress_rate;
    private String classHour;
    private String zbxCourseId;
    /**
     * course_id and resourceId are longs, while taskId and planId are text.
     */
    private long course_id;
    private String origin_type;
    private String resourceName;
    private String resourceType;
    private long resourceId;
    /**
     * Holds the same kind of value as origin_type under a different key; a row usually has only
     * one of the two filled.
     */
    private String originType;
    private String planResourceType;
    private String planId;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getDescription() {
        return description;
    }

    public String getAssignName() {
        return assignName;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public int getUserTaskItemCount() {
        return userTaskItemCount;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public String getName() {
        return name;
    }

    public int getProgress_rate() {
        return progress_rate;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public long getCourse_id() {
        return course_id;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getOriginType() {
        return originType;
    }

    public String getPlanResourceType() {
        return planResourceType;
    }

    public String getPlanId() {
        return planId;
    }
}
