/*
 * Keeps the user's auth string, the video-drag flag and the package string in one private
 * SharedPreferences file taken from the app's global context. Each setter writes asynchronously
 * through apply.
 */
package com.evberio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.core.AppGlobalContext;

/**
 * 用户权限信息的本地存储
 */
public final class PrefeUtil {
    private static final String PREFE_NAME = "userAuthInfo";
    private static final String KEY_USER_AUTH = "userAuth";
    private static final String KEY_VEDIO_CAN_DRAG = "vedioCanDrag";
    private static final String KEY_USER_PACKAGE = "userPackage";

    private PrefeUtil() {
    }

    private static SharedPreferences getPreferences() {
        return AppGlobalContext.getInstance().get().getSharedPreferences(PREFE_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserAuth(String userAuth) {
        getPreferences().edit().putString(KEY_USER_AUTH, userAuth).apply();
    }

    public static String getUserAuth() {
        // Reads as "01" until a value has been stored, and again after clearUserAuthInfo.
        return getPreferences().getString(KEY_USER_AUTH, "01");
    }

    /**
     * @param canDrag "Y"可拖动进度条，"N"不可
     */
    public static void setVedioCanDrag(String canDrag) {
        getPreferences().edit().putString(KEY_VEDIO_CAN_DRAG, canDrag).apply();
    }

    public static boolean getVedioCanDrag() {
        // Anything other than exactly "Y" reads as false, while an unset value counts as
        // draggable.
        return "Y".equals(getPreferences().getString(KEY_VEDIO_CAN_DRAG, "Y"));
    }

    public static void setUserPackage(String userPackage) {
        getPreferences().edit().putString(KEY_USER_PACKAGE, userPackage).apply();
    }

    public static String getUserPackage() {
        String userPackage = getPreferences().getString(KEY_USER_PACKAGE, "");
        // Storing null through putString removes the key, so the default applies; the null check
        // guarantees a non-null result either way.
        return userPackage == null ? "" : userPackage;
    }

    public static void clearUserAuthInfo() {
        // Removes all three keys at once, so the drag flag reads as true again afterwards.
        getPreferences().edit().clear().apply();
    }
}
