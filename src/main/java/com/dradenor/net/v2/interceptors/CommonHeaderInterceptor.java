/*
 * Adds shared headers to each outgoing request and records the server date from each response.
 * Headers are merged in order: the request's ExtraParam header map, then the static Net headers,
 * which override same-named extra entries, then two fixed entries. The Cookie value is built from
 * the tag's cookie list plus the request's existing Cookie header, joined with "; ".
 */
package com.dradenor.net.v2.interceptors;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.CsjInterstitialListener;
import com.baidu.homework.common.utils.DateUtils;
import com.dradenor.net.v2.ExtraParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {

    private String getCookies(Request request) {
        List<String> cookies = getExtraCookie(request);
        // The request's original Cookie header, which may be absent, is passed to
        // CsjInterstitialListener.add with the list before joining.
        CsjInterstitialListener.add(cookies, request.header("Cookie"));
        return TextUtils.join("; ", cookies);
    }

    @Nullable
    private Map<String, String> getExtHeader(Request request) {
        ExtraParam param = request.tag(ExtraParam.class);
        if (param == null) {
            return null;
        }
        return param.getHeader();
    }

    @NonNull
    private List<String> getExtraCookie(Request request) {
        ExtraParam param = request.tag(ExtraParam.class);
        if (param == null) {
            return new ArrayList<>();
        }
        return param.getCookies();
    }

    @NonNull
    private Map<String, String> getHeaders(Request request) {
        Map<String, String> map = new HashMap<>();
        Map<String, String> ext = getExtHeader(request);
        if (ext != null) {
            map.putAll(ext);
        }
        Map<String, String> headers = Net.getStaticHeaders();
        if (headers != null) {
            map.putAll(headers);
        }
        map.put("X-Wap-Proxy-Cookie", "none");
        // Cookie is written last, so it overrides any Cookie entry coming from the extra or static
        // maps.
        map.put("Cookie", getCookies(request));
        return map;
    }

    private void setServerDate(Response response) {
        DateUtils.updateServerDate(response.header("Date"));
    }

    @VisibleForTesting
    public Map<String, String> getHeaderForTest(Request request) {
        return getHeaders(request);
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = getHeaders(request);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // builder.header replaces an existing header of the same name instead of adding a
            // second value.
            builder.header(entry.getKey(), entry.getValue());
        }
        Response response = chain.proceed(builder.build());
        // The date is read only after proceed, so it comes from the actual response's Date header.
        setServerDate(response);
        return response;
    }
}
