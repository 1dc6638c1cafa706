/*
 * Heartbeat reporter that only writes each report to the verbose NLog log with a per-instance
 * running count; unlike DirectReporter, it sends no statistics event.
 */
package com.dradenor.doraemon.tracker.dot;

import com.dradenor.nlog.core.NLog;

public final class LogReporter implements HeartBeatDotReporter {

    private long reportCounter;

    @Override
    public void report(long foregroundTime, long sampleDuration, long totalDuration) {
        reportCounter++;
        NLog.INSTANCE.getL().v("HeartBeatDot[Report][" + reportCounter + "]: foregroundTime=" + foregroundTime +
                ", sampleDuration=" + sampleDuration +
                ", totalDuration=" + totalDuration);
    }
}
