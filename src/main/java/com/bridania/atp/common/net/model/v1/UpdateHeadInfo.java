/*
 * Updates the user's avatar and nickname. Input takes both strings, and getParams puts them under
 * avatar and nickname. The reply returns the user record as a UserinfoBean, created empty on a new
 * instance.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.core.user.userinfo.UserinfoBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class UpdateHeadInfo implements Serializable {


    public UserinfoBean userInfo = new UserinfoBean();

    public static class Input extends InputBase {

        public static final String URL = "/quickai/app/userinfo/update";

        /**
         * Public and mutable, so a caller can change avatar or nickname after buildInput, and
         * getParams reads whatever values are present when it is called.
         */
        public String avatar;

        public String nickname;

        /**
         * Private, so instances come only from buildInput; both values are stored without checks.
         */
        private Input(String avatar, String nickname) {
            __aClass = UpdateHeadInfo.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.avatar = avatar;
            this.nickname = nickname;
        }

        public static Input buildInput(String avatar, String nickname) {
            return new Input(avatar, nickname);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("avatar", avatar);
            params.put("nickname", nickname);
            return params;
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(__pid) + "/quickai/app/userinfo/update?"
                    + "&avatar=" + ImageUrlUtil.urlEncode(avatar)
                    + "&nickname=" + nickname;
        }
    }
}
