/*
 * Stores an object's own non-static fields in the SharedPreferences file called name, one key per
 * field name, and reads them back into a fresh instance. save writes through
 * LiteCache.putPreferencesKeyValue and get restores through ReflectUtils.setFieldValue, so each
 * stored type must be one that convert can turn back into the field's type.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.core.cache.LiteCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 对象按字段存取到名为name的SharedPreferences
 */
public final class PreObjectOperate {

    private PreObjectOperate() {
    }

    public static <T> void save(Context context, String name, Class<T> clazz, T obj, boolean flag)
            throws IllegalAccessException {
        SharedPreferences.Editor editor = SharePreferencesUtils.getSharedPreferences(context, name).edit();
        // getDeclaredFields lists only fields declared on clazz itself, not inherited ones.
        for (Field field : clazz.getDeclaredFields()) {
            // Transient fields are written too; only static ones are skipped.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            // A null field value removes its key, so get leaves that field at its default.
            LiteCache.putPreferencesKeyValue(editor, field.getName(), field.get(obj));
        }
        SharePreferencesUtils.apply(editor);
    }

    /**
     * 读取对象，未保存过时返回字段为默认值的新对象，不返回null
     */
    public static <T> T get(Context context, String name, Class<T> clazz, boolean flag) {
        T obj;
        try {
            // clazz needs a no-argument constructor, which may be private. Without one, an
            // IllegalStateException wraps the cause.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            obj = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        // Every key in the file is applied. Keys that match no field are ignored by setFieldValue.
        Map<String, ?> values = SharePreferencesUtils.getSharedPreferences(context, name).getAll();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            ReflectUtils.setFieldValue(obj, entry.getKey(), entry.getValue());
        }
        return obj;
    }
}
