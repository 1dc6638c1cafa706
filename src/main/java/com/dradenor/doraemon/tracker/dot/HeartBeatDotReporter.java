/*
 * Contract for emitting one heartbeat sample's foreground, sample and total durations.
 */
package com.dradenor.doraemon.tracker.dot;

public interface HeartBeatDotReporter {
    void report(long foregroundTime, long sampleDuration, long totalDuration);
}
