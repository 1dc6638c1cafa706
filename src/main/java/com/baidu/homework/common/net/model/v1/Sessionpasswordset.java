/*
 * Describes a password-set request. The static factory copies eight values into public fields.
 * getParams and toString then each read those fields when called: the first as a map, the second
 * as a query string after the NetConfigManager.encryptString prefix for the "saas-passport" pid.
 * Both use the same eight key names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class Sessionpasswordset implements Serializable{

    public static class Input extends InputBase {
        public static final String URL = "/session/submit/passwordset";
        /**
         * These fields are public and mutable, so a change after building shows up in both
         * getParams and toString, because neither keeps a copy.
         */
        public String password;
        public String oldpassword;
        public String ticket;
        public String randstr;
        public String phone;
        public long register;
        public long division;
        public String randtoken;

        /**
         * The constructor is private, so instances come only from buildInput, which passes its
         * arguments through in the same order.
         */
        private Input(String phone, String password, String randtoken, String oldpassword, long register,long division, String ticket, String randstr) {
            this.__aClass = Sessionpasswordset.class;
            this.__url = URL;
            this.__pid = "saas-passport";
            this.__method = 1;
            this.phone = phone;
            this.password = password;
            this.randtoken = randtoken;
            this.oldpassword = oldpassword;
            this.register = register;
            this.division = division;
            this.ticket = ticket;
            this.randstr = randstr;
        }

        /**
         * The argument order does not match the field order. register and division are adjacent
         * longs, so the compiler will not catch them being swapped, and a swap would send each
         * value under the other's key.
         */
        public static Input buildInput(String phone, String password, String randtoken, String oldpassword, long register,long division, String ticket, String randstr) {
            return new Input(phone, password, randtoken, oldpassword, register, division,ticket, randstr);
        }

        @Override
        public Map<String, Object> getParams() {
            // Both longs end up as Long values: division through autoboxing and register through
            // Long.valueOf, so the two puts give the same type.
            Map<String, Object> hashMap = new HashMap();
            hashMap.put("phone", this.phone);
            hashMap.put("password", this.password);
            hashMap.put("randtoken", this.randtoken);
            hashMap.put("oldpassword", this.oldpassword);
            hashMap.put("division", this.division);
            hashMap.put("register", Long.valueOf(this.register));
            hashMap.put("ticket", this.ticket);
            hashMap.put("randstr", this.randstr);
            return hashMap;
        }

        @Override
        public String toString() {
            // String fields are URL-encoded, while the two longs are appended as plain decimal
            // text, e.g. register 0 gives "&register=0". The query starts with "?&", which leaves
            // an empty first pair.
            return NetConfigManager.encryptString(this.__pid) + "/session/submit/passwordset?&phone=" + ImageUrlUtil.urlEncode(this.phone) + "&password=" + ImageUrlUtil.urlEncode(this.password) + "&randtoken=" + ImageUrlUtil.urlEncode(this.randtoken) + "&oldpassword=" + ImageUrlUtil.urlEncode(this.oldpassword) + "&register=" + this.register
                    + "&division=" + this.division
                    + "&ticket=" + ImageUrlUtil.urlEncode(this.ticket) + "&randstr=" + ImageUrlUtil.urlEncode(this.randstr);
        }
    }
}
