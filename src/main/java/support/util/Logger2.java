package support.util;

import android.util.Log;

public class Logger2 {
    public static boolean enabled = true;

    public static boolean debugMode = true;

    public static String logTag = "JDPAY_EXCEPTION";

    public static StackTraceElement getStackTraceElement(int i) {
        Thread.currentThread().getStackTrace();
        return Thread.currentThread().getStackTrace()[i];
    }

    public static String withCaller(String str) {
        // Frame 5 assumes the path through logError; calling this from elsewhere reports a
        // different frame.
        return !debugMode ? str : str + " [" + getStackTraceElement(5) + "]";
    }

    public static void logInChunks(String str, int i) {
        if (str.length() <= i) {
            return;
        }
        str.substring(0, i);
        if (str.length() - i > i) {
            logInChunks(str.substring(i, str.length()), i);
        } else {
            str.substring(i, str.length());
        }
    }

    public static void logError(String str, String str2) {
        if (enabled) {
            Log.e(str, withCaller(str2));
        }
        // Runs even when enabled is false.
        logInChunks(withCaller(str2), 3000);
    }
}
