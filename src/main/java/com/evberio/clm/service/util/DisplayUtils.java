/*
 * Static helpers for screen metrics, status bar colour and transparency, hiding the keyboard and
 * spacing tabs. Colouring and transparency act only on API 21 or later, and control of the
 * light-icon flag only on API 23 or later. setTransparencyStatusBar and closeTransparencyStatusBar
 * set and clear the same two layout flags, so they work as a pair.
 */
package com.evberio.clm.service.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evberio.clm.R;

/**
 * Sizes, status bar, soft keyboard and tab helpers.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 instead of 27.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension status_bar_height by name and returns 0 when it is not
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static float getScreenWidth(Context context) {
        // Returned as a float even though the width is a whole number of pixels.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setStatusBar(Context context) {
        // Uses the theme colour and passes darkFont false, which clears the light-status-bar flag.
        setStatusBar(context, R.color.color_theme);
    }

    public static void setStatusBar(Context context, int colorRes) {
        setStatusBar(context, colorRes, false);
    }

    /**
     * Colours the status bar of the activity; darkFont asks for dark icons on a light colour.
     */
    public static void setStatusBar(Context context, int colorRes, boolean darkFont) {
        // Does nothing on a non-Activity context or below API 21.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags change before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, colorRes));
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            // Starts from the current flags and changes only the light-status-bar bit, so
            // visibility flags set elsewhere are kept.
            int flags = decorView.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTransparencyStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // Replaces all visibility flags with the two layout flags, so any light-status-bar bit is
        // dropped.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static void closeTransparencyStatusBar(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        // Clears only the two layout flags; the status bar colour keeps whatever value it had, so
        // after setTransparencyStatusBar it stays transparent.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view attached to the focused window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives every tab view the margin on both sides, so the indicator is no wider than the text.
     */
    public static void setTabWidth(Context context, final TabLayout tabLayout, final int margin) {
        // Posted so the loop runs after layout, once the tab views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Assumes the first child of TabLayout is the strip that holds one view per tab.
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    // Zeroing the padding lets each tab view, and with it the indicator, shrink
                    // toward the text width. The margin is in pixels, so a dp value needs dip2px
                    // first.
                    tabView.setPadding(0, 0, 0, 0);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                }
            }
        });
    }
}
