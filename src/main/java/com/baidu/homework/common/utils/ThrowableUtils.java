package com.baidu.homework.common.utils;

/** Helpers for reading exceptions. */
public class ThrowableUtils {
    /** The innermost cause. */
    public static Throwable findCause(Throwable t) {
        Throwable cause = t;
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

    /** Class and message of t and of each cause, one per line. */
    public static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (Throwable cur = t; cur != null; cur = cur.getCause() == cur ? null : cur.getCause()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(cur.getClass().getName()).append(": ").append(cur.getMessage());
        }
        return sb.toString();
    }
}
