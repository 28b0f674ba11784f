package com.evberio.clm.service.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the calendar, exam and countdown screens. Parsing ignores text after the pattern,
 * so "yyyy-MM-dd HH:mm:ss:00" still reads.
 */
public class DateUtil {
    public static final String FORMAT_Y_M = "yyyy-MM";
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Rewrites a loosely written date in the pattern: "2024-3" gives "2024-03" for yyyy-MM. A text
     * that does not parse is returned as it is.
     */
    public static String fromatDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The month after the given yyyy-MM-dd day, as yyyy-MM.
     */
    public static String getNextMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT_YMD, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        return new SimpleDateFormat(FORMAT_Y_M, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(FORMAT_FULL, Locale.getDefault()).format(new Date());
    }

    /**
     * a minus b, both yyyy-MM-dd HH:mm:ss: {whole hours, remaining minutes, total seconds},
     * negative when a is before b; all 0 when either does not parse.
     */
    public static int[] getMinutesDifference(String a, String b) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_FULL, Locale.getDefault());
        try {
            long seconds = (format.parse(a).getTime() - format.parse(b).getTime()) / 1000;
            return new int[]{(int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) seconds};
        } catch (ParseException e) {
            return new int[3];
        }
    }

    /**
     * True while nowMillis is before endDate (yyyy-MM-dd HH:mm, seconds allowed). An empty or
     * unreadable endDate sets no limit.
     */
    public static boolean compareTestDateTime(long nowMillis, String endDate) {
        if (TextUtils.isEmpty(endDate)) {
            return true;
        }
        try {
            String pattern = endDate.length() > 16 ? FORMAT_FULL : "yyyy-MM-dd HH:mm";
            return nowMillis < new SimpleDateFormat(pattern, Locale.getDefault()).parse(endDate).getTime();
        } catch (ParseException e) {
            return true;
        }
    }
}
