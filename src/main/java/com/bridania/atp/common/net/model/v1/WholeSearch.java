/*
 * Submits a whole-page search and receives a list of ResultListItem entries. Input wraps a
 * gtParams string, sent under gtParams and URL-encoded in toString. The reply adds chatId,
 * intercept code and message, rotate angle, the original image as an OrgImg and a user mode, all
 * starting at zero, empty or a new object.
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

/**
 * 作答
 */
public class WholeSearch implements Serializable {


    /**
     * Starts empty, so a new instance can be iterated without a null check.
     */
    public List<ResultListItem> resultList = new ArrayList<>();

    public long chatId = 0;

    public int interceptCode = 0;

    public String interceptMsg = "";

    public int rotateAngle = 0;

    public OrgImg orgImg = new OrgImg();

    public int userMode = 0;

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
         * The three stamps are transient, so Java serialization skips them, and a deserialized
         * item has them back at 0.
         */
        public transient long photoStamp = 0;
        
        public transient long questionStamp = 0;
        
        public transient long dragStamp = 0;
    }

    public static class Input extends InputBase {

        public static final String URL = "/quickai/chat/wholeSearch";

        public String gtParams;

        private Input(String gtParams) {
            __aClass = WholeSearch.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.gtParams = gtParams;
        }

        public static Input buildInput(String gtParams) {
            return new Input(gtParams);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("gtParams", gtParams);
            return params;
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(__pid) + "/quickai/chat/wholeSearch?"
                    + "&gtParams=" + ImageUrlUtil.urlEncode(gtParams);
        }
    }
}
