/*
 * Describes a password-check request carrying a phone, the old password, a ticket and a randstr.
 * It lives in the same package as InputBase and so needs no import for it. buildInput is the only
 * factory. getParams and toString give the same four keys as a map and as a query string after the
 * encrypted "saas-passport" pid prefix.
 */
package com.baidu.homework.common.net.model.v1.common;

import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class Sessionpasswordcheck implements Serializable{

    public static class Input extends InputBase {
        public static final String URL = "/session/submit/passwordcheck";
        public String phone;
        public String oldpassword;
        public String ticket;
        public String randstr;

        private Input(String phone, String oldpassword, String ticket, String randstr) {
            this.__aClass = Sessionpasswordcheck.class;
            this.__url = URL;
            this.__pid = "saas-passport";
            this.__method = 1;
            this.phone = phone;
            this.oldpassword = oldpassword;
            this.ticket = ticket;
            this.randstr = randstr;
        }

        /**
         * The arguments map positionally onto four String fields, so a swapped pair still compiles
         * and would send values under the wrong keys.
         */
        public static Input buildInput(String phone, String oldpassword, String ticket, String randstr) {
            return new Input(phone, oldpassword, ticket, randstr);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> hashMap = new HashMap();
            hashMap.put("phone", this.phone);
            hashMap.put("oldpassword", this.oldpassword);
            hashMap.put("ticket", this.ticket);
            hashMap.put("randstr", this.randstr);
            return hashMap;
        }

        @Override
        public String toString() {
            // Every value is a String and is URL-encoded. As in the other requests, the query
            // opens with "?&".
            return NetConfigManager.encryptString(this.__pid) + "/session/submit/passwordcheck?&phone=" + ImageUrlUtil.urlEncode(this.phone) + "&oldpassword=" + ImageUrlUtil.urlEncode(this.oldpassword) + "&ticket=" + ImageUrlUtil.urlEncode(this.ticket) + "&randstr=" + ImageUrlUtil.urlEncode(this.randstr);
        }
    }
}
