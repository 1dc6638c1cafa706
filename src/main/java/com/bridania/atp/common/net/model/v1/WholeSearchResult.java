/*
 * Fetches a stored whole-page search by chat id, passed as a String, using __forceMethod with
 * __method 0. The reply mirrors WholeSearch without the intercept fields or the transient stamps,
 * and adds showImg plus a questionImg on each item.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.common.net.model.v1.bean.OrgImg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

public class WholeSearchResult implements Serializable {

    /**
     * orgImg and showImg have no initializer, so they are null until set, unlike WholeSearch,
     * whose orgImg starts as a new OrgImg.
     */
    public OrgImg orgImg;

    public long chatId = 0;

    public int rotateAngle = 0;

    public List<ResultListItem> resultList = new ArrayList<>();

    public int userMode = 0;

    public OrgImg showImg;

    public static class ResultListItem implements Serializable {

        public int category = 0;

        public long chatId = 0;

        public String content = "";

        public int contentType = 0;

        public int idx = 0;

        public String loc = "";

        public long sessionId = 0;

        public int status = 0;

        /**
         * Per-question string that starts empty; WholeSearch.ResultListItem has no such field.
         */
        public String questionImg = "";
    }

    public static class Input extends InputBase {

        public static final String URL = "/quickai/chat/wholeSearch/detail";

        public String chatId;

        private Input(String chatId) {
            __aClass = WholeSearchResult.class;
            __url = URL;
            __pid = "";
            __method = 0;
            __forceMethod = true;
            this.chatId = chatId;
        }

        public static Input buildInput(String chatId) {
            return new Input(chatId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("chatId", chatId);
            return params;
        }

        @Override
        public String toString() {
            // For chatId "77" the string ends in /wholeSearch/detail?&chatId=77, since URL
            // encoding leaves digits unchanged.
            return NetConfigManager.encryptString(__pid) + "/quickai/chat/wholeSearch/detail?"
                    + "&chatId=" + ImageUrlUtil.urlEncode(chatId);
        }
    }
}
