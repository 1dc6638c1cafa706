/*
 * Describes a password-token request with a phone, a division number, a ticket and a randstr.
 * buildInput is the only way to create Input. getParams and toString expose the same four keys, as
 * a map and as a query string after the encrypted "saas-passport" pid prefix.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class Sessionpasswordtoken implements Serializable{

    public static class Input extends InputBase {
        public static final String URL = "/session/submit/passwordtoken";
        public String phone;
        public long division;
        public String ticket;
        public String randstr;

        private Input(String phone, long division, String ticket, String randstr) {
            this.__aClass = Sessionpasswordtoken.class;
            this.__url = URL;
            this.__pid = "saas-passport";
            this.__method = 1;
            this.phone = phone;
            this.division = division;
            this.ticket = ticket;
            this.randstr = randstr;
        }

        /**
         * The parameters are positional, in the same order as the private constructor. Only
         * division is a long, so swapping the String arguments still compiles.
         */
        public static Input buildInput(String phone, long division, String ticket, String randstr) {
            return new Input(phone, division, ticket, randstr);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> hashMap = new HashMap();
            hashMap.put("phone", this.phone);
            // The long division is autoboxed to a Long when stored in the map.
            hashMap.put("division", this.division);
            hashMap.put("ticket", this.ticket);
            hashMap.put("randstr", this.randstr);
            return hashMap;
        }

        @Override
        public String toString() {
            // The query starts with "?&", which leaves an empty first pair. Strings are
            // URL-encoded and division is written as plain decimal text, so division 3 gives
            // "&division=3".
            return NetConfigManager.encryptString(this.__pid) + "/session/submit/passwordtoken?&phone=" + ImageUrlUtil.urlEncode(this.phone) + "&division=" + this.division + "&ticket=" + ImageUrlUtil.urlEncode(this.ticket) + "&randstr=" + ImageUrlUtil.urlEncode(this.randstr);
        }
    }
}
