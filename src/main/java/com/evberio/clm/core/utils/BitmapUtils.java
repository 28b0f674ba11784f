/*
 * Computes a power-of-two BitmapFactory sample size from the bounds in options and a target size.
 * outWidth and outHeight must already be filled, for example by a decode with inJustDecodeBounds.
 */
package com.evberio.clm.core.utils;

import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 计算采样率：取使宽高都不小于目标尺寸的最大2的幂
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero or negative target means no scaling, so the result is 1.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Halving first keeps each decoded side at or above the target. For example, 4000x3000 to
        // 1000x1000 gives halves of 2000x1500: a size of 1 passes, a size of 2 fails (750<1000),
        // so the result is 2 and the image decodes at 2000x1500.
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
