/*
 * Adapts ZybNative to the Evaluator interface. applyConfig stores the request config and creates a
 * fresh ZybNative; setCallback installs a translating callback and starts engine init; start,
 * feed, stop, cancel and destroy forward to ZybNative. Raw JSON results are turned into
 * EvaluateResponse objects tagged "Zyb_Native", outcomes are recorded in a SucRatioStat, and an
 * integer request status plus the last error are kept for getValue. setCallback and start do
 * nothing useful unless applyConfig ran first.
 */
package com.dradenor.voice.v2.evaluate;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.SLog;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.EvaluatorInnerObj;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.SucRatioStat;

import org.json.JSONObject;

public class ZybNativeEvaluator implements Evaluator {
    private static final String TAG = "ZybNativeEvaluator";

    private volatile boolean isStarted = false;
    private ModelResRoot mModelResRoot;
    private RequestConfig mReqConfig;

    private ZybNative mZybNative;

    /**
     * Written as 1 by applyConfig and setCallback, 2 by start, 3 after a successful result is
     * delivered and 4 on any error; setValue can overwrite it.
     */
    private int mReqRespStatus;

    private int errorCode;
    private String errorMsg = "";
    private final SucRatioStat mRatioStat = new SucRatioStat("Zyb_Native");

    public ZybNativeEvaluator(ModelResRoot modelResRoot) {
        mModelResRoot = modelResRoot;
    }

    @Override
    public void applyConfig(GlobalConfig globalConfig, RequestConfig reqConfig) {
        mReqConfig = reqConfig;
        // Every applyConfig builds a new ZybNative, so a session's engine state and queued audio
        // do not carry over to the next configuration.
        mZybNative = new ZybNative();
        mReqRespStatus = 1;
        mRatioStat.setRequestConfig(mReqConfig);
        ExtraDotUtils.onStatistic(mReqConfig, String.format("8_1 (%s)", "applyConfig"));
    }


    @Override
    public void setCallback(final EvaluatorCallback callback) {
        if(mReqConfig!=null && mZybNative!=null){
            ExtraDotUtils.onStatistic(String.format("8_3 (%b, %b)",mReqConfig!=null,mZybNative!=null));
            mZybNative.setResultCallBack(new ZybNative.ResultCallBack(){
                @Override
                public void onReady() {
                    callback.onReady(ZybNativeEvaluator.this);
                }

                @Override
                public void onError(int code, String msg) {
                    mReqRespStatus = 4;
                    errorCode = code;
                    errorMsg = msg;
                    // Engine errors are shifted by 10000 in the statistic (for example, 21 becomes
                    // 10021), while the callback receives the unshifted code.
                    mRatioStat.onFailed(code + 10000, msg);
                    callback.onError(ZybNativeEvaluator.this, code, msg);
                }

                @Override
                public void onResult(String rawMsg) {
                    SLog.i(TAG, "onResult");
                    // 把最后的结果放到onResult中返回
                    try{
                        JSONObject json_res = new JSONObject(rawMsg);
                        // A missing status counts as 0 (success), and a missing is_final reads as
                        // 0, so the message is treated as not final.
                        int status = json_res.optInt("status", 0);
                        boolean isFinal = json_res.optInt("is_final")==1;
                        EvaluateResponse response = new EvaluateResponse();
                        response.resultOrigin = rawMsg;
                        response.status = status;
                        response.resultSource = "Zyb_Native";

                        if(status==0){
                            // Successful non-final messages are passed on only in realTimeMode;
                            // otherwise only the final message reaches the callback.
                            if(isFinal||mReqConfig.realTimeMode) {
                                response.isFinalV2 = isFinal;
                                callback.onResultV2(ZybNativeEvaluator.this, response, rawMsg);
                                mReqRespStatus = 3;
                            }

                        }else{
                            // A non-zero status becomes an error with that status as the code, and
                            // it is not shifted by 10000 like the engine errors in onError.
                            mReqRespStatus = 4;
                            errorCode = status;
                            errorMsg = LogUtils.stringFormat("NativeError: Status is %d, isFinal is %s", status, isFinal);
                            mRatioStat.onFailed(errorCode, errorMsg);
                            callback.onError(ZybNativeEvaluator.this, errorCode, errorMsg);
                        }

                        // Success is counted only once the final message has arrived with status
                        // 0.
                        if(isFinal && status==0) {
                            LogUtils.printLog("voice_evaluate_result", mReqConfig,TAG,System.currentTimeMillis());
                            mRatioStat.onSuccess();
                        }

                    }catch (Exception e) {
                        // A result that cannot be parsed is only reported; the evaluator callback
                        // gets neither a result nor an error.
                        ExceptionReporter.report(e);
                        ExtraDotUtils.onStatistic(String.format("8_4 exception = %s", e.getMessage()));
                    }
                }
            });
            mReqRespStatus = 1;
            // Init starts only after the callback is installed, so onReady from ZybNative reaches
            // the evaluator callback.
            mZybNative.initNative(mReqConfig, mModelResRoot);
        }else{
            ExtraDotUtils.onStatistic(String.format("8_2 (%b, %b)",mReqConfig==null,mZybNative==null));
        }
    }

