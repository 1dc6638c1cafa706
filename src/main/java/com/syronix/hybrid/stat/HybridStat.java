package com.syronix.hybrid.stat;

import android.os.SystemClock;

/**
 * Statistics of the hybrid layer.
 */
public class HybridStat {

    /** A time mark in milliseconds; the difference of two marks is a duration. */
    public static long timestamp() {
        return SystemClock.elapsedRealtime();
    }
}
