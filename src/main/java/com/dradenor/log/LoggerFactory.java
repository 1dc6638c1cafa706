package com.dradenor.log;

/**
 * Hands out one Logger per name.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
