/*
 * Binds one finished entry in the learning footprint list: its title, a date range, a progress
 * percentage and a failed or completed label. It then sets a click handler that routes to a detail
 * screen picked by the item's task-type string. The same task-type strings drive both switches:
 * one decides which views are hidden while binding, and the other decides where a tap leads.
 */
package com.evberio.clm.adapter.me;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.navigation.NavigationUtils;

/**
 * @Title：学习足迹列表内容
 */
public class FootprintInfoAdapter extends BaseQuickAdapter<LearnProjectBean, BaseViewHolder> {

    public FootprintInfoAdapter() {
        super(R.layout.item_footprint_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnProjectBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvLearnTime = helper.getView(R.id.tv_learn_time);
        TextView tvPeriodOfTime = helper.getView(R.id.tv_period_of_time);
        final TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        TextView tvStatus = helper.getView(R.id.tv_status);
        LinearLayout llItem = helper.getView(R.id.ll_item);

        tvTitle.setText(item.getName());
        // The start date is optional, but the end date is parsed unconditionally, so it must be
        // non-null with a dash-separated date part, which is reduced to MM.dd.
        String startTime = null;
        if (!TextUtils.isEmpty(item.getStartDate())) {
            String[] startTempArrayTime = item.getStartDate().split(" ")[0].split("-");
            startTime = startTempArrayTime[1] + "." + startTempArrayTime[2];
        }
        String[] endTempArrayTime = item.getEndDate().split(" ")[0].split("-");
        String endTime = endTempArrayTime[1] + "." + endTempArrayTime[2];
        // Without a start date only the end date is shown. With a start date, a task-days value of
        // -1 shows unlimited time, and any other value shows start and end joined by a dash.
        if (TextUtils.isEmpty(startTime)) {
            tvPeriodOfTime.setText(endTime);
        } else {
            if (-1 == item.getTaskDays()) {
                tvPeriodOfTime.setText("不限时间");
            } else {
                tvPeriodOfTime.setText(startTime + "-" + endTime);
            }
        }
        tvTaskProgress.setText("完成" + item.getProgress_rate() + "%");
        // Made visible on every bind because a recycled row may have been hidden by an earlier
        // exam or training entry.
        tvTaskProgress.setVisibility(View.VISIBLE);
        // Any status other than F, including null, gets the completed label.
        if ("F".equals(item.getStatus()))
            tvStatus.setText("已失败");
        else
            tvStatus.setText("已完成");

        // A switch on a String needs a non-null task type; learning project, course and plan
        // entries keep the progress view visible.
        switch (item.getTaskType()) {
            case "tsk_task":
                break;
            case "ex_exam_task":
            case "train_task":
                tvTaskProgress.setVisibility(View.GONE);
                break;
        }
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getTaskType()) {
                    case "tsk_task":
                        //跳学习任务详情
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTask_id()));
                        break;
                    case "ex_exam_task":
                        //跳考试任务详情
                        NavigationUtils.openExamTaskDetails((Activity) mContext, Long.valueOf(item.getTask_id()).longValue());
                        break;
                    case "learn_project":
                        //跳学习项目任务详情
                        NavigationUtils.openLearnProjectDetails(mContext, item.getTask_id() + "", 0);
                        break;
                    case "train_task":
                        //跳培训任务详情
                        tvTaskProgress.setVisibility(View.GONE);
                        NavigationUtils.openTrainTaskDetails((Activity) mContext, Long.valueOf(item.getTask_id()), item.getName());
                        break;
                    case "course":
                        NavigationUtils.openLearnTaskCourseDetail(mContext,item.getZbxCourseId(), item.getCourse_id(), item.getOrigin_type());

                        break;
                    case "plan":
                        // The course id goes through Integer.valueOf, which throws
                        // NumberFormatException if it is a non-numeric string.
                        NavigationUtils.openPlanActivity(mContext, Integer.valueOf(item.getCourse_id()), item.getOrigin_type(), "T_P");
                        break;
                }
            }
        });
    }
}
