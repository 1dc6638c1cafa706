/*
 * Eagerly created singleton that forwards info-level messages to a Logger2 named "LauncherLog";
 * the private constructor keeps INSTANCE the only one.
 */
package com.dradenor.doraemon.tracker.dot;

import logging.Logger2;

public final class LauncherLog {
    public static final LauncherLog INSTANCE = new LauncherLog();
    private static final Logger2 log = Logger2.getLogger("LauncherLog");

    private LauncherLog() {
    }

    public final void i(String msg) {
        log.info(msg);
    }
}
