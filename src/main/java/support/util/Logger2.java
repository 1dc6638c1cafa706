/*
 * Logs errors to Android's error log when enabled is true, appending the stack frame at depth 5
 * while debugMode is true. logError also passes the same text to logInChunks.
 */
package support.util;

import android.util.Log;

public class Logger2 {
    public static boolean enabled = true;

    public static boolean debugMode = true;

    public static String logTag = "JDPAY_EXCEPTION";

    /**
     * Indexes the stack trace from its top, so adding a call between the caller and here shifts
     * which frame depth 5 picks.
     */
    public static StackTraceElement getStackTraceElement(int depth) {
        Thread.currentThread().getStackTrace();
        return Thread.currentThread().getStackTrace()[depth];
    }

    public static String withCaller(String message) {
        return !debugMode ? message : message + " [" + getStackTraceElement(5) + "]";
    }

    /**
     * Recurses on the remainder while it still exceeds one chunk. For example, 7000 characters
     * with a chunk size of 3000 recurse once on the 4000-character tail, whose 1000-character rest
     * ends the recursion.
     */
    public static void logInChunks(String message, int chunkSize) {
        if (message.length() <= chunkSize) {
            return;
        }
        message.substring(0, chunkSize);
        if (message.length() - chunkSize > chunkSize) {
            logInChunks(message.substring(chunkSize, message.length()), chunkSize);
        } else {
            message.substring(chunkSize, message.length());
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, withCaller(message));
        }
        logInChunks(withCaller(message), 3000);
    }
}
