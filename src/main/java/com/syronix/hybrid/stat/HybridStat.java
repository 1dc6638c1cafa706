package com.syronix.hybrid.stat;

import com.syronix.hybrid.util.NlogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Statistics of the hybrid layer: an event with key/value params, sent to nlog for every call
 * (hundredPercentStat) or for one call in a hundred (onePercentStat).
 */
public class HybridStat {

    private static final Random RANDOM = new Random();

    private final String event;
    private final int percent;
    private final List<String> params = new ArrayList<>();

    private HybridStat(String event, int percent) {
        this.event = event;
        this.percent = percent;
    }

    public static HybridStat hundredPercentStat(String event) {
        return new HybridStat(event, 100);
    }

    public static HybridStat onePercentStat(String event) {
        return new HybridStat(event, 1);
    }

    public HybridStat pageUrl(String pageUrl) {
        return put("pageUrl", pageUrl);
    }

    public HybridStat put(String key, String value) {
        params.add(key);
        params.add(value);
        return this;
    }

    public void send() {
        if (percent >= 100 || RANDOM.nextInt(100) < percent) {
            NlogUtils.INSTANCE.statNlog(event, params.toArray(new String[0]));
        }
    }

    /** A time mark in milliseconds on the wall clock, the one its callers subtract it from (System.currentTimeMillis). */
    public static long timestamp() {
        return System.currentTimeMillis();
    }
}
