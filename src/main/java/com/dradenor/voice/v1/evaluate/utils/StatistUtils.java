/*
 * Sends named tracking events through the ActionLogger service, each as an event name plus
 * alternating key and value strings. Per-stage methods cover the native engine (init, start, first
 * chunk, first and final result, exception, cancel) and config and model downloads. Others cover
 * the cloud engine's create, start, stream result, end and exception, mostly tagged with the
 * request's engine and session UUIDs. Helpers derive the service, provide and source type codes
 * and the recorded audio length in milliseconds. Every public method taking a RequestConfig does
 * nothing, or returns an empty string, when it is null.
 */
package com.dradenor.voice.v1.evaluate.utils;

import android.media.MediaPlayer;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.audio.RecordConfig;

import java.io.File;

import app.tracking2.ActionLogger;

public class StatistUtils {
    /**
     * Looked up once when the class loads. If the factory returns null, onNlogStatEvent drops
     * every event without error.
     */
    private static ActionLogger service = ServiceFactory.getService(ActionLogger.class);

    /**
     * Keys used by the native and JC_N45 events; the ratio and duration events use Constant's keys
     * instead.
     */
    private static final String KEY_ENGINE_UUID = "asr_gop_engine_uuid";
    private static final String KEY_SESSION_UUID = "asr_gop_session_uuid";

