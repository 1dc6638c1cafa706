/*
 * Static logging helpers backed by one shared LogWriter with an empty tag and dev mode on. Every
 * call logs at error level or as a throwable, and encode and json encode the text first.
 */
package com.syronix.common.logger;

import androidx.annotation.Keep;

import logwriter.LogWriter;

@Deprecated
@Keep
public final class LogcatHelper {

    private static LogWriter staticlog = new LogWriter("", true);

    public static void e(String content) {
        staticlog.logError("", content);
    }

	public static void encode(String content) {
		staticlog.logError("", staticlog.encode(content));
    }

	public static void json(String json) {
		staticlog.logError("", staticlog.encode(json));
    }

    public static void e(String content, Object... param) {
        staticlog.logError("", String.format(content, param));
    }

    public static void e(Throwable e) {
        staticlog.logThrowable("", e);
	}

	public static void e(String content, Throwable e) {
		staticlog.logThrowable("", content ,e);
	}

    
}
