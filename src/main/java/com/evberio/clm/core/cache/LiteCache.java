/*
 * Static helpers for small persisted data. putPreferencesKeyValue writes one typed value into a
 * SharedPreferences editor. The other two methods read and write a whole private file as UTF-8
 * text. An editor change takes effect only after the caller commits or applies it.
 */
package com.evberio.clm.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 轻量缓存：SharedPreferences按类型存值，私有文件存文本
 */
public final class LiteCache {

    private LiteCache() {
    }

    /**
     * 按值的类型写入，null表示删除该键；Double等其他类型存为字符串，以免丢失精度
     */
    public static void putPreferencesKeyValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Short, Byte, Double and any other object end up here. For example, Double 3.5 is
            // stored as "3.5", and ReflectUtils.convert can later parse that text back through
            // BigDecimal.
            editor.putString(key, String.valueOf(value));
        }
    }

    /**
     * 读取私有文件内容，不存在时返回null
     */
    public static String getPrivateDataFile(Context context, String key) {
        FileInputStream in = null;
        // A missing file raises FileNotFoundException, which is an IOException, so the catch below
        // is how the null result comes about.
        try {
            in = context.openFileInput(key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered before decoding, so a multi-byte character split across
            // two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 保存文本到私有文件
     */
    public static void savePrivateDataFile(Context context, String key, String data) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE without MODE_APPEND replaces any earlier content of the file.
            out = context.openFileOutput(key, Context.MODE_PRIVATE);
            // data must not be null: getBytes on null throws NullPointerException, and that
            // exception is not an IOException, so this catch does not handle it.
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            // Write failures are only printed, and the caller gets no return value or exception.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are swallowed, so they never replace the result or an earlier
                // exception.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
