/*
 * Reuses the training list screen as it is and only sets its title to 培训管理 after the parent has
 * set up the views.
 */
package com.evberio.clm.ui.trainsys.trainmanage.activity;

import com.evberio.clm.activity.home.training.TrainingListActivity;

/**
 * 培训管理：进行中的培训任务列表，点击进入培训详情（讲师可查看报名、签到人员）
 */
public class TrainTaskManagementActivity extends TrainingListActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleText("培训管理");
    }
}
