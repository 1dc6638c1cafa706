/*
 * Avatar upload call whose getParams returns an empty map. The reply returns an oid, a status and
 * a url, starting empty or 0.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class UploadUserHead implements Serializable {

    public String oid = "";

    public int status = 0;

    public String url = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/app/avatar/upload";

        private Input() {
            __aClass = UploadUserHead.class;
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
            // With no parameters, the string ends at the bare question mark after the path.
            return NetConfigManager.encryptString(__pid) + "/quickai/app/avatar/upload?";
        }
    }
}
