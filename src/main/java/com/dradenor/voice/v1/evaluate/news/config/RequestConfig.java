/*
 * Gathers what one evaluation request needs into a single mutable object: nested recording,
 * request and scoring settings, feature switches, reference text and scoring inputs, and timing
 * and size counters. The nested ReqContext, RecordConfig and ZYBRequestConfig are created together
 * with the object, so callers can fill them in place without null checks. Most fields are public
 * and also have accessors, so a value may have been written either way. Beyond storing values, the
 * class only renders them in toString.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.ReqContext;
import com.dradenor.voice.v1.evaluate.news.config.audio.RecordConfig;
import com.dradenor.voice.v1.evaluate.news.config.zyb.ZYBRequestConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    public static final String TAG = "RequestConfig";
    //数学判分
    public static final String KEY_MATH = "audioNum";
    public static final String KEY_AUDIOSEARCH = "audioSearch";
    /**
     * These key and from strings are only defined here; setFrom accepts any string, not just
     * FROM_MATH or FROM_AUDIOSEARCH.
     */
    public static final String FROM_MATH = "math-android";
    public static final String FROM_AUDIOSEARCH = "audioSearch-android";

    public static final int MAX_RETRY_COUNT = 2;


    /**
     * 评分信息
     */
    public ReqContext reqContext = new ReqContext();
    /**
     * 录音信息
     */
    public RecordConfig recordConfig = new RecordConfig();
    /**
     * 请求信息
     */
    public ZYBRequestConfig zybRequestConfig = new ZYBRequestConfig();

    /**
     * 能否使用中英混评服务
     */
    public boolean runZybEvaluator = true;
    /**
     * 能否使用端上评测
     */
    public boolean runZybNativeEvaluator = false;

    /**
     * Stored exactly as passed to the constructor, possibly null; toString prints it too, so
     * logging this config calls the context's toString.
     */
    public Context context;

    /**
     * 是否打印log
     */
    public boolean logEnable = false;
    /**
     * 标志，使用于数学判分
     */
    protected String mFrom;
    /**
     * 是否写入识别文件
     */
    public boolean mIsWriteLog = false;
    /**
     * 是否是 实时返回模式 （动态还是静态评测）
     */
    public boolean realTimeMode = false;

    /**
     * 英语还是中文评测
     */
    public boolean isChinese = false;


    protected IAudioRecorder mAudioRecorder;
    public String engineUUID;
    /**
     * Assigned once from Constant.getUUID when the object is built and final, so it cannot be
     * replaced; engineUUID, by contrast, stays null until setEngineUUID is called.
     */
    public final String sessionUUID = Constant.getUUID();

    /**
     * These timestamps all start at 0 and are filled through their setters or by direct writes;
     * firstSendDataTime has no setter, so it can only be assigned as a public field. A 0 in
     * toString output means nothing has written that field.
     */
    public long recordStartTime;
    public long recordStopTime;
    public long startEvalRecTime;
    public long receiveResultTime;
    public long firstSendDataTime;
    public long sendEOSTime;
    /**
     * 录音格式
     */
    protected String mAudioFormat = "mp3";
    /**
     * 保存内存形式的音频
     */
    public volatile boolean isMemoryCacheVoice = false;

    /**
     * Private, so it changes only through setRecordCompleteUpload and is read through
     * isRecordCompleteUpload; defaults to false.
     */
    private boolean isRecordCompleteUpload = false; //是否是录音完成后开始上传，针对水平评测扩展字段
    /**
     * Volatile, like isMemoryCacheVoice, so a write on one thread is seen by reads on another
     * without locking; it is a boolean that defaults to true and is read through
     * isEvaluateRecord().
     */
    public volatile boolean isEvaluateRecord = true;  //记录是否调用没有送审音频线口  0 为调用线上， 1调用不可送审线口

    /**
     * 录音类型
     * 0：固定点（从ask返回到开始答题为0）
     * 1：jsapi强制答题（js调用即为1）
     * 2：真实听答（录音状态由拾音而来即为2）
     */
    protected int operationType = 0;

    /**
     * Starts at 0 and has no setter or reset here, so a caller that reuses this object must clear
     * it itself.
     */
    public long sendDataSize = 0;
    /**
     * Created empty with the object and never replaced here, so callers can put entries directly;
     * toString prints its entries.
     */
    public Map<String, Object> errorInfoMap = new HashMap<String, Object>();
    public String requestInfo;

    /**
     * mScoreType defaults to 0 and refText to null; the V2 array and map fields stay null, and
     * mRresultGranularityV2 stays 0, until assigned directly, because they have no accessors.
     */
    public int mScoreType;
    public String refText;
    protected String mKeyPoint;
    public String[] refTextV2;
    public String[] mKeyPointV2;
    public int mRresultGranularityV2;
    public Map<String, Object> mAdditionalFlagsMapV2;


    /**
     * Only stores the context; every other field already holds its declared default, including the
     * fresh nested configs and sessionUUID.
     */
    public RequestConfig(Context context) {
        super();
        this.context = context;

    }

    public String getAudioFormat() {
        return mAudioFormat;
    }

    public IAudioRecorder getAudioRecorder() {
        return mAudioRecorder;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getKeyPoint() {
        return mKeyPoint;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getRefText() {
        return refText;
    }

    public int getScoreType() {
        return mScoreType;
    }

    public boolean isEvaluateRecord() {
        return isEvaluateRecord;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isRealTimeMode() {
        return realTimeMode;
    }

    public boolean isRecordCompleteUpload() {
        return isRecordCompleteUpload;
    }

    /**
     * Held separately from recordConfig.audioType, which defaults to PCM while this field starts
     * as "mp3"; neither setter updates the other.
     */
    public void setAudioFormat(String mAudioFormat) {
        this.mAudioFormat = mAudioFormat;
    }

    public void setAudioRecorder(IAudioRecorder mAudioRecorder) {
        this.mAudioRecorder = mAudioRecorder;
    }

    public void setEngineUUID(String engineUUID) {
        this.engineUUID = engineUUID;
    }

    public void setEvaluateRecord(boolean evaluateRecord) {
        isEvaluateRecord = evaluateRecord;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public void setKeyPoint(String keyPoint) {
        this.mKeyPoint = keyPoint;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setMemoryCacheVoice(boolean memoryCacheVoice) {
        isMemoryCacheVoice = memoryCacheVoice;
    }

    /**
     * Stores any int; nothing checks it against the 0, 1 or 2 meanings listed on the field.
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setRealTimeMode(boolean realTimeMode) {
        this.realTimeMode = realTimeMode;
    }

    public void setReceiveResultTime(long receiveResultTime) {
        this.receiveResultTime = receiveResultTime;
    }

    public void setRecordCompleteUpload(boolean recordCompleteUpload) {
        isRecordCompleteUpload = recordCompleteUpload;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public void setRecordStopTime(long recordStopTime) {
        this.recordStopTime = recordStopTime;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setScoreType(int scoreType) {
        this.mScoreType = scoreType;
    }

    public void setSendEOSTime(long sendEOSTime) {
        this.sendEOSTime = sendEOSTime;
    }

    public void setStartEvalRecTime(long startEvalRecTime) {
        this.startEvalRecTime = startEvalRecTime;
    }


    @Override
    public String toString() {
        // Uses Arrays.toString for refTextV2 and mKeyPointV2 so that their elements print instead
        // of an array identity, and null arrays print as null; the nested configs contribute their
        // own toString output.
        return "RequestConfig{" +
                "reqContext=" + reqContext +
                ", recordConfig=" + recordConfig +
                ", zybRequestConfig=" + zybRequestConfig +
                ", runZybEvaluator=" + runZybEvaluator +
                ", runZybNativeEvaluator=" + runZybNativeEvaluator +
                ", context=" + context +
                ", mAudioRecorder=" + mAudioRecorder +
                ", logEnable=" + logEnable +
                ", mFrom='" + mFrom + '\'' +
                ", mIsWriteLog=" + mIsWriteLog +
                ", realTimeMode=" + realTimeMode +
                ", isChinese=" + isChinese +
                ", engineUUID='" + engineUUID + '\'' +
                ", sessionUUID='" + sessionUUID + '\'' +
                ", recordStartTime=" + recordStartTime +
                ", recordStopTime=" + recordStopTime +
                ", startEvalRecTime=" + startEvalRecTime +
                ", receiveResultTime=" + receiveResultTime +
                ", firstSendDataTime=" + firstSendDataTime +
                ", sendEOSTime=" + sendEOSTime +
                ", mAudioFormat='" + mAudioFormat + '\'' +
                ", isMemoryCacheVoice=" + isMemoryCacheVoice +
                ", isRecordCompleteUpload=" + isRecordCompleteUpload +
                ", isEvaluateRecord=" + isEvaluateRecord +
                ", operationType=" + operationType +
                ", sendDataSize=" + sendDataSize +
                ", errorInfoMap=" + errorInfoMap +
                ", requestInfo='" + requestInfo + '\'' +

                ", mScoreType=" + mScoreType +
                ", refText='" + refText + '\'' +
                ", mKeyPoint='" + mKeyPoint + '\'' +
                ", refTextV2=" + Arrays.toString(refTextV2) +
                ", mKeyPointV2=" + Arrays.toString(mKeyPointV2) +
                ", mRresultGranularityV2=" + mRresultGranularityV2 +
                ", mAdditionalFlagsMapV2=" + mAdditionalFlagsMapV2 +
                '}';
    }
}
