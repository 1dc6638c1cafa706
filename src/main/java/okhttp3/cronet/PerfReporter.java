/*
 * Turns one request's measurements into a stat event: create builds it with StatEvent.createRare
 * and createFailed with StatEvent.createAll, then report copies every entry of the meter's perf
 * map in as a parameter, adds suc, and sends it.
 */
package okhttp3.cronet;

import com.dradenor.net.perf.HttpPerfMeter;

import java.util.Map;

/**
 * Sends a request's measurements as a stat event: successes sampled rarely, failures always.
 */
public class PerfReporter {
    private final StatEvent event;

    private PerfReporter(StatEvent event) {
        this.event = event;
    }

    public static PerfReporter create(String eventName) {
        return new PerfReporter(StatEvent.createRare(eventName));
    }

    public static PerfReporter createFailed(String eventName) {
        return new PerfReporter(StatEvent.createAll(eventName));
    }

    public void report(HttpPerfMeter meter, boolean success) {
        for (Map.Entry<String, String> entry : meter.getPerfMap().entrySet()) {
            event.addParam(entry.getKey(), entry.getValue());
        }
        event.addParam("suc", success ? "1" : "0");
        event.send();
    }
}
