/*
 * Describes a request to the resource-bit init endpoint whose response type is TaskBean, carrying
 * one resourceBitType value. That value reaches the request twice: as the only entry from
 * getParams and as the query string built by toString. Instances come only from buildInput because
 * the constructor is private.
 */
package com.bridania.atp.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class TaskInput extends InputBase {
    private final int resourceBitType;

    private TaskInput(int resourceBitType) {
    	this.__aClass = TaskBean.class;
    	this.__url = "/quickai/resourceBit/init";
    	this.__pid = "";
    	this.__method = 0;
    this.__forceMethod = true;
        
        this.resourceBitType = resourceBitType;
    }

    public static TaskInput buildInput(int resourceBitType) {
        return new TaskInput(resourceBitType);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("resourceBitType", resourceBitType);
        return params;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(NetConfigManager.encryptString(this.__pid));
        builder.append("/quickai/resourceBit/init");
        builder.append("?");
        //添加请求参数；

        StringBuilder params = new StringBuilder();
        params.append("resourceBitType");
        params.append("=");
        params.append(resourceBitType);

        // This check always passes because the builder already holds the key and '='. For example,
        // type 3 gives the encrypted pid followed by /quickai/resourceBit/init?resourceBitType=3.
        if (params.length() > 0) {
            builder.append(params);
        }
        return builder.toString();
    }
}
