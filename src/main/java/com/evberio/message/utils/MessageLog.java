/*
 * Static wrapper that forwards debug and error logging, with the caller's tag, unchanged to
 * android.util.Log.
 */
package com.evberio.message.utils;

import android.util.Log;

/**
 * 消息模块日志
 */
public final class MessageLog {

    /**
     * The private constructor keeps the class static-only.
     */
    private MessageLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
