/*
 * Holds the voice module's shared constants: numeric status codes, JSON key names for error and
 * timing reports, event status strings, engine type labels, enums for audio format, source and
 * result filtering, the service endpoints, and a helper that makes dash-free random ids. The codes
 * are grouped by range: 0 is success, 11–19 cover HTTP, IO, JSON and recording failures, 21–22
 * native recorder setup, 31–32 downloads, 100–108 the websocket path, and 1001 a manual cancel.
 */
package com.dradenor.voice.v1.evaluate;

import java.util.UUID;

public class Constant {
    public static final int STATUS_OK = 0;
    public static final int STATUS_HTTP_ERROR = 11;
    //录音文件IO失败
    public static final int STATUS_IO_ERROR = 12;
    //停止上传数据失败
    public static final int STATUS_END_IO_ERROR = 13;
    //停止上传数据http请求失败
    public static final int STATUS_STOP_ERROR = 15;
    //发送数据http请求失败
    public static final int STATUS_HTTP_CONNECT_ERROR = 16;
    //json 解析失败
    public static final int STATUS_JSON_EXCEPTION_ERROR = 17;
    //获取http结果失败
    public static final int STATUS_ON_RESULT_ERROR = 18;
    //录音失败
    public static final int STATUS_AUDIO_RECORDER_ERROR = 19;
    //录音机初始化失败
    public static final int STATUS_NATIVE_INIT_ERROR = 21;
    //录音机重置失败
    public static final int STATUS_NATIVE_START_ERROR = 22;
    //下载so文件失败
    public static final int STATUS_CLOUD_DOWNLOAD_ERROR = 31;
    //下载模型文件失败
    public static final int STATUS_MODEL_DOWNLOAD_ERROR = 32;

    /**
     * 终端手动取消
     */
    public static final int STATUS_CANCEL_CODE = 1001;

    //等待响应超时
    public static final int STATUS_WS_WAIT_RESPONSE_TIMEOUT = 104;
    //onClosing发生异常
    public static final int STATUS_WS_ON_CLOSING_ERROR = 101;
    //onClosed发生异常
    public static final int STATUS_WS_ON_CLOSED_ERROR = 105;
    //连接关闭
    public static final int STATUS_WS_CONNECT_CLOSED = 102;
    //连接关闭中
    public static final int STATUS_WS_CONNECT_CLOSEING = 103;
    //onFailure ws
    public static final int STATUS_WS_ON_FAILURE_ERROR = 106;
    //ws url
    public static final int STATUS_WS_CONNECT_URL_ERROR = 100;
    //H开始时间(毫秒)为0
    public static final int STATUS_WS_H_TIME_IS_ZERO_ERROR = 107;
    //H开始时间超过上传时间
    public static final int STATUS_WS_H_TIME_LARGE_ERROR = 108;

    /**
     * 错误处理：json中key的属性
     */
    //跟踪的唯一id
    public static String KEY_ENGINE_UUID = "engine_uuid";
    //json 的 key
    public static String KEY_STATUS = "status";
    //接口耗时
    public static String KEY_EVALUATE_TIME = "evaluateTime";
    //从录音到最终结果，即 前端 到 云端 结束的时间
    public static String KEY_RECORD_TIME = "recordTime";
    //业务类型
    public static String KEY_SERVICE_TYPE = "serviceType";
    //业务来源
    public static String KEY_MODULE_FROM = "moduleFrom";
    //评测or识别 类型
    public static String KEY_ENGINE_TYPE = "engineType";
    //流水号
    public static String KEY_SESSION_UUID = "session_uuid";
    //网络状态
    public static String KEY_NETWORK_STATUS = "netWorkStatus";
    //错误码
    public static String KEY_ERROR_CODE = "errCode";
    //错误信息
    public static String KEY_ERROR_MSG = "errMsg";
    //错误信息
    public static String KEY_ERROR_INFO_MAP = "voiceErrorInfoMap";

    /*========= WS 开启 =============*/
    //录音文件长度
    public static String KEY_AUDIO_READ_SIZE = "audioReadSize";
    //发送文件长度
    public static String KEY_SEND_DATA_SIZE = "sendDataSize";
    //编码结果，0表示正确
    public static String KEY_LAME_ENCODE_CODE = "lameEncodeCode";
    //编码flush结果，0表示正确
    public static String KEY_LAME_FLUSH_CODE = "lameFlushCode";
    //EOS到返回is_final的间隔时间
    public static String KEY_EOS_TO_IS_FINAL_TIME = "eosToIsFinalTime";
    /*========= WS 结束 =============*/

    public static String KEY_SCORE_TYPE = "scoreType";

