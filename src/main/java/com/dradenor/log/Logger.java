/*
 * Wraps android.util.Log with one fixed tag per instance. Each level formats its message through
 * SLog.format, so a bad format string falls back to the raw message instead of throwing.
 */
package com.dradenor.log;

import android.util.Log;

/**
 * A logcat logger bound to one tag; messages are format strings.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String msg, Object... args) {
        Log.d(tag, SLog.format(msg, args));
    }

    public void i(String msg, Object... args) {
        Log.i(tag, SLog.format(msg, args));
    }

    public void w(String msg, Object... args) {
        Log.w(tag, SLog.format(msg, args));
    }

    public void e(String msg, Object... args) {
        Log.e(tag, SLog.format(msg, args));
    }

    /**
     * The throwable is passed to Log.e as its own argument, so logcat prints its stack trace after
     * the message.
     */
    public void e(Throwable t, String msg, Object... args) {
        Log.e(tag, SLog.format(msg, args), t);
    }
}
