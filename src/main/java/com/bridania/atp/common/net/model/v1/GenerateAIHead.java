/*
 * Starts avatar generation and reads back the result list. buildInput captures keywords, model
 * name, original image oid and a timestamp. getParams maps each value under its own name, and
 * toString renders the same four as a query string. The reply's list holds ExistListItem entries
 * and starts empty, with status and statusMsg at 0 and empty.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

public class GenerateAIHead implements Serializable {

    /**
     * Initialized on a new instance, so callers can test isEmpty without a null check.
     */
    public List<ExistListItem> list = new ArrayList<>();

    public int status = 0;

    public String statusMsg = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/app/avatar/generate";

        String keywords;

        String modelName;

        String origImageOid;

        /**
         * Boxed into a Long when getParams puts it in the map.
         */
        long timestamp;

        /**
         * No argument is checked; a null string is stored and goes into the HashMap as a null
         * value.
         */
        private Input(String keywords, String modelName, String origImageOid, long timestamp) {
            __aClass = GenerateAIHead.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.keywords = keywords;
            this.modelName = modelName;
            this.origImageOid = origImageOid;
            this.timestamp = timestamp;
        }

        public static Input buildInput(String keywords, String modelName, String origImageOid, long timestamp) {
            return new Input(keywords, modelName, origImageOid, timestamp);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("keywords", keywords);
            params.put("modelName", modelName);
            params.put("origImageOid", origImageOid);
            params.put("timestamp", timestamp);
            return params;
        }

        /**
         * For keywords "cat", modelName "m1", origImageOid "x9" and timestamp 7, the path part
         * reads
         * /quickai/app/avatar/generate?&keywords=cat&modelName=m1&origImageOid=x9&timestamp=7.
         */
        @Override
        public String toString() {
            // The string values are URL-encoded here, and timestamp is appended as it
            // is. Key names must match getParams.
            return NetConfigManager.encryptString(__pid) + "/quickai/app/avatar/generate?"
                    + "&keywords=" + ImageUrlUtil.urlEncode(keywords)
                    + "&modelName=" + ImageUrlUtil.urlEncode(modelName)
                    + "&origImageOid=" + ImageUrlUtil.urlEncode(origImageOid)
                    + "&timestamp=" + timestamp;
        }
    }
}
