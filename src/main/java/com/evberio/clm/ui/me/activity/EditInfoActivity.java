/*
 * Shows one user property for editing, prefilled from the "propertyValue" extra, and sends the
 * trimmed new value to the server under the "propertyType" extra unchanged. The save button is
 * disabled while the request runs and enabled again on failure. On success the value goes back to
 * MyAccountActivity and this screen closes.
 */
package com.evberio.clm.ui.me.activity;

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
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * Edits one user property ("propertyType") and hands the new value back to MyAccountActivity.
 */
public class EditInfoActivity extends BaseCommActivity {

    private EditText mEditContent;
    private Button mBtnSave;
    private String mPropertyType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, getIntent().getStringExtra("title"), null, null, 0, 0, null);
        mPropertyType = getIntent().getStringExtra("propertyType");
        mEditContent = (EditText) findViewById(R.id.et_content);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        String value = getIntent().getStringExtra("propertyValue");
        if (value != null) {
            mEditContent.setText(value);
            // Puts the cursor after the prefilled text; with no extra the field stays empty.
            mEditContent.setSelection(value.length());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(mEditContent.getText().toString().trim());
            }
        });
    }

    private void save(final String value) {
        // Trimming happens before this check, so input of only spaces is rejected too.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showCustomToast(this, "请输入内容");
            return;
        }
        // Blocks a second save while the request is in flight; onFailure re-enables it and
        // onSuccess closes the screen.
        mBtnSave.setEnabled(false);
        UserBizImpl.getInstance().updateUserInfo(mPropertyType, value, new DefaultResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> result) {
                // MyAccountActivity receives the value in onNewIntent; TYPE 0 is the sign.
                Intent intent = new Intent(mContext, MyAccountActivity.class);
                // Brings the existing MyAccountActivity to the top, closing what is above it, and
                // hands it the saved value rather than opening a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(LoginUtils.DATA, value);
                intent.putExtra(LoginUtils.TYPE, 0);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mBtnSave.setEnabled(true);
                ToastUtil.showCustomToast(mContext, errorMsg);
            }
        });
    }
}
