package com.dradenor.base;

import android.util.Log;

/**
 * Reports caught exceptions to the crash service the app installs with setExceptionReporter;
 * until one is installed, reports only go to logcat.
 */
public abstract class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    private static volatile ExceptionReporter sReporter;

    public static void setExceptionReporter(ExceptionReporter reporter) {
        sReporter = reporter;
    }

    public static void report(Throwable throwable) {
        ExceptionReporter reporter = sReporter;
        if (reporter == null) {
            Log.w(TAG, "no reporter installed", throwable);
            return;
        }
        reporter.reportCrash(throwable);
    }

    public abstract void reportCrash(Throwable throwable);

    public abstract void reportCrash(String message, String type, Throwable throwable);
}
