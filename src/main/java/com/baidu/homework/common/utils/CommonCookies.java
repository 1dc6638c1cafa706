package com.baidu.homework.common.utils;

/**
 * Cookies every page of the app's own domains gets besides the session ones: which client it
 * runs in (as the common request params say, appId "chatatp" on Android, hybrid pages).
 */
public class CommonCookies {
    public static final String[] DEFAULTS = new String[]{"os=android", "appId=chatatp", "hybrid=1"};
}
