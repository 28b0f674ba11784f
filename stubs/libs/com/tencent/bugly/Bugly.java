/*
 * Stand-in for the crash-report and upgrade service's entry point. The service can't be had here, and the
 * real library reports to its own servers from its first call, so this takes the one call the app makes
 * and sends nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
