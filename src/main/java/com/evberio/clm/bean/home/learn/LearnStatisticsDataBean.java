/*
 * Learning statistics response whose four figures may arrive at the top level of the body or
 * nested in values. Each getter prefers the top-level field and falls back to values.
 */
package com.evberio.clm.bean.home.learn;

import com.evberio.clm.service.base.BaseBean;

/**
 * 学习统计返回类
 *
 * The four figures are read from the top level of the body, or from values when absent there.
 */
public class LearnStatisticsDataBean extends BaseBean {
    private TestStatisticsBean values;
    private String totalTime;
    private String taskCount;
    private String courseAndPlanCount;
    private String finishRate;

    public TestStatisticsBean getValues() {
        return values;
    }

    public void setValues(TestStatisticsBean values) {
        this.values = values;
    }

    public String getTotalTime() {
        // A non-null top-level value wins. If it is null and values is null too, the getter
        // returns null. For example, totalTime null and values.totalTime "12" returns "12".
        return totalTime != null || values == null ? totalTime : values.getTotalTime();
    }

    public String getTaskCount() {
        return taskCount != null || values == null ? taskCount : values.getTaskCount();
    }

    public String getCourseAndPlanCount() {
        return courseAndPlanCount != null || values == null ? courseAndPlanCount : values.getCourseAndPlanCount();
    }

    public String getFinishRate() {
        return finishRate != null || values == null ? finishRate : values.getFinishRate();
    }
}
