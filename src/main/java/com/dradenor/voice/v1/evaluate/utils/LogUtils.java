/*
 * Builds structured log lines and a JSON summary of a request's error info. printLog gathers the
 * label, message and formatted time into a map. When a RequestConfig is given, it also adds the
 * config's UUIDs, service type, engine type, module source and the error-info JSON from
 * constructMapString. It then writes the map as one JSON string through the shared logger.
 * Exceptions in these helpers are sent to ExceptionReporter instead of being thrown to the caller.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogUtils {
    /**
     * Single logger shared by both printLog overloads.
     */
    public static final Logger logger = LoggerFactory.getLogger("VoiceEvaluateLog");
    /**
     * Label constants whose value equals their own name; they name engine, record, evaluation,
     * connection and download steps.
     */
    public final static String voice_engine_create = "voice_engine_create" ;
    public final static String voice_engine_start = "voice_engine_start" ;
    public final static String voice_record_start = "voice_record_start" ;
    public final static String voice_record_stop = "voice_record_stop" ;
    public final static String voice_record_pause = "voice_record_pause" ;
    public final static String voice_record_resume = "voice_record_resume" ;
    public final static String voice_record_cancel = "voice_record_cancel" ;
    public final static String voice_evaluate_start = "voice_evaluate_start" ;
    public final static String voice_evaluate_cancel = "voice_evaluate_cancel" ;
    public final static String voice_evaluate_closing = "voice_evaluate_closing" ;
    public final static String voice_evaluate_send_eos = "voice_evaluate_send_eos" ;
    public final static String voice_evaluate_receive_first_timeout = "voice_evaluate_receive_first_timeout" ;
    public final static String voice_evaluate_receive_timeout = "voice_evaluate_receive_timeout" ;
    public final static String voice_evaluate_result = "voice_evaluate_result" ;
    public final static String voice_evaluate_stop = "voice_evaluate_stop" ;
    public final static String voice_evaluate_start_connect = "voice_evaluate_start_connect" ;
    public final static String voice_evaluate_connect_success = "voice_evaluate_connect_success" ;
    public final static String voice_evaluate_connect_fail = "voice_evaluate_connect_fail" ;
    public final static String voice_evaluate_closed = "voice_evaluate_closed" ;
    public final static String voice_evaluate_destroy = "voice_evaluate_destroy" ;
    public final static String voice_engine_cancel = "voice_engine_cancel" ;
    public final static String voice_engine_end = "voice_engine_end" ;
    public final static String voice_engine_error = "voice_engine_error" ;
    public final static String voice_engine_ready = "voice_engine_ready" ;
    public final static String voice_engine_stop = "voice_engine_stop" ;
    public final static String voice_engine_destroy = "voice_engine_destroy" ;
    public final static String voice_download_config = "voice_download_config" ;
    public final static String voice_download_mode = "voice_download_mode";

    /**
     * Before serializing, writes the current network status and the send data size into the
     * config's own errorInfoMap. The map therefore keeps these entries, and they are refreshed on
     * every call. Returns an empty string when the config or its map is null, or when building the
     * JSON throws.
     */
    public static String constructMapString(RequestConfig requestConfig){
        try {
            if(requestConfig != null && requestConfig.errorInfoMap != null) {
                requestConfig.errorInfoMap.put(Constant.KEY_NETWORK_STATUS, VoiceUtils.getNetWorkStatus());
                // sendDataSize becomes a string by concatenation, so 2048 is stored as "2048".
                requestConfig.errorInfoMap.put(Constant.KEY_SEND_DATA_SIZE, requestConfig.sendDataSize + "");
                return new JSONObject(requestConfig.errorInfoMap).toString();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return "";
    }
    /**
     * Fields that need the request config are added only when it is non-null. A null config still
     * yields label, device, message and timestamp.
     */
    private static Map<String, Object> getLogMap(String label, RequestConfig requestConfig, String msg, long timestamp){
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("label", label);
        logMap.put("device", "android");
        logMap.put("msg", msg);
        logMap.put("timestamp", transferLongToDate(timestamp));
        if(requestConfig != null) {
            logMap.put("engineUUID", requestConfig.engineUUID);
            logMap.put("sessionUUID", requestConfig.sessionUUID);
            // This is the Zyb_Mix / Zyb_Native / Zyb_Cloud name derived by StatistUtils, not a
            // caller-supplied value.
            logMap.put("serviceType", StatistUtils.getServiceType(requestConfig));
            logMap.put(Constant.KEY_ERROR_INFO_MAP, constructMapString(requestConfig));
            logMap.put(Constant.KEY_MODULE_FROM, requestConfig.getFrom());
            if (requestConfig.getOperationType() == 1)//语音识别
                logMap.put("engineType", Constant.RECOGNIZE_TYPE_ENGINE);
            else
                logMap.put("engineType", Constant.EVALUATE_TYPE_ENGINE);
        }
        return logMap;
    }

    /**
     * Same as the other overload, except that it adds a status entry to the map before
     * serializing.
     */
    public static void printLog(String label, RequestConfig requestConfig, String status, String msg, long timestamp){
        try {
            Map<String, Object> logMap = getLogMap(label, requestConfig, msg, timestamp);
            logMap.put("status", status);
            JSONObject logJsonObject = new JSONObject(logMap);
            logger.i(logJsonObject.toString());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * Returns an empty string instead of throwing when the format and arguments don't match, for
     * example "%d" given a String.
     */
    public static String stringFormat(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return "";
    }

    /**
     * Formats milliseconds since the epoch in the device's default time zone as year, month, day,
     * hour, minute and second. A new SimpleDateFormat is created on each call.
     */
    private static String transferLongToDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(date);
    }

    public static void printLog(String label, RequestConfig requestConfig, String msg, long timestamp){
        try {
            Map<String, Object> logMap = getLogMap(label, requestConfig, msg, timestamp);
            JSONObject logJsonObject = new JSONObject(logMap);
            logger.i(logJsonObject.toString());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }
}
