package com.baidu.homework.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.net.config.NetConfigManager;

/** Request cookies: the app config's cookies for a reply class, and merging a Cookie header in. */
public class CsjInterstitialListener {

    public static List<String> getCookies(Class<?> replyClass) {
        List<String> cookies = new ArrayList<>();
        NetConfigManager.registerTypes(replyClass, cookies);
        return cookies;
    }

    /** Adds the "name=value" pairs of a Cookie header that the list does not name yet. */
    public static void add(List<String> cookies, String cookieHeader) {
        if (TextUtils.isEmpty(cookieHeader)) {
            return;
        }
        for (String pair : cookieHeader.split(";")) {
            String cookie = pair.trim();
            if (cookie.isEmpty()) {
                continue;
            }
            int eq = cookie.indexOf('=');
            String name = eq < 0 ? cookie : cookie.substring(0, eq);
            boolean present = false;
            for (String existing : cookies) {
                if (existing.startsWith(name + "=")) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                cookies.add(cookie);
            }
        }
    }
}
