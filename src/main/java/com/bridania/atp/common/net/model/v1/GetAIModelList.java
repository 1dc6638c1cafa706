/*
 * Loads the avatar model catalogue for a gender. Input holds one int gender, sent as the gender
 * parameter. The reply gives a list of ListItem entries plus two counters, generateLimit and
 * useTimes, both starting at 0.
 */
package com.bridania.atp.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

public class GetAIModelList implements Serializable {

    public List<ListItem> list = new ArrayList<>();

    public int generateLimit = 0;

    public int useTimes = 0;

    /**
     * Each string field starts empty, so an unset value reads as an empty string rather than null
     * on a new instance.
     */
    public static class ListItem implements Serializable {

        public String desc = "";

        public String iconOid = "";

        public String iconUrl = "";

        public String name = "";

        public String keywords = "";
    }

    public static class Input extends InputBase {

        public static final String URL = "/quickai/app/avatar/modelList";

        int gender;

        private Input(int gender) {
            __aClass = GetAIModelList.class;
            __url = URL;
            __pid = "";
            __forceMethod = true;
            __method = 0;
            this.gender = gender;
        }

        public static Input buildInput(int gender) {
            return new Input(gender);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("gender", gender);
            return params;
        }

        @Override
        public String toString() {
            // gender is appended as a plain int with no encoding; for gender 1 the path ends in
            // modelList?&gender=1.
            return NetConfigManager.encryptString(__pid) + "/quickai/app/avatar/modelList?"
                    + "&gender=" + gender;
        }
    }
}
