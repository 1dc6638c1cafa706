/*
 * Forwards pay-module events to StatisticsBase.logEvent as an event id followed by alternating key
 * and value strings. The report methods turn the int pay type and error code into strings first.
 */
package app.payutil;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Statistics of the pay module: events with key/value pairs, and the pay start, success, cancel
 * and error reports.
 */
public class EventTracker {

    public static void onEvent(String id, String... kv) {
        StatisticsBase.logEvent(id, kv);
    }

    public static void track(String payInfo) {
        StatisticsBase.logEvent("AT_PAY_START", "payInfo", payInfo);
    }

    public static void reportPaySuccess(int payType, String source) {
        StatisticsBase.logEvent("AT_PAY_REPORT_SUCCESS", "type", String.valueOf(payType), "source", source);
    }

    public static void reportPayCancel(int payType, String source) {
        StatisticsBase.logEvent("AT_PAY_REPORT_CANCEL", "type", String.valueOf(payType), "source", source);
    }

    public static void reportPayError(int payType, String source, int code, String message) {
        // message is passed through exactly as given, null included.
        StatisticsBase.logEvent("AT_PAY_REPORT_ERROR", "type", String.valueOf(payType), "source", source, "code", String.valueOf(code), "message", message);
    }
}
