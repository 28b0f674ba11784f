/*
 * Thin wrapper that sends info-level messages to android.util.Log.
 */
package com.evberio.clm.core.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
