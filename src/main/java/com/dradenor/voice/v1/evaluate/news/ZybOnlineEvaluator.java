/*
 * A cloud scoring client. It wraps an UploadTask, which is started like a thread and whose handler
 * receives audio chunks, and it turns the raw server messages into EvaluateResponse objects for an
 * EvaluatorCallback. Calls run in this order: applyConfig, then setCallback, then start, feed and
 * stop; cancel and destroy end the task. mReqRespStatus tracks progress and is read through
 * getValue. Connection errors first trigger bounded retries from cached audio, and only then does
 * an error reach the callback. SucRatioStat counts starts, successes, failures and cancels.
 */
package com.dradenor.voice.v1.evaluate.news;

import android.os.Handler;
import android.os.Message;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.NetworkUtils;
import com.google.gson.Gson;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.model_net.ConverterUtils;
import com.dradenor.voice.v1.evaluate.model_net.EvaluateResult;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.upload.IUploadResultCallBack;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.upload.UploadTask;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.SucRatioStat;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * 在线评测
 */

public class ZybOnlineEvaluator implements Evaluator {
    protected final static String TAG = "ZybOnlineEvaluator";

    protected UploadTask mUploadTask; // 媒体文件数据实时传输类
    protected GlobalConfig mGlobalConfig;
    protected RequestConfig mRequestConfig;
    protected Gson mGson;//json解析解析器
    /**
     * Set by start and cleared by stop, cancel and destroy. onReconnect treats a started session
     * as replayable.
     */
    protected volatile boolean isStart = false; //记录当前是否已经start
    protected EvaluatorCallback mEvaluatorCallback;//结果回调
    /**
     * Set to 1 after applyConfig or setCallback, 2 on start or a non-final success, 3 on a final
     * success or any response for a non-zero operation type, and 4 on an error.
     */
    protected volatile int mReqRespStatus;//请求响应状态标志

    /**
     * Cleared in start, filled by onErrorData, and handed out through an EvaluatorInnerObj in
     * getValue.
     */
    protected int errorCode; // 内部错误信息
    protected String errorMsg = "";

    protected final SucRatioStat mRatioStat;
    public ZybOnlineEvaluator() {
        mRatioStat = new SucRatioStat("Zyb_Cloud");
        mGson = GsonBuilderFactory.createBuilder();
    }

    /**
     * 回调结果，非websocket请求的失败响应计入失败统计
     */
    private void notifyResponse(EvaluatorCallback evaluatorCallback, EvaluateResponse response) {
        // Failures are counted only for non-WebSocket requests. WebSocket failures still reach the
        // callback but are not recorded as failures here.
        if (!VoiceUtils.isSuccessResponse(response.status) && !mRequestConfig.zybRequestConfig.isUseWebSocket()) {
            mRatioStat.onFailed(response.status, "" + response.resultOrigin);
        }
        evaluatorCallback.onResult(this, response);
    }

    @Override
    public void applyConfig(GlobalConfig globalConfig, RequestConfig requestConfig) {
        mGlobalConfig = globalConfig;
        mRequestConfig = requestConfig;
        // Each applyConfig creates a new UploadTask bound to this request and resets the status to
        // 1.
        mUploadTask = new UploadTask(mRequestConfig);
        mReqRespStatus = 1;

        mRatioStat.setRequestConfig(requestConfig);
    }

    /**
     * 取消
     * 发送取消的请求
     */
    @Override
    public void cancel() {
        if (mUploadTask == null) {
            return;
        }
        // isStart is cleared before cancelling, so a later onReconnect replays only if the request
        // uploads on completion.
        isStart = false;
        mRatioStat.onCancel();
        LogUtils.printLog("voice_evaluate_cancel",mRequestConfig, TAG, System.currentTimeMillis());
        mUploadTask.cancel();
    }

    /**
     * 关闭创建的线程
     */
    @Override
    public void destroy() {
        if (mUploadTask == null) {
            return;
        }
        isStart = false;
        mRatioStat.onDestroy();
        LogUtils.printLog("voice_evaluate_destroy",mRequestConfig, TAG, System.currentTimeMillis());
        mUploadTask.destroyVoice();
    }

