/*
 * Wraps a trace id and returns its first 16 characters, throwing if shorter.
 */
package com.dradenor.net.interceptors;

public class TraceIdHolder {

    private final String fullTraceId;


    public TraceIdHolder(String traceId) {
        fullTraceId = traceId;
    }

    public String part1() {
        return fullTraceId.substring(0, 16);
    }
}
