/*
 * Static helpers for a recording-and-evaluation client: 16-bit PCM conversion between byte and
 * short arrays, volume measurement, validation of request and global configuration, choice of
 * evaluation and recognition endpoints, error-code remapping, engine-mode predicates, memory
 * queries and main-thread dispatch. The mode predicates feed convertErrorCode. The config checks
 * report each failure to ExceptionReporter instead of throwing. The only shared state is the
 * cached total memory size, filled on the first successful query and reused afterwards.
 */
package com.dradenor.voice.v1.evaluate.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.common.utils.NetworkUtils;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import task.AsyncRunner;

public class VoiceUtils {

    /**
     * Divisor that turns MemoryInfo byte counts into whole megabytes, truncating.
     */
    private static final int UNIT_MB = 1024 * 1024;

    /**
     * Cache for getSysteTotalMemorySize; zero means not yet read, so a read that never happens
     * leaves it to be tried again on the next call.
     */
    private static long totalMemorySize = 0;

    /**
     * Offset that convertErrorCode adds to remapped codes.
     */
    public static final int ERROR_CODE_BASE = 10000;

    public static boolean isSuccessResponse(int code) {
        // Both 0 and 20 count as success; any other code, negative ones included, is a failure.
        return code == 0 || code == 20;
    }

    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Neither input may be null; an empty array just contributes nothing, so merging {1,2}
        // with {} gives {1,2}.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public static short[] bytes2Shorts(byte[] buffer) {
        // Integer division drops a trailing odd byte, so a 5-byte buffer yields 2 samples.
        short[] res = new short[buffer.length / 2];
        for (int i = 0; i < res.length; i++) {
            byte[] temp = new byte[2];
            for (int k = 0; k < 2; k++) {
                temp[k] = buffer[(i * 2) + k];
            }
            // Each pair is decoded in the platform's native byte order through getShort(byte[]).
            res[i] = getShort(temp);
        }
        return res;

    }

    public static int calVolume(int v, int max) {
        // Scales v as a percentage of max with integer math, then clamps to 0..100: v=3000,
        // max=6000 gives 50, and v=9000 gives 150, clamped to 100. A max of zero throws
        // ArithmeticException.
        int vol = v * 100 / max;
        if (vol > 100) {
            return 100;
        }
        if (vol < 0) {
            return 0;
        }
        return vol;
    }

    public static int calculateRealVolume(short[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            // The product is computed in int before widening to double; a full-scale sample
            // squared is 1073741824, which still fits. readSize must not exceed buffer.length.
            sum += buffer[i] * buffer[i];
        }
        if (readSize > 0) {
            // Root mean square of the first readSize samples, truncated: samples 3 and -4 give
            // sqrt(25/2)=3.53, returned as 3. A non-positive readSize returns 0 instead of
            // dividing by zero.
            return (int) Math.sqrt(sum / readSize);
        }
        return 0;
    }

    public static boolean checkParams(RequestConfig requestConfig) {
        // Each failed rule throws an Exception with a message, which is caught below and reported;
        // the method returns true when the config is rejected and false when every check passed.
        try {
            if (null == requestConfig) {
                throw new Exception("requestConfig == null");
            }

            // Only mono, 16000 Hz recordings pass. A null recordConfig or zybRequestConfig raises
            // a NullPointerException that is caught and reported like any other failure.
            if (requestConfig.recordConfig.channel != 1) {
                throw new Exception("录音 只支持 单声道");
            }

            if (requestConfig.recordConfig.sampleRate != 16000) {
                throw new Exception("录音比特率 只支持 16000");
            }

            if (ImageUrlUtil.isEmpty(requestConfig.getFrom())) {
                throw new Exception("from  必须，业务方标识");
            }

            // Operation type 0 needs a score type, reference text in the form matching the V2
            // choice, and at least one engine; any other operation type only needs the online
            // engine.
            if (requestConfig.getOperationType() == 0) {
                if (requestConfig.getScoreType() == 0) {
                    throw new Exception("score-type  必须，评分类型 1 单词；2 句子； 3 段落； 4 问题回答； 5 复述;  6 音标");
                }
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    if (null == requestConfig.refTextV2 || requestConfig.refTextV2.length <= 0) {
                        throw new Exception("ref-text 必须，v2评测文本为String[]数组类型其中至少包含一条数据");
                    }
                } else {
                    // Without V2 the native engine is refused outright, before the reference text
                    // is checked.
                    if (requestConfig.runZybNativeEvaluator) {
                        throw new Exception(" 开启本地模式必须选V2接口!!!");
                    }
                    if (ImageUrlUtil.isEmpty(requestConfig.getRefText())) {
                        throw new Exception("ref-text 必须，对1-3类型为朗读英文文本， 对4类型为所有可能的问题回答（数组）， 对5类型为参考复述文本， 6 类型为音标；如果是句子，可添加升调标识：(t:1)，例如：Are you ok?(t:1) 注意符号加在标点外");
                    }
                }
                if (!requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator) {
                    throw new Exception(" 没有配置引擎 ：!requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator is true");
                }
            } else {
                if (!requestConfig.runZybEvaluator) {
                    throw new Exception(" 没有配置引擎 ：!requestConfig.runZybEvaluator is true");
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            // Only the first failing rule is reported, since the first throw ends the checks.
            return true;
        }
        return false;
    }

    public static byte[] short2Bytes(short[] buffer) {
        if(buffer==null){
            return null;
        }
        // Two bytes per sample, written little-endian through a short view over res, so the sample
        // 0x0102 becomes {0x02,0x01}. Null input returns null.
        byte[] res = new byte[buffer.length * 2];
        ByteBuffer byteBuffer = ByteBuffer.wrap(res);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shortBuffer.put(buffer);
        return res;
    }

    public static String getNetWorkStatus() {
        // Wifi is checked only once a connection is known; without one the result stays NoNetWork.
        String res = "NoNetWork";
        if (NetworkUtils.isNetworkConnected()){
            if (NetworkUtils.isWifiConnected()) {
                res = "Wifi";
            } else {
                res = "Mobile";
            }
        }
        return res;
    }

    public static short getShort(byte[] buf) {
        // Byte order follows the device, so the same two bytes decode differently on big- and
        // little-endian hardware.
        return getShort(buf, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    }

    /**
     * byte[] ---> short
     * <p>
     * bufferSize = 2
     *
     * @param buf
     * @param isBigEnding big or little ending
     * @return short from buf
     */
    public static short getShort(byte[] buf, boolean isBigEnding) {
        // Arrays shorter than two are accepted: an empty array decodes to 0, and a single byte to
        // its unsigned value.
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short r = 0;
        if (isBigEnding) {
            for (int i = 0; i < buf.length; i++) {
                // Big-endian reads from index 0 upward, so {0x12,0x34} gives 0x1234; masking with
                // 0xff keeps a negative byte from sign-extending over the bits already set.
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        } else {
            // Little-endian walks backwards from the last byte, so {0x12,0x34} gives 0x3412.
            for (int i = (buf.length - 1); i >= 0; i--) {
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        }
        return r;
    }

    public static int convertErrorCode(RequestConfig requestConfig, int errorCode) {
        if (null != requestConfig && null != requestConfig.zybRequestConfig) {
            if (requestConfig.zybRequestConfig.isSelectV2() || isZybMixMode(requestConfig) || isZybNativeMode(requestConfig)) {
                // In V2, mix or native mode, codes above 10 other than 31 are shifted by
                // ERROR_CODE_BASE: 20 becomes 10020, while 10 and 31 stay unchanged. A null config
                // or zybRequestConfig returns the code as given.
                if (errorCode > 10 && errorCode != 31) {
                    errorCode = ERROR_CODE_BASE + errorCode;
                }
            }
        }
        return errorCode;
    }

    public static String getEvalHttpUrl(RequestConfig requestConfig) {
        if (null != requestConfig && null != requestConfig.zybRequestConfig) {
            // A non-empty configured evaluation URL wins and is returned without the tips query.
            final String ret = requestConfig.zybRequestConfig.getEvaluateUrl();
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
            String __tips__ = "";
            if (requestConfig.zybRequestConfig.isTipsUrl()) {
                __tips__ = "?__tips__=1";
            }

            // Otherwise the default is chosen by language and then by V2, with the tips query
            // appended when enabled.
            if (requestConfig.isChinese) {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    return "https://speech.voice.example/gop/cn/v2/dynamic/recognize" + __tips__;
                } else {
                    return "https://speech.voice.example/gop/cn/dynamic/recognize" + __tips__;
                }
            } else {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    return "https://asr.voice.example/gop/v2/dynamic/recognize" + __tips__;
                } else {
                    return "https://asr.voice.example/gop2/dynamic/recognize" + __tips__;
                }
            }
        }
        // Empty string when the config or its zybRequestConfig is null.
        return "";
    }

    public static String getRecognizeUrl(RequestConfig requestConfig) {
        if (null != requestConfig && null != requestConfig.zybRequestConfig) {
            // A non-empty getRecognitionUrl result is returned untouched; mRecognitionUrl is
            // consulted only after that, and it does get the tips query appended.
            final String ret = requestConfig.zybRequestConfig.getRecognitionUrl();
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
            String __tips__ = "";
            if (requestConfig.zybRequestConfig.isTipsUrl()) {
                __tips__ = "?__tips__=1";
            }

            if (ImageUrlUtil.isEmpty(requestConfig.zybRequestConfig.mRecognitionUrl)) {
                // Defaults are picked by transport first, WebSocket or HTTP, then by V2.
                if (requestConfig.zybRequestConfig.isUseWebSocket()) {
                    if (requestConfig.zybRequestConfig.isSelectV2()) {
                        return "wss://speech.voice.example/asr/cn/audioSearch/v2/ws/speech" + __tips__;
                    } else {
                        return "wss://speech.voice.example/asr/cn/audioSearch/ws/speech" + __tips__;
                    }
                } else {
                    if (requestConfig.zybRequestConfig.isSelectV2()) {
                        return "https://speech.voice.example/asr/cn/audio2words/v2/dynamic/recognize" + __tips__;
                    } else {
                        return "https://speech.voice.example/asr/cn/audio2words/dynamic/recognize" + __tips__;
                    }
                }
            } else {
                return requestConfig.zybRequestConfig.mRecognitionUrl + __tips__;
            }
        }
        return "";
    }

    public static String getEvalWssUrl(RequestConfig requestConfig) {
        if (null != requestConfig && null != requestConfig.zybRequestConfig) {
            // Uses the same override as getEvalHttpUrl, so a configured evaluation URL is returned
            // by both whatever its scheme. The WebSocket defaults never carry the tips query.
            final String ret = requestConfig.zybRequestConfig.getEvaluateUrl();
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }

            if (requestConfig.isChinese) {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    return "wss://speech.voice.example/gop/cn/v2/ws/speech";
                } else {
                    return "wss://speech.voice.example/gop/cn/ws/speech";
                }
            } else {
                if (requestConfig.zybRequestConfig.isSelectV2()) {
                    return "wss://asr.voice.example/gop/v2/ws/speech";
                } else {
                    return "wss://asr.voice.example/gop2/ws/speech";
                }
            }

        }
        return "";
    }


    /**
     * The three mode predicates are mutually exclusive. All are false for a null config or when
     * neither engine flag is set, and mix mode requires both flags.
     */
    public static boolean isZybMixMode(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybEvaluator && requestConfig.runZybNativeEvaluator;
    }


    public static boolean isZybNativeMode(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybNativeEvaluator && !requestConfig.runZybEvaluator;
    }

    public static boolean isZybOnlineMode(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }
        return requestConfig.runZybEvaluator && !requestConfig.runZybNativeEvaluator;
    }

    public static long getSysteTotalMemorySize(Context context) {

        // The system is read only while the cache is unset; after one successful read the context
        // is ignored and the cached megabyte count is returned, for example 4294967296 bytes
        // giving 4096.
        if (null != context && totalMemorySize <= 0) {
            // 获得ActivityManager服务的对象
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                // 获得MemoryInfo对象
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                // 获得系统内存信息，保存在MemoryInfo对象上
                mActivityManager.getMemoryInfo(memoryInfo);
                // 返回内存信息
                totalMemorySize = memoryInfo.totalMem
                        / UNIT_MB;
            }
        }
        return totalMemorySize;
    }

    public static long getSystemAvaialbeMemorySize(Context context) {

        // Not cached, because available memory changes between calls; a null context or a missing
        // ActivityManager yields 0.
        if (null != context) {
            // 获得ActivityManager服务的对象
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                // 获得MemoryInfo对象
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                // 获得系统可用内存，保存在MemoryInfo对象上
                mActivityManager.getMemoryInfo(memoryInfo);
                // 返回内存信息
                return memoryInfo.availMem
                        / UNIT_MB;
            }
            return 0;
        } else {
            return 0;
        }
    }

    public static boolean isUrlValid(String url) {
        if (ImageUrlUtil.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http:") || url.startsWith("https:")
                || url.startsWith("ws:") || url.startsWith("wss:");
    }

    public static boolean checkParams(GlobalConfig globalConfig) {
        // Same contract as the request check: true means the config was rejected, after reporting
        // its first failure.
        try {
            if (null == globalConfig) {
                throw new Exception("globalConfig == null");
            }
            if (null == globalConfig.context) {
                throw new Exception("GlobalConfig globalConfig.context==null");
            }

            if(ImageUrlUtil.isEmpty(globalConfig.cuid)){
                throw new Exception("GlobalConfig TextUtil.isEmpty(cuid)");
            }

            // The emptiness check runs first, so an empty config_url is reported with its own
            // message rather than the scheme message.
            if(ImageUrlUtil.isEmpty(globalConfig.config_url)){
                throw new Exception("GlobalConfig TextUtil.isEmpty(config_url)");
            }

            if (!isUrlValid(globalConfig.config_url)) {
                throw new Exception("GlobalConfig config_url valid not startWith http/https/ws/wss");
            }
        } catch (Exception err) {
            ExceptionReporter.report(err);
            return true;
        }
        return false;
    }

    public static void checkRunOnMainThread(Runnable command){
        if(null == command){
            return;
        }
        // On the main thread the command runs synchronously before returning; from any other
        // thread it is posted and runs later, so callers cannot rely on it having finished. A null
        // command is ignored.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            AsyncRunner.getMainHandler().post(command);
        }
    }
}
