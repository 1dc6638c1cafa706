package com.baidu.homework.common.statistics;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.Random;
import java.util.WeakHashMap;

import app.net.config.AppContextHolder;

/**
 * Event statistics. An event has an id, optional key/value pairs (key, value, key, value ...)
 * and, in the sampled forms, a rate in percent: 100 records every call, 10 about one in ten.
 * Recorded events go to the log while logging is enabled.
 */
public class StatisticsBase {

    private static final String TAG = "StatisticsBase";
    private static final Random random = new Random();
    private static final WeakHashMap<Activity, Long> resumedAt = new WeakHashMap<>();

    public static boolean isLogEnabled() {
        return AppContextHolder.isLogEnabled();
    }

    public static void logEvent(String id, String... kv) {
        record(id, kv);
    }

    public static void logEvent(String id, int rate, String... kv) {
        if (rate >= 100 || random.nextInt(100) < rate) {
            record(id, kv);
        }
    }

    public static void logEventWithParams(String id, String... kv) {
        record(id, kv);
    }

    public static void onSampledEvent(String id, int rate, String... kv) {
        logEvent(id, rate, kv);
    }

    public static void statEvent(String id) {
        record(id);
    }

    public static void f(String id) {
        record(id);
    }

    public static void g(String id, int rate) {
        logEvent(id, rate);
    }

    public static void h(String id, int rate, String... kv) {
        logEvent(id, rate, kv);
    }

    public static void j(String id, String... kv) {
        record(id, kv);
    }

    /** Marks the page as shown; onPause records how long it was. */
    public static void onResume(Activity activity) {
        synchronized (resumedAt) {
            resumedAt.put(activity, SystemClock.elapsedRealtime());
        }
    }

    public static void onPause(Activity activity) {
        Long start;
        synchronized (resumedAt) {
            start = resumedAt.remove(activity);
        }
        if (start != null) {
            record("PAGE_DURATION", "page", activity.getClass().getSimpleName(),
                    "d", String.valueOf(SystemClock.elapsedRealtime() - start));
        }
    }

    private static void record(String id, String... kv) {
        if (!isLogEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder(id);
        if (kv != null) {
            for (int i = 0; i < kv.length; i += 2) {
                sb.append(' ').append(kv[i]);
                if (i + 1 < kv.length) {
                    sb.append('=').append(kv[i + 1]);
                }
            }
        }
        Log.d(TAG, sb.toString());
    }
}
