/*
 * Runs a speech evaluation or recognition request by coordinating a list of Evaluator instances
 * with an optional audio recorder, and relays recorder and evaluator events to the caller's
 * callback on the main thread. The constructor picks the callback from the request config's
 * concrete type; install supplies the evaluators and setIAudioRecorder the recorder before start
 * is called. With a recorder and no ready evaluators, start only registers itself as their
 * callback; each onReady then starts that evaluator, and the first one also starts the recorder,
 * whose frames are fed to every evaluator. onResultV2 arbitrates between cloud and native results,
 * using a delayed task to deliver a native result unless a cloud result cancels it. Once a second
 * engine is set with setOnReconnectEvaluateEngine, start, stop, cancel and destroy are forwarded
 * to it.
 */
package com.dradenor.voice.v1.evaluate.news;

import android.text.TextUtils;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RecognitionRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.EngineCallback;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.news.inter.RecognitionCallback;
import com.dradenor.voice.v1.evaluate.news.inter.RecorderCallback;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.SucRatioStat;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;
import com.dradenor.voice.v2.evaluate.ZybNativeEvaluator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import task.AsyncRunner;
import task.BackgroundTask;

/**
 * 内部引擎
 */
public class EvaluateEngine implements EvaluatorCallback, RecorderCallback, engine.EvaluateEngine {

    private final static String TAG = "EvaluateEngine";
    /**
     * Comes from Constant.getUUID() when the instance is created, and the constructor writes it
     * into the request config so the config carries this engine's id.
     */
    private final String mEngineUUID = Constant.getUUID(); //EvaluateEngine实例的UUID
    public static final String REQ_CONFIG = "RequestConfig";

    /**
     * Success-ratio statistics for this engine; it is told about start, success, success callback,
     * failure, cancel and destroy.
     */
    private final SucRatioStat mRatioStat;
    private final RequestConfig mRequestConfig;
    /**
     * Both callbacks point to the same object, the config's evaluate or recognition callback, or
     * both are null; every use checks for null first.
     */
    private final EngineCallback mEngineCallback;
    private final RecorderCallback mRecorderCallback;
    private EvaluateRequestConfig mEvaluateRequestConfig;
    private RecognitionRequestConfig mRecognitionRequestConfig;
    /**
     * Volatile, so a recorder set on one thread is seen by runnables and recorder listeners that
     * read it on another.
     */
    private volatile IAudioRecorder mIAudioRecorder; //录音器
    /**
     * Starts empty, so the loops in start, stop, feed and the others do nothing until install
     * replaces it. install keeps the caller's list itself rather than a copy.
     */
    private List<Evaluator> mEvaluatorList = new ArrayList<>();

    /**
     * Error saved in onError when the type 0 evaluator already reads status 4 but the other does
     * not. It replaces the final error once both have stopped. Zero and empty mean nothing is
     * saved, and start resets both.
     */
    private int mOnlineErrCode = 0;
    private String mOnlineErrMsg = "";
    /**
     * Result text being held for delivery. start sets it to empty; a native result is stored only
     * while it is empty; a cloud success overwrites it; postRespNative sets it to null after
     * delivering it.
     */
    private String mRespResult;
    /**
     * Set true by the first onReady and cleared by errors, onEnd and setIAudioRecorder; feed drops
     * data while it is false.
     */
    private volatile boolean isReady;
    private boolean isEngineStarted;
    /**
     * Once true, results, errors, stop, cancel and feed are ignored. Only start clears it again.
     */
    private volatile boolean isEngineDestroyed;

    IOnReconnect mInnerIOnReconnect;
    IAudioCallBack mInnerIAudioCallBack;
    EvaluateEngine mReConnEvaluateEngine;

    /**
     * When set, onRecordStop calls this instead of notifying the caller and stopping the
     * evaluators.
     */
    public interface IAudioCallBack {
        void onStop();
    }

    public interface IOnReconnect {
        boolean onReconnect();
    }

