/*
 * Image-to-text call with no parameters: getParams returns an empty map, and the reply's only
 * field, text, starts empty.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class OCRImg2Text implements Serializable {

    public String text = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/tools/img2text";

        /**
         * Sets only the routing fields and __method 1; this Input has no payload fields of its
         * own.
         */
        private Input() {
            __aClass = OCRImg2Text.class;
            __url = URL;
            __pid = "";
            __method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(__pid) + "/quickai/tools/img2text?";
        }
    }
}
