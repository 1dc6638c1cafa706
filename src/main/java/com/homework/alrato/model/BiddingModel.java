package com.homework.alrato.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.config.DebugConfig;
import app.net.config.NetConfigManager;

/** The ad server's bidding answer: the bidding code positions that take part, with their prices. */
public class BiddingModel implements Serializable {
    public List<CodePos> codePosList = new ArrayList<>();

    /**
     * Asks the ad server to run the bidding of one ad position: the code positions taking part,
     * each with the client token of its network (content, a JSON list).
     */
    public static class BiddingRequest extends InputBase {
        public final String adId;
        public final String adPosReqId;
        public final int biddingType;
        public final int isCache;
        public final String content;
        public final String extra;

        public BiddingRequest(String adId, String adPosReqId, int biddingType, int isCache, String content, String extra) {
            this.__aClass = BiddingModel.class;
            this.__url = "/adxserver/ad/bidding";
            this.__pid = "alrato";
            this.__method = 1;
            this.adId = adId;
            this.adPosReqId = adPosReqId;
            this.biddingType = biddingType;
            this.isCache = isCache;
            this.content = content;
            this.extra = extra;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("adId", adId);
            params.put("adPosReqId", adPosReqId == null ? "" : adPosReqId);
            params.put("biddingType", biddingType);
            params.put("isCache", isCache);
            params.put("content", content);
            params.put("extra", extra == null ? "" : extra);
            params.putAll(DebugConfig.getCommonParams());
            return params;
        }

        /** The ad server's host for the service id, then the path; the params go in the body. */
        @Override
        public String toString() {
            return NetConfigManager.encryptString(__pid) + __url + "?";
        }
    }
}