    //native开始
    public static void nativeStartStatis(RequestConfig requestConfig){
        if(requestConfig == null)
            return;
        // The start time is taken at the moment of the call, in milliseconds.
        onNlogStatEvent("ER3_002",
                "asr_local_start_time", String.valueOf(System.currentTimeMillis()),
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    //first feed
    public static void nativeFirstFeedStatis(RequestConfig requestConfig){
        if(requestConfig == null)
            return;
        onNlogStatEvent("ER3_003",
                "asr_local_gop_rec_first_chunk", String.valueOf(System.currentTimeMillis()),
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    //第一个结果
    public static void nativeFirstResultStatis(RequestConfig requestConfig, String result){
        if(requestConfig == null)
            return;
        onNlogStatEvent("ER3_004",
                "asr_local_gop_first_content", result,
                "asr_local_gop_first_time", String.valueOf(System.currentTimeMillis()),
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    //最终结果
    public static void nativeStopResultStatis(RequestConfig requestConfig, long stopTime, String result){
        if(requestConfig == null)
            return;
        // The final content is cut to 100 characters by ExtraDotUtils.limitCountLength. stopTime
        // is the caller's value, while the final time is taken now.
        onNlogStatEvent("ER3_005",
                "asr_local_gop_stop", String.valueOf(stopTime),
                "asr_local_gop_final_content",  ExtraDotUtils.limitCountLength(result),
                "asr_local_gop_final_time", String.valueOf(System.currentTimeMillis()),
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    //native异常
    public static void nativeExceptionStatis(RequestConfig requestConfig, String exceptionMessage){
        if(requestConfig == null)
            return;
        onNlogStatEvent("ER3_006",
                "asr_local_gop_exception", exceptionMessage,
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    //native取消
    public static void nativeCancelStatis(RequestConfig requestConfig){
        if(requestConfig == null)
            return;
        onNlogStatEvent("ER3_007",
                "asr_local_gop_cancel", String.valueOf(System.currentTimeMillis()),
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    /**
     * Carries only the engine UUID, no session UUID. true is sent as "1" and false as "0", as is
     * logEnable.
     */
    public static void nativeEngineInitStatis(RequestConfig requestConfig, boolean result){
        if(requestConfig == null)
            return;
        onNlogStatEvent("ER3_001",
                "asr_local_gop_engine_init", result ? "1" : "0",
                "asr_local_gop_log_level", requestConfig.logEnable ? "1" : "0",
                KEY_ENGINE_UUID, requestConfig.engineUUID
        );
    }

    /**
     * Download events carry only the result flag, with no request IDs.
     */
    public static void iniDownloadStatis(boolean result){
        onNlogStatEvent("ER3_010",
                "asr_gop_ini_download_result", result ? "1" : "0"
        );
    }

    public static void modelDownloadStatis(boolean result){
        onNlogStatEvent("ER3_009",
                "asr_gop_mod_download_result", result ? "1" : "0"
        );
    }

    public static void engineControlStatis(RequestConfig requestConfig, boolean result){
        if(requestConfig == null)
            return;
        onNlogStatEvent("ER3_008",
                "asr_gop_score_source", result ? "1" : "0",
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    /**
     * Network status is read when this method is called, not when the download began.
     */
    public static void configDownloadSusRatio(String status, int errorCode, String errMsg){
        onNlogStatEvent("VoiceConfigDownload",
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errorCode),
                Constant.KEY_NETWORK_STATUS, VoiceUtils.getNetWorkStatus(),
                Constant.KEY_ERROR_MSG, errMsg
        );
    }

    public static void modelDownloadSusRatio(String status, int errorCode, String errMsg){
        onNlogStatEvent("VoiceEvaluateModelDownload",
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errorCode),
                Constant.KEY_NETWORK_STATUS, VoiceUtils.getNetWorkStatus(),
                Constant.KEY_ERROR_MSG, errMsg
        );
    }
    /**
     * Reads zybRequestConfig and the timing fields directly, so zybRequestConfig must be non-null.
     * Numbers become strings by concatenation. Calling constructMapString also refreshes the
     * config's errorInfoMap.
     */
    public static void engineStartStatis(RequestConfig requestConfig){
        if(requestConfig == null)
            return;
        onNlogStatEvent("JC_N45_2_1",
                "asr_gop_ref_text", requestConfig.getRefText(),
                "asr_gop_core_type", requestConfig.getScoreType() + "",
                "asr_gop_time_out", requestConfig.zybRequestConfig.connectTimeout + "",
                "asr_gop_connect_time", requestConfig.zybRequestConfig.connectTime + "",
                "asr_gop_start_record_time", requestConfig.recordStartTime + "",
                "asr_first_send_data_time", requestConfig.firstSendDataTime + "",
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(requestConfig),
                Constant.KEY_MODULE_FROM, requestConfig.getFrom(),
                "asr_request_info", requestConfig.requestInfo,
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    /**
     * Source and provide types are the codes from getSourceType and getProvideType. getSourceType
     * reads recordConfig, so it must be set.
     */
    public static void engineCreateStatis(RequestConfig requestConfig, boolean result){
        if(requestConfig == null)
            return;
        onNlogStatEvent("JC_N45_1_1",
                "asr_gop_engine_init", result ? "1" : "0",
                "asr_gop_source_type", getSourceType(requestConfig),
                "asr_gop_provide_type", getProvideType(requestConfig),
                "asr_gop_log_level", requestConfig.logEnable ? "1" : "0",
                "asr_gop_enable_wss", (requestConfig.zybRequestConfig.isEnableWSS ? "1" : "0"),
                KEY_ENGINE_UUID, requestConfig.engineUUID
        );
    }

    public static void engineEndStatis(RequestConfig requestConfig, String lastContent){
        if(requestConfig == null)
            return;
        // Any exception while gathering the fields is reported to ExceptionReporter, and no event
        // is sent. This includes a failure reading recordConfig or the audio file, whose length is
        // measured here through MediaPlayer.
        try {
            onNlogStatEvent("JC_N45_4_1",
                    "asr_gop_send_eos", requestConfig.sendEOSTime + "",
                    "asr_gop_final_content", lastContent,
                    "asr_gop_audio_length", getAudioFileDuration(requestConfig.recordConfig.getRecordFile()) + "",
                    "asr_gop_stop_record", requestConfig.recordStopTime + "",
                    Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(requestConfig),
                    Constant.KEY_MODULE_FROM, requestConfig.getFrom(),
                    KEY_ENGINE_UUID, requestConfig.engineUUID,
                    KEY_SESSION_UUID, requestConfig.sessionUUID
            );
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * Reports three values: recorded audio length, time from evaluation start to result, and time
     * from sending end-of-stream to result. Each value stays 0 when a timestamp it needs is 0 or
     * less. Example: start 1000, EOS 3000 and result 4500 give a total of 3500 and an
     * EOS-to-result time of 1500. With start 0, both stay 0 even if EOS is set.
     */
    public static void evaluateDurationStatis(RequestConfig requestConfig){
        if(requestConfig == null) {
            return;
        }
        long recordTime = 0;
        RecordConfig recordConfig = requestConfig.recordConfig;
        // Unlike engineEndStatis, a missing recordConfig or file leaves recordTime at 0 instead of
        // throwing.
        if(recordConfig != null && recordConfig.getRecordFile() != null){
            recordTime = getAudioFileDuration(requestConfig.recordConfig.getRecordFile());
        }
        long totalTime = 0;
        //停止时间到结果总耗时
        long eosToIsFinalTime = 0;
        long startEvalRecTime = requestConfig.startEvalRecTime;
        if(startEvalRecTime > 0 && requestConfig.receiveResultTime > 0){
            totalTime = requestConfig.receiveResultTime - startEvalRecTime;
            if(requestConfig.sendEOSTime > 0){
                eosToIsFinalTime = requestConfig.receiveResultTime - requestConfig.sendEOSTime;
            }
        }
        String engineType;
        if (requestConfig.getOperationType() == 1)//语音识别
            engineType = Constant.RECOGNIZE_TYPE_ENGINE;
        else
            engineType = Constant.EVALUATE_TYPE_ENGINE;
        onNlogStatEvent("VoiceEvalOrRecTotalTime",
                Constant.KEY_RECORD_TIME, String.valueOf(recordTime),
                Constant.KEY_EVALUATE_TIME, String.valueOf(totalTime),
                Constant.KEY_EOS_TO_IS_FINAL_TIME, String.valueOf(eosToIsFinalTime),
                Constant.KEY_SERVICE_TYPE, getServiceType(requestConfig),
                Constant.KEY_ENGINE_TYPE, engineType,
                Constant.KEY_ENGINE_UUID, requestConfig.engineUUID,
                Constant.KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    /**
     * Returns the duration in milliseconds that MediaPlayer reports after a synchronous prepare.
     * Returns 0 for a null, missing or empty file, or when the player throws. The player is
     * released in finally on every path after it is created.
     */
    public static long getAudioFileDuration(File file){
        if(file == null || !file.exists() || file.length() <= 0)
            return 0;
        long duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * Checks run in order, so a config that passes the mix test is Zyb_Mix even if the native test
     * would also pass. Anything matching neither test is Zyb_Cloud, and null gives an empty
     * string.
     */
    public static String getServiceType(RequestConfig requestConfig){
        if(requestConfig == null)
            return "";
        String serviceType;
        if(VoiceUtils.isZybMixMode(requestConfig))
            serviceType = "Zyb_Mix";
        else if(VoiceUtils.isZybNativeMode(requestConfig))
            serviceType = "Zyb_Native";
        else
            serviceType = "Zyb_Cloud";
        return serviceType;
    }

    /**
     * Codes are "1" for online, "2" for native and "3" for anything else; null gives an empty
     * string.
     */
    public static String getProvideType(RequestConfig requestConfig){
        if(requestConfig == null)
            return "";
        String type;
        if(VoiceUtils.isZybOnlineMode(requestConfig))
            type = "1";
        else if(VoiceUtils.isZybNativeMode(requestConfig))
            type = "2";
        else
            type = "3";
        return type;
    }

    /**
     * "1" when the record config's source type is RECORDER, otherwise "2". recordConfig itself is
     * read without a null check.
     */
    public static String getSourceType(RequestConfig requestConfig){
        if(requestConfig == null)
            return "";
        String type;
        if(requestConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.RECORDER)
            type = "1";
        else
            type = "2";
        return type;
    }

    public static void onCustomStatis(RequestConfig requestConfig, String message){
        if(requestConfig == null)
            return;
        onNlogStatEvent("JC_N45_0_1",
                "asr_gop_engine_msg", message,
                "asr_request_info", requestConfig.requestInfo,
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    /**
     * The result is sent whole, unlike the final native result, which is capped at 100 characters.
     */
    public static void onStreamResultStatis(RequestConfig requestConfig, String result){
        if(requestConfig == null)
            return;
        onNlogStatEvent("JC_N45_3_1",
                "asr_gop_callback_content", result,
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    public static void onExceptionStatis(RequestConfig requestConfig, String exceptionMsg, String stackInfo){
        if(requestConfig == null)
            return;
        onNlogStatEvent("JC_N45_5_1",
                "asr_gop_exception", exceptionMsg,
                "asr_gop_stack_trace", stackInfo,
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(requestConfig),
                Constant.KEY_MODULE_FROM, requestConfig.getFrom(),
                KEY_ENGINE_UUID, requestConfig.engineUUID,
                KEY_SESSION_UUID, requestConfig.sessionUUID
        );
    }

    /**
     * value must alternate key and value, and the fixed 100 is passed to logEvent alongside them.
     * It is public, so ExtraDotUtils also sends its events through here.
     */
    public static void onNlogStatEvent(String eventName, String... value) {
        if(service != null)
            service.logEvent(eventName, 100, value);
    }

    /**
     * The event name is VoiceRecognizeSusRatio when operationType is 1 and VoiceEvaluateSusRatio
     * otherwise. A null config sends nothing, whereas ExtraDotUtils falls back to a reduced event.
     */
    public static void statRatio(RequestConfig requestConfig, String status, int errorCode, String errorMsg,
                                 String serviceType, int evaluatorNum) {
        if(requestConfig == null)
            return;
        stat(requestConfig, status, errorCode, errorMsg, serviceType,
                (requestConfig.getOperationType() == 1) ? "VoiceRecognizeSusRatio" : "VoiceEvaluateSusRatio", evaluatorNum);
    }

    /**
     * Assumes a non-null config, which statRatio checks first. evaluatorNum is appended as the
     * last pair.
     */
    private static void stat(RequestConfig requestConfig, String status, int errorCode, String errorMsg,
                             String serviceType, String evalName, int evaluatorNum){
        onNlogStatEvent(evalName,
                Constant.KEY_STATUS, status,
                Constant.KEY_ERROR_CODE, String.valueOf(errorCode),
                Constant.KEY_ERROR_MSG, errorMsg,
                Constant.KEY_SCORE_TYPE, String.valueOf(requestConfig.getScoreType()),
                Constant.KEY_ENGINE_UUID, requestConfig.engineUUID,
                Constant.KEY_SESSION_UUID, requestConfig.sessionUUID,
                Constant.KEY_SERVICE_TYPE, serviceType,
                Constant.KEY_ERROR_INFO_MAP, LogUtils.constructMapString(requestConfig),
                Constant.KEY_MODULE_FROM, requestConfig.getFrom(),
                "evaluatorNum", String.valueOf(evaluatorNum)
        );
    }
}
