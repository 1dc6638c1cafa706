package com.baidu.homework.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers and the server's clock: a response's Date header sets the offset between the
 * server's time and the device's, and currentTime gives the server's time from then on.
 */
public class DateUtils {

    private static volatile long serverOffset = 0L;

    /** Takes an HTTP Date header (RFC 1123); a missing or unreadable value is ignored. */
    public static void updateServerDate(String httpDate) {
        if (httpDate == null || httpDate.length() == 0) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = format.parse(httpDate);
            if (date != null) {
                serverOffset = date.getTime() - System.currentTimeMillis();
            }
        } catch (ParseException ignored) {
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(timeB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The day of the time as yyyy-MM-dd. */
    public static String getDateStringFromMsec(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
