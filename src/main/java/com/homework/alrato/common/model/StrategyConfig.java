/*
 * Serializable render-answer fields: shakeAcc, reportDelayTime and a nested click group holding
 * the enableCtrMutex flag, all kept as sent.
 */
package com.homework.alrato.common.model;

import java.io.Serializable;

/** Per-ad behaviour rules from the render answer. */
public class StrategyConfig implements Serializable {
    public ClickStrategyConfig clickStrategyConfig;
    public double shakeAcc;
    public long reportDelayTime;

    public static class ClickStrategyConfig implements Serializable {
        public int enableCtrMutex;
    }
}
