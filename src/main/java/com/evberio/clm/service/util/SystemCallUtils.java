package com.evberio.clm.service.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app. APP_PACKAGE_NAME is set by the splash screen and starts as the
 * standard package.
 */
public class SystemCallUtils {

    public static String APP_PACKAGE_NAME = "com.evberio.clm";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
