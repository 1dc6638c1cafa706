/*
 * Wraps a NativeEngine so that init, start, feed, stop, cancel and destroy each run as a task on a
 * TaskExecutor owned by this instance, and reports readiness, raw result strings and errors
 * through ResultCallBack. Callers are expected to set the callback, then call initNative, start,
 * feed repeatedly and finally stop or cancel, and destroy. Audio buffers pass through a
 * synchronized queue, and the mFeedStatus gate keeps at most one drain task pending at a time. The
 * volatile flags isInited and isStarted are written on the executor thread and read on the
 * caller's thread.
 */
package com.dradenor.voice.v2.evaluate;

import android.text.TextUtils;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.UploadDataWrapper;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;

import executor.ExecutorFactory;
import executor.TaskExecutor;

import nativeengine.NativeEngine;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 端上能力的接口调用
 */
public class ZybNative {
    /**
     * onReady fires after a successful engine init or a repeated initNative; onResult carries
     * real-time messages from feed and the final message from stop; onError carries code 21 for
     * init failures and 22 for start failures.
     */
    public interface ResultCallBack{
        void onReady();
        void onResult(String rawMsg);
        void onError(int code, String msg);
    }
    private volatile NativeEngine nativeEngine;
    private ResultCallBack resultCallBack;
    private RequestConfig reqConfig;
    private String[] refTextV2;
    /**
     * Upper bound for record_timeout, also used when no zybRequestConfig is present; for example,
     * a nativeTimeout of 500 becomes 300, while 120 stays 120.
     */
    private final int NATIVE_TIMEOUT = 300;

    private final int ALLOW_FEED_STATUS = 0;

    private final int WAITING_FEED_STATUS = 1;

    /**
     * ALLOW means no drain task is scheduled, so the next feed must schedule one; WAITING means a
     * drain task is queued or running and will pick up newly queued buffers.
     */
    private volatile int mFeedStatus = ALLOW_FEED_STATUS;

    /**
     * Buffers waiting to be passed to the engine; filled by feed and emptied by the drain task and
     * by stop.
     */
    private volatile List<UploadDataWrapper> list = Collections.synchronizedList(new LinkedList<UploadDataWrapper>());
    /**
     * 是否初始化
     */
    private volatile boolean isInited = false;
    /**
     * Set to true only on the executor thread after the engine's start returns 0, so feed and stop
     * called before that point return without doing anything.
     */
    private volatile boolean isStarted = false;
    /**
     * One-shot flags that start re-arms on every session, so the first-feed and first-result
     * statistics are recorded once per session.
     */
    private volatile boolean isFirstFeed = false;
    private volatile boolean isFirstFeedResult = false;
    private TaskExecutor executor;

    public ZybNative(){
        executor = ExecutorFactory.create("ZybNative");
    }

    public void setResultCallBack(ResultCallBack callBack){
        this.resultCallBack = callBack;
    }

