/*
 * Tracks one request's lifecycle as bit flags and sends stages through StatistUtils.statRatio.
 * Start, success callback and destroy are each reported at most once. Success, failure and cancel
 * share one end mask, so only the first of them is ever reported. An outcome reported after
 * onDestroy has "Extra" appended to its status.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public class SucRatioStat {
    private RequestConfig mRequestConfig;

    private final String serviceType;

    /**
     * Bit set of the FLAG_ values; it starts empty and bits are never cleared.
     */
    private int flag = 0;

    /**
     * Defaults to 1 and is sent with every event.
     */
    private int evaluatorNum = 1;

    //成功计数标识
    private final int FLAG_START = 0x01; //开始标识
    private final int FLAG_CANCEL = 0x01 << 1; //取消标识
    private final int FLAG_SUCCESS = 0x01 << 2; //成功标识
    private final int FLAG_FAILED = 0x01 << 3; //失败标识
    private final int FLAG_DESTROY = 0x01 << 4; //destory标识
    private final int FLAG_SUCCESS_CALLBACK = 0x01 << 5; //成功Callback
    /**
     * Setting any one of these three bits marks the request as ended.
     */
    private final int FLAG_END = FLAG_CANCEL | FLAG_SUCCESS | FLAG_FAILED;//结束标识

    private static final String DESTROY_EXTRA_POSTFIX = "Extra";

    public SucRatioStat(String serviceType){
        this.serviceType = serviceType;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        mRequestConfig = requestConfig;
    }

    public void setEvaluatorNum(int evaluatorNum){
        this.evaluatorNum = evaluatorNum;
    }

    /**
     * Example: after onDestroy, onCancel sends the cancel status followed by "Extra"; before
     * onDestroy, it sends the plain status.
     */
    private String getRealStatus(String status){
        if((flag & FLAG_DESTROY) != 0){
            return status + DESTROY_EXTRA_POSTFIX;
        }
        return status;
    }

    public void doStat(String status){
        doStatError(status, 0, "");
    }

    /**
     * Without a request config nothing is sent, but the caller has already set its flag.
     * setRequestConfig must therefore come first, or that stage is never reported.
     */
    public void doStatError(String status, int errorCode, String errMsg){
        if(mRequestConfig == null)
            return;
        StatistUtils.statRatio(mRequestConfig, status, errorCode, errMsg, serviceType, evaluatorNum);
    }

    public void onStart(){
        if((flag & FLAG_START) != 0)
            return;
        flag = flag | FLAG_START;
        doStat(Constant.STATUS_START);
    }

    /**
     * onStart is not required first; a success with no prior start is still reported.
     */
    public void onSuccess(){
        if((flag & FLAG_END) != 0)
            return;
        flag = flag | FLAG_SUCCESS;
        doStat(getRealStatus(Constant.STATUS_SUS));
    }

    public void onSuccessCallback(){
        if((flag & FLAG_SUCCESS_CALLBACK) != 0)
            return;
        flag = flag | FLAG_SUCCESS_CALLBACK;
        doStat("sucCallback");
    }

    public void onFailed(int errorCode, String errMsg){
        if((flag & FLAG_END) != 0)
            return;
        flag = flag | FLAG_FAILED;
        doStatError(getRealStatus(Constant.STATUS_FAIL), errorCode, errMsg);
    }

    public void onCancel(){
        if((flag & FLAG_END) != 0)
            return;
        flag = flag | FLAG_CANCEL;
        doStat(getRealStatus(Constant.STATUS_CANCEL));
    }

    public void onDestroy(){
        if((flag & FLAG_DESTROY) != 0)
            return;
        flag = flag | FLAG_DESTROY;
        doStat(Constant.STATUS_DESTROY);
    }
}
