/*
 * Renders finished or failed exam tasks in the shared learning row layout, chosen by the type set
 * on the adapter. Finished rows show the finish time and a score. Every other type shows the same
 * time as a failure time and hides the score.
 */
package com.evberio.clm.adapter.home.test;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.test.TheTestBean;

/**
 * 考试任务（已完成 / 已失败）适配器
 */
public class TheTestTaskListAdapter extends BaseQuickAdapter<TheTestBean, BaseViewHolder> {

    /**
     * "C" 已完成, "F" 已失败
     */
    private String type;

    public TheTestTaskListAdapter() {
        super(R.layout.item_learn);
    }

    public void setType(String type) {
        // The type applies to all rows. Rows already on screen pick it up only when they are bound
        // again.
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TheTestBean item) {
        helper.setText(R.id.tv_title, item.getTaskName());
        // A null or unknown type falls into the failure branch.
        if ("C".equals(type)) {
            helper.setText(R.id.tv_time, "完成时间：" + item.getFinishDate());
            // The score is made visible again on each finished row, because a recycled row may
            // have been hidden as a failed one.
            helper.getView(R.id.tv_score).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_score, item.getScore() + "分");
        } else {
            helper.setText(R.id.tv_time, "失败时间：" + item.getFinishDate());
            helper.getView(R.id.tv_score).setVisibility(View.GONE);
        }
        helper.getView(R.id.tv_task_progress).setVisibility(View.GONE);
        helper.getView(R.id.tv_period_time).setVisibility(View.GONE);
        helper.getView(R.id.pb_learn_progress).setVisibility(View.GONE);
        helper.getView(R.id.fl_item).setBackgroundResource(R.drawable.view_round_white_background_4dp);
    }
}
