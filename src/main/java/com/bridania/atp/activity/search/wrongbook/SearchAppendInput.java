/*
 * Describes a POST request to the append path whose response is parsed as WrongBookDetailBean.
 * Callers build it through buildInput or the constructor; getParams assembles the parameter map,
 * getJsonBody serializes that map with GsonUtils, and isPostJson returning true marks the body as
 * JSON. All request fields are final, so one instance stands for one fixed request.
 */
package com.bridania.atp.activity.search.wrongbook;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.dradenor.gson.GsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

public class SearchAppendInput extends InputBase implements Serializable {
    public final static String URL = "/quickai/mistake/search/append";

    private final String gtParams;
    private final String orgImgOid;
    private final String dpInfo;
    private final int rotateAngle;
    private final String searchType;
    private final String sid;
    private final List<Result> questionList;

    public SearchAppendInput(String gtParams, String orgImgOid, String dpInfo, int rotateAngle, String searchType, String sid, List<Result> questionList) {
        this.gtParams = gtParams;
        this.orgImgOid = orgImgOid;
        this.dpInfo = dpInfo;
        this.rotateAngle = rotateAngle;
        this.searchType = searchType;
        this.sid = sid;
        this.questionList = questionList;
        // The inherited double-underscore fields give the response class, path, pid and method
        // that InputBase uses for this request.
        this.__aClass = WrongBookDetailBean.class;
        this.__url = URL;
        this.__pid = "";
        this.__method = 1;
    }

    public static SearchAppendInput buildInput(String gtParams, String orgImgOid, String dpInfo, int rotateAngle, String searchType, String sid, List<Result> questionList) {
        return new SearchAppendInput(gtParams, orgImgOid, dpInfo, rotateAngle, searchType, sid, questionList);
    }

    @Override
    public String getJsonBody() {
        return GsonUtils.toJson(getParams());
    }

    @Override
    public boolean isPostJson() {
        return true;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        // Only gtParams is passed through ImageUrlUtil.encode; every other value goes into the map
        // exactly as given.
        params.put("gtParams", ImageUrlUtil.encode(gtParams));
        params.put("orgImgOid", orgImgOid);
        // The same oid value is sent under both the orgImgOid and orgImg keys.
        params.put("orgImg", orgImgOid);
        params.put("dpInfo", dpInfo);
        params.put("rotateAngle", rotateAngle);
        params.put("searchType", searchType);
        params.put("sid", sid);
        // The list object itself is stored, so GsonUtils serializes its Result entries together
        // with the rest of the map.
        params.put("questionList", questionList);

        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfigManager.encryptString(__pid));
        sb.append(URL);

        return sb.toString();
    }
}
