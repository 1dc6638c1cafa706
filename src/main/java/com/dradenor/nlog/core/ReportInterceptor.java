/*
 * Contract for receiving one log report's key, action, params, label, extras and source.
 */
package com.dradenor.nlog.core;

import java.util.Map;

public interface ReportInterceptor {
    boolean handle(String key, String action, Map<String, ? extends Object> params, String label, Map<String, ? extends Object> extras, String source);
}
