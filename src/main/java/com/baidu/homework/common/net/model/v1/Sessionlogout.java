/*
 * Describes a logout request that takes no arguments. Input can only be made through buildInput.
 * It fills the InputBase fields with the logout path, the "saas-passport" pid and method 1.
 * getParams gives an empty map, and toString gives the NetConfigManager.encryptString result for
 * the pid plus the path and a bare "?".
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class Sessionlogout implements Serializable{

    public static class Input extends InputBase {
        public static final String URL = "/session/submit/logout";

        private Input() {
            this.__aClass = Sessionlogout.class;
            this.__url = URL;
            this.__pid = "saas-passport";
            this.__method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // Each call returns a new empty HashMap, so nothing is shared between calls.
            return new HashMap();
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(this.__pid) + "/session/submit/logout?";
        }
    }
}
