/*
 * Handles password recovery: the user enters a phone number or email, requests a verification
 * code, then submits it. Text watchers enable the get-code button only while the first field
 * passes AccountUtils.checkPhoneOrEmail, and the submit button only while the code passes
 * checkInputVerification. Code requests go through UserBiz with a VerificationCodeCallback that
 * sets the get-code button's text and enabled state. Submission goes through checkVerificationCode
 * with a second callback, which opens the reset-password screen on success. Both callbacks are
 * created lazily and reused.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.login.VerificationCodeCallback;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 登录界面-->忘记密码
 */
public class ForgetPwdActivity extends BaseCommActivity implements View.OnClickListener {

    private EditText mEditPhoneAndEmail;
    private EditText mEditVerification;// 验证码
    private Button mBtnCommit;//提交
    private Button mBtnVerification;// 获取验证码
    /**
     * Created on first use by ensureVerificationCallback and stopped again on submit and in
     * onDestroy.
     */
    private VerificationCodeCallback mVerificationCodeCallback;
    /**
     * Reused for every submit. Its type and account are refreshed before each request.
     */
    private CommitVerificationCodeCallback mRequestCallback;
    private UserBiz mUserBiz = UserBizImpl.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, getString(R.string.pwd_forget_title), null, null, 0, 0, null);

        mEditPhoneAndEmail = (EditText) findViewById(R.id.pwd_phone_email_et);

        mEditVerification = (EditText) findViewById(R.id.pwd_auth_et);
        mBtnCommit = (Button) findViewById(R.id.pwd_commit_btn);
        mBtnVerification = (Button) findViewById(R.id.pwd_auth_btn);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnVerification.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        // One watcher class serves both fields. Each instance is bound to its own view and tells
        // the fields apart by view id.
        mEditPhoneAndEmail.addTextChangedListener(new EditTextInputListener(mEditPhoneAndEmail));
        mEditVerification.addTextChangedListener(new EditTextInputListener(mEditVerification));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_auth_btn:
                // authCode here holds the phone/email field text, which is what the code request
                // is sent for.
                String authCode = mEditPhoneAndEmail.getText().toString();
                sendGetVerificationCode(authCode);
                break;
            case R.id.pwd_commit_btn:
                //判断是否手机号邮箱
                ensureVerificationCallback();
                // The countdown is stopped before the inputs are validated, so it ends on every
                // submit tap, including ones rejected with a toast.
                mVerificationCodeCallback.stopCountDownTimer();
                prepareCommit();
                break;
        }

    }

    private void prepareCommit() {
        String verificationCode = mEditVerification.getText().toString();
        String authCode = mEditPhoneAndEmail.getText().toString();

        // Checks run in order and only the first failure is shown. The code is sent for checking
        // only when both inputs pass.
        if (!AccountUtils.checkPhoneOrEmail(authCode)) {
            ToastUtil.showCustomToast(this, R.string.forget_not_input_bind_tips);
        } else if (!AccountUtils.checkInputVerification(verificationCode)) {
            ToastUtil.showCustomToast(this, R.string.et_auth);
        } else {
            commitVerificationCode(authCode, verificationCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is created here if it never was, so stopCountDownTimer has a target even
        // when no code was ever requested.
        ensureVerificationCallback();
        mVerificationCodeCallback.stopCountDownTimer();
        super.onDestroy();
    }

    private void ensureVerificationCallback() {
        if (mVerificationCodeCallback == null) {
            // The subclass only decides how countdown state is displayed: updateVerificationView
            // writes the text and enabled flag onto the get-code button.
            mVerificationCodeCallback = new VerificationCodeCallback(this, mEditVerification) {
                @Override
                public void onSuccess(Response<Void> result) {
                    super.onSuccess(result);
                }

                @Override
                protected void updateVerificationView(CharSequence text, boolean isEnable) {
                    mBtnVerification.setText(text);
                    mBtnVerification.setEnabled(isEnable);
                }
            };
        }
    }

    private void sendGetVerificationCode(String authCode) {
        ensureVerificationCallback();

        mUserBiz.getVerificationCode(authCode, VerificationCodeType.REGED, mVerificationCodeCallback);
    }

    private void commitVerificationCode(String authCode, String verificationCoe) {
        if (mRequestCallback == null) {
            mRequestCallback = new CommitVerificationCodeCallback(this);
        }
        // Type "P" and the account are stored on the callback before the request, and the same
        // type is sent with the check. On success, the reset screen therefore opens for this exact
        // account.
        mRequestCallback.setVerificationInfo("P",authCode);

        mUserBiz.checkVerificationCode(authCode, verificationCoe, "P", mRequestCallback);
    }

    /**
     * 编辑输入监听
     */
    private class EditTextInputListener implements TextWatcher {
        private View mEditView;

        public EditTextInputListener(View view) {
            mEditView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (mEditView.getId()) {
                case R.id.pwd_phone_email_et:
                    //判断是否输入 手机号或邮箱
                    boolean isInputPhoneOrEmail = AccountUtils.checkPhoneOrEmail(s);
                    mBtnVerification.setEnabled(isInputPhoneOrEmail);
                    break;
                case R.id.pwd_auth_et:
                    //判断是否输入验证码
                    boolean isInputVerification = AccountUtils.checkInputVerification(s);
                    mBtnCommit.setEnabled(isInputVerification);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * This class is static and holds the activity only through a WeakReference, so a pending
     * request does not keep the activity alive. Each handler does nothing if the activity is gone.
     */
    private static class CommitVerificationCodeCallback implements ResponseCallback<Void> {

        private String mAccount;
        private String mType;
        protected final WeakReference<Activity> mReferenceContext;

        public CommitVerificationCodeCallback(Activity context) {
            mReferenceContext = new WeakReference<>(context);
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onSuccess(Response<Void> result) {
            // A passed check moves on to the reset-password screen with the type and account set
            // by setVerificationInfo.
            openResetPwdActivity();
        }

        private void setVerificationInfo(String type, String account) {
            mType = type;
            mAccount = account;
        }

        private void openResetPwdActivity() {
            Activity context = mReferenceContext.get();
            if (context != null) {
                LoginUiHelp.openResetPwdActivity(context, mType, mAccount);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Context context = mReferenceContext.get();
            if (context != null) {
                ToastUtil.showCustomToast(context, errorMsg);
            }
        }
    }
}
