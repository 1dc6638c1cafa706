package com.baidu.homework.common.net;

/**
 * Keeps the input models' internal fields (named with a leading "__") out of what goes on the
 * wire: out of form bodies and out of url queries.
 */
public class NetController {

    public static boolean isForbiddenKey(String key) {
        return key != null && key.startsWith("__");
    }

    public static String filterUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0 || !url.contains("__")) {
            return url;
        }
        int hash = url.indexOf('#', q);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        for (String pair : query.split("&", -1)) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (isForbiddenKey(key)) {
                continue;
            }
            if (sb.charAt(sb.length() - 1) != '?') {
                sb.append('&');
            }
            sb.append(pair);
        }
        if (hash >= 0) {
            sb.append(url.substring(hash));
        }
        return sb.toString();
    }
}
