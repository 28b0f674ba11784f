/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * both trees recursively and formats the byte count with a binary unit. clearAllCache empties both
 * trees but leaves the two directories themselves in place.
 */
package com.evberio.clm.cache;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache directories, internal and external.
 */
public class CacheHelper {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts a null directory as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, and such a directory is counted as
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete fails on a non-empty
            // directory. For a plain file, listFiles returns null, so the recursion stops at once.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * "0.0B", "512.0B", "1.2KB", "3.4MB", "1.0GB".
     */
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example, 1536
        // becomes 1.5 and "KB", while 3 TB stops at GB as "3072.0GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return String.format(java.util.Locale.US, "%.1f%s", size, units[unit]);
    }
}
