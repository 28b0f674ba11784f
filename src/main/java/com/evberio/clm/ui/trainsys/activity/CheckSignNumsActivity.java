/*
 * Reuses the sign-up list screen unchanged apart from its title, its empty text and the request
 * URL, which lists the people who signed in for the task.
 */
package com.evberio.clm.ui.trainsys.activity;

import com.evberio.clm.service.protocol.RequestUrlManager;

/**
 * 培训讲师-签到人员列表
 */
public class CheckSignNumsActivity extends CheckBaomingNumsActivity {

    @Override
    protected String getTitleName() {
        return "签到人员";
    }

    @Override
    protected String getEmptyText() {
        return "暂无签到人员~";
    }

    @Override
    protected String getUrl() {
        return RequestUrlManager.trainTaskSignNums();
    }
}
