/*
 * Shows a notice dialog after clearing stored login data, so the data is already gone when the
 * dialog appears. The dialog has a single confirm button, which calls LoginUtils.exitLogin. The
 * back key is ignored and custom scale animations are used on entry and exit.
 */
package com.evberio.clm.ui.login.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.login.LoginUtils;

public class AccountKickHintActivity extends BaseActivity {

    private CustomDialog mAccountKickHintDialog;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_scale_open_enter, 0);
        // The second argument to clearData is true. The clear runs before the dialog is built, so
        // it happens even if the user never taps confirm.
        LoginUtils.clearData(this, true);
        mAccountKickHintDialog = new CustomDialog(this);
        int hintColor = ContextCompat.getColor(this, R.color.account_kick_hint_text_color);
        mAccountKickHintDialog.setContentColor(hintColor);
        mAccountKickHintDialog.setLeftTextColor(hintColor);
        mAccountKickHintDialog.setContent(R.string.account_kick_hint_text);
        mAccountKickHintDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                LoginUtils.exitLogin(AccountKickHintActivity.this);
            }
        });
        mAccountKickHintDialog.show();

    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the scale-close exit animation replaces the default
        // one, matching the scale-open entry set in onInitView.
        overridePendingTransition(0, R.anim.activity_scale_close_exit);
    }

    /**
     * Back does nothing here, so the dialog's confirm button is the only way out this activity
     * offers.
     */
    @Override
    public void onBackPressed() {

    }
}