    @Override
    public void feed(int feedlen, byte[] feeddata, int size) {
        ExtraDotUtils.onStatistic(String.format("8_6 (%b)", mZybNative != null));
        if(mZybNative!=null) {
            mZybNative.feed(feeddata, size);
        }
    }

    @Override
    public void start() {
        // A second start without an intervening stop, cancel or destroy is ignored, as is a start
        // before applyConfig.
        if(isStarted || mReqConfig==null || mZybNative==null){
            ExtraDotUtils.onStatistic(String.format("8_5 (%b, %b, %b)",isStarted, mReqConfig == null, mZybNative == null));
            return;
        }
        LogUtils.printLog("voice_evaluate_start", mReqConfig,TAG,System.currentTimeMillis());
        mRatioStat.onStart();
        errorCode = 0;
        errorMsg = "";
        isStarted = true;
        mZybNative.start();
        // The status becomes 2 as soon as the start is scheduled, although the engine starts
        // asynchronously and may still report error 22.
        mReqRespStatus = 2;
        SLog.i(TAG, "start");
    }

    @Override
    public void stop() {
        if(mZybNative!=null) {
            LogUtils.printLog("voice_evaluate_stop", mReqConfig,TAG,System.currentTimeMillis());
            isStarted = false;
            mZybNative.stop();
        }
    }

    @Override
    public void cancel() {
        mRatioStat.onCancel();
        if(mZybNative!=null) {
            LogUtils.printLog("voice_evaluate_cancel", mReqConfig,TAG,System.currentTimeMillis());
            isStarted = false;
            mZybNative.cancel();
        }
    }

    @Override
    public void destroy() {
        mRatioStat.onDestroy();
        if(mZybNative!=null){
            LogUtils.printLog("voice_evaluate_destroy", mReqConfig,TAG,System.currentTimeMillis());
            isStarted = false;
            mZybNative.destroy();
        }
    }

    @Override
    public int getValue(Type type, Object... objects) {
        if (type == Type.EVALUATOR_TYPE) {
            return 1;
        } else if (type == Type.EVALUATOR_STATUS) {
            if (objects != null && objects.length > 0 && objects[0] instanceof EvaluatorInnerObj) {
                EvaluatorInnerObj errorHolder = (EvaluatorInnerObj) objects[0];
                errorHolder.errorCode = errorCode;
                errorHolder.errorMsg = errorMsg;
            }
            return mReqRespStatus;
        }
        return 0;
    }

    @Override
    public int setValue(Type type, Object object) {
        // Only an Integer value for EVALUATOR_STATUS changes the status; every call returns 0.
        if (type == Type.EVALUATOR_STATUS && object instanceof Integer) {
            mReqRespStatus = (int) object;
        }
        return 0;
    }
}
