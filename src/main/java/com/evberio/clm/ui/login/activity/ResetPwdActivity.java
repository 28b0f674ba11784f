/*
 * Sets a new password after the forgotten-password check. A tap validates the two fields in a
 * fixed order and toasts the first problem found. It then sends the account and type extras, set
 * by LoginUiHelp.openResetPwdActivity, with the new password through UserBizImpl. Success returns
 * to LoginActivity and closes this screen; failure re-enables the button and shows the server
 * message.
 */
package com.evberio.clm.ui.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 忘记密码-->重置密码. Reached after the verification code of ForgetPwdActivity was accepted.
 */
public class ResetPwdActivity extends BaseCommActivity implements View.OnClickListener {

    private EditText mEditNewPwd;
    private EditText mEditConfirmPwd;
    private Button mBtnReset;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "重置密码", null, null, 0, 0, null);
        mEditNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEditConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        mBtnReset = (Button) findViewById(R.id.btn_reset);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed first, so surrounding spaces count neither toward the length nor
        // toward the match.
        String password = mEditNewPwd.getText().toString().trim();
        String confirm = mEditConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            ToastUtil.showCustomToast(this, "请输入密码");
        } else if (password.length() < 6) {
            ToastUtil.showCustomToast(this, "密码长度不能少于6位");
        } else if (!password.equals(confirm)) {
            ToastUtil.showCustomToast(this, "两次输入的密码不一致");
        } else {
            // Disabled while the request runs, so repeated taps cannot send it twice; only failure
            // enables it again.
            mBtnReset.setEnabled(false);
            UserBizImpl.getInstance().resetPassword(getIntent().getStringExtra("account"), password,
                    getIntent().getStringExtra("type"), new DefaultResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Response<Void> result) {
                            ToastUtil.showCustomToast(mContext, "密码重置成功");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                            // LoginActivity in the task instead of stacking a new one on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            mBtnReset.setEnabled(true);
                            ToastUtil.showCustomToast(mContext, errorMsg);
                        }
                    });
        }
    }
}
