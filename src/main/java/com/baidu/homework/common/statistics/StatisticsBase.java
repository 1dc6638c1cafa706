package com.baidu.homework.common.statistics;

import android.app.Activity;
import android.os.SystemClock;

import com.dradenor.nlog.statistics.Statistics;

import java.util.WeakHashMap;

import app.net.config.AppContextHolder;

/**
 * Event statistics. An event has an id, optional key/value pairs (key, value, key, value ...)
 * and, in the sampled forms, a rate in percent: 100 records every call, 10 about one in ten.
 * Events are sent through the NLog statistics ({@link Statistics}).
 */
public class StatisticsBase {

    private static final WeakHashMap<Activity, Long> resumedAt = new WeakHashMap<>();

    public static boolean isLogEnabled() {
        return AppContextHolder.isLogEnabled();
    }

    public static void logEvent(String id, String... kv) {
        record(id, kv);
    }

    public static void logEvent(String id, int rate, String... kv) {
        Statistics.onNlogStatEventWithPercent(id, rate, kv);
    }

    public static void logEventWithParams(String id, String... kv) {
        record(id, kv);
    }

    public static void logEventWithParams(String id, int rate, String... kv) {
        logEvent(id, rate, kv);
    }

    public static void onSampledEvent(String id, int rate, String... kv) {
        logEvent(id, rate, kv);
    }

    public static void statEvent(String id) {
        record(id);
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
        Statistics.onNlogStatEvent(id, kv);
    }
}
