package com.homework.alrato.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One network code position inside an ad position, as the ad server sends it, plus the state the
 * dispatcher keeps while loading it. action: 1 waterfall, 2 and 3 bidding.
 * adStatus: 0 not loaded, 1 loaded, 2 failed.
 */
public class CodePos implements Serializable {
    public String codePosId;
    public String adnId;
    public String adId;
    public int price;
    public int bidMaxPrice;
    public int bidFloor;
    public int biddingReBackPrice;
    public int action;
    public int adStatus;
    public int renderType;
    public int materialType;
    public String adMaterial;
    /** 1 while an API splash from the disk cache loads, 2 once it loaded. */
    public int isApiCache;
    public int layerIndex;
    public int priority;
    public int originAdType;
    public boolean isDoubleExpress;
    public boolean isShow;
    public boolean isClick;
    public long showTime;
    public long clickTime;
    public long adStartLoadTime;
    public long adLoadedCostTime;
    public String showUrl;
    public Map<String, Object> config;
    public AdPos.AdFreeConfig adFreeConfig;
    public AdPos.BehavioralConfig behavioralConfig;
    public ThirdInfoRes thirdInfoRes;

    public CodePos() {
    }

    /** Server bidding answer for this code position: the token handed to the network and its data. */
    public static class ThirdInfoRes implements Serializable {
        public String bidKey;
        public String data;
    }

    @Override
    public String toString() {
        return "CodePos{codePosId=" + codePosId + ", adnId=" + adnId + ", price=" + price
                + ", action=" + action + ", adStatus=" + adStatus + ", renderType=" + renderType + "}";
    }
}
