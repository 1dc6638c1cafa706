package com.homework.alrato.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The ad server's strategy for the whole app: switches, ad-free copy, feedback and cache rules. */
public class AdStrategyModel implements Serializable {
    public StrategyConfig config;
    public AdFreeCopy adFreeCopy;
    public FeedBackConfig feedBackConfig;
    public FlowExpressCacheConfig flowExpressCacheConfig;
    /** Lifetime (s) of an API splash kept on disk, per adnId. */
    public Map<String, Integer> apiCacheExpireSeconds;
    public int shakeSwitch;
    public int interactSwitch;
    public int optimizeSwitch;
    public int interactType;
    public int punishStatus;
    public int preVideoImageMode;

    public static class StrategyConfig implements Serializable {
        public DynamicCoolConfig dynamicCoolConfig;
    }

    /**
     * Smart drop: a feed code position whose fill rate over observeCnt requests falls below minRate
     * (after emptyThres empty answers in a row) is cooled down, and recovers after recoverCnt skips;
     * decStep is how much the rate is lowered per cooling round. Rates are percentages.
     */
    public static class DynamicCoolConfig implements Serializable {
        public int enable;
        public int emptyThres;
        public int observeCnt;
        public int recoverCnt;
        public int minRate;
        public int decStep;
    }

    public static class AdFreeCopy implements Serializable {
        public Map<String, String> adFreePopupText;
        public Map<String, Object> adFreeSlotConfig;
        public String adFreeBtnItem;
    }

    public static class FeedBackConfig implements Serializable {
        public int enableCloseFeedback;
        public int resetDays;
        public List<Integer> intervals;
    }

    public static class FlowExpressCacheConfig implements Serializable {
        public int basePrice;
    }
}
