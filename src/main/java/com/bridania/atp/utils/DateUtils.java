/*
 * Formats Date values and epoch-millisecond timestamps with SimpleDateFormat patterns.
 */
package com.bridania.atp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    public static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");

    public static String formatDate(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }
    public static String formatTimestamp(long timestampMillis) {
        // Builds a fresh formatter from the shared constant's pattern on each call rather than
        // formatting through the shared instance. For example, 0 millis in a UTC default zone
        // gives 1970.01.01 00:00:00.
        return new SimpleDateFormat(DATE_TIME_FORMAT.toPattern()).format(new Date(timestampMillis));
    }
}
