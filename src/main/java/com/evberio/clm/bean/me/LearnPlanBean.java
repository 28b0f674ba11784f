/*
 * Read-only learning plan row with a long plan id, name, origin type, start, end and finish dates,
 * and an int progress rate.
 */
package com.evberio.clm.bean.me;

/**
 * 学习计划实体类
 */
public class LearnPlanBean {
    private long planId;
    private String planName;
    private String originType;
    private String startDate;
    private String endDate;
    private String finishDate;
    /**
     * An int here, so it reads 0 when unset.
     */
    private int progress_rate;

    public long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getOriginType() {
        return originType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public int getProgress_rate() {
        return progress_rate;
    }
}
