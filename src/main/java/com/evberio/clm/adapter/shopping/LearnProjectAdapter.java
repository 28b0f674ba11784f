/*
 * Renders learning projects, and the course rows inside a project's details, in one layout. Rows
 * flagged to show a task count also show a status label chosen by the adapter's type, while other
 * rows hide both views. The date range uses the deadline when there is one and falls back to the
 * end date.
 */
package com.evberio.clm.adapter.shopping;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnProjectBean;

/**
 * 学习项目列表，以及学习项目详情中的课程列表
 */
public class LearnProjectAdapter extends BaseQuickAdapter<LearnProjectBean, BaseViewHolder> {

    /**
     * 0 未完成, 1 已完成, 2/3 已失败
     */
    private int type = 0;

    public LearnProjectAdapter() {
        super(R.layout.item_learn_project);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnProjectBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // The end is the deadline, or the end date when there is none.
        String endDate = TextUtils.isEmpty(item.getDeadlineDate()) ? item.getEndDate() : item.getDeadlineDate();
        // A taskDays of -1, a missing start, or no usable end shows no time limit.
        if (item.getTaskDays() == -1 || TextUtils.isEmpty(item.getStartDate()) || TextUtils.isEmpty(endDate)) {
            helper.setText(R.id.tv_time, "不限时间");
        } else {
            // For example, start "Y-03-05 08:00:00" and end "Y-04-10 18:00:00" become
            // "03.05-04.10".
            helper.setText(R.id.tv_time, getMonthDay(item.getStartDate()) + "-" + getMonthDay(endDate));
        }
        helper.setText(R.id.tv_task_progress, "完成" + item.getProgress_rate() + "%");
        View tvTaskNumber = helper.getView(R.id.tv_task_number);
        View tvStatus = helper.getView(R.id.tv_status);
        // Rows without the flag hide both the task count and the status, which suits the course
        // rows in project details.
        if (item.isShowTaskNumber()) {
            tvTaskNumber.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_task_number, "共" + item.getTaskNumber() + "项任务");
            String status;
            if (type == 0) {
                // For unfinished projects, status "N" reads as not started. Any other status, null
                // included, reads as in progress.
                status = "N".equals(item.getStatus()) ? "未开始" : "进行中";
            } else if (type == 1) {
                status = "已完成";
            } else {
                // Every type other than 0 and 1 reads as failed, not only 2 and 3.
                status = "已失败";
            }
            helper.setText(R.id.tv_status, status);
        } else {
            tvTaskNumber.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "MM.dd"
     */
    private String getMonthDay(String date) {
        // Only the part before the first space is used. Its second and third dash-separated fields
        // are month and day, and input with fewer fields throws ArrayIndexOutOfBoundsException.
        String[] parts = date.split(" ")[0].split("-");
        return parts[1] + "." + parts[2];
    }
}
