/*
 * Starts the screens of the login flow from static methods. The reset-password screen gets its
 * "type" and "account" extras here, and ResetPwdActivity reads them back when submitting.
 */
package com.evberio.clm.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.login.activity.AccountKickHintActivity;
import com.evberio.clm.ui.login.activity.ForgetPwdActivity;
import com.evberio.clm.ui.login.activity.ResetPwdActivity;

/**
 * Opens the screens of the login flow.
 */
public final class LoginUiHelp {

    /**
     * The private constructor keeps this class from being instantiated; it only holds static
     * helpers.
     */
    private LoginUiHelp() {
    }

    /**
     * The caller may hold the application context, so the hint opens in a new task.
     */
    public static void openAccountKickHintActivity(Context context) {
        Intent intent = new Intent(context, AccountKickHintActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it the start call fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openForgetPwdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPwdActivity.class));
    }

    public static void openResetPwdActivity(Activity activity, String type, String account) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        intent.putExtra("type", type);
        // Both extras are read back by ResetPwdActivity when it sends the reset request.
        intent.putExtra("account", account);
        activity.startActivity(intent);
    }
}
