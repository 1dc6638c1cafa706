/*
 * Describes a streamed request with a fixed URL, parameter map and HTTP method. Its streamed items
 * are Strings, and its result type defaults to String. toString renders the full request URL, with
 * parameter values URL-encoded into the query.
 */
package com.net.stream;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.baidu.homework.common.utils.ImageUrlUtil;

import app.net.config.NetConfigManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class StreamMakeupInput extends StreamInput {
    private Map<String, Object> mParams;

    /**
     * A null resultClass leaves __aClass as String.
     */
    public StreamMakeupInput(String url, Map<String, Object> params, int method, Class resultClass) {
        this.__aClass = String.class;
        this.__streamClass = String.class;
        this.mParams = params;
        this.__url = url;
        this.__method = method;
        this.__forceMethod = true;
        if (resultClass != null) {
            this.__aClass = resultClass;
        }
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = this.mParams;
        // A new empty map is returned on each call while mParams is null, so changes made to it
        // are not kept.
        return map != null ? map : new HashMap<>();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The host from NetConfigManager is prepended when the URL is empty or not a network URL.
        // For example, "/api/x" with {a=1,b=2} becomes host + "/api/x?a=1&b=2", with parameters in
        // the map's iteration order.
        boolean needsBaseUrl = TextUtils.isEmpty(this.__url) || !ImageUrlUtil.isNetUrl(this.__url);
        if (needsBaseUrl) {
            sb.append(NetConfigManager.getHost2());
        }
        // True only when "?" was just appended, so the first parameter needs no "&"
        boolean firstParam = false;
        if (!ImageUrlUtil.isEmpty(this.__url)) {
            sb.append(this.__url);
            // A URL that already has a query, such as "/x?y=1", gets "&a=1" appended. With an
            // empty URL no "?" is added, so the parameters follow the host starting with "&".
            if (!this.__url.contains("?")) {
                sb.append("?");
                firstParam = true;
            }
        }
        Map<String, Object> map = this.mParams;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : this.mParams.entrySet()) {
                if (firstParam) {
                    firstParam = false;
                } else {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                // Values are converted with toString before encoding, so a null value throws
                // NullPointerException; keys are appended without encoding.
                sb.append(ImageUrlUtil.urlEncode(entry.getValue().toString()));
            }
        }
        return sb.toString();
    }
}
