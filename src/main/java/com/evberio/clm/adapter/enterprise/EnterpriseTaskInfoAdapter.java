/*
 * Lists the tasks of one day group inside EnterpriseTaskAdapter's nested list. setData records
 * whether this is the final group and replaces the list. convert reads that flag to hide the
 * connector line under the very last task of the whole timeline. Each task's type string chooses
 * its icon. The same type string also chooses the detail screen opened through NavigationUtils
 * when the row or its icon is tapped. Both tap handlers switch on the same four types, so they
 * navigate identically.
 */
package com.evberio.clm.adapter.enterprise;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.enterprise.EnterpriseTaskBean;
import com.evberio.clm.navigation.NavigationUtils;

import java.util.ArrayList;

public class EnterpriseTaskInfoAdapter extends BaseQuickAdapter<EnterpriseTaskBean,BaseViewHolder>{
    /**
     * Set before setNewData, so rows rebound after the refresh read the current group's flag.
     */
    private boolean isLast;//是否是最后一天Item每天数据
    public EnterpriseTaskInfoAdapter() {
        super(R.layout.item_enterprise_task_info);
    }
    /**
     * Called by the outer adapter on every bind, so the flag and list always match the group
     * currently shown in the row.
     */
    public void setData(boolean isLast,ArrayList<EnterpriseTaskBean> value){
        this.isLast = isLast;
        setNewData(value);
    }
    @Override
    protected void convert(BaseViewHolder helper, final EnterpriseTaskBean item) {
        View vLine = helper.getView(R.id.v_line);
        LinearLayout llItem = helper.getView(R.id.ll_item);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTaskCourseProgress = helper.getView(R.id.tv_task_course_progress);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        tvTitle.setText(item.getName());
        // Progress is shown as a percentage, e.g. 40 becomes 进度：40%.
        tvTaskCourseProgress.setText("进度："+item.getProgress_rate()+"%");
        //时长 - 不限时间长度
        if (Integer.valueOf(item.getTime_zone())<0){
            // The duration string is parsed as an integer. Any negative value, e.g. -1, shows the
            // unlimited label, while 0 or more is shown in hours, e.g. 3 becomes 时长：3小时.
            tvTime.setText("不限时间");
        }else {
            tvTime.setText("时长：" + item.getTime_zone() + "小时");
        }
        // INVISIBLE rather than GONE keeps the line's space, so the last row lines up with the
        // others.
        if(isLast && helper.getLayoutPosition() == getData().size()-1){
            vLine.setVisibility(View.INVISIBLE);
        }else {
            vLine.setVisibility(View.VISIBLE);
        }
        // The tap switches on the task type at click time, using the item captured for this
        // binding.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getTaskType()){
                    case "tsk_task"://学习任务
                        // The task id is parsed to a Long for study, exam and training tasks,
                        // while learn projects receive it as a string. The casts require the
                        // adapter's context to be an Activity.
                        NavigationUtils.openStudyTaskDetails((Activity) mContext,Long.valueOf(item.getTaskId()));
                        break;
                    case "ex_exam_task"://考试任务
                        NavigationUtils.openExamTaskDetails((Activity) mContext,(Long.valueOf(item.getTaskId())));
                        break;
                    case "learn_project"://My Learning My Learn Project
                        NavigationUtils.openLearnProjectDetails(mContext,item.getTaskId()+"",0);
                        break;
                    case "train_task"://培训任务
                        NavigationUtils.openTrainTaskDetails((Activity)mContext,Long.valueOf(item.getTaskId()),item.getName());
                        break;
                }
            }
        });
        // An unmatched type leaves whatever image the layout or a previous binding set.
        switch (item.getTaskType()){
            case "tsk_task"://学习任务
                ivPhoto.setImageResource(R.mipmap.icon_task_learn);
                break;
            case "ex_exam_task"://考试任务
                ivPhoto.setImageResource(R.mipmap.icon_the_test);
            break;
            case "learn_project"://MyLearning MyLearnProject
                ivPhoto.setImageResource(R.mipmap.icon_my_learn_project);
            break;
            case "train_task"://培训任务
                ivPhoto.setImageResource(R.mipmap.icon_training);
            break;
        }
        // The icon repeats the row's navigation, so tapping either view opens the same screen.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getTaskType()){
                    case "tsk_task"://学习任务
                        NavigationUtils.openStudyTaskDetails((Activity) mContext,Long.valueOf(item.getTaskId()));
                        break;
                    case "ex_exam_task"://考试任务
                        NavigationUtils.openExamTaskDetails((Activity) mContext,(Long.valueOf(item.getTaskId())));
                        break;
                    case "learn_project"://My Learning My Learn Project
                        NavigationUtils.openLearnProjectDetails(mContext,item.getTaskId()+"",0);
                        break;
                    case "train_task"://培训任务
                        NavigationUtils.openTrainTaskDetails((Activity)mContext,Long.valueOf(item.getTaskId()),item.getName());
                        break;
                }
            }
        });
    }
}
