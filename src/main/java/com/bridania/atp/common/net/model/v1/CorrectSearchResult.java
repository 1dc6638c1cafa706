/*
 * Fetches a stored correction by chat id. Input takes the id as a String, and the reply fills the
 * same set of fields as CorrectSearch, each starting from a zero, empty or new default. A caller
 * holding the numeric chatId from a CorrectSearch reply must turn it into a string before calling
 * buildInput.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.common.net.model.v1.bean.OrgImg;
import com.bridania.atp.common.net.model.v1.bean.PigaiListItem;
import com.bridania.atp.common.net.model.v1.bean.StatisticsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

public class CorrectSearchResult implements Serializable {

    public long chatId;

    public int interceptCode = 0;

    public String interceptMsg = "";

    public int courseId = 0;

    public int isHandWring = 0;

    public OrgImg orgImg = new OrgImg();

    public String ocrJson = "";

    public List<PigaiListItem> pigaiList = new ArrayList<>();

    public int rotateAngle = 0;

    public String sid = "";

    public StatisticsInfo statisticsInfo = new StatisticsInfo();

    public String titlebarContent = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/chat/correction/detail";

        /**
         * Held as a String although the reply's chatId is a long, so getParams puts a string, not
         * a number, into the map.
         */
        public String chatId;

        private Input(String chatId) {
            __aClass = CorrectSearchResult.class;
            __url = URL;
            __pid = "";
            // Sets __forceMethod true together with __method 0, the same pair used by the other
            // detail and list lookups here, while the other requests set only __method 1.
            __forceMethod = true;
            __method = 0;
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
            // For chatId "123" this gives the encrypted pid, then
            // /quickai/chat/correction/detail?&chatId=123, since URL encoding leaves digits
            // unchanged.
            return NetConfigManager.encryptString(__pid) + "/quickai/chat/correction/detail?"
                    + "&chatId=" + ImageUrlUtil.urlEncode(chatId);
        }
    }
}
