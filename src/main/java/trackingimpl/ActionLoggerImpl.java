/*
 * Sends the app's action events and single values to NLog statistics; the priority argument is not
 * passed on.
 */
package trackingimpl;

import com.dradenor.nlog.statistics.Statistics;

import app.tracking2.ActionLogger;

/**
 * ActionLogger service: events and values go to NLog statistics.
 */
public class ActionLoggerImpl implements ActionLogger {
    @Override
    public void logEvent(String eventName, int priority, String... params) {
        Statistics.onNlogStatEvent(eventName, params);
    }

    @Override
    public void logValue(String key, String value, int priority) {
        // A value becomes an event named by its key, with one "value" parameter.
        Statistics.onNlogStatEvent(key, "value", value);
    }
}
