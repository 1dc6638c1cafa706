/*
 * Response model and request builder for cancelling an avatar generation. Input carries one
 * timestamp, which getParams exposes under the key timestamp, and the reply fills status and
 * statusMsg, which start at 0 and empty.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class CancelAIHead implements Serializable {

    public int status = 0;

    public String statusMsg = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/app/avatar/generate/cancel";

        long timestamp;

        /**
         * Private, so instances come only from buildInput; like every Input in these models, it
         * sets __aClass to its enclosing class and __pid to an empty string.
         */
        private Input(long timestamp) {
            __aClass = CancelAIHead.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.timestamp = timestamp;
        }

        public static Input buildInput(long timestamp) {
            return new Input(timestamp);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("timestamp", timestamp);
            return params;
        }

        @Override
        public String toString() {
            // For timestamp 42 this gives the encrypted pid followed by
            // /quickai/app/avatar/generate/cancel?&timestamp=42.
            return NetConfigManager.encryptString(__pid) + "/quickai/app/avatar/generate/cancel?"
                    + "&timestamp=" + timestamp;
        }
    }
}
