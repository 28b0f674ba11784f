/*
 * Handles the reply to a verification-code request. Success toasts, moves focus to the code field
 * and starts a 60-second countdown whose text goes to the subclass through updateVerificationView.
 * Failure toasts and restores the button at once. The activity is held only weakly, so a finished
 * screen shows no toast. Owners should call stopCountDownTimer when done so the timer stops
 * calling back.
 */
package com.evberio.clm.ui.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.EditText;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Callback of a verification-code request. On success it counts down 60 s on the caller's button
 * through updateVerificationView; on failure it shows the message and enables the button again.
 */
public abstract class VerificationCodeCallback implements ResponseCallback<Void> {

    private final WeakReference<Activity> mReferenceActivity;
    private final EditText mCodeView;
    private CountDownTimer mCountDownTimer;

    public VerificationCodeCallback(Activity activity, EditText codeView) {
        mReferenceActivity = new WeakReference<>(activity);
        mCodeView = codeView;
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onSuccess(Response<Void> result) {
        // If the activity has been collected, no toast shows and no countdown starts.
        Activity activity = mReferenceActivity.get();
        if (activity == null) {
            return;
        }
        ToastUtil.showCustomToast(activity, "验证码已发送");
        mCodeView.requestFocus();
        // Cancels any running countdown first, so a second success restarts from 60 s instead of
        // running two timers.
        stopCountDownTimer();
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms left shows "59s…" and the
                // button stays disabled.
                updateVerificationView(millisUntilFinished / 1000 + "s后重新获取", false);
            }

            @Override
            public void onFinish() {
                updateVerificationView("重新获取验证码", true);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Activity activity = mReferenceActivity.get();
        if (activity != null) {
            ToastUtil.showCustomToast(activity, errorMsg);
        }
        // Runs even when the activity is gone, so the subclass must cope with a dead view.
        updateVerificationView("获取验证码", true);
    }

    protected abstract void updateVerificationView(CharSequence text, boolean isEnable);

    /**
     * Also clears the field, so calling it twice, or before any success, does nothing.
     */
    public void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
