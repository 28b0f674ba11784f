/*
 * Parses trimmed decimal text. Null, blank, non-numeric or out-of-range input all give 0. For
 * example, " 42 " gives 42, and "4.5" gives 0 because parseInt rejects the dot.
 */
package com.evberio.clm.core.utils;

/**
 * 类型转换，无法转换时返回0
 */
public final class CastUtil {

    private CastUtil() {
    }

    public static int string2Int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long string2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
