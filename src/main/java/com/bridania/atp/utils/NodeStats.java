/*
 * Sends timing and step events through StatisticsBase.onSampledEvent and keeps one shared
 * last-event timestamp. reportCost and reportRetryCost send a node number, a cost time and an
 * extra message as strings under different event ids. The five reportStep methods share one event
 * id and send node values 1 to 5.
 */
package com.bridania.atp.utils;

import com.baidu.homework.common.statistics.StatisticsBase;

public final class NodeStats {

    /**
     * Only the getter and setter below read or write this; the report methods never update it.
     */
    public static long lastEventTime = 0;
    public static final NodeStats INSTANCE = new NodeStats();
    /**
     * TAG is initialised after INSTANCE, so INSTANCE is non-null here and the tag is the simple
     * class name.
     */
    public static final String TAG = INSTANCE.getClass().getSimpleName();

    // Default-argument bridge: extraMsg falls back to "" when bit 4 of the mask is set.
    public static void reportCost$default(NodeStats stats, int node, long costTime, String extraMsg, int mask, Object marker) {
        stats.reportCost(node, costTime, (mask & 4) != 0 ? "" : extraMsg);
    }

    public static void reportCost(int node, long costTime, String extraMsg) {
        StatisticsBase.onSampledEvent("GP6_212", 100, "node",
                String.valueOf(node),
                "costTime", String.valueOf(costTime),
                "extraMsg", extraMsg);
    }

    /**
     * The two-argument form sends an empty extra message.
     */
    public static void reportCost(int node, long costTime) {
        reportCost(node, costTime, "");
    }

    public static void reportRetryCost(int node, long costTime, String extraMsg) {
        StatisticsBase.onSampledEvent("GP6_219", 100, "node",
                String.valueOf(node),
                "costTime", String.valueOf(costTime),
                "extraMsg", extraMsg);
    }

    public static void reportStep1() {
        StatisticsBase.onSampledEvent("GP6_211", 100, "node", "1");
    }

    public static void reportStep2() {
        StatisticsBase.onSampledEvent("GP6_211", 100, "node", "2");
    }

    public static void reportStep3() {
        StatisticsBase.onSampledEvent("GP6_211", 100, "node", "3");
    }

    public static void reportStep4() {
        StatisticsBase.onSampledEvent("GP6_211", 100, "node", "4");
    }

    public static void reportStep5() {
        StatisticsBase.onSampledEvent("GP6_211", 100, "node", "5");
    }

    public static long getLastEventTime() {
        return lastEventTime;
    }

    public static void setLastEventTime(long time) {
        lastEventTime = time;
    }
}
