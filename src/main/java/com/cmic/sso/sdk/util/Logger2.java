/*
 * Static on/off switch for logging. Error messages reach the Android log only after
 * setEnabled(true), under a tag that starts with "CMCC-SDK:". Debug calls have an empty body.
 */
package com.cmic.sso.sdk.util;

import android.util.Log;

public class Logger2 {
    private static final Logger2 instance = new Logger2();

    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logDebug(String message, String value) {
    }

    public static void logError(String message, String value) {
        if (!enabled) {
            return;
        }
        Log.e("CMCC-SDK:" + message, value + "");
    }
}
