package logger;

import android.util.Log;

import app.net.config.AppContextHolder;

/**
 * Writes log lines under one tag, each marked with its sub-tag; a debug-only logger writes nothing
 * in release builds.
 */
public class TagLogger {

    private final String tag;
    private final boolean debugOnly;

    public TagLogger(String tag, boolean debugOnly) {
        this.tag = tag;
        this.debugOnly = debugOnly;
    }

    public void debug(String subTag, String msg) {
        if (!debugOnly || !AppContextHolder.isReleaseBuild()) {
            Log.d(tag, subTag + ": " + msg);
        }
    }

    public void error(String subTag, String msg) {
        if (!debugOnly || !AppContextHolder.isReleaseBuild()) {
            Log.e(tag, subTag + ": " + msg);
        }
    }
}