    /**
     * 初始化资源
     * @param config
     * @param resRoot
     */
    public void initNative(final RequestConfig config, final ModelResRoot resRoot){
        // After a successful init, ready is reported at once and no new engine is built. reqConfig
        // and refTextV2 take the values from this call.
        if(isInited && nativeEngine!=null){
            reqConfig = config;
            refTextV2 = config.refTextV2.clone();
            if(resultCallBack!=null) {
                resultCallBack.onReady();
            }
            ExtraDotUtils.onStatistic(config,String.format("8_7 (%b, %b, %b)",isInited,nativeEngine != null,resultCallBack != null));
            return;
        }
        // First-time path, or the path after a failed init or a destroy: copy the config and build
        // a new engine.
        ExtraDotUtils.onStatistic(config,String.format("8_8 (%b, %b, %b)",isInited,nativeEngine != null,resultCallBack != null));
        reqConfig = config;
        // config.refTextV2 must be non-null. The array is copied into a new one, so later changes
        // to the config's array do not alter the texts used by start.
        int length = config.refTextV2.length;
        refTextV2 = new String[length];
        for (int i = 0; i < length; i++) {
            refTextV2[i] = config.refTextV2[i];
        }

        // The new engine is assigned under the same lock that destroy uses for its
        // compare-and-clear, so a pending destroy of an older engine cannot null out this one.
        synchronized (this) {
            nativeEngine = new NativeEngine();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject data = new JSONObject();
                    data.put("dir",resRoot.dirPath + "/");

                    // 中文模型为 5，英文模型为 2
                    data.put("model_type", config.isChinese ? 5 : 2);

                    // Clamps the configured native timeout to at most NATIVE_TIMEOUT.
                    data.put("record_timeout",config.zybRequestConfig!=null?(config.zybRequestConfig.nativeTimeout>NATIVE_TIMEOUT?NATIVE_TIMEOUT:config.zybRequestConfig.nativeTimeout):NATIVE_TIMEOUT);

                    // A return of 0 means success; any other value is reported as error 21
                    // together with the returned status.
                    int res = nativeEngine.init(data);
                    if(res==0){
                        isInited = true;
                        if(resultCallBack!=null) {
                            resultCallBack.onReady();
                        }
                    }else{
                        isInited = false;
                        // Dropping the engine makes start, feed, stop, cancel and destroy return
                        // early until initNative is called again.
                        nativeEngine = null;
                        if(resultCallBack!=null) {
                            resultCallBack.onError(21, LogUtils.stringFormat("NativeError: Init() status is %s", res));
                        }
                    }
                }catch (Exception e){
                    isInited = false;
                    nativeEngine = null;
                    if(resultCallBack!=null) {
                        resultCallBack.onError(21, ",NativeError: Init() " + e.getMessage());
                    }
                }
                // Runs after both success and failure, with the final isInited value.
                StatistUtils.nativeEngineInitStatis(reqConfig, isInited);
            }
        });
    }
    /**
     * 开始评测
     */
    public void start(){
        // With no engine (never initialised, init failed, or destroyed), start is silently skipped
        // apart from the statistic.
        if(nativeEngine==null){
            ExtraDotUtils.onStatistic(String.format("8_9 (%b)",nativeEngine==null));
            return;
        }
        ExtraDotUtils.onStatistic(String.format("8_10 (%b)",nativeEngine==null));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject data = new JSONObject();
                    data.put("sample_rate",16000.0);
                    // The evaluation parameters are built from the stored config and the copied
                    // reference texts taken from the latest initNative.
                    data.put("params",UploadUtil.constructNativeParams(reqConfig,refTextV2));
                    data.put("session_id",reqConfig.sessionUUID);//自定义session id
                    ExtraDotUtils.onStatistic(String.format("8_11 (%b)",nativeEngine==null));
                    int ret = nativeEngine.start(data);
                    if(ret==0){
                        isStarted = true;
                        // Reopens the feed gate for the new session, in case an earlier drain left
                        // it closed.
                        mFeedStatus = ALLOW_FEED_STATUS;
                    }else{
                        isStarted = false;
                        if(resultCallBack!=null)
                            resultCallBack.onError(22, LogUtils.stringFormat("NativeError: Start() status is %s", ret));
                    }
                    // The first-feed flags are re-armed even when the engine's start fails.
                    isFirstFeed = true;
                    isFirstFeedResult = true;
                    ExtraDotUtils.onStatistic(String.format("8_12 (%s)", "before StatistUtils.nativeStartStatis"));
                    StatistUtils.nativeStartStatis(reqConfig);
                }catch (Exception e){
                    ExtraDotUtils.onStatistic(String.format("8_13 (%s)", e.getMessage()));
                    isStarted = false;
                    if(resultCallBack!=null)
                        resultCallBack.onError(22, ",NativeError: Start() " + e.getMessage());
                }

            }
        });
    }
    /**
     * 喂数据
     * @param buffer
     * @param size
     */
    public void feed(byte[] buffer, int size){
        // Buffers arriving before the start task has set isStarted are dropped and not queued.
        if(nativeEngine==null || !isStarted){
            return;
        }
        UploadDataWrapper dataWrapper = new UploadDataWrapper();
        dataWrapper.setBytes(buffer);
        dataWrapper.setSize(size);

        if(list==null){
            list = Collections.synchronizedList(new LinkedList<UploadDataWrapper>());
        }
        // Adding the buffer and testing the gate happen under the same lock the drain task holds
        // while it checks for an empty queue. A buffer is therefore either seen by the running
        // drain or finds the gate open and schedules a new drain.
        synchronized (this) {
            list.add(dataWrapper);
            if(mFeedStatus!=ALLOW_FEED_STATUS){
                return;
            }
            // Closing the gate here means later feed calls only enqueue until this drain empties
            // the list.
            mFeedStatus = WAITING_FEED_STATUS;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                    try{
                        // Drains until the list is empty, including buffers added while earlier
                        // ones were being fed. If the engine throws, the gate is reopened so
                        // later buffers schedule a new drain.
                        while(true){
                            synchronized (ZybNative.this) {
                                if(list.size()==0){
                                    mFeedStatus = ALLOW_FEED_STATUS;
                                    break;
                                }
                            }
                            // The list is synchronized, so removing outside the lock is atomic;
                            // only this task and stop remove entries.
                            UploadDataWrapper dataWrapper = list.remove(0);
                            if(isFirstFeed) {
                                StatistUtils.nativeFirstFeedStatis(reqConfig);
                                isFirstFeed = false;
                            }
                            String rawMsg = nativeEngine.feed(dataWrapper.getBytes(), dataWrapper.getSize());
                            // Intermediate results are passed on only in realTimeMode and only
                            // when the engine returned a non-empty string.
                            if(resultCallBack!=null && reqConfig.realTimeMode && !TextUtils.isEmpty(rawMsg)) {
                                resultCallBack.onResult(rawMsg);
                            }
                            if(isFirstFeedResult) {
                                StatistUtils.nativeFirstResultStatis(reqConfig, rawMsg);
                                isFirstFeedResult = false;
                            }
                        }
                    }catch (Exception e){
                        mFeedStatus = ALLOW_FEED_STATUS;
                        ExceptionReporter.report(e);
                    }
            }
        });
    }

    /**
     * 停止
     */
    public void stop(){
        // Without a started session there is nothing to finish, so no final result is produced.
        if(nativeEngine==null || !isStarted){
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // Feeds any audio still queued, so the final result from stop() covers it.
                    while(list!=null && list.size()>0){
                        UploadDataWrapper dataWrapper = list.remove(0);
                        nativeEngine.feed(dataWrapper.getBytes(), dataWrapper.getSize());
                    }
                    // Cleared only after the queue is drained, so feed calls made while stop is
                    // waiting in the executor still queue their audio.
                    isStarted = false;
                    long start = System.currentTimeMillis();
                    // The engine's stop result is always forwarded through onResult, whether or
                    // not realTimeMode is set, and the start timestamp lets the statistic measure
                    // how long stop took.
                    String rawMsg = nativeEngine.stop();
                    if(resultCallBack!=null) {
                        resultCallBack.onResult(rawMsg);
                    }
                    StatistUtils.nativeStopResultStatis(reqConfig, start, rawMsg);
                }catch (Exception e){
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * 取消评测
     */
    public void cancel(){
        if(nativeEngine==null || !isStarted){
            return;
        }
        // Cleared on the caller's thread, so feed and stop return at once, before the engine is
        // actually cancelled.
        isStarted = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    nativeEngine.cancel();
                    StatistUtils.nativeCancelStatis(reqConfig);
                    StatistUtils.onCustomStatis(reqConfig, "Native is canceled");
                }catch (Exception e){
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * 资源释放
     */
    public void destroy(){
        if(nativeEngine==null){
            return;
        }
        // Both flags are cleared at once, so a later initNative builds a new engine rather than
        // reporting ready on this one.
        isStarted = false;
        isInited = false;
        // The current engine is captured so the task destroys exactly this instance, even if
        // initNative replaces the field before the task runs.
        final NativeEngine engine = nativeEngine;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    if(engine!=null) {
                        engine.destroy();
                        synchronized (ZybNative.this) {
                            // The field is cleared only if it still holds the destroyed engine,
                            // which keeps a newer engine from a later initNative.
                            if(nativeEngine==engine) {
                                nativeEngine = null;
                            }
                        }
                    }
                }catch (Exception e){
                    ExceptionReporter.report(e);
                }

            }
        });

    }
}
