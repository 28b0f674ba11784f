/*
 * Checks the old, new and confirmed passwords on the form, then asks the server to change the
 * password. The checks run in order and show only the first failure: empty fields, then a new
 * password shorter than 6 characters, then a mismatch. While the request runs the commit button is
 * disabled. Failure enables it again, and success stores the new password and closes the screen.
 */
package com.evberio.clm.ui.setting.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 设置-->修改密码. The new password is also saved under "userPassword", where the silent re-login
 * reads it.
 */
public class ChangePwdActivity extends BaseCommActivity implements View.OnClickListener {

    private EditText mEditOldPwd;
    private EditText mEditNewPwd;
    private EditText mEditConfirmPwd;
    private Button mBtnCommit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, getString(R.string.pwd_change_title), null, null, 0, 0, null);
        mEditOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEditNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEditConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three inputs are trimmed, so leading or trailing spaces never reach the server or
        // the length check.
        String oldPwd = mEditOldPwd.getText().toString().trim();
        final String newPwd = mEditNewPwd.getText().toString().trim();
        String confirm = mEditConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirm)) {
            ToastUtil.showCustomToast(this, "请输入密码");
        } else if (newPwd.length() < 6) {
            ToastUtil.showCustomToast(this, "新密码长度不能少于6位");
        } else if (!newPwd.equals(confirm)) {
            ToastUtil.showCustomToast(this, "两次输入的新密码不一致");
        } else {
            mBtnCommit.setEnabled(false);
            UserBizImpl.getInstance().updatePassword(oldPwd, newPwd, new DefaultResponseCallback<Void>() {
                @Override
                public void onSuccess(Response<Void> result) {
                    ToastUtil.showCustomToast(mContext, "密码修改成功");
                    // Saved only after the server accepts it, so a failed change leaves the stored
                    // password as it was.
                    SharedPreferencesUtils.put(mContext, "userPassword", newPwd);
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Enables the button again so the user can correct the input and retry.
                    mBtnCommit.setEnabled(true);
                    ToastUtil.showCustomToast(mContext, errorMsg);
                }
            });
        }
    }
}
