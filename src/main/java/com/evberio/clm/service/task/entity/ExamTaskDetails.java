/*
 * Details of one exam task: paper, time window, attempt counts, scores and marking state, all
 * read-only except localTime. Counts and dates are kept as strings, durations and scores as ints,
 * and ids as longs.
 */
package com.evberio.clm.service.task.entity;

/**
 * 考试任务详情
 */
public class ExamTaskDetails {
    /** 阶段状态，见SourceType.PHASE_STATUS_* */
    private int phaseStatus;
    private String paperName;
    private String examTimeAll;
    /**
     * Kept as text, so it must be parsed before it can be compared with examTimeAll or with zero.
     */
    private String examTimesRest;
    /** yyyy-MM-dd HH:mm */
    private String startDate;
    private String endDate;
    private String status;
    private String assignName;
    /** "C" 阅卷完成 */
    private String markingStatus;
    private int examDuration;
    private int totalScore;
    /** 及格分 */
    private int passScore;
    /**
     * Neither score nor isPassScore is derived from the other here; both are stored as they
     * arrive.
     */
    private int score;
    private long traceId;
    private long taskId;
    private long paperId;
    /** 是否及格 */
    private boolean isPassScore;
    /** 服务器时间，由界面从Response写入 */
    private transient long localTime;

    public int getPhaseStatus() {
        return phaseStatus;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getExamTimeAll() {
        return examTimeAll;
    }

    public String getExamTimesRest() {
        return examTimesRest;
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

    public String getAssignName() {
        return assignName;
    }

    public String getMarkingStatus() {
        return markingStatus;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getScore() {
        return score;
    }

    public long getTraceId() {
        return traceId;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getPaperId() {
        return paperId;
    }

    public boolean isPassScore() {
        return isPassScore;
    }

    public long getLocalTime() {
        return localTime;
    }

    /**
     * localTime stays 0 until the screen calls this method.
     */
    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
