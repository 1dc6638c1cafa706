package com.baidu.homework.common.net.core;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.ResponseContentError;
import com.baidu.homework.common.net.ErrorCode;
import com.dradenor.net.v2.error.ResponseContentErrorCompact;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/** Shared pieces of reply handling: success wrapping and the {errNo, errstr, data} check. */
public class ResponseHelper {

    public static <T> Response<T> processSuccessResponse(T result, Cache.Entry entry) {
        return Response.success(result, entry);
    }

    /** For the OkHttp path: a non-zero errNo becomes ResponseContentErrorCompact. */
    public static void checkResponseError(String body) throws ResponseContentErrorCompact {
        try {
            checkResponseError(body, null);
        } catch (ResponseContentError error) {
            throw new ResponseContentErrorCompact(error.getErrorCode());
        }
    }

    /**
     * Throws ResponseContentError when the reply's errNo is non-zero and, if a list is given, in
     * the list. Replies that are no JSON object pass.
     */
    public static void checkResponseError(String body, List<Integer> errorToCheck) throws ResponseContentError {
        JsonObject object;
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                return;
            }
            object = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int errNo = errNo(object);
        if (errNo != 0 && (errorToCheck == null || errorToCheck.isEmpty() || errorToCheck.contains(errNo))) {
            throw new ResponseContentError(ErrorCode.valueOf(errNo, errstr(object)));
        }
    }

    /** "errNo", or the older "errno"; 0 when neither is there. */
    public static int errNo(JsonObject object) {
        if (object.has("errNo")) {
            return object.get("errNo").getAsInt();
        }
        if (object.has("errno")) {
            return object.get("errno").getAsInt();
        }
        return 0;
    }

    public static String errstr(JsonObject object) {
        if (object.has("errstr") && !object.get("errstr").isJsonNull()) {
            return object.get("errstr").getAsString();
        }
        if (object.has("errMsg") && !object.get("errMsg").isJsonNull()) {
            return object.get("errMsg").getAsString();
        }
        return "";
    }
}
