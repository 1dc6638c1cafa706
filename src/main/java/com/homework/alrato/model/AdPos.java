/*
 * Data classes for one ad position, with nested rule groups for ad-free prompts, behaviour,
 * waterfall bidding, display and reward, plus AdPosRequest, which asks for it. The request sets
 * the answer class, path, service id and method on its InputBase fields in the constructor, and
 * getParams merges the ad id, type and extra with DebugConfig's common params.
 */
package com.homework.alrato.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.config.DebugConfig;
import app.net.config.NetConfigManager;

/** One ad position (slot) as the ad server sends it: its code positions and its rules. */
public class AdPos implements Serializable {
    public String adId;
    public String adPosReqId;
    public int renderType;
    public int originAdType;
    /**
     * Starts empty rather than null, unlike the nested config objects, which stay null until set.
     */
    public List<CodePos> codePosList = new ArrayList<>();
    public AdFreeConfig adFreeConfig;
    public BehavioralConfig behavioralConfig;
    public WaterfallConfig waterfallConfig;
    public PosConfig config;
    public RewardConfig rewardConfig;

    public static class AdFreeConfig implements Serializable {
        public int nextTimeProb;
        public long adFreePopupDuration;
        public int adFreePopupEnabled;
        public long adFreeButtonDuration;
        public int adFreeButtonEnabled;
    }

    public static class BehavioralConfig implements Serializable {
        public String vipAdFreeBtnText;
        public int enableVipAdFree;
        public long timeGap;
        public int preLoadAd;
        public int enableApiPersistentAd;
    }

    public static class WaterfallConfig implements Serializable {
        public DynamicWaterfallConfig dynamicWaterfallConfig;
    }

    public static class DynamicWaterfallConfig implements Serializable {
        public List<String> waitSdkAdns;
        /** Seconds. */
        public float bidTimeout;
        public DynamicWaterfallFlowConfig dynamicWaterfallFlowConfig;
    }

    /** Moves the waterfall start layer by how the last loads went. */
    public static class DynamicWaterfallFlowConfig implements Serializable {
        public int enable;
        public int bestTransactionDeviation;
        public float downSlipCoefficient;
        public float upSlipCoefficient;
        public int maximumSlidingDistance;
        public int defaultUserValueCeiling;
        public int newUserJumpingDistance;
    }

    public static class PosConfig implements Serializable {
        public int videoPlaybackMode;
        public int enableFeedBack;
    }

    public static class RewardConfig implements Serializable {
        public long rewardDuration;
    }

    /** Asks the ad server for one ad position and the code positions to try for it. */
    public static class AdPosRequest extends InputBase {
        public final String adId;
        public final int adType;
        public final String extra;

        public AdPosRequest(String adId, int adType, String extra) {
            this.__aClass = AdPos.class;
            this.__url = "/adxserver/ad/getadpos";
            this.__pid = "alrato";
            this.__method = 1;
            this.adId = adId;
            this.adType = adType;
            this.extra = extra;
        }

        @Override
        public Map<String, Object> getParams() {
            // A fresh map on each call, so a caller changing it does not affect later calls.
            Map<String, Object> params = new HashMap<>();
            params.put("adId", adId);
            params.put("adType", adType);
            // A null extra is sent as "", so the extra key is always present in the body.
            params.put("extra", extra == null ? "" : extra);
            // putAll runs last, so a common param named adId, adType or extra replaces the
            // request's own value.
            params.putAll(DebugConfig.getCommonParams());
            return params;
        }

        /** The ad server's host for the service id, then the path; the params go in the body. */
        @Override
        public String toString() {
            // The result always ends in "/adxserver/ad/getadpos?", with nothing after the question
            // mark.
            return NetConfigManager.encryptString(__pid) + __url + "?";
        }
    }
}