    /**
     * 数据传输
     * 发送数据传输的请求
     */
    @Override
    public void feed(int feedSourceType,byte[] feedSourceData,int length) {
        if (mUploadTask != null) {
            Handler handler = mUploadTask.getHandler();
            // Chunks are dropped when the task has no handler or has quit.
            if (handler == null || mUploadTask.isQuit()) {
                return;
            }
            Message msg = handler.obtainMessage(1);
            // When length is shorter than the buffer, only that prefix is copied: a 4096-byte
            // buffer with length 1280 sends a 1280-byte array. Otherwise the caller's array itself
            // is posted without copying.
            msg.obj = (feedSourceData != null && length >= 0 && length < feedSourceData.length)
                    ? Arrays.copyOf(feedSourceData, length) : feedSourceData;
            handler.sendMessage(msg);
        }
    }


    /**
     * 获取属性值
     * @param type 属性类型
     * @param args 用于原对象填充的信息
     * @return 属性值
     */
    @Override
    public int getValue(Evaluator.Type type, Object... args) {
        // Returns 0 for the evaluator type. For the status type it also copies the last error code
        // and message into an EvaluatorInnerObj passed as the first argument.
        if (type == Type.EVALUATOR_TYPE) {
            return 0;
        } else if (type == Type.EVALUATOR_STATUS) {
            if (args != null && args.length > 0) {
                Object object = args[0];
                if (object instanceof EvaluatorInnerObj) {
                    EvaluatorInnerObj debugObject = (EvaluatorInnerObj) object;
                    debugObject.errorCode = errorCode;
                    debugObject.errorMsg = errorMsg;
                }
            }
            return mReqRespStatus;
        }
        return 0;
    }


    /**
     * 结果回调的数据处理分两部分
     * 1：对评测结果的处理
     * 2：信息的输出中间结果不输出等
     * 最终返回状态的结束与否的处理
     */

    /**
     * 错误回调
     */
    public void onErrorData(int status,String errorInfo,EvaluatorCallback evaluatorCallback) {
        // For connection errors, a retry that is accepted hides the error completely: there is no
        // status change, statistic or callback.
        if(isConnectError(status)){
            if(onReconnect()){
                return;
            }
        }
        mReqRespStatus = 4;
        //记录下错误码和错误信息
        errorCode = status;
        errorMsg = errorInfo;
        mRatioStat.onFailed(getReportErrorCode(status), errorInfo);
        //输出到回调函数（并传递此类的对象，用于信息填充）
        evaluatorCallback.onError(this,status, errorInfo);
    }

