/*
 * Reads the installed package's version code and name, and closes every tracked Activity through
 * ActivityManagerUtils. When the package info can't be read, both version lookups fall back: 0 for
 * the code and "" for the name.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evberio.clm.service.util.ActivityManagerUtils;

/**
 * 应用信息与退出
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getAppCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 退出应用：关闭所有页面，不结束进程
     */
    public static void exit(Context context) {
        ActivityManagerUtils.getInstance().finishAllActivity();
    }

    /**
     * Returns null on NameNotFoundException so that both callers apply their fallbacks.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
