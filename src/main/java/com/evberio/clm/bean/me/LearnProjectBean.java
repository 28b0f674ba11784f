/*
 * Learning project row shared by footprint, calendar, project and study-item lists, so each list
 * fills only its own fields. Most values are text, with taskDays and taskNumber as ints.
 * startDate, deadlineDate, taskDays and showTaskNumber can be changed after parsing; the rest are
 * read-only.
 */
package com.evberio.clm.bean.me;

/**
 * 学习项目实体类
 *
 * A footprint, calendar, project or study-item row. task_id, course_id and resourceId are numeric
 * text; taskDays -1 means unlimited.
 */
public class LearnProjectBean {
    private String time;
    private String projectId;
    private String name;
    private String startDate;
    private String endDate;
    private String deadlineDate;
    /**
     * Text here, unlike the int progress_rate in LearnPlanBean and LearnBean.
     */
    private String progress_rate;
    private String status;
    private String taskType;
    private String task_id;
    private String course_id;
    private String origin_type;
    private String zbxCourseId;
    private String resourceId;
    private String originType;
    /**
     * An unset taskDays reads 0, which is not the -1 used for unlimited.
     */
    private int taskDays;
    private int taskNumber;
    /**
     * Starts true, so the task number shows unless a caller turns it off. Being transient, it is
     * local display state rather than part of the row data.
     */
    private transient boolean showTaskNumber = true;

    public String getTime() {
        return time;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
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

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getProgress_rate() {
        return progress_rate;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getOriginType() {
        return originType;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(int taskDays) {
        this.taskDays = taskDays;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public boolean isShowTaskNumber() {
        return showTaskNumber;
    }

    public void setShowTaskNumber(boolean showTaskNumber) {
        this.showTaskNumber = showTaskNumber;
    }
}
