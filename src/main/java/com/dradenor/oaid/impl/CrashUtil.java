/*
 * In debug mode only, wraps the given throwable in a RuntimeException and throws it from a task
 * run through ThreadUtils.runOnUiThread. Otherwise it does nothing.
 */
package com.dradenor.oaid.impl;

import com.dradenor.tp.ThreadUtils;

import app.net.config.AppContextHolder;

class CrashUtil {
    public CrashUtil() {}

    public static void crash(final Throwable throwable) {
        if (AppContextHolder.isDebugMode()) {
            ThreadUtils.runOnUiThread(() -> {
                throw new RuntimeException("Throwable to Process!!!", throwable);
            });
        }
    }
}
