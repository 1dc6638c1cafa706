/*
 * Sends "voice_extra_dot" statistic events through StatistUtils and offers a helper that caps
 * strings at 100 characters. A public onStatistic call goes to statRatio. With a RequestConfig,
 * statRatio uses the detailed stat overload. With a null config, it uses the reduced overload,
 * which sends four key/value pairs.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public class ExtraDotUtils {
    private static final String STATUS = "statistic";
    private static final String SERVICE_TYPE = "extra_dot";
    private static final String EVENT_NAME = "voice_extra_dot";

    /**
     * Returns the first 100 characters when the input is longer, otherwise the input unchanged,
     * and passes null through. For a 150-character string the result is characters 0 to 99.
     * StatistUtils uses it to cap the final native result text.
     */
    public static String limitCountLength(String content) {
        if(content != null) {
            if(content.length() > 100)
                return content.substring(0, 100);
        }
        return content;
    }

    private static void onNlogStatEvent(String eventName, String... extras) {
        StatistUtils.onNlogStatEvent(eventName, extras);
    }

    /**
     * Passes a null config, so the event goes out with error code -1 and without score type, UUIDs
     * or error-info fields.
     */
    public static void onStatistic(String errorMsg){
        onStatistic(null, errorMsg);
    }

    /**
     * Each argument after the event name is a key followed by its value. requestConfig must be
     * non-null here because its fields are read directly.
     */
    private static void stat(RequestConfig requestConfig, String status, int errorCode, String errorMsg, String serviceType){
        onNlogStatEvent(EVENT_NAME,
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errorCode),
                Constant.KEY_ERROR_MSG, errorMsg,
                Constant.KEY_SCORE_TYPE, String.valueOf(requestConfig.getScoreType()),
                Constant.KEY_ENGINE_UUID, requestConfig.engineUUID,
                Constant.KEY_SESSION_UUID, requestConfig.sessionUUID,
                Constant.KEY_SERVICE_TYPE, serviceType,
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(requestConfig),
                Constant.KEY_MODULE_FROM, requestConfig.getFrom()
        );
    }
    private static void stat(String status, int errorCode, String errorMsg, String serviceType){
        onNlogStatEvent(EVENT_NAME,
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errorCode),
                Constant.KEY_ERROR_MSG, errorMsg,
                Constant.KEY_SERVICE_TYPE, serviceType
        );
    }

    /**
     * A null config replaces the given error code with -1. Otherwise the code is passed through,
     * which is always 0 from onStatistic.
     */
    private static void statRatio(RequestConfig requestConfig, String status, int errorCode, String errorMsg, String serviceType){
        if(requestConfig == null)
            stat(status, -1, errorMsg, serviceType);
        else
            stat(requestConfig, status, errorCode, errorMsg, serviceType);
    }

    public static void onStatistic(RequestConfig requestConfig,String errorMsg){
        statRatio(requestConfig, STATUS, 0, errorMsg, SERVICE_TYPE);
    }

}
