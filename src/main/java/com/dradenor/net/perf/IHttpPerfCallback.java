package com.dradenor.net.perf;

/**
 * Told once per tracked request, when it ends (success) or fails, with its measurements.
 */
public interface IHttpPerfCallback {
    void onResult(boolean success, HttpPerfMeter meter);
}
