/*
 * Request for a word card. The constructor sets the response class, the endpoint path, an empty
 * pid and a forced method 0. getParams sends word and gtParams as a map, and toString builds the
 * same endpoint as a URL string with both values encoded.
 */
package com.bridania.atp.activity.search.translate;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.activity.search.translate.model.TranslateWordDetailBean;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class TranslateWordCardRequest extends InputBase {
    public String gtParams;
    public final String word;

    public TranslateWordCardRequest(String word, String gtParams) {
        super();
        this.__aClass = TranslateWordDetailBean.class;
        this.__url = "/quickai/translate/selection/wordCard";
        this.__pid = "";
        this.__method = 0;
        this.__forceMethod = true;
        this.word = word;
        this.gtParams = gtParams;
    }

    public static TranslateWordCardRequest create(String word, String gtParams) {
        return new TranslateWordCardRequest(word, gtParams);
    }

    @Override
    public Map<String, Object> getParams() {
        // A new map is built on each call, so a change to gtParams shows up in the next request.
        Map<String, Object> netParams = new HashMap<>();

        netParams.put("word", this.word);
        netParams.put("gtParams", this.gtParams);

        return netParams;
    }

    @Override
    public String toString() {
        // The string starts with the encrypted pid, then adds the path and query, so two requests
        // with the same word and gtParams give equal strings.
        return NetConfigManager.encryptString(this.__pid) + "/quickai/translate/selection/wordCard" +
                "?&word=" + ImageUrlUtil.encode(this.word) + "&gtParams=" + ImageUrlUtil.encode(this.gtParams);
    }
}
