/*
 * Read-only statistics block with average, minimum and maximum score and a count time. It also
 * carries the four learning figures that LearnStatisticsDataBean falls back to when its own are
 * null. All fields are strings with getters only.
 */
package com.evberio.clm.bean.home.learn;

/**
 * 测试统计实体类
 */
public class TestStatisticsBean {
    private String avgScore;
    private String minScor;
    private String maxScore;
    private String countTime;
    private String totalTime;
    private String taskCount;
    private String courseAndPlanCount;
    private String finishRate;

    public String getAvgScore() {
        return avgScore;
    }

    public String getMinScor() {
        return minScor;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getCountTime() {
        return countTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getCourseAndPlanCount() {
        return courseAndPlanCount;
    }

    public String getFinishRate() {
        return finishRate;
    }
}
