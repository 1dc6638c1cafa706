package com.baidu.homework.common.utils;

/**
 * Exception helpers.
 */
public class ThrowableUtils {

    /** The innermost cause of the exception (the exception itself when it has none). */
    public static Throwable findCause(Throwable t) {
        Throwable cause = t;
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

    /** The class and message of the exception and of its causes, joined by " <- ". */
    public static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        Throwable current = t;
        while (current != null) {
            if (sb.length() > 0) {
                sb.append(" <- ");
            }
            sb.append(current.getClass().getName()).append(": ").append(current.getMessage());
            if (current.getCause() == current) {
                break;
            }
            current = current.getCause();
        }
        return sb.toString();
    }
}
