/*
 * Static helpers that hand a tag straight to android.util.Log. The formatting rules live in
 * format, which Logger also uses.
 */
package com.dradenor.log;

import android.util.Log;

/**
 * Static logcat front end; the message is a format string when arguments are given.
 */
public final class SLog {

    private SLog() {
    }

    /**
     * A null message becomes "null". With no arguments the message is returned as is, so a literal
     * % is not parsed. format("%d%", 5) fails in String.format and returns "%d%".
     */
    static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    /**
     * Logs only the stack trace text of t, with no message.
     */
    public static void e(String tag, Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }
}
