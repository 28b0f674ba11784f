/*
 * Turns a count of seconds into a clock-style string for display.
 */
package com.evberio.clm.core.utils;

import java.util.Locale;

/**
 * 时间格式化
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 秒数格式化为"mm:ss"，满一小时为"H:mm:ss"
     */
    public static String formatTime(int seconds) {
        // 3725 seconds gives hours 1, minutes 2 and secs 5, so "1:02:05"; 125 gives "02:05", and
        // hours are never zero-padded.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
