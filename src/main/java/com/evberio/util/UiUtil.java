/*
 * Debounces clicks with one shared timestamp on the elapsed-realtime clock.
 */
package com.evberio.util;

import android.os.SystemClock;

/**
 * 界面工具
 */
public final class UiUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    private UiUtil() {
    }

    /**
     * 点击是否有效：距上次有效点击至少500ms时返回true，过快的重复点击返回false
     */
    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        // The zero check lets the first click pass. With clicks at 1000, 1300 and 1500 ms, the
        // second is rejected and does not reset the time, so the third passes.
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
