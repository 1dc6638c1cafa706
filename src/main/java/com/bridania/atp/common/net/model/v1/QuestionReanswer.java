/*
 * Asks for a new answer to one question of a whole-page search. Input carries chatId, idx and loc,
 * which getParams stores as Long, Integer and String values. The reply has the same fields as
 * WholeSearch.ResultListItem without its three transient stamps, all starting at 0 or empty.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class QuestionReanswer implements Serializable {

    public int category = 0;

    public long chatId = 0;

    public String content = "";

    public int contentType = 0;

    public int idx = 0;

    public String loc = "";

    public long sessionId = 0;

    public int status = 0;

    public static class Input extends InputBase {

        public static final String URL = "/quickai/chat/wholeSearch/questionReanswer";

        long chatId;

        int idx;

        String loc;

        /**
         * Stores the three values as given; nothing checks idx against any range.
         */
        private Input(long chatId, int idx, String loc) {
            __aClass = QuestionReanswer.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.chatId = chatId;
            this.idx = idx;
            this.loc = loc;
        }

        public static Input buildInput(long chatId, int idx, String loc) {
            return new Input(chatId, idx, loc);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("chatId", chatId);
            params.put("idx", idx);
            params.put("loc", loc);
            return params;
        }

        @Override
        public String toString() {
            // Only loc is URL-encoded. For chatId 5, idx 2 and loc "q", the path ends in
            // questionReanswer?&chatId=5&idx=2&loc=q.
            return NetConfigManager.encryptString(__pid) + "/quickai/chat/wholeSearch/questionReanswer?"
                    + "&chatId=" + chatId
                    + "&idx=" + idx
                    + "&loc=" + ImageUrlUtil.urlEncode(loc);
        }
    }
}
