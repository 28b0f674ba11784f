/*
 * During onInitView, records whether PushHelper reports that the intent came from a push message;
 * if it did, the main activity is started when this activity is destroyed, so closing a screen
 * opened from a push leads to the main activity.
 */
package com.evberio.clm.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.push.PushHelper;
import com.evberio.clm.ui.home.activity.ClmMainActivity;

public abstract class PushActivity extends BaseStyleActivity {
    private boolean isFromReceiver = false; // 是否从推送过来

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        isFromReceiver = PushHelper.isMessagePushStart(getIntent());
    }

    public boolean isFromReceiver() {
        return isFromReceiver;
    }

    /**
     * 如果从推送过来打开的,finish之前最后跳转一次首页
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isFromReceiver()) {
            // Cleared before starting the main activity, so the jump happens at most once per
            // instance.
            isFromReceiver = false;
            Intent intent = new Intent();
            intent.setClass(PushActivity.this, ClmMainActivity.class);
            startActivity(intent);
        }
    }
}
