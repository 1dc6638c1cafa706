/*
 * Holds a list of config items, each naming a domain and the path patterns it serves, and builds
 * the request input that fetches them: a request to the reqctrl path with a single type param.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

/** Host rules: which domain serves the paths that start with each pattern. */
public class AppReqCtrl implements Serializable {
    public List<CfgItem> cfg = new ArrayList<>();

    public static class CfgItem implements Serializable {
        public String domain = "";
        public List<String> patterns = new ArrayList<>();
    }

    public static class Input extends InputBase {
        public static final String URL = "/pluto/app/reqctrl";
        public int type;

        private Input(int type) {
            this.__aClass = AppReqCtrl.class;
            this.__url = URL;
            this.__pid = "";
            // Method 1 means POST. It only takes effect when __forceMethod is set, which this
            // input leaves false, so the request goes out as POST through the default anyway.
            this.__method = 1;
            this.type = type;
        }

        public static Input buildInput(int type) {
            return new Input(type);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            return params;
        }

        @Override
        public String toString() {
            // The url is the host for __pid, then the path, then the type as a query. For type 2
            // it ends in /pluto/app/reqctrl?&type=2.
            return NetConfigManager.encryptString(this.__pid) + URL + "?&type=" + type;
        }
    }
}