    /**
     * The config must not be null, because it is used before any check. An EvaluateRequestConfig
     * or RecognitionRequestConfig supplies the callback; any other type leaves both callbacks
     * null, so the engine runs without reporting anything to the caller.
     */
    public EvaluateEngine(RequestConfig config) {
        config.setEngineUUID(mEngineUUID);
        mRequestConfig = config;
        mRatioStat = new SucRatioStat("Zyb_Mix");
        mRatioStat.setRequestConfig(config);
        if (config instanceof EvaluateRequestConfig) {
            mEvaluateRequestConfig = (EvaluateRequestConfig) config;
            EvaluateCallback evaluateCallback = mEvaluateRequestConfig.evaluateCallback;
            mEngineCallback = evaluateCallback;
            mRecorderCallback = evaluateCallback;
        } else if (config instanceof RecognitionRequestConfig) {
            mRecognitionRequestConfig = (RecognitionRequestConfig) config;
            RecognitionCallback recognitionCallback = mRecognitionRequestConfig.recognitionCallback;
            mEngineCallback = recognitionCallback;
            mRecorderCallback = recognitionCallback;
        } else {
            mEvaluateRequestConfig = null;
            mRecognitionRequestConfig = null;
            mEngineCallback = null;
            mRecorderCallback = null;
        }
    }

    /**
     * 设置流程终止，重连录音引擎
     */
    public void setOnReconnectEvaluateEngine(EvaluateEngine reEngine) {
        mReConnEvaluateEngine = reEngine;
    }

    public void setReconnect(IOnReconnect callBack) {
        mInnerIOnReconnect = callBack;
    }

    public void setRecorderStatus(IAudioCallBack callBack) {
        mInnerIAudioCallBack = callBack;
    }

