/*
 * Sends a random sample of throwables to ExceptionReporter.
 */
package com.dradenor.util;

import com.dradenor.base.ExceptionReporter;

// 默认1/1000为上报量
public abstract class LogLimiter {
    public static void limitLog(Throwable t) {
        double j = 1000;
        // Math.random returns a value in [0, 1), so i falls in [0, 1000). The test i < 1 is true
        // for roughly one call in a thousand.
        double i = Math.random() * j;
        if (i < 1) {
            ExceptionReporter.report(t);
        }
    }
}
