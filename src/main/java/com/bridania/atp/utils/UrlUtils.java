/*
 * Adds query parameters to URL strings. It splits off the existing query, parses it into an
 * ordered map, merges the new keys in and reassembles base?key=value&... . Every add method ends
 * in buildUrl, which relies on parseQueryParams. In override mode new values replace existing
 * ones; otherwise existing keys keep theirs. Keys and values are joined exactly as given, with no
 * encoding or decoding.
 */
package com.bridania.atp.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class UrlUtils {
    public UrlUtils() {
    }

    public static final String addQueryParam(String url, String paramKey, String paramValue) {
        return addQueryParamWithOverride(url, paramKey, paramValue, true);
    }

    public static final String addQueryParamWithOverride(String url, String paramKey, String paramValue, boolean forceOverrideParam) {
        // A blank URL gives an empty string, and a blank key returns the trimmed URL unchanged.
        if (StringsKt.isBlank(url)) {
            return "";
        }
        if (StringsKt.isBlank(paramKey)) {
            return url.trim();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String trimmedKey = paramKey.trim();
        // The key is trimmed, but the value is kept verbatim and may be null.
        params.put(trimmedKey, paramValue);
        return buildUrl(url, params, forceOverrideParam);
    }

    public static final String addQueryParams(String url, LinkedHashMap<String, String> queryParams) {
        return buildUrl(url, queryParams, true);
    }

    public static final String buildUrl(String url, LinkedHashMap<String, String> queryParams, boolean forceOverrideParam) {
        String baseUrl;
        if (StringsKt.isBlank(url)) {
            return "";
        }
        // A null or empty parameter map returns the trimmed URL with its query untouched.
        if (queryParams != null && queryParams.size() >= 1) {
            String trimmedUrl = url.trim();
            int queryIndex = trimmedUrl.indexOf("?");
            if (queryIndex > -1) {
                // A '#' fragment gets no special handling, so it stays in the query and ends up
                // inside the last parameter's value.
                baseUrl = trimmedUrl.substring(0, queryIndex);
            } else {
                baseUrl = trimmedUrl;
            }
            LinkedHashMap<String, String> mergedParams = parseQueryParams(trimmedUrl);
            if (mergedParams == null) {
                mergedParams = new LinkedHashMap<>();
            }
            if (!forceOverrideParam) {
                // Parameters already present in the url keep their values
                LinkedHashMap<String, String> trimmedParams = new LinkedHashMap<>(queryParams.size());
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    if (!StringsKt.isBlank(entry.getKey())) {
                        trimmedParams.put(entry.getKey().trim(), entry.getValue());
                    }
                }
                for (Map.Entry<String, String> entry : trimmedParams.entrySet()) {
                    if (!mergedParams.containsKey(entry.getKey())) {
                        mergedParams.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // Here keys are trimmed and overwrite existing values in place, so a replaced key
                // keeps its original position. For example, a?x=1&y=2 with x=9,z=3 becomes
                // a?x=9&y=2&z=3, while non-override mode gives a?x=1&y=2&z=3.
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    mergedParams.put(entry.getKey().trim(), entry.getValue());
                }
            }
            if (mergedParams.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer(baseUrl);
                stringBuffer.append("?");
                for (String key : mergedParams.keySet()) {
                    stringBuffer.append(key);
                    stringBuffer.append("=");
                    // A null value becomes empty text, producing key=.
                    stringBuffer.append(mergedParams.get(key) == null ? "" : mergedParams.get(key));
                    stringBuffer.append("&");
                }
                // Removes the trailing '&' left by the loop.
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                return stringBuffer.toString();
            }
            // Reached only when no usable keys remain, for example every new key blank in
            // non-override mode on a URL with no query. Any lone '?' is dropped.
            return baseUrl;
        }
        return url.trim();
    }

    public static final LinkedHashMap<String, String> parseQueryParams(String url) {
        if (StringsKt.isBlank(url)) {
            return null;
        }
        String trimmedUrl = url.trim();
        int length = trimmedUrl.length();
        int queryIndex = trimmedUrl.indexOf("?");
        // A missing '?' or a '?' as the last character returns null rather than an empty map, and
        // buildUrl treats null as no existing parameters.
        if (queryIndex <= -1 || length - 1 == queryIndex) {
            return null;
        }
        String query = trimmedUrl.substring(queryIndex + 1);
        if (StringsKt.isBlank(query)) {
            return null;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (!StringsKt.isBlank(pair)) {
                // Splitting at the first '=' keeps any later '=' in the value: k=a=b maps k to
                // a=b. A bare k maps to an empty value, and pairs with a blank key such as =v are
                // skipped.
                String[] keyValue = pair.split("=", 2);
                if (!StringsKt.isBlank(keyValue[0])) {
                    if (keyValue.length > 1) {
                        String key = keyValue[0].trim();
                        String value = keyValue[1];

                        // A duplicate key keeps its last value, but stays at the position where it
                        // first appeared.
                        params.put(key, value);

                    } else {
                        String key = keyValue[0].trim();

                        params.put(key, "");
                    }
                }
            }
        }
        return params;
    }
}
