/*
 * Wraps GsonUtils conversion so that failures never reach the caller. Any exception while
 * serializing or parsing goes to ExceptionReporter, and the method returns null instead.
 * readEntity reads a whole file and passes its text to readEntityFromJson.
 */
package com.dradenor.nlog.utils;

import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.gson.GsonUtils;

import java.io.File;

public class GsonUtilCompat {
    public static String getJsonString(Object entity) {
        try {
            return GsonUtils.toJson(entity);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        // Reached only after an exception has been reported.
        return null;
    }

    public static <T> T readEntity(Class<T> cls, String filePath) {
        File dst = new File(filePath);
        if (dst.exists()) {
            byte[] bytes = FileUtils.readFile(dst);
            // Decodes the bytes with the platform default charset.
            return readEntityFromJson(cls, new String(bytes));
        }
        return null;
    }

    public static <T> T readEntityFromJson(Class<T> cls, String jsonStr) {
        try {
            return GsonUtils.fromJsonSafe(jsonStr, cls);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return null;
    }
}
