/*
 * Heartbeat reporter that logs each report at verbose level with a running count. It then sends
 * the three durations as a STATE-type "app_time_duration" statistics event, with keys and values
 * alternating in one array.
 */
package com.dradenor.doraemon.tracker.dot;

import com.dradenor.nlog.core.Constants;
import com.dradenor.nlog.core.NLog;
import com.dradenor.nlog.statistics.Statistics;

public final class DirectReporter implements HeartBeatDotReporter {

    /**
     * Counts calls on this instance only, starting at 1 for the first report; it appears only in
     * the log line.
     */
    private long reportCounter;

    @Override
    public void report(long foregroundTime, long sampleDuration, long totalDuration) {
        reportCounter++;
        NLog.INSTANCE.getL().v("HeartBeatDot[Report][" + reportCounter + "]: foregroundTime=" + foregroundTime +
                ", sampleDuration=" + sampleDuration +
                ", totalDuration=" + totalDuration);
        Statistics.INSTANCE.onNlogEvent("app_time_duration",
                Constants.ActionType.STATE,
                new String[]{
                        "foregroundTime", String.valueOf(foregroundTime),
                        "sampleDuration", String.valueOf(sampleDuration),
                        "totalDuration", String.valueOf(totalDuration)
                });
    }
}
