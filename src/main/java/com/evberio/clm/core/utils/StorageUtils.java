/*
 * Answers whether a given number of bytes fits on the app's storage partition; isAvailable
 * compares against getAvailableSize, which reads the app's global Context.
 */
package com.evberio.clm.core.utils;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;

import java.io.File;

/**
 * 存储空间
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isAvailable(long bytes) {
        // The check is inclusive: with 500 usable bytes, a request for 500 passes and 501 fails.
        return getAvailableSize() >= bytes;
    }

    /**
     * 应用外部文件目录（不可用时为内部目录）所在分区的可用字节数
     */
    public static long getAvailableSize() {
        Context context = AppGlobalContext.getInstance().get();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getUsableSpace();
    }
}
