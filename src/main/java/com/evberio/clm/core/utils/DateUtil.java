/*
 * Reformats a full timestamp string to its date part, using two SimpleDateFormat patterns in the
 * device's default locale.
 */
package com.evberio.clm.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具
 */
public final class DateUtil {
    /**
     * Public, so other code can format with this same "yyyy-MM-dd" instance.
     */
    public static final SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat sdfFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private DateUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"转为"yyyy-MM-dd"，无法解析时原样返回
     */
    public static String parseDate(String date) {
        if (date == null) {
            // A null input gives an empty string, not null.
            return "";
        }
        try {
            // parse reads from the start and ignores text after a complete match. Input that
            // doesn't begin with the full pattern throws ParseException and is returned as it was.
            return sdf6.format(sdfFull.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
