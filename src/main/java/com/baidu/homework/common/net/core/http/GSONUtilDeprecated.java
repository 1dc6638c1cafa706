package com.baidu.homework.common.net.core.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Old JSON helpers: toJson, and fromJson that gives null instead of throwing. */
public class GSONUtilDeprecated {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static Object fromJsonSafe(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
