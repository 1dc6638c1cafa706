/*
 * Holds the network side of a request: timeouts, endpoint strings, bucket and directory strings,
 * extra headers and parameters, id strings and switches for the newer engine. Fields carry
 * defaults and are stored as given, through setters or direct public writes. The class performs no
 * requests itself, and toString renders every field.
 */
package com.dradenor.voice.v1.evaluate.news.config.zyb;

import java.util.Map;

public class ZYBRequestConfig {

    /**
     * 服务器返回超时时间
     */
    public long serverTimeout = 60;
    /**
     * 接口连接超时时间
     */
    public long connectTimeout = 20;

    /**
     * Defaults to false and, unlike useWebSocket, has no accessor, so it is read and written as a
     * public field.
     */
    public boolean isEnableWSS;

    /**
     * 是否使用测试服务器
     */
    public boolean testServer = false;

    /**
     * These maps and the two strings below start null; the setters keep the caller's map
     * reference, so later changes to that map show through getExtraHeaders and getExtraParams.
     */
    protected Map<String, String> mExtraHeaders;
    protected Map<String, Object> mExtraParams;

    protected String mBosBucket;
    protected String mBosDir;

    protected boolean useWebSocket;
    /**
     * These int timeouts default to 0 and are kept apart from the long serverTimeout and
     * connectTimeout above; each setter changes only its own field.
     */
    protected int httpConnectTimeout;
    protected int httpReadTimeout;
    /**
     * Has a setter but no getter, so readers use the public field.
     */
    public long connectTime;
    /**
     * These id and URL strings start non-null, so their getters return null only after a setter is
     * given null.
     */
    public String mUid = "-1";
    public String mCuid = "";
    public String mEvaluateUrl = "";
    public String mRecognitionUrl = "";
    protected boolean mSendParamsOnQuery;

    public String mAkString = "";
    public boolean mAgeDetect = false;
    /**
     * 此次录音的真实分数
     */
    public int realScore = 0;

    //评测引擎版本
    public boolean isSelectV2 = false;
    //是否开启tips
    public boolean isTipsUrl = false;

    public String getAkString() {
        return mAkString;
    }

    public String getBosBucket() {
        return mBosBucket;
    }

    public String getBosDir() {
        return mBosDir;
    }

    public String getCuid() {
        return mCuid;
    }

    public String getEvaluateUrl() {
        return mEvaluateUrl;
    }

    public Map<String, String> getExtraHeaders() {
        return mExtraHeaders;
    }

    public Map<String, Object> getExtraParams() {
        return mExtraParams;
    }

    public int getHttpConnectTimeout() {
        return httpConnectTimeout;
    }

    public int getHttpReadTimeout() {
        return httpReadTimeout;
    }

    /**
     * Returns 0 until setRealScore or a direct write stores a score.
     */
    public int getRealScore() {
        return realScore;
    }

    public String getRecognitionUrl() {
        return mRecognitionUrl;
    }

    public String getUid() {
        return mUid;
    }

    public boolean isAgeDetect() {
        return mAgeDetect;
    }

    public boolean isSelectV2() {
        return isSelectV2;
    }

    public boolean isSendParamsOnQuery() {
        return mSendParamsOnQuery;
    }

    public boolean isTipsUrl() {
        return isTipsUrl;
    }

    public boolean isUseWebSocket() {
        return useWebSocket;
    }

    public void setAgeDetect(boolean ageDetect) {
        mAgeDetect = ageDetect;
    }

    public void setAkString(String akString) {
        this.mAkString = akString;
    }

    public void setBosBucket(String bosBucket) {
        this.mBosBucket = bosBucket;
    }

    public void setBosDir(String bosDir) {
        this.mBosDir = bosDir;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setCuid(String mCuid) {
        this.mCuid = mCuid;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.mEvaluateUrl = evaluateUrl;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        mExtraHeaders = extraHeaders;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        mExtraParams = extraParams;
    }

    public void setHttpConnectTimeout(int httpConnectTimeout) {
        this.httpConnectTimeout = httpConnectTimeout;
    }

    public void setHttpReadTimeout(int httpReadTimeout) {
        this.httpReadTimeout = httpReadTimeout;
    }

    public void setRealScore(int realScore) {
        this.realScore = realScore;
    }

    public void setRecognitionUrl(String recognitionUrl) {
        this.mRecognitionUrl = recognitionUrl;
    }

    /**
     * The public field and these accessors reach the same value, so either path may have set it.
     */
    public void setSelectV2(boolean selectV2) {
        isSelectV2 = selectV2;
    }

    public void setSendParamsOnQuery(boolean sendParamsOnQuery) {
        mSendParamsOnQuery = sendParamsOnQuery;
    }

    public void setTipsUrl(boolean tipsUrl) {
        isTipsUrl = tipsUrl;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public void setUseWebSocket(boolean useWebSocket) {
        this.useWebSocket = useWebSocket;
    }

    @Override
    public String toString() {
        // debugV2, nativeResultWaitTime and nativeTimeout are declared after this method, which
        // Java allows because instance fields are visible across the whole class; they are already
        // initialized when toString runs.
        return "ZYBRequestConfig{" +
                "serverTimeout=" + serverTimeout +
                ", connectTimeout=" + connectTimeout +
                ", isEnableWSS=" + isEnableWSS +
                ", testServer=" + testServer +
                ", mExtraHeaders=" + mExtraHeaders +
                ", mExtraParams=" + mExtraParams +
                ", mBosBucket='" + mBosBucket + '\'' +
                ", mBosDir='" + mBosDir + '\'' +
                ", useWebSocket=" + useWebSocket +
                ", httpConnectTimeout=" + httpConnectTimeout +
                ", httpReadTimeout=" + httpReadTimeout +
                ", connectTime=" + connectTime +
                ", mUid='" + mUid + '\'' +
                ", mCuid='" + mCuid + '\'' +
                ", mEvaluateUrl='" + mEvaluateUrl + '\'' +
                ", mRecognitionUrl='" + mRecognitionUrl + '\'' +
                ", mSendParamsOnQuery='" + mSendParamsOnQuery + '\'' +
                ", mAkString='" + mAkString + '\'' +
                ", mAgeDetect=" + mAgeDetect +
                ", realScore=" + realScore +
                ", isSelectV2=" + isSelectV2 +
                ", isTipsUrl=" + isTipsUrl +
                ", debugV2=" + debugV2 +
                ", nativeResultWaitTime=" + nativeResultWaitTime +
                ", nativeTimeout=" + nativeTimeout +
                '}';
    }
    //****************新评测引擎参数******************

    public int debugV2 = 0;
    /**
     * These fields and debugV2 have no accessors and change only by direct writes; toString prints
     * all three.
     */
    public int nativeResultWaitTime = 500;
    public int nativeTimeout = 300;
}
