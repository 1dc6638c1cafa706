/*
 * Static logging helpers gated by the enabled flag, which is off by default. Only logError and
 * logErrorFormat write to the Android log, under the corenetwork tag; the other methods at most
 * format a string.
 */
package okhttp3.cronet;

import android.util.Log;

/**
 * Cronet 日志
 */
public class DebugLog {
    public static boolean enabled = false;
    public static void logError(String msg) {
        if (enabled) {
            Log.e("corenetwork", msg);
        }
    }
    /**
     * When disabled, the format string is never evaluated, so arguments cost only the varargs
     * array.
     */
    public static void logErrorFormat(String fmt, Object... args) {
        if (enabled) {
            Log.e("corenetwork", String.format(fmt, args));
        }
    }
    public static void debugFormat(String fmt, Object... args) {
        if (enabled) {
            String msg = String.format(fmt, args);
            debug(msg);
        }
    }
    public static void debug(String msg) {
    }
    public static void infoFormat(String fmt, Object... args) {
        if (enabled) {
            String.format(fmt, args);
        }
    }

    public static void traceFormat(String fmt, Object... args) {
        if (enabled) {
            String msg = String.format(fmt, args);
            trace(msg);
        }
    }
    public static void trace(String msg) {
    }

}
