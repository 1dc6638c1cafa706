/*
 * Request and response model for the correction call. Input wraps a single gtParams string, which
 * getParams puts under the key gtParams and toString URL-encodes. The outer class holds the reply
 * fields, each starting at zero, an empty string, an empty list or a new bean except chatId, so a
 * freshly built instance holds no null references.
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

public class CorrectSearch implements Serializable {

    public long chatId;

    public int interceptCode = 0;

    public String interceptMsg = "";

    public int courseId = 0;

    public int isHandWring = 0;

    public OrgImg orgImg = new OrgImg();

    public String ocrJson = "";

    /**
     * Starts as an empty ArrayList, so iterating it on a new instance yields nothing instead of
     * throwing.
     */
    public List<PigaiListItem> pigaiList = new ArrayList<>();

    public int rotateAngle = 0;

    public String sid = "";

    public StatisticsInfo statisticsInfo = new StatisticsInfo();

    public String titlebarContent = "";

    public static class Input extends InputBase {

        public static final String URL = "/quickai/chat/correction";

        public String gtParams;

        /**
         * Stores gtParams unchanged and sets only __method 1, leaving __forceMethod untouched,
         * unlike the detail lookup in CorrectSearchResult.
         */
        private Input(String gtParams) {
            __aClass = CorrectSearch.class;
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
            // gtParams goes through ImageUrlUtil.urlEncode before being appended after
            // ?&gtParams=, while getParams keeps the raw value.
            return NetConfigManager.encryptString(__pid) + "/quickai/chat/correction?"
                    + "&gtParams=" + ImageUrlUtil.urlEncode(gtParams);
        }
    }
}
