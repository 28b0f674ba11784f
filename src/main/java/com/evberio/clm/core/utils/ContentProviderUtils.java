/*
 * Lets callers that need a java.io path accept both file and content Uris, using one
 * ContentResolver query for the content case.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri转文件路径
 */
public final class ContentProviderUtils {

    private ContentProviderUtils() {
    }

    /**
     * file:直接取路径，content:查询_data列；未知时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read. A null cursor or no rows falls through to the final
                // null.
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider has no such column, and the
                    // catch turns that into null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                return null;
            } finally {
                // The finally closes the cursor on every path, including the early returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