    public boolean onReconnect() {
        if (mRequestConfig == null || mUploadTask == null) {
            return false;
        }
        // Replay is allowed when the whole recording is uploaded after completion or when a
        // session is still started.
        boolean isReplay = mRequestConfig.isRecordCompleteUpload() || isStart;
        // A retry needs a network, replay eligibility, retryCount below maxRetryCount and audio
        // cached in memory. With a maximum of 2, the third connection error falls through to the
        // error path.
        if (NetworkUtils.isNetworkConnected() && isReplay
                && mRequestConfig.reqContext.retryCount < mRequestConfig.reqContext.maxRetryCount ) {
            //判断是否要拿缓存语音进行重试
            if (mRequestConfig.isMemoryCacheVoice) {
                mRequestConfig.reqContext.retryCount++;
                mUploadTask.sendRetryUploadMsg();
                return true;
            }
        }
        return false;
    }
    /**
     * 结果回调
     * 对返回的数据进行解析处理（会从json字符串转换成对应的实体类封装类，并不是只做回调之类的工作）
     */
    public void onResultData(UploadResultData data,EvaluatorCallback evaluatorCallback) {
        try {
            EvaluateResponse response = new EvaluateResponse();
            response.resultOrigin=data.rawMsg;
            response.resultSource= "Zyb_Cloud";
            boolean isFinal = true;
            // For operation types other than 0, only status and is_final are copied from the raw
            // JSON, and the status becomes 3 unconditionally. In WebSocket real-time mode,
            // result.final decides finality.
            if (mRequestConfig.getOperationType() != 0) {
                JSONObject jsonObject = new JSONObject(data.rawMsg);

                response.status = jsonObject.optInt("status", 0);
                response.is_final = jsonObject.optInt("is_final", 0);
                notifyResponse(evaluatorCallback, response);
                mReqRespStatus = 3;
                if (mRequestConfig.zybRequestConfig.isUseWebSocket() && mRequestConfig.realTimeMode) {
                    JSONObject resultJson = jsonObject.optJSONObject("result");
                    if (resultJson != null) {
                        isFinal = resultJson.optBoolean("final");
                    }
                }
            } else if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                // WebSocket results arrive in chunks. Intermediate chunks skip the callback unless
                // real-time mode is on or the chunk has a non-zero status, but they still reach
                // resultNlog.
                EvaluateResult evaluateResult = mGson.fromJson(data.rawMsg, EvaluateResult.class);
                // 分片数据里面的结果数据
                isFinal = evaluateResult.getResult().isFinalX();
                // 最终结果、实时模式或出错时才输出
                if (isFinal || mRequestConfig.realTimeMode || evaluateResult.getStatus() != 0) {
                    ConverterUtils.covert(mGson, evaluateResult, response);
                    notifyResponse(evaluatorCallback, response);
                    setReqRespStatus(response,isFinal);
                }
            } else {
                // Non-WebSocket results come as one Hypotheses message and are always treated as
                // final.
                Hypotheses hypotheses = mGson.fromJson(data.rawMsg, Hypotheses.class);
                response.status = hypotheses.getStatus();
                response.result.isFinal = true;
                ConverterUtils.addHypotheses(response, hypotheses);
                notifyResponse(evaluatorCallback, response);
                setReqRespStatus(response,true);
            }
            resultNlog(data,isFinal,response);
            // Only a final successful response closes the cycle. It stamps the receive time,
            // records success and duration, and resets retryCount and firstSendDataTime so the
            // next request starts fresh.
            if (isFinal && VoiceUtils.isSuccessResponse(response.status)) {
                //记录收到最终结果的时间
                mRequestConfig.setReceiveResultTime(System.currentTimeMillis());
                // 请求的日志
                LogUtils.printLog("voice_evaluate_result",mRequestConfig, TAG, System.currentTimeMillis());
                //发送数据成功，表示一次流程结束，将相关状态重置
                mRatioStat.onSuccess();
                StatistUtils.evaluateDurationStatis(mRequestConfig);
                //重置重试次数
                mRequestConfig.reqContext.retryCount = 0;
                mRequestConfig.firstSendDataTime = 0;
            }

        } catch (Exception e) {
            ExceptionReporter.report(e);
            // Any exception during parsing or callbacks is reported and turned into error 17. That
            // code is not a connection error, so it is never retried.
            onErrorData(17,TAG+","+e.getMessage(),evaluatorCallback);
        }
    }
