/*
 * Restarts the message service for any action it receives, but only while MessageClient holds
 * valid login info. A null intent, missing login info or invalid login info leads only to logging.
 */
package com.evberio.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evberio.message.MessageClient;
import com.evberio.message.entity.auth.LoginInfo;
import com.evberio.message.utils.MessageLog;

public class MessageReceiver extends BroadcastReceiver{

    private static final String TAG = "MessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            MessageLog.d(TAG, "Receive action:" + intent.getAction());
            LoginInfo loginInfo = MessageClient.getInstance().getLoginInfo();
            if (loginInfo == null || loginInfo.isInvalid()){
                MessageLog.d(TAG, "User not logged in.");
                return;
            }
            // If the service is already running, startService delivers a new start to it rather
            // than creating a second instance.
            MessageService.startMessageService(context);
        }
    }
}
