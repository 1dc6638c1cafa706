/*
 * Keeps one process-wide manager that holds the global configuration passed to init and a cloud
 * configuration fetched by download, and builds evaluation engines from both. createEvaluateEngine
 * validates the request and the record-audio permission, adjusts the request config, then installs
 * the factory's evaluators and a recorder. It also wires an on-stop hook for record-then-upload
 * mode and a reconnect hook that builds a replacement engine fed from the recorded file. init is
 * expected first, since download, engine creation and the Cronet getters all read mGlobalConfig,
 * and download swaps mCloudConfig from an OkHttp callback.
 */
package com.dradenor.voice.v1.evaluate.news;


import com.baidu.homework.common.utils.ConfigValueUtils;
import android.Manifest;
import android.os.Looper;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.google.gson.Gson;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.SLog;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.audio_model.ModelManager;
import com.dradenor.voice.audio_model.ModelUtils;
import com.dradenor.voice.audio_source.recorder.CustomAudioRecorder;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.audio_source.recorder.Pcm2Mp3Recorder;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoicePreference;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zyb.okhttp3.Call;
import zyb.okhttp3.Callback;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class EvaluateManager {
    private static final String TAG = "EvaluateManager";
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * and getInstance returns this same field.
     */
    public static final EvaluateManager mInstance = new EvaluateManager();
    private GlobalConfig mGlobalConfig; //全局配置
    private CloudConfig mCloudConfig; //下载的配置
    /**
     * Read at call time, including inside reconnect callbacks, so a factory swapped by
     * setEvaluatorFactory also applies to reconnects of engines created earlier.
     */
    private EvaluatorFactory mFactory = new EvaluatorFactory();
    private RecorderFactory mRecorderFactory = new RecorderFactory();
    /**
     * Set before the request is enqueued and cleared in both OkHttp callbacks, so a second
     * download call while one is in flight returns without sending.
     */
    private boolean isDownLoading;
    private Gson mGson = GsonBuilderFactory.createBuilder();

    private EvaluateManager() {}

    /**
     * Runs from the on-stop hook of an engine in record-then-upload mode and reuses that same
     * engine. It marks the request as evaluating a recording, installs a fresh evaluator list
     * built from the current cloud config, switches the source to FILE_DATA and starts again with
     * a new recorder.
     */
    private void dealRecordCompleteUpload(RequestConfig requestConfig,
                                          EvaluateEngine engine) {
        if (requestConfig == null || engine == null) {
            return;
        }
        requestConfig.isEvaluateRecord = true;

        List<Evaluator> list = mFactory.createEvaluatorList(mCloudConfig, requestConfig);
        for (Evaluator evaluator : list) {
            evaluator.applyConfig(mGlobalConfig, requestConfig);
        }
        // Clearing the stop hook first keeps the stop of this file-driven run from calling back
        // into this method and starting yet another run.
        engine.setRecorderStatus(null);
        engine.install(list);
        // Set before createRecorder so the factory sees FILE_DATA in the request config it
        // receives.
        requestConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.FILE_DATA;
        IAudioRecorder mIAudioRecorder = mRecorderFactory.createRecorder(
            mCloudConfig,
            mGlobalConfig,
            requestConfig
        );
        engine.setIAudioRecorder(mIAudioRecorder);
        try {
            engine.start();
        } catch (IOException e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * Only operation type 0 touches the transport. Real-time mode without record-then-upload
     * forces WebSocket, and whenever WebSocket is on, from that rule or from earlier settings, the
     * evaluate URL is replaced by the one VoiceUtils derives. For example, realTimeMode true with
     * upload-after-recording false turns WebSocket on and rewrites the URL.
     */
    private void dealReqConfig(RequestConfig requestConfig) {
        if (requestConfig.getOperationType() == 0) {
            if (requestConfig.realTimeMode && !requestConfig.isRecordCompleteUpload()) {
                requestConfig.zybRequestConfig.setUseWebSocket(true);
            }
            //解析url
            if (requestConfig.zybRequestConfig.isUseWebSocket()) {
                String mWsURL = VoiceUtils.getEvalWssUrl(requestConfig);
                requestConfig.zybRequestConfig.setEvaluateUrl(mWsURL);
            }
        }
        //离线上传不需要重传
        if (!VoiceUtils.isZybOnlineMode(requestConfig)) {
            requestConfig.reqContext.maxRetryCount = 0;
        }
    }

    public static EvaluateManager getInstance() {
        return mInstance;
    }

    /**
     * Returns null when VoiceUtils.checkParams returns true, when the permission service is absent
     * or reports no RECORD_AUDIO permission, or when the factory yields a null or empty evaluator
     * list. Otherwise it returns a configured engine that this method has not started.
     * requestConfig is mutated along the way and stays shared with the callbacks attached here.
     */
    public engine.EvaluateEngine createEvaluateEngine(final RequestConfig requestConfig) throws Exception {
        final IPermissionCheckService permissionCheckService = ServiceFactory.getService(
            IPermissionCheckService.class
        );
        if (!VoiceUtils.checkParams(requestConfig) && permissionCheckService != null && permissionCheckService
            .hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            // Set before dealReqConfig and the factory call so that both see the native-mode
            // choice.
            if (VoiceUtils.isZybNativeMode(requestConfig)) {
                requestConfig.runZybEvaluator = true;
                requestConfig.runZybNativeEvaluator = false;
            }
            dealReqConfig(requestConfig);
            final EvaluateEngine engine = new EvaluateEngine(requestConfig);
            //根据引擎创建评测策略
            final List<Evaluator> evaluatorList = mFactory.createEvaluatorList(mCloudConfig, requestConfig);
            if (evaluatorList == null || evaluatorList.size() == 0) {
                return null;
            }
            for (Evaluator evaluator : evaluatorList) {
                evaluator.applyConfig(mGlobalConfig, requestConfig);
            }
            engine.install(evaluatorList);
            final IAudioRecorder iAudioRecorderOrigin = mRecorderFactory.createRecorder(
                mCloudConfig,
                mGlobalConfig,
                requestConfig
            );
            engine.setIAudioRecorder(iAudioRecorderOrigin);

            // In record-then-upload mode, the engine's stop hands the same engine to
            // dealRecordCompleteUpload for a second, file-based pass.
            if (requestConfig.isRecordCompleteUpload()) {
                engine.setRecorderStatus(new EvaluateEngine.IAudioCallBack() {
                    @Override
                    public void onStop() {
                        dealRecordCompleteUpload(requestConfig, engine);
                    }
                });
            } else {
                engine.setRecorderStatus(null);
            }
            // Returns false on every path, including after a replacement engine has been started,
            // and does nothing off the main thread. The replacement gets a cloud evaluator plus at
            // most one evaluator reused from the original list, and reads the recorded file
            // through a new recorder.
            engine.setReconnect(new EvaluateEngine.IOnReconnect() {
                @Override
                public boolean onReconnect() {
                    try {
                        //只在主线程重连
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            return false;
                        }
                        final IAudioRecorder iAudioRecorder = engine.getIAudioRecorder();
                        final EvaluateEngine reConnEvaluateEngine = new EvaluateEngine(requestConfig);
                        //根据引擎创建评测策略
                        List<Evaluator> list = new ArrayList<>();
                        //重试时，只支持智云评测，并且保存录音文件
                        Evaluator evaluator = mFactory.createZybClouldEvaluator(requestConfig);
                        evaluator.applyConfig(mGlobalConfig, requestConfig);
                        list.add(evaluator);
                        // Scans the list captured from the first engine and keeps only the first
                        // evaluator whose EVALUATOR_TYPE value is 1; that same instance ends up
                        // installed in both engines.
                        Iterator<Evaluator> iterator = evaluatorList.iterator();
                        Evaluator cacheEvaluator = null;
                        while (iterator.hasNext()) {
                            Evaluator ev = iterator.next();
                            if (ev.getValue(Evaluator.Type.EVALUATOR_TYPE) == 1) {
                                cacheEvaluator = ev;
                                break;
                            }
                        }
                        if (cacheEvaluator != null) {
                            list.add(cacheEvaluator);
                        }
                        reConnEvaluateEngine.install(list);
                        //确保录音文件存在
                        requestConfig.recordConfig.setAppendRecordFile(true);
                        // This write and the append flag just above go to the requestConfig shared
                        // with the original engine, so both settings persist for it and for any
                        // later reconnect.
                        requestConfig.recordConfig.sourceTpe = Constant.SourceTypeEnum.FILE_DATA;
                        IAudioRecorder recorder = mRecorderFactory.createRecorder(
                            mCloudConfig,
                            mGlobalConfig,
                            requestConfig
                        );
                        reConnEvaluateEngine.setIAudioRecorder(recorder);
                        // Only these two recorder types get the switch-back hook. Both recorders
                        // take deal type 1; when the file-based run stops, the original returns to
                        // deal type 0. If the original is still recording, it becomes the
                        // replacement engine's source and that engine starts again; otherwise the
                        // replacement engine is stopped.
                        if (iAudioRecorder instanceof Pcm2Mp3Recorder || iAudioRecorder instanceof
                            CustomAudioRecorder) {
                            iAudioRecorder.setDealType(1);
                            recorder.setDealType(1);
                            reConnEvaluateEngine.setRecorderStatus(new EvaluateEngine.IAudioCallBack() {
                                @Override
                                public void onStop() {
                                    try {
                                        iAudioRecorderOrigin.setDealType(0);
                                        reConnEvaluateEngine.setRecorderStatus(null);
                                        requestConfig.reqContext.isSwitchStatus = false;
                                        //查到底原来是录制状态还是结束状态
                                        if (iAudioRecorderOrigin.isRecording()) {
                                            reConnEvaluateEngine.setIAudioRecorder(iAudioRecorderOrigin);
                                            reConnEvaluateEngine.start();
                                        } else {
                                            //录音已结束，不用开始
                                            reConnEvaluateEngine.stop();
                                        }
                                    } catch (Exception ex) {
                                        ExceptionReporter.report(ex);
                                    }

                                }
                            });
                        }
                        // Reusing this hook lets the replacement reconnect too, but the captured
                        // engine and evaluator list stay those of the first engine. A nested
                        // reconnect therefore reads the first engine's recorder and registers its
                        // new engine on the first engine.
                        reConnEvaluateEngine.setReconnect(this);
                        reConnEvaluateEngine.start();
                        engine.setOnReconnectEvaluateEngine(reConnEvaluateEngine);
                    } catch (Exception ex) {
                        ExceptionReporter.report(ex);
                    }
                    return false;
                }
            });
            StatistUtils.engineCreateStatis(requestConfig, true);
            LogUtils.printLog("voice_engine_create", requestConfig, TAG, System.currentTimeMillis());
            return engine;
        }
        return null;
    }

    /**
     * 下载云控指令
     */

    public void download() {
        // Returns at once when VoiceUtils.checkParams flags the global config or a download is in
        // flight. Otherwise it sends a GET to config_url, honouring the Cronet flag, and handles
        // the reply in OkHttp's asynchronous callbacks.
        if (VoiceUtils.checkParams(mGlobalConfig)) {
            return;
        }

        if (isDownLoading) {
            return;
        }

        try {
            isDownLoading = true;
            StatistUtils.configDownloadSusRatio(Constant.STATUS_START, 0, "");
            LogUtils.printLog("voice_download_config", null, "CloudConfig Start Request", System.currentTimeMillis());

            final Request request = new Request.Builder()
                .url(mGlobalConfig.config_url)
                .get()
                .build();

            OkHttpClient.Builder builder = OkHttpClientFactory.getInstance().createClientBuilder();
            builder.useCronetHttp(mGlobalConfig.useCronetHttp);
            builder.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isDownLoading = false;
                    StatistUtils.configDownloadSusRatio(
                        Constant.STATUS_FAIL,
                        31,
                        TAG + "," + e.getMessage()
                    );
                    LogUtils.printLog("voice_download_config", null, "CloudConfig Request Fail", System.currentTimeMillis());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        isDownLoading = false;
                        String backjson = response.body().string();
                        // The parsed config replaces mCloudConfig for engines created afterwards.
                        // The two native thresholds are stored only when nativeEnable.android is
                        // present, with apiLvl passed through ImageUrlUtil.toText first.
                        mCloudConfig = mGson.fromJson(backjson, CloudConfig.class);
                        if (mCloudConfig != null && mCloudConfig.nativeEnable != null
                            && mCloudConfig.nativeEnable.android != null) {
                            ConfigValueUtils.setValue(VoicePreference.NATIVE_EVALUATE_MIN_SDK_VERSION,
                                ImageUrlUtil.toText(mCloudConfig.nativeEnable.android.apiLvl));
                            ConfigValueUtils.setValue(VoicePreference.NATIVE_EVALUATE_MIN_MEMORY_SIZE,
                                mCloudConfig.nativeEnable.android.memory);
                        }
                        StatistUtils.configDownloadSusRatio(Constant.STATUS_SUS, 0, "");
                        LogUtils.printLog("voice_download_config", null, "CloudConfig Request success", System.currentTimeMillis());

                        if (ModelUtils.isNativeZhEvaluatorUser()) {
                            SLog.i(TAG, "start download chinese models");
                            ModelManager.managerModel(mCloudConfig, mGlobalConfig, true);
                        }
                        if (ModelUtils.isNativeEnEvaluatorUser()) {
                            SLog.i(TAG, "start download english models");
                            ModelManager.managerModel(mCloudConfig, mGlobalConfig, false);
                        }
                    } catch (Exception ex) {
                        ExceptionReporter.report(ex);
                    }
                }
            });
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
        }
    }

    /**
     * Ignores a config that VoiceUtils.checkParams flags and keeps the previous state. Otherwise
     * it stores the config and resets mCloudConfig to an empty CloudConfig, which engines use
     * until download replaces it. Returns this so download can be chained.
     */
    public EvaluateManager init(GlobalConfig mGlobalConfig) {
        if (VoiceUtils.checkParams(mGlobalConfig)) {
            return this;
        }

        this.mGlobalConfig = mGlobalConfig;
        mCloudConfig = new CloudConfig();
        return this;
    }

    public void setEvaluatorFactory(EvaluatorFactory factory) {
        mFactory = factory;
    }

    /**
     * Requires init to have stored a global config; before that mGlobalConfig is null and this
     * call throws NullPointerException.
     */
    public boolean isUseCronetHttp(){
        return mGlobalConfig.useCronetHttp;
    }

    public boolean isUseCronetWebSocket(){
        return mGlobalConfig.useCronetWebSocket;
    }
}
