/*
 * Describes a request that binds a push token to the current user together with a push channel and
 * a grade id. Unlike the session requests, it uses the "saas-msg" pid. buildInput fills the
 * fields, and getParams and toString expose the same three keys as a map and as a query string.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class UregisterUserTokenBind implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/uregister/user/tokenbind";
        public String pushToken;
        public long pushChan;
        public long gradeId;

        private Input(String pushToken, long pushChan,long gradeId) {
            this.__aClass = UregisterUserTokenBind.class;
            // This literal matches URL, and toString repeats the same path, so changing the
            // endpoint means editing all three places.
            this.__url = "/uregister/user/tokenbind";
            this.__pid = "saas-msg";
            this.__method = 1;
            this.pushToken = pushToken;
            this.pushChan = pushChan;
            this.gradeId = gradeId;
        }

        public static Input buildInput(String pushToken, long pushChan,long gradeId) {
            return new Input(pushToken, pushChan, gradeId);
        }

        @Override
        public Map<String, Object> getParams() {
            // Both longs are boxed with Long.valueOf, so the map always holds Long values for
            // pushChan and gradeId.
            Map<String, Object> hashMap = new HashMap();
            hashMap.put("pushToken", this.pushToken);
            hashMap.put("pushChan", Long.valueOf(this.pushChan));
            hashMap.put("gradeId", Long.valueOf(this.gradeId));
            return hashMap;
        }

        @Override
        public String toString() {
            // Only pushToken is URL-encoded. For example, pushChan 2 and gradeId 5 end the query
            // with "&pushChan=2&gradeId=5".
            return NetConfigManager.encryptString(this.__pid) + "/uregister/user/tokenbind?&pushToken=" + ImageUrlUtil.urlEncode(this.pushToken) + "&pushChan=" + this.pushChan + "&gradeId=" + this.gradeId;
        }
    }
}