    //code事件处理
    public static String STATUS_FAIL = "fail";
    /**
     * Like the JSON keys above, these strings are static but not final, so they are not
     * compile-time constants. Callers read the field's current value at run time, and any code can
     * reassign it.
     */
    public static String STATUS_SUS = "success";
    public static String STATUS_START = "start";
    public static String STATUS_CANCEL = "cancel";
    public static String STATUS_DESTROY = "destroy";

    //评测
    public static String EVALUATE_TYPE_ENGINE = "Evaluate";
    //识别
    public static String RECOGNIZE_TYPE_ENGINE = "Recognize";
    /**
     *
     * waveform type definition.
     */
    public enum AudioTypeEnum {
        /**
         * PCM is raw samples. MP3 is the encoded form that the lame encode and flush result keys
         * above refer to.
         */
        PCM,
        MP3
    }

    /**
     * 音频源头：录音文件、录制音频数据流、已存在文件音频
     */
    public enum SourceTypeEnum{
        /** 录音PCM, 内置PCM音量预处理. */
        RECORDER,
        /** 录制音频数据流,接口运行期间由外部写入. */
        STREAM_DATA,
        /** 已存在文件音频数据. */
        FILE_DATA
    }

    /**
     * FILTER_TYPE
     */
    public enum FilterTypeEnum{
        /** 特殊过滤, 求request. */
        FILTER_SPECIAL,
        /** 不显示结果, 求request. */
        FILTER_NO_DISPLAY,
        /** 请求结果正常, 不过滤. */
        NO_FILTER
    }

    /**
     * Version 2 endpoints. Each service has a websocket URL for streaming upload and an HTTP URL
     * for request-based upload. Evaluation is split into Chinese and English, while recognition
     * exists only for Chinese.
     */
    public static final String EVALUATE_CHINESE_WS_URL_V2 = "wss://speech.voice-api.example/gop/cn/v2/ws/speech";
    public static final String EVALUATE_ENGLISH_WS_URL_V2 = "wss://asr.voice-api.example/gop/v2/ws/speech";
    public static final String EVALUATE_CHINESE_HTTP_URL_V2 = "https://speech.voice-api.example/gop/cn/v2/dynamic/recognize";
    public static final String EVALUATE_ENGLISH_HTTP_URL_V2 = "https://asr.voice-api.example/gop/v2/dynamic/recognize";

    public static final String RECOGNIZE_CHINESE_WS_URL_V2 = "wss://speech.voice-api.example/asr/cn/audioSearch/v2/ws/speech";
    public static final String RECOGNIZE_CHINESE_HTTP_URL_V2 = "https://speech.voice-api.example/asr/cn/audio2words/v2/dynamic/recognize";

    /**
     * The unversioned endpoints cover the same five service and language pairs as the v2 set
     * above.
     */
    public static final String EVALUATE_CHINESE_WS_URL = "wss://speech.voice-api.example/gop/cn/ws/speech";
    public static final String EVALUATE_ENGLISH_WS_URL = "wss://asr.voice-api.example/gop2/ws/speech";
    public static final String EVALUATE_CHINESE_HTTP_URL = "https://speech.voice-api.example/gop/cn/dynamic/recognize";
    public static final String EVALUATE_ENGLISH_HTTP_URL = "https://asr.voice-api.example/gop2/dynamic/recognize";

    public static final String RECOGNIZE_CHINESE_WS_URL = "wss://speech.voice-api.example/asr/cn/audioSearch/ws/speech";
    public static final String RECOGNIZE_CHINESE_HTTP_URL = "https://speech.voice-api.example/asr/cn/audio2words/dynamic/recognize";
    //结尾标识
    public static final String EOS = "EOS";


    /**
     * Returns the text form of a random UUID with its dashes removed. For example, a 36-character
     * value such as 123e4567-e89b-42d3-a456-426614174000 becomes the 32 hex digits
     * 123e4567e89b42d3a456426614174000.
     */
    public static String getUUID() {
        String id = UUID.randomUUID().toString();
        if (id.contains("-")) {
            // replaceAll takes a regex, and a lone dash matches itself literally.
            return id.replaceAll("-", "");
        }
        return id;
    }
    // 音量单位
    public static final int MAX_VOLUME = 2000;
    //app→engine间心跳时间间隔
    public static final int HEARTBEAT_TIME_INTERVAL = 5000;
    //http请求超时时间
    public static final int SERVICE_TIMEOUT_HTTP = 195;

    /**
     * Two spellings of one query flag. The '&' form is for a URL that already has a query string;
     * the '?' form starts one.
     */
    public static final String TIPS_URL_PARAM_1 = "&__tips__=1";
    public static final String TIPS_URL_PARAM_2 = "?__tips__=1";
}
