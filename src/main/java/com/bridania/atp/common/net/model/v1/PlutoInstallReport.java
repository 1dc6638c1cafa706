/*
 * Install-report request with no parameters and no response fields, so the outer class serves only
 * as __aClass.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class PlutoInstallReport implements Serializable {

    public static class Input extends InputBase {

        public static final String URL = "/plutov2/publish/installreport";

        private Input() {
            __aClass = PlutoInstallReport.class;
            __url = URL;
            // The only Input here with a non-empty __pid, so toString passes "userinfra" through
            // NetConfigManager.encryptString, where every other model passes an empty string.
            __pid = "userinfra";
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
            return NetConfigManager.encryptString(__pid) + "/plutov2/publish/installreport?";
        }
    }
}
