package com.syronix.baseutil;

import java.util.List;

/**
 * Entry of the anti-spam sign library: the request sign, its random key and the server time it
 * signs with. The signing itself is done by the library's native part, which is not in this app,
 * so init never succeeds, the key and sign are empty and requests go out unsigned (as
 * BaseUtilService's fallback also answers).
 */
public class BaseUtil {
    private static volatile long sTime;

    /** The time (ms) that later signs are computed from. */
    public static void syncTime(long time) {
        sTime = time;
    }

    public static String getRandomKey() {
        return "";
    }

    public static String getSign(List<String> data) {
        return "";
    }

    public static boolean isInitSuccess() {
        return false;
    }
}
