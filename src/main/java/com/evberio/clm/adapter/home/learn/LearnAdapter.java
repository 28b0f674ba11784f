/*
 * Binds learning-center list rows in one of four display modes chosen by the type field: learning
 * tasks, learning projects, course plans and exam tasks. convert first reduces the item's start
 * and end date strings to month.day, then fills the title, time, progress and background for the
 * current mode. Last, it attaches a click handler that opens a detail screen through
 * NavigationUtils for the same mode. The mode is shared state that is read both while binding and
 * at click time, so setType should be called before rows are bound.
 */
package com.evberio.clm.adapter.home.learn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.weight.LearnProgressBar;

/**
 * @Title：学习中心
 */
public class LearnAdapter extends BaseQuickAdapter<LearnBean, BaseViewHolder> {

    /**
     * Display mode, 0 by default; a value outside 0–3 leaves every view as inflated or as last
     * bound, and taps then do nothing.
     */
    private int type = 0;//type=0学习任务, type=1学习项目, type=2课程计划, type=3考试任务

    public LearnAdapter() {
        // All four modes share the one item_learn layout and differ only in which views they fill,
        // show or hide.
        super(R.layout.item_learn);
    }

    /**
     * type=0学习任务, type=1学习项目, type=2课程计划, type=3考试任务
     *
     * @param type
     */
    public void setType(int type) {
        // Only stores the mode: rows already on screen keep their old content until convert runs
        // again, but their click handlers read the new value on the next tap.
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        LearnProgressBar pbLearnProgress = helper.getView(R.id.pb_learn_progress);
        FrameLayout flItem = helper.getView(R.id.fl_item);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvPeriodTime = helper.getView(R.id.tv_period_time);//时间段
        // Both stay null unless the start and end dates are both non-empty, and null here later
        // selects the unlimited-time text.
        String startTime = null;
        String endTime = null;

        if (!TextUtils.isEmpty(item.getStartDate()) && !TextUtils.isEmpty(item.getEndDate())) {
            // Each date is expected as a dash-separated date, optionally followed by a space and a
            // time, so yyyy-MM-dd HH:mm:ss becomes MM.dd; a date part with fewer than three dash
            // fields throws ArrayIndexOutOfBoundsException.
            String[] startTempArrayTime = item.getStartDate().split(" ")[0].split("-");
            startTime = startTempArrayTime[1] + "." + startTempArrayTime[2];
            String[] endTempArrayTime = item.getEndDate().split(" ")[0].split("-");
            endTime = endTempArrayTime[1] + "." + endTempArrayTime[2];
        }
        switch (type) {
            case 0:
                tvTitle.setText(item.getTaskName());
                tvTime.setText(item.getRemainDays());
                tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
                flItem.setBackgroundResource(R.drawable.view_round_white_background_4dp);
                tvScore.setVisibility(View.GONE);
                // The date range, or the unlimited-time text, replaces the remaining-days text
                // that was set just above.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    tvTime.setText("不限时间");
                } else {
                    tvTime.setText(startTime + "-" + endTime);
                }
                break;
            case 1:
                tvTitle.setText(item.getName());
                tvTaskProgress.setText("完成" + item.getProgress_rate() + "%");
                // Only course entries show class hours; every other task type shows unlimited
                // time.
                if ("course".equals(item.getTaskType())) {
                    tvTime.setText("课时" + item.getClassHour() + "分钟");
                } else {
                    tvTime.setText("不限时间");
                }
                flItem.setBackgroundResource(R.drawable.view_round_white_background_4dp);
                break;
            case 2:

                pbLearnProgress.setCurrentCount(item.getProgressRate());
                tvTitle.setText(item.getResourceName());
                // Status M marks a deleted resource, so its progress text becomes a deleted label;
                // the click handler below opens nothing for a deleted resource unless it is a
                // plan.
                if (!"M".equals(item.getStatus()))
                    tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
                else
                    tvTaskProgress.setText("(已删除)");
                flItem.setBackgroundResource(R.drawable.view_learn_project_stroke_white);
                // Only this mode shows the separate period line, while the time view holds the
                // class hours.
                tvPeriodTime.setVisibility(View.VISIBLE);
                tvTime.setText("课时：" + item.getClassHour() + "分钟");
                tvScore.setVisibility(View.GONE);
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    tvPeriodTime.setText("不限时间");
                } else {
                    tvPeriodTime.setText(startTime + "-" + endTime);
                }
                break;
            case 3:
                tvTitle.setText(item.getTaskName());
                tvTaskProgress.setVisibility(View.GONE);
                // A switch on a String needs a non-null status. Not-started and in-progress exams
                // show their time window and progress, while completed, passed and failed ones
                // show the finish date and leave the progress view hidden.
                switch (item.getStatus()) {
                    case "N"://未开始
                    case "I"://进行中
                        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                            tvTime.setText("不限时间");
                        } else {
                            tvTime.setText(startTime + "-" + endTime);
                        }
                        tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
                        tvTaskProgress.setVisibility(View.VISIBLE);
                        break;
                    case "C"://已完成
                    case "P"://已通过
                        // toString on the finish date requires it to be non-null for these
                        // statuses.
                        tvTime.setText("完成时间：" + item.getFinishDate().toString());
                        break;
                    case "F"://已失败
                        tvTime.setText("失败时间：" + item.getFinishDate().toString());
                        break;
                }
                flItem.setBackgroundResource(R.drawable.view_round_white_background_4dp);
                tvPeriodTime.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                break;
        }
        // A new listener is set on every bind, replacing the one left on the recycled view, and it
        // captures this row's item.
        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        //跳学习任务详情
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()));
                        break;
                    case 1:
                        if ("course".equals(item.getTaskType())) {
                            NavigationUtils.openLearnTaskCourseDetail(mContext, item.getZbxCourseId(), item.getCourse_id() + "", item.getOrigin_type());
                        } else {
                            NavigationUtils.openPlanActivity(mContext, item.getCourse_id(), item.getOrigin_type(), "T_P");
                        }
                        break;
                    case 2:
                        String resourceType=item.getResourceType();
                        // Plan resources (type P) open the plan screen with the resource id; other
                        // resources open the course detail screen, which also receives the plan id
                        // and the plan resource type.
                        if("P".equals(resourceType)){
                            NavigationUtils.openPlanActivity(mContext,item.getResourceId(), item.getOriginType(),"T_P");
                        }else{
                           if (!"M".equals(item.getStatus()))
                               NavigationUtils.planOpenCourseDetail(mContext,item.getZbxCourseId(),item.getResourceId(),item.getOriginType(),"T_P",item.getPlanResourceType(),item.getPlanId());
                        }
                        break;
                    case 3:
                        //跳学习任务详情
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()));
                        break;
                }
            }
        });
    }
}
