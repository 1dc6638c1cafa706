/*
 * Logging contract for prioritized events with parameters, custom key-value entries, and actions
 * typed by Constants.ActionType, optionally with extra values.
 */
package app.tracking2;

import com.dradenor.nlog.core.Constants;

/**
 * NLog 日志工具接口
 */
public interface NLogger {
    void logEvent(String eventName, int priority, String... params);
    void logCustom(String key, String... values);
    void logAction(String actionName, Constants.ActionType actionType);
    void logActionWithParams(String actionName, Constants.ActionType actionType, String... values);
}
