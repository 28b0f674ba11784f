/*
 * Closes the soft keyboard for a window, found through any view attached to it.
 */
package com.evberio.clm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统界面工具
 */
public final class SystemUiUtils {

    private SystemUiUtils() {
    }

    public static void hideSoftInputFromWindow(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hide the keyboard whether it was shown explicitly or implicitly; a missing
            // input service makes the method do nothing.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
