/*
 * Reads, writes and removes typed values in one SharedPreferences file, opened by name on every
 * call through getPreferences. get picks the typed getter from the runtime class of the default,
 * and put picks the typed setter from the runtime class of the value. A key should therefore be
 * read with a default of the same type it was written with, since SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the login screen (user name, token, company id) in one private file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The type read follows the type of defaultValue.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, null included, falls through to the String getter; a default of
        // another class, such as a Double, makes this cast throw ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString text, e.g. a Double 2.5 becomes "2.5" and
            // can then be read back only as a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so no
        // result or failure comes back here.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
