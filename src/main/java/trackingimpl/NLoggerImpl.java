/*
 * Sends NLogger events, custom key-value events and typed actions straight to NLog statistics, and
 * does not pass priority on. Plain and custom events go through onNlogStatEvent; actions go
 * through onNlogEvent with their ActionType.
 */
package trackingimpl;

import com.dradenor.nlog.core.Constants;
import com.dradenor.nlog.statistics.Statistics;

import app.tracking2.NLogger;

/**
 * NLogger service over NLog statistics.
 */
public class NLoggerImpl implements NLogger {
    @Override
    public void logEvent(String eventName, int priority, String... params) {
        Statistics.onNlogStatEvent(eventName, params);
    }

    @Override
    public void logCustom(String key, String... values) {
        Statistics.onNlogStatEvent(key, values);
    }

    @Override
    public void logAction(String actionName, Constants.ActionType actionType) {
        // An empty array, so the action carries no parameters.
        Statistics.onNlogEvent(actionName, actionType, new String[0]);
    }

    @Override
    public void logActionWithParams(String actionName, Constants.ActionType actionType, String... values) {
        Statistics.onNlogEvent(actionName, actionType, values);
    }
}
