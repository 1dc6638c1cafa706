/*
 * Two clocks: elapsedRealtime counts since boot including sleep, while currentTimeMillis is
 * wall-clock time.
 */
package com.dradenor.doraemon.tracker.dot;

import android.os.SystemClock;

public class TickerProvider {

    public long curElapseTime() {
        return SystemClock.elapsedRealtime();
    }

    public long curSysTime() {
        return System.currentTimeMillis();
    }
}
