package com.dradenor.net.perf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The measurements of one request, by name: "url", "method", "code", the phase durations in ms
 * ("dns", "connect", "ssl", "ttfb", "total"), the byte counts and, on failure, "error".
 */
public class HttpPerfMeter {
    private final Map<String, String> perfMap = new LinkedHashMap<>();

    public synchronized String getPerfData(String key) {
        return perfMap.get(key);
    }

    public synchronized void putPerfMap(String key, String value) {
        perfMap.put(key, value);
    }

    /** A copy of all measurements, in the order they were taken. */
    public synchronized Map<String, String> getPerfMap() {
        return new LinkedHashMap<>(perfMap);
    }

    @Override
    public synchronized String toString() {
        return perfMap.toString();
    }
}
