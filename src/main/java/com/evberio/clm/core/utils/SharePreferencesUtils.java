/*
 * Opens a named private SharedPreferences file and applies editors. apply updates memory at once
 * and writes to disk in the background without reporting failure.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具
 */
public final class SharePreferencesUtils {

    private SharePreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
