/*
 * Converts downloaded and total byte counts into a whole percent.
 */
package com.evberio.download.utils;

public final class Utils {

    private Utils() {
    }

    /**
     * 计算下载进度(0-100)，总大小未知时为0
     */
    public static int getProgress(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        // Multiplies before dividing, so the fraction is truncated only once. For example, 512 of
        // 2048 bytes gives 51200 / 2048 = 25.
        return (int) (current * 100 / total);
    }
}
