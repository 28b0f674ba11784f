package com.evberio.clm.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts in the middle of the screen. A missing context or an empty text shows nothing.
 */
public class ToastUtil {

    public static void showCustomToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCustomToast(Context context, int resId) {
        if (context != null) {
            showCustomToast(context, context.getString(resId));
        }
    }
}
