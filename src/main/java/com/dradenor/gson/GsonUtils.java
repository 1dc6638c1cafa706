package com.dradenor.gson;

import java.lang.reflect.Type;

/**
 * JSON helpers over the global Gson; the "safe" reads return null instead of throwing.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static String toJson(Object src) {
        return GsonFactory.getGlobal().toJson(src);
    }

    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        try {
            return GsonFactory.getGlobal().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonSafe(String json, Type type) {
        try {
            return GsonFactory.getGlobal().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
