package app.payutil;

import android.util.Log;

/**
 * Log of the pay module, tag "acme_pay". init decides whether debug lines are written; the other
 * lines are always written.
 */
public class AppLog {
    public static final String TAG = "acme_pay";
    public static boolean debugEnabled;

    public static void init(boolean debug) {
        debugEnabled = debug;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
