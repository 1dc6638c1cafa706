/*
 * Describes the plain search request, which carries a single gtParams value and parses its
 * response as WrongBookDetailBean. Unlike the append request, it does not override isPostJson, and
 * getParams puts gtParams in raw.
 */
package com.bridania.atp.activity.search.wrongbook;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class SearchInput extends InputBase {

    public final String gtParams;

    public SearchInput(String gtParams) {
        this.gtParams = gtParams;
        this.__aClass = WrongBookDetailBean.class;
        this.__url = URL;
        this.__pid = "";
        this.__method = 1;
    }

    public static SearchInput create(String gtParams) {
        return new SearchInput(gtParams);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("gtParams", gtParams);

        return params;
    }

    public static final String URL = "/quickai/mistake/search";

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfigManager.encryptString(__pid));
        sb.append(URL);
        // Only this string form runs gtParams through ImageUrlUtil.encode before appending it as a
        // query value after the path.
        sb.append("?&gtParams=").append(ImageUrlUtil.encode(gtParams));

        return sb.toString();
    }
}
