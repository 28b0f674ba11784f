/*
 * Read-only test task row with a long task id plus name, start, end and finish dates, status,
 * score and exam duration as text.
 */
package com.evberio.clm.bean.home.test;

/**
 * 测试任务实体类
 */
public class TheTestBean {
    /**
     * A long here, unlike the text taskId of LearnBean, and 0 when unset.
     */
    private long taskId;
    private String taskName;
    private String startDate;
    private String endDate;
    private String status;
    private String finishDate;
    private String score;
    private String examDuration;

    public long getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getScore() {
        return score;
    }

    public String getExamDuration() {
        return examDuration;
    }
}
