/*
 * Shows the user's report for a training task. It reuses the summary screen with summary type 2,
 * its own title and empty text, and the link to shared summaries hidden.
 */
package com.evberio.clm.ui.trainsys.activity;

/**
 * 培训-我的报告
 */
public class MyReportDetailActivity extends MySummaryDetailActivity {

    @Override
    protected String getTitleName() {
        return "我的报告";
    }

    @Override
    protected String getEmptyText() {
        return "暂无报告~";
    }

    @Override
    protected String getSummaryType() {
        return "2";
    }

    @Override
    protected boolean isShowMore() {
        return false;
    }
}
