/*
 * Renders unfinished exam tasks in the shared learning row layout. It sets the title, a month/day
 * range or the no-limit text, and the status text from TaskUiHelp, and it hides the score, period
 * and progress bar views that this row type does not use.
 */
package com.evberio.clm.adapter.home.test;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.ui.task.TaskUiHelp;

/**
 * 考试任务（未完成）适配器
 */
public class TheTestAdapter extends BaseQuickAdapter<TheTestBean, BaseViewHolder> {

    public TheTestAdapter() {
        super(R.layout.item_learn);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheTestBean item) {
        helper.setText(R.id.tv_title, item.getTaskName());
        // "yyyy-MM-dd HH:mm" dates become "MM.dd-MM.dd"; either one missing means no time limit.
        if (TextUtils.isEmpty(item.getStartDate()) || TextUtils.isEmpty(item.getEndDate())) {
            helper.setText(R.id.tv_time, "不限时间");
        } else {
            String[] start = item.getStartDate().split(" ")[0].split("-");
            String[] end = item.getEndDate().split(" ")[0].split("-");
            // The date part before the first space is split on "-" into year, month and day, so
            // indices 1 and 2 are month and day. A date with fewer than three dash parts throws
            // ArrayIndexOutOfBoundsException.
            helper.setText(R.id.tv_time, start[1] + "." + start[2] + "-" + end[1] + "." + end[2]);
        }
        // The status text is looked up from the exam status through the app's resources.
        helper.setText(R.id.tv_task_progress, TaskUiHelp.getStatusTextFromExamStatus(mContext.getResources(), item.getStatus()));
        // Visibility is set on every bind, not just once, because rows are recycled between
        // adapters and states that share item_learn.
        helper.getView(R.id.tv_task_progress).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_score).setVisibility(View.GONE);
        helper.getView(R.id.tv_period_time).setVisibility(View.GONE);
        helper.getView(R.id.pb_learn_progress).setVisibility(View.GONE);
        helper.getView(R.id.fl_item).setBackgroundResource(R.drawable.view_round_white_background_4dp);
    }
}
