/*
 * Keeps one tracker per name in a process-wide map. Each tracker turns a timing, a counter or a
 * value into a statistics event that carries the tracker's name, the key and the value as text.
 * timeBegin and timeEnd pair up through a start time kept per key, and count keeps a running total
 * per key.
 */
package com.dradenor.nlog.statistics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * A named tracker of timings, counters and values; each update is sent as a statistics event
 * under the tracker's name.
 */
public final class StatTracker {

    /**
     * Shared by every caller. getTracker's class lock guards it.
     */
    private static final Map<String, StatTracker> sTrackers = new HashMap<>();

    private final String name;
    private final Map<String, Long> timeBegins = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    private StatTracker(String name) {
        this.name = name;
    }

    /**
     * Returns the same instance for equal names and creates it only on the first call.
     */
    public static synchronized StatTracker getTracker(String name) {
        StatTracker tracker = sTrackers.get(name);
        if (tracker == null) {
            tracker = new StatTracker(name);
            sTrackers.put(name, tracker);
        }
        return tracker;
    }

    /**
     * A second call before timeEnd overwrites the earlier start. elapsedRealtime is not moved by
     * wall-clock changes.
     */
    public synchronized void timeBegin(String key) {
        timeBegins.put(key, SystemClock.elapsedRealtime());
    }

    /**
     * Sends the milliseconds since timeBegin(key); nothing when timeBegin was not called.
     */
    public void timeEnd(String key) {
        Long begin;
        synchronized (this) {
            // Removing the start means a repeated timeEnd sends nothing until the next timeBegin.
            // The send itself runs outside the lock.
            begin = timeBegins.remove(key);
        }
        if (begin != null) {
            put(key, SystemClock.elapsedRealtime() - begin);
        }
    }

    public void count(String key) {
        int count;
        synchronized (this) {
            Integer old = counts.get(key);
            // For example, the third call for a key sends "3". Counts are never reset.
            count = old == null ? 1 : old + 1;
            counts.put(key, count);
        }
        put(key, count);
    }

    /**
     * The value goes out as String.valueOf(value), so null is sent as the text "null".
     */
    public void put(String key, Object value) {
        Statistics.onNlogStatEvent(name, key, String.valueOf(value));
    }
}
