/*
 * Thin static wrappers over View, TextView and Window setters, plus helpers that resolve color
 * resource ids before applying them to the window background or status bar.
 */
package com.evberio.clm.core.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 视图工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setText(TextView textView, int resId) {
        // resId is a string resource id, not the text itself.
        textView.setText(resId);
    }

    public static void setTextColor(TextView textView, @ColorInt int color) {
        textView.setTextColor(color);
    }

    public static void setWindowBackground(Activity activity, Drawable drawable) {
        activity.getWindow().setBackgroundDrawable(drawable);
    }

    public static void setWindowBackgroundColor(Activity activity, int colorRes) {
        // colorRes is a color resource id, resolved through ContextCompat before being wrapped in
        // a ColorDrawable.
        setWindowBackground(activity, new ColorDrawable(ContextCompat.getColor(activity, colorRes)));
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Below Lollipop the status bar color cannot be set, so the call does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the system-bar-background flag added, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
