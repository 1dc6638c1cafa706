/*
 * Heartbeat constants; MS_A_DAY equals 24 × 60 × 60 × 1000 and SAMPLE_DURATION_MS is 30 000
 * milliseconds.
 */
package com.dradenor.doraemon.tracker.dot;

public final class HeartBeatDotKt {
    public static final int MAX_REPORT_COUNT = 40;
    public static final int MS_A_DAY = 86400000;
    public static final int SAMPLE_DURATION_MS = 30 * 1000;
}
