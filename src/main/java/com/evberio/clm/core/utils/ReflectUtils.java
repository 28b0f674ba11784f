/*
 * Sets a field by name anywhere in the target's class hierarchy, converting the value to the
 * field's type first. setFieldValue searches upward and stops at the first class that declares the
 * name, and convert maps strings, booleans and numbers to the declared type.
 */
package com.evberio.clm.core.utils;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * 反射工具
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * 按字段名设值，值转换为字段类型；字段不存在或转换失败时忽略
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        if (target == null || fieldName == null) {
            return;
        }
        // Walks from the runtime class up through its superclasses, so a subclass field hides a
        // superclass field with the same name.
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, convert(value, field.getType()));
                return;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            } catch (Exception e) {
                // A failed conversion or access ends the search without trying superclasses. For
                // example, "abc" for an int field makes BigDecimal throw, and the field keeps its
                // old value.
                return;
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        // A null value goes straight to set, which throws for a primitive field, so that field
        // stays unchanged.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf is true only for "true", ignoring case, so the number 1 becomes
            // false.
            return Boolean.valueOf(String.valueOf(value));
        }
        // Non-Number values are parsed as BigDecimal, and intValue truncates, so "3.9" for an int
        // field gives 3.
        Number number = value instanceof Number ? (Number) value : new BigDecimal(String.valueOf(value).trim());
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            // Narrowing keeps only the low bits, so 300 becomes 44 as a byte.
            return number.byteValue();
        }
        // Reached only with a numeric value. For any other field type the value comes back
        // unconverted, set then throws, and the field is left as it was.
        return value;
    }
}