//日志
    public void resultNlog(UploadResultData data,boolean isFinal,EvaluateResponse response){
        if (mRequestConfig == null || data == null) {
            return ;
        }
        // Final successful results log an engine end, non-final results log as stream results, and
        // final failures log nothing here.
        if(isFinal){
            if(VoiceUtils.isSuccessResponse(response.status)){
                StatistUtils.engineEndStatis(mRequestConfig, data.rawMsg);
            }
        }else{
            StatistUtils.onStreamResultStatis(mRequestConfig,data.rawMsg);
        }
    }

    @Override
    public void setCallback(EvaluatorCallback evaluatorCallback) {
        if(mRequestConfig == null || mGson == null){
            return;
        }
        // A task that has quit is replaced with a new one for the same request before the callback
        // is attached.
        if(mUploadTask.isQuit()){
            mUploadTask = new UploadTask(mRequestConfig);
        }
        mReqRespStatus = 1;
        mEvaluatorCallback = evaluatorCallback;
        // Only end, error, ready and received-data events are forwarded, and the other lifecycle
        // events are ignored.
        mUploadTask.setDataCallback(new IUploadResultCallBack() {
            @Override
            public void onEnd(int status,String rawMsg) {
                evaluatorCallback.onEnd(ZybOnlineEvaluator.this,status);
            }

            @Override
            public void onError(int status,String rawMsg) {
                onErrorData(status,rawMsg,evaluatorCallback);
            }

            @Override
            public void onClosed(int status,String rawMsg) {

            }

            @Override
            public void onClosing(int status,String rawMsg) {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onSendData() {

            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onReady(int status,String rawMsg) {
                evaluatorCallback.onReady(ZybOnlineEvaluator.this);
            }

            @Override
            public void onReceiveData(UploadResultData uploadResultData) {
                onResultData(uploadResultData, evaluatorCallback);
            }
        });
        // The task is started only when it is not already alive, so repeated calls reuse the
        // running task.
        if (!mUploadTask.isAlive()) {
            mUploadTask.start();
        }
    }

    public void setReqRespStatus(EvaluateResponse response, boolean isFinal){
        if(response == null){
            return;
        }
        // Any unsuccessful status maps to 4, whatever isFinal is.
        if(VoiceUtils.isSuccessResponse(response.status)){
            if(isFinal){
                mReqRespStatus = 3;
            }else{
                mReqRespStatus = 2;
            }
        }else{  //异常退出
            mReqRespStatus = 4;
        }
    }


    /**
     * 告知内部，录音开始
     * 发送连接msg
     */
    @Override
    public void start() {
        // A second start while started is ignored, so stop, cancel or destroy must clear isStart
        // first.
        if(isStart){
            return;
        }
        if(mUploadTask == null){
            return;
        }
        if(mRequestConfig == null){
            return;
        }
        // 保存开始评测的时间
        mRequestConfig.setStartEvalRecTime(System.currentTimeMillis());
        //开始一次新的测评记录所有发送数据大小
        mRequestConfig.sendDataSize = 0;
        //记录错误信息的列表清空
        mRequestConfig.errorInfoMap.clear();
        String detailInfo = LogUtils.stringFormat("%s,UploadTask.isQuit = %s", TAG, mUploadTask.isQuit());
        LogUtils.printLog("voice_evaluate_start",mRequestConfig, detailInfo, System.currentTimeMillis());

        isStart = true;
        //开始时重置错误码和错误信息
        errorCode = 0;
        errorMsg = "";
        mReqRespStatus = 2;
        // If the task has quit, setCallback builds and starts a new task before the connect
        // message is sent.
        if(mUploadTask.isQuit()){
            setCallback(mEvaluatorCallback);
        }
        // onStart is counted only when retryCount is 0, so a start issued while retries are
        // pending is not counted again.
        if(mRequestConfig.reqContext.retryCount == 0){
            mRatioStat.onStart();
        }
        mUploadTask.sendConnectMsg();

    }


    /**
     * 停止
     * 发送结束的msg
     */
    @Override
    public void stop() {
        if (mRequestConfig == null || mUploadTask == null) {
            return;
        }
        LogUtils.printLog("voice_evaluate_stop",mRequestConfig, TAG, System.currentTimeMillis());
        // isStart is cleared before the end message, so a connection error after stop is retried
        // only if the request uploads on completion.
        isStart = false;
        mUploadTask.sendEndMsg();
    }

    public static boolean isConnectError(int errorCode){
        boolean isRetry = false;
        // These codes count as connection errors that onErrorData may retry, and any other code
        // goes straight to the error callback.
        if(errorCode == 100 ||
                errorCode == 101 ||
                errorCode == 105 ||
                errorCode == 106 ||
                errorCode == 107 ||
                errorCode == 108 ||
                errorCode == 12 ||
                errorCode == 13 ||
                errorCode == 16){
            isRetry = true;
        }
        return isRetry;
    }
    /**
     * Returns the status unchanged, and the result is the code that onErrorData reports to
     * SucRatioStat.
     */
    public int getReportErrorCode(int code){
        return code;
    }
    /**
     * 空实现
     */
    @Override
    public int setValue(Type type, Object value) {
        return 0;
    }

}
