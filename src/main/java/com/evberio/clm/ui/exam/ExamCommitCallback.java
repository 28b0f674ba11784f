/*
 * Handles the responses for handing in, marking and saving. On success it toasts, sets the given
 * result code on the activity and finishes it; on failure it only toasts the server message and
 * leaves the page open.
 */
package com.evberio.clm.ui.exam;

import android.app.Activity;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 交卷、阅卷、保存答案的回调：成功后以 resultCode 关闭考试页面
 * (512 交卷, 513 阅卷, 514 保存)
 */
public class ExamCommitCallback implements ResponseCallback<Void> {

    private final Activity activity;
    private final int resultCode;

    public ExamCommitCallback(Activity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onSuccess(Response<Void> result) {
        // Only 514 gets the save wording; every other code is reported as a submit.
        ToastUtil.showCustomToast(activity, resultCode == 514 ? "保存成功" : "提交成功");
        activity.setResult(resultCode);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        ToastUtil.showCustomToast(activity, errorMsg);
    }

    @Override
    public void onRequestFinish() {
    }
}
