/*
 * Queries the newest app version with no parameters: getParams returns an empty map and toString
 * ends at the bare question mark. The reply carries channel, download URL, vc, version name and
 * abstract, which start empty or 0.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class GetNewestVersionInfo implements Serializable {

    public String channel = "";

    public String downloadUrl = "";

    public int vc = 0;

    public String version = "";

    public String versionAbstract = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/app/getNewestVersionInfo";

        private Input() {
            __aClass = GetNewestVersionInfo.class;
            __url = URL;
            __pid = "";
            __method = 0;
            // Set after __method here, the reverse order from the other detail lookups; both are
            // plain field writes, so the order has no effect.
            __forceMethod = true;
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
            return NetConfigManager.encryptString(__pid) + "/quickai/app/getNewestVersionInfo?";
        }
    }
}
