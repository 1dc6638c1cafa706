/*
 * Checks an invitation code and returns the reward details. Input sends invitationCode, which
 * toString URL-encodes, and the reply fills avatar, activity id, cover image, title, countdown,
 * invitee type, link, pop count and nickname.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

/**
 * 邀请有礼邀请奖励
 */
public class InvitationReward implements Serializable {

    /**
     * None of these fields has an initializer, so the strings and activityId start null and the
     * ints start at 0.
     */
    public String avatar;

    /**
     * A boxed Long, so an unset value stays null rather than 0, and unboxing it then throws
     * NullPointerException.
     */
    public Long activityId;

    public String coverImage;

    public String title;

    public int countDown;

    public int inviteeType;

    public String link;

    public int popNum;

    public String nickname;

    public static class Input extends InputBase {

        public static final String URL = "/quickai/teamActivity/verifyInvitationCode";

        private String invitationCode;

        /**
         * Public, unlike the other Input constructors, so it can be called directly as well as
         * through buildInput.
         */
        public Input(String invitationCode) {
            __aClass = InvitationReward.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.invitationCode = invitationCode;
        }

        public static Input buildInput(String invitationCode) {
            return new Input(invitationCode);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("invitationCode", invitationCode);
            return params;
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(__pid) +
                    "/quickai/teamActivity/verifyInvitationCode?" +
                    "invitationCode=" + ImageUrlUtil.urlEncode(invitationCode);
        }
    }
}
