/*
 * Static helpers that build the app's dialogs. createLoadingDialog, showFinishDialog and
 * createWarningDialog return the dialog unshown, so the caller shows and dismisses it. The void
 * helpers configure a CustomDialog and show it at once. Every CustomDialog built here gets
 * setCancelable(false), so it is closed through its buttons.
 */
package com.evberio.clm.ui.util;

import android.app.Activity;
import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.dialog.WarningDialog;

public final class DialogUtil {
    /**
     * The private constructor blocks instantiation, since the class only holds static methods.
     */
    private DialogUtil() {
    }

    /**
     * The dialog is only constructed; showing and dismissing it is left to the caller.
     */
    public static LoadingDialog createLoadingDialog(Context context, String msg) {
        LoadingDialog loadingDialog = new LoadingDialog(context, msg);
        return loadingDialog;
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        // When no message is given, the loading hint string resource becomes the message.
        return createLoadingDialog(context, context.getString(R.string.xlistview_header_hint_loading));
    }

    /**
     * 点击确定后关闭 Activity 的提示
     */
    public static void createFinishDialog(final Activity activity, CharSequence content,
                                          CustomDialog.OnClickListener listener) {
        // Only a left button is added, so the dialog offers one action, and that action closes the
        // Activity.
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitle(content);
        customDialog.setCancelable(false);
        // The parameter is not declared final, so it is copied into a final local that the
        // anonymous listener below can capture.
        final CustomDialog.OnClickListener fListener = listener;
        customDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The Activity is finished before the caller's listener runs, so the listener sees
                // an Activity that is already finishing. A null listener is allowed and skipped.
                activity.finish();
                if (fListener != null) {
                    fListener.onClick(dialog);
                }
            }
        });
        customDialog.show();
    }

    /**
     * Despite its name, this neither shows the dialog nor adds buttons. It returns a
     * non-cancelable dialog with only a title, and the caller must add buttons and call show().
     */
    public static CustomDialog showFinishDialog(Activity activity, String content) {
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitle(content);
        customDialog.setCancelable(false);
        return customDialog;
    }

    public static void createFinishDialog(final Activity activity, final CharSequence content) {
        // Passes a null listener, so pressing the button only finishes the Activity.
        createFinishDialog(activity, content, null);
    }

    public static WarningDialog createWarningDialog(Context context, String title, String content,
                                                    String leftBtnStr, CustomDialog.OnClickListener leftClickListener, String rightBtnStr,
                                                    CustomDialog.OnClickListener rightClickListener) {
        // All arguments are passed straight to WarningDialog, which decides how null titles, texts
        // or listeners are handled.
        WarningDialog warningDialog = new WarningDialog(context, title, content, leftBtnStr, leftClickListener, rightBtnStr,
                rightClickListener);
        return warningDialog;
    }

    public static WarningDialog createWarningDialog(Context context, String content,
                                                    CustomDialog.OnClickListener leftClickListener) {
        // Title, both button texts and the right listener are passed as null. Only the content and
        // the left click are supplied.
        return createWarningDialog(context, null, content, null, leftClickListener, null, null);
    }

    /**
     * "确认"/"取消" 对话框
     */
    public static void createAlertDialog(final Context context, String msg, CustomDialog.OnClickListener listener_positive) {

        // The message goes into the title slot. The right button carries the caller's action and
        // the left button gets a null listener.
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.setButtonLeft("取消", null);
        customDialog.show();
    }

    public static void createAlertDialog(final Context context, String title, String msg, CustomDialog.OnClickListener listener_positive) {
        // Unlike the overload above, this one fills both the title and the content area.
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(title);
        customDialog.setContent(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.setButtonLeft("取消", null);
        customDialog.show();
    }

    /**
     * 单个按钮的对话框
     *
     * @param msg               对话框 消息
     * @param listener_positive 右侧按钮
     */
    public static void createAlertDialogPositive(final Context context, String msg, CustomDialog.OnClickListener listener_positive) {

        // Only the right button is set, so the dialog has a single action.
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.show();
    }

    /**
     * 双按钮的对话框
     *
     * @param msg               对话框内容
     * @param listener_positive 右边按钮
     * @param listener_negative 左边按钮
     */
    public static void createAlertDialog(final Context context, String msg, CustomDialog.OnClickListener listener_positive,
                                         CustomDialog.OnClickListener listener_negative) {

        // Same layout as the two-button overload, except that the left button also gets a
        // caller-supplied listener.
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.setButtonLeft("取消", listener_negative);
        customDialog.show();
    }
}
