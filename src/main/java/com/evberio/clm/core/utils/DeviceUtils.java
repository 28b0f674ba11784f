/*
 * Static queries on the device and its display: model and OS release text, tablet and landscape
 * checks from the current Configuration, and display metrics. It also has a call that forces an
 * Activity to portrait.
 */
package com.evberio.clm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 机型与系统版本
     */
    public static String getDevicesInfo() {
        return Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isPad(Context context) {
        // Masks the size bits of screenLayout. LARGE and XLARGE both count as a pad because their
        // constants are above SMALL and NORMAL.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isHorizontalScreen(Context context) {
        // Reads the current configuration, so the answer follows rotation. Any orientation other
        // than landscape, including undefined, gives false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void switchToPortrait(Activity activity) {
        // The activity stays locked to portrait until another setRequestedOrientation call, and
        // the change may recreate it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
