/*
 * Lets the user bind a phone: it checks the number, asks the server for a verification code and
 * then binds the number with that code. A VerificationCodeCallback created in initView owns the
 * get-code button's text and enabled state, and onDestroy stops its countdown. On a successful
 * bind the phone is sent back to MyAccountActivity and this screen closes.
 */
package com.evberio.clm.ui.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.VerificationCodeCallback;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * Binds a new phone with a verification code and hands it back to MyAccountActivity.
 */
public class BindPhoneActivity extends BaseCommActivity implements View.OnClickListener {

    private EditText mEditPhone;
    private EditText mEditCode;
    private Button mBtnGetCode;
    private Button mBtnBind;
    private VerificationCodeCallback mVerificationCodeCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, getIntent().getStringExtra("title"), null, null, 0, 0, null);
        mEditPhone = (EditText) findViewById(R.id.et_phone);
        mEditCode = (EditText) findViewById(R.id.et_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnBind = (Button) findViewById(R.id.btn_bind);
        // Passes the code field along and routes each countdown update to the get-code button, the
        // only place shown here that enables it again.
        mVerificationCodeCallback = new VerificationCodeCallback(this, mEditCode) {
            @Override
            protected void updateVerificationView(CharSequence text, boolean isEnable) {
                mBtnGetCode.setText(text);
                mBtnGetCode.setEnabled(isEnable);
            }
        };
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnGetCode.setOnClickListener(this);
        mBtnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = mEditPhone.getText().toString().trim();
        // Checked before either button's action, so neither request is sent without an 11-digit
        // number starting with 1: "13800138000" passes, while "+8613800138000" and a 10-digit
        // number fail.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.showCustomToast(this, "请输入正确的手机号");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Disabled before the request to stop a second tap from asking for another code.
                mBtnGetCode.setEnabled(false);
                UserBizImpl.getInstance().getBindPhoneVerificationCode(phone, mVerificationCodeCallback);
                break;
            case R.id.btn_bind:
                String code = mEditCode.getText().toString().trim();
                if (!AccountUtils.checkInputVerification(code)) {
                    ToastUtil.showCustomToast(this, R.string.et_auth);
                    return;
                }
                // phone is final, so this callback sends back the same trimmed number that was
                // checked.
                UserBizImpl.getInstance().bindPhone(phone, code, new DefaultResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Response<Void> result) {
                        // MyAccountActivity receives the phone in onNewIntent; TYPE 1 is the phone.
                        Intent intent = new Intent(mContext, MyAccountActivity.class);
                        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing
                        // MyAccountActivity and delivers this intent to it instead of creating a
                        // new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra(LoginUtils.DATA, phone);
                        intent.putExtra(LoginUtils.TYPE, 1);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(mContext, errorMsg);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before the activity is destroyed so no further tick updates its button.
        mVerificationCodeCallback.stopCountDownTimer();
        super.onDestroy();
    }
}