    /**
     * @param isNative： true-native评测返回错误 false-非native返回错误
     */
    private void errorStatis(boolean isNative, int errCode, String errMsg) {
        try {
            errCode = VoiceUtils.convertErrorCode(mRequestConfig, errCode);
            String errMsgNew = LogUtils.stringFormat("%s,errCode = %d,errMsg = %s", TAG, errCode, errMsg);
            mRatioStat.onFailed(errCode, errMsgNew);
            if (isNative) {
                StatistUtils.nativeExceptionStatis(mRequestConfig, "errCode = " + errCode + ",errMsg = " + errMsg);
            } else {
                StatistUtils.onExceptionStatis(mRequestConfig, "errCode = " + errCode + ",errMsg = " + errMsg, errMsgNew);
            }
            LogUtils.printLog("voice_engine_error", mRequestConfig, errMsgNew, System.currentTimeMillis());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    private boolean onReconnect() {
        if (mRequestConfig != null && mIAudioRecorder != null
                && (mRequestConfig.isRecordCompleteUpload() || mIAudioRecorder.isRecording())
                && mRequestConfig.reqContext.retryCount < mRequestConfig.reqContext.maxRetryCount) {
            mRequestConfig.reqContext.retryCount++;
            if (mInnerIOnReconnect != null) {
                mInnerIOnReconnect.onReconnect();
                if (mEngineCallback != null) {
                    mEngineCallback.onReconnect();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing once destroyed. Otherwise it runs through VoiceUtils.checkRunOnMainThread,
     * clears isReady, and records the statistic and calls onError only when a callback exists. The
     * statistic and the callback each convert the raw code on their own.
     */
    private void reportError(boolean isNative, int errCode, String errMsg) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    isReady = false;
                    if (mEngineCallback != null) {
                        errorStatis(isNative, errCode, "local onError() :" + errMsg);
                        mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, errCode), errMsg);
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * A null list is ignored and the previous list is kept. The list size is passed to the
     * statistics as the evaluator count.
     */
    public void install(List<Evaluator> list) {
        if (list != null) {
            mEvaluatorList = list;
            mRatioStat.setEvaluatorNum(list.size());
        }
    }

    public IAudioRecorder getIAudioRecorder() {
        return mIAudioRecorder;
    }

    /**
     * Clears isReady so that, after a new recorder is set, the next onReady starts it again.
     */
    public void setIAudioRecorder(IAudioRecorder recorder) {
        isReady = false;
        mIAudioRecorder = recorder;
    }

    /**
     * Routes the recorder's status events to this engine's own RecorderCallback methods. Pause and
     * resume events are dropped. start calls it only when a recorder exists.
     */
    private void setOnRecordStatusListener() {
        if (mIAudioRecorder == null) {
            return;
        }
        mIAudioRecorder.setOnRecordStatusListener(new OnRecordStatusListener() {
            @Override
            public void onStart(boolean startSuc) {
                onRecordStart(startSuc);
            }

            @Override
            public void onRecording(int dataType, byte[] data) {
                onRecordData(dataType, data);
            }

            @Override
            public void onStop() {
                onRecordStop();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onError(int audioErrorCode, String message) {
                onRecordError(audioErrorCode, message);
            }

            @Override
            public void onVolume(int volume) {
                if (mRequestConfig == null) {
                    return;
                }
                onRecordVolume(volume);
            }
        });
    }

    /**
     * 此处调用录音机采集的PCM数据抛出来
     */
    @Override
    public void onRecordData(final int dataType, final byte[] data) {
        // Feeding runs synchronously on the thread that delivered the data, before the callback is
        // posted; data.length is read, so data must not be null.
        for (Evaluator evaluatorClient : mEvaluatorList) {
            if (evaluatorClient instanceof ZybNativeEvaluator) {
                // the native evaluator only takes data of type 0
                if (dataType == 0) {
                    evaluatorClient.feed(dataType, data, data.length);
                }
            } else {
                evaluatorClient.feed(dataType, data, data.length);
            }
        }

        // The same array passed to the evaluators is handed to the caller's callback.
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRecorderCallback != null) {
                    mRecorderCallback.onRecordData(dataType, data);
                }
            }
        });
    }

    @Override
    public void onRecordStart(final boolean success) {
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRecorderCallback != null) {
                    mRecorderCallback.onRecordStart(success);
                }
            }
        });
    }

    @Override
    public void onRecordStop() {
        // Returns early with no config or recorder. Otherwise the runnable checks
        // mInnerIAudioCallBack when it runs and, if that is unset, tells the caller and stops
        // every evaluator only if the recorder is no longer recording at that moment.
        if (mRequestConfig == null || mIAudioRecorder == null) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mInnerIAudioCallBack != null) {
                    mInnerIAudioCallBack.onStop();
                } else {
                    if (mRecorderCallback != null) {
                        mRecorderCallback.onRecordStop();
                    }

                    if (!mIAudioRecorder.isRecording()) {
                        for (Evaluator evaluatorClient : mEvaluatorList) {
                            evaluatorClient.stop();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRecordVolume(final int volume) {
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Volume is forwarded only while isStarted is true, so levels reported after stop,
                // cancel or destroy are dropped.
                if (mRecorderCallback != null && isStarted()) {
                    mRecorderCallback.onRecordVolume(volume);
                }
            }
        });
    }

    @Override
    public void onRecordError(final int errCode, final String errMsg) {
        if (mRequestConfig == null) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRecorderCallback != null) {
                    // The caller receives the converted code, not the recorder's raw one.
                    mRecorderCallback.onRecordError(VoiceUtils.convertErrorCode(mRequestConfig, errCode), errMsg);
                }
            }
        });
    }

    @Override
    public void onReady(final Evaluator evaluator) {
        if (mRequestConfig == null || evaluator == null) {
            return;
        }
        // Logs isReady as it was before the main-thread runnable runs, so for the first evaluator
        // it is false.
        String log = LogUtils.stringFormat("%s,isReady = %s", TAG, isReady);
        LogUtils.printLog("voice_engine_ready", mRequestConfig, log, System.currentTimeMillis());
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every ready evaluator is started, but only the first one starts the recorder
                    // and fires onReady. isReady is set first, so later evaluators skip this.
                    // Example: with two evaluators the recorder starts once and onReady fires
                    // once.
                    evaluator.start();
                    if (!isReady) {
                        isReady = true;
                        startIAudioRecorder();
                        // Checked again because a failed recorder start goes through reportError,
                        // whose runnable sets isReady to false; if that has already run, onReady
                        // is not sent.
                        if (isReady && mEngineCallback != null) {
                            mEngineCallback.onReady();
                        }
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * Does nothing without a recorder or while it is already recording, so repeated calls from
     * start and onReady start it once. A start exception becomes error 19, flagged native when the
     * request is in native mode.
     */
    private void startIAudioRecorder() {
        if (mIAudioRecorder == null || mIAudioRecorder.isRecording()) {
            return;
        }
        try {
            mIAudioRecorder.start();
        } catch (Exception e) {
            ExceptionReporter.report(e);
            reportError(VoiceUtils.isZybNativeMode(mRequestConfig), 19, "EvaluateEngine,AudioRecorder start error:" + e.getMessage());
        }
    }

    @Override
    public void onResult(Evaluator client, final EvaluateResponse response) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }

        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("Zyb_Cloud".equals(response.resultSource)) {
                        if (VoiceUtils.isSuccessResponse(response.status)) { //如果服务端回包status字段返回成功
                            if (response.result.isFinal || response.is_final == 1) {
                                mRatioStat.onSuccess();
                                mRatioStat.onSuccessCallback();
                            }

                            if (mEngineCallback != null) {
                                mEngineCallback.onResult(response);
                            }
                        } else { //如果服务端回包status字段返回错误
                            if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                                return;
                            }
                            errorStatis(false, response.status, "onResult() :" + response.resultOrigin);
                            if (mEngineCallback != null) {
                                mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, response.status), response.resultOrigin);
                            }
                        }
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                    // An exception while handling a result is reported and then sent to the caller
                    // as error 18.
                    reportError(false, 18, "EvaluateEngine,onResult:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onResultV2(Evaluator client, final EvaluateResponse response, final String result) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Final responses, or any response in online mode, go through the cloud and
                    // native arbitration below. Other responses only reach the caller when they
                    // come from the ZybNativeEvaluator.
                    if (response.isFinalV2 || VoiceUtils.isZybOnlineMode(mRequestConfig)) {
                        if ("Zyb_Cloud".equals(response.resultSource)) {
                            if (VoiceUtils.isSuccessResponse(response.status)) { //如果服务端回包status字段返回成功
                                // A final cloud success removes any pending native delivery, so
                                // the caller gets the cloud result instead of a native result
                                // still waiting.
                                if (response.isFinalV2) {
                                    AsyncRunner.remove(postRespNative);
                                    mRatioStat.onSuccess();
                                    mRatioStat.onSuccessCallback();
                                }
                                mRespResult = result;
                                if (mEngineCallback != null) {
                                    mEngineCallback.onResultV2(result);
                                }
                                StatistUtils.engineControlStatis(mRequestConfig, false);
                            } else if (!mRequestConfig.zybRequestConfig.isUseWebSocket()) { //如果服务端回包status字段返回错误
                                errorStatis(false, response.status, "onResult() :" + response.resultOrigin);
                                if (mEngineCallback != null) {
                                    mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, response.status), response.resultOrigin);
                                }
                            }

                            // In mix mode any cloud response, success or error, cancels the
                            // evaluator of type 1.
                            if (VoiceUtils.isZybMixMode(mRequestConfig)) {
                                Evaluator nativeClient = getEvaluator(1);
                                if (nativeClient != null) {
                                    nativeClient.cancel();
                                }
                            }
                        } else if ("Zyb_Native".equals(response.resultSource) && TextUtils.isEmpty(mRespResult)) {
                            mRespResult = result;
                            mRatioStat.onSuccess();
                            if (VoiceUtils.isZybMixMode(mRequestConfig)) {
                                AsyncRunner.postDelayed(postRespNative, mRequestConfig.zybRequestConfig.nativeResultWaitTime);
                            } else {
                                // Outside mix mode there is no cloud result to wait for, so the
                                // native result is posted with no delay.
                                AsyncRunner.postDelayed(postRespNative, 0);
                            }
                        }
                    } else {
                        if ((client instanceof ZybNativeEvaluator) && mEngineCallback != null) {
                            mEngineCallback.onResultV2(result);
                        }
                    }
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                    reportError(false, 18, "EvaluateEngine,onResult:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Delivers the stored native result at most once: it returns if there is no callback, no
     * stored text or no type 1 evaluator, and after delivering it sets that evaluator's status to
     * 3 and clears mRespResult. In mix mode it then cancels the type 0 evaluator. Failures are
     * reported as native error 18.
     */
    BackgroundTask postRespNative = new BackgroundTask() {
        @Override
        public void work() {
            try {
                Evaluator zybEvaluator = getEvaluator(1);
                if (mEngineCallback == null || TextUtils.isEmpty(mRespResult) || zybEvaluator == null) {
                    return;
                }
                mEngineCallback.onResultV2(mRespResult);
                mRatioStat.onSuccessCallback();
                zybEvaluator.setValue(Evaluator.Type.EVALUATOR_STATUS, 3);
                mRespResult = null;
                StatistUtils.engineControlStatis(mRequestConfig, true);

                if (VoiceUtils.isZybMixMode(mRequestConfig)) {
                    Evaluator onlineClient = getEvaluator(0);
                    if (onlineClient != null) {
                        onlineClient.cancel();
                    }
                }
            } catch (Throwable e) {
                ExceptionReporter.report(e);
                reportError(true, 18, "EvaluateEngine," + e.getMessage());
            }
        }
    };

    @Override
    public void onError(Evaluator client, final int errCode, final String errMsg) {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }

        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Codes 195 and 5 only stop the engine; no error reaches the caller and
                    // isReady is left unchanged.
                    if (errCode == 195 ||
                            errCode == 5) {

                        stop();
                        return;
                    }

                    boolean isNativeEvaluatorStopped = true;
                    boolean isOnlineEvaluatorStopped = true;
                    Evaluator nativeClient = getEvaluator(1);
                    Evaluator onlineClient = getEvaluator(0);
                    // When both a type 1 and a type 0 evaluator are installed, the error is held
                    // back until both read status 4. Example: type 0 already at status 4 reports
                    // code A while type 1 is still running, so A is saved and only the reporting
                    // client is stopped; when type 1 later errors with B and both read 4, the
                    // caller gets A rather than B.
                    if (nativeClient != null && onlineClient != null) {
                        if (nativeClient.getValue(Evaluator.Type.EVALUATOR_STATUS) != 4) {
                            isNativeEvaluatorStopped = false;
                        }

                        if (onlineClient.getValue(Evaluator.Type.EVALUATOR_STATUS) != 4) {
                            isOnlineEvaluatorStopped = false;
                        }

                        if (isNativeEvaluatorStopped && isOnlineEvaluatorStopped) {
                            stop();
                            int errorCode = (mOnlineErrCode == 0) ? errCode : mOnlineErrCode;
                            String errorInfo = TextUtils.isEmpty(mOnlineErrMsg) ? errMsg : mOnlineErrMsg;
                            errorStatis(false, errorCode, "onError() :" + errorInfo);
                            // This native statistic logs the current call's code and message,
                            // while the caller gets the chosen code and message.
                            StatistUtils.nativeExceptionStatis(mRequestConfig, "errCode = " + VoiceUtils.convertErrorCode(mRequestConfig, errCode) + ",errMsg = " + errMsg);
                            if (mEngineCallback != null) {
                                mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, errorCode), errorInfo);
                            }
                            mRequestConfig.firstSendDataTime = 0;
                            isReady = false;
                            return;
                        }
                        client.stop();

                        // 在线Evaluator已停止时记录其错误，待两者都停止后上报
                        if (isOnlineEvaluatorStopped) {
                            mOnlineErrCode = errCode;
                            mOnlineErrMsg = errMsg;
                        }
                        return;
                    }

                    // With a type 0 evaluator present, a connect error resets the retry count to
                    // zero.
                    if (onlineClient != null && ZybOnlineEvaluator.isConnectError(errCode)) {
                        mRequestConfig.reqContext.retryCount = 0;
                    }

                    stop();
                    // Counted as a native failure whenever a type 1 evaluator is installed.
                    errorStatis(nativeClient != null, errCode, "onError() :" + errMsg);
                    if (mEngineCallback != null) {
                        mEngineCallback.onError(VoiceUtils.convertErrorCode(mRequestConfig, errCode), errMsg);
                    }
                    isReady = false;
                    mRequestConfig.firstSendDataTime = 0;
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * Unlike results and errors, this is not blocked by destroy, so onEnd can still reach the
     * caller afterwards.
     */
    @Override
    public void onEnd(Evaluator client, int endStatus) {
        if (mRequestConfig == null) {
            return;
        }

        LogUtils.printLog("voice_engine_end", mRequestConfig, TAG, System.currentTimeMillis());
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                isReady = false;
                if (mEngineCallback != null) {
                    mEngineCallback.onEnd();
                }
            }
        });
    }

    /**
     * 开始初始化，因为有多个引擎，需要分别进行初始化
     */
    @Override
    public void start() throws IOException {
        if (mRequestConfig == null) {
            return;
        }
        String log = LogUtils.stringFormat("%s,isReady = %s,EvaluatorList size = %d", TAG, isReady, mEvaluatorList.size());
        LogUtils.printLog("voice_engine_start", mRequestConfig, log, System.currentTimeMillis());

        // Error and result state is reset on this engine even when the call is then forwarded to
        // the reconnect engine.
        mOnlineErrCode = 0;
        mOnlineErrMsg = "";
        mRespResult = "";
        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.start();
            return;
        }

        // Clearing the destroyed flag lets a destroyed engine be started again and report results.
        isEngineStarted = true;
        isEngineDestroyed = false;
        mRatioStat.onStart();
        //开启录音机
        if (mIAudioRecorder != null) {
            // With no evaluators only the recorder starts. If the evaluators are already ready
            // they are restarted together with the recorder. Otherwise they only get this engine
            // as callback, and onReady starts each of them and the recorder later.
            if (mEvaluatorList.size() == 0) {
                startIAudioRecorder();
            } else if (isReady) {
                for (Evaluator evaluatorClient : mEvaluatorList) {
                    evaluatorClient.start();
                }
                startIAudioRecorder();
            } else if (!isReady) {
                for (Evaluator evaluatorClient : mEvaluatorList) {
                    evaluatorClient.setCallback(this);
                }
            }
            // The listener is set on every start, so the recorder's events reach this engine.
            setOnRecordStatusListener();
            return;
        }
        // Without a recorder the evaluators are started at once and never wait for onReady.
        for (Evaluator evaluatorClient : mEvaluatorList) {
            evaluatorClient.start();
        }
    }

    /**
     * 结束录音，并停止向server输入数据
     */
    @Override
    public void stop() {
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        LogUtils.printLog("voice_engine_stop", mRequestConfig, TAG, System.currentTimeMillis());
        isEngineStarted = false;

        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.stop();
            return;
        }

        // While recording, only the recorder is stopped and the method returns; the evaluators are
        // then stopped from onRecordStop when the recorder reports its stop, unless
        // mInnerIAudioCallBack takes over that step.
        if (mIAudioRecorder != null && mIAudioRecorder.isRecording()) {
            mIAudioRecorder.stop();
            return;
        }

        for (Evaluator evaluatorClient : mEvaluatorList) {
            evaluatorClient.stop();
        }
    }

    @Override
    public void cancel() {
        // Does nothing after destroy. Otherwise it cancels the recorder and every evaluator, and
        // removes any pending native delivery so a held result is never sent.
        if (mRequestConfig == null || isEngineDestroyed) {
            return;
        }
        LogUtils.printLog("voice_engine_cancel", mRequestConfig, TAG, System.currentTimeMillis());
        mRatioStat.onCancel();
        isEngineStarted = false;

        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.cancel();
            return;
        }

        if (mIAudioRecorder != null) {
            mIAudioRecorder.cancel();
        }

        for (Evaluator evaluatorClient : mEvaluatorList) {
            evaluatorClient.cancel();
        }

        AsyncRunner.remove(postRespNative);
    }

    @Override
    public void destroy() {
        // Has no guard, so it runs even when called twice. The destroyed flag is set first, so
        // later results, errors, stop, cancel and feed calls are ignored. The recorder is stopped
        // rather than cancelled, the evaluators are destroyed and any pending native delivery is
        // removed.
        LogUtils.printLog("voice_engine_destroy", mRequestConfig, TAG, System.currentTimeMillis());
        mRatioStat.onDestroy();
        isEngineStarted = false;
        isEngineDestroyed = true;

        if (mReConnEvaluateEngine != null) {
            mReConnEvaluateEngine.destroy();
            return;
        }

        if (mIAudioRecorder != null) {
            mIAudioRecorder.stop();
        }

        for (Evaluator evaluatorClient : mEvaluatorList) {
            evaluatorClient.destroy();
        }

        AsyncRunner.remove(postRespNative);
    }

    /**
     * Only the recorder is paused or resumed; the evaluators are not told.
     */
    public void pause() {
        if (mIAudioRecorder != null) {
            mIAudioRecorder.pause();
        }
    }

    public void resume() {
        if (mIAudioRecorder != null) {
            mIAudioRecorder.resume();
        }
    }

    /**
     * 此接口用于数据不是录音机采集而是来源于其他处，引擎本身不做录音机，如机器评测
     */
    public void feed(int dateType, byte[] datas, int datasize) {
        // Data is accepted only after onReady has set isReady and before destroy.
        if (mRequestConfig == null || !isReady || isEngineDestroyed) {
            return;
        }

        for (Evaluator evaluatorClient : mEvaluatorList) {
            // For type 0, the ZybNativeEvaluator is fed directly, and every other evaluator goes
            // through the recorder's custom audio input instead, so with two such evaluators the
            // same data is pushed twice. Example: a 640-byte array with datasize 320 is trimmed to
            // its first 320 bytes, while a datasize equal to the array length passes the array as
            // it is.
            if (dateType == 0) {
                if (evaluatorClient instanceof ZybNativeEvaluator) {
                    evaluatorClient.feed(dateType, datas, datasize);
                } else {
                    // 非本地Evaluator的数据经录音器的自定义音频输入送入
                    soundAudioFeed(datas != null && datasize >= 0 && datasize < datas.length
                            ? Arrays.copyOf(datas, datasize) : datas);
                }
            } else {
                // Every other data type goes to each evaluator unchanged.
                evaluatorClient.feed(dateType, datas, datasize);
            }
        }
    }

    /**
     * 将外部数据转为short后送入录音器的自定义音频输入
     */
    private void soundAudioFeed(byte[] data) {
        // The conversion always happens, but the samples are pushed only while the recorder is
        // recording and are dropped otherwise.
        short[] dataShorts = VoiceUtils.bytes2Shorts(data);
        if (mIAudioRecorder != null && mIAudioRecorder.isRecording()) {
            mIAudioRecorder.soundFeedWithCustomAudio(dataShorts, dataShorts.length);
        }
    }

    /**
     * Linear scan that returns the first evaluator whose EVALUATOR_TYPE value equals type, or null
     * if none does. Elsewhere type 1 is used for the native evaluator and type 0 for the online
     * one.
     */
    public Evaluator getEvaluator(int type) {
        for (Evaluator evaluatorClient : mEvaluatorList) {
            if (type == evaluatorClient.getValue(Evaluator.Type.EVALUATOR_TYPE)) {
                return evaluatorClient;
            }
        }
        return null;
    }

    /**
     * True from start until stop, cancel or destroy. A start that is forwarded to the reconnect
     * engine returns before setting it, so in that case it stays false.
     */
    public boolean isStarted() {
        return isEngineStarted;
    }
}
