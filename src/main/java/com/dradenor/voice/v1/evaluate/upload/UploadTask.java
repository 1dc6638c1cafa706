/*
 * Runs one audio upload request on its own looper thread so that every uploader operation happens
 * in order on that thread. The constructor picks the uploader from the operation type, the
 * WebSocket flag and the V2 flag, and wraps the caller's callback in a local one. The public send
 * and cancel methods post messages that handleMessage turns into uploader calls. The local
 * callback forwards every event, clears any pending end-response timeout, schedules the heartbeat
 * check and reports start statistics. start() must run first: until onLooperPrepared creates
 * innerHandler, verfiy drops every posted request except the connect request, which waits for the
 * handler.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v2.evaluate.upload.HttpAudioRecogUploaderV2;
import com.dradenor.voice.v2.evaluate.upload.HttpUploaderV2;
import com.dradenor.voice.v2.evaluate.upload.WsUploaderV2;

public class UploadTask extends HandlerThread {

    public static final String TAG = "UploadTask";

    public static final int MSG_SEND_BUFFER_DATA = 1;
    public static final int MSG_END = 2;
    public static final int MSG_WAIT_END_RESPONSE = 3;
    public static final int MSG_CONNECT = 4;
    public static final int MSG_RETRY_UPLOAD = 5;
    public static final int MSG_HEARTBEAT_CHECK = 6; // 连接状态检测
    public static final int MSG_CANCEL = 7;
    public static final int MSG_DESTROY = 8;

    private RequestConfig mConfig;
    private Handler innerHandler;
    /**
     * Set only by tryQuit; once true, verfiy makes every later send or cancel request a no-op.
     */
    private volatile boolean isTaskQuit; // 是否退出
    /**
     * Holds the last result of errorRetryUpload.
     */
    private volatile boolean isRetryStatus; // 重试状态
    private IDataUploader mUploader;
    private IUploadResultCallBack mResultCallBack;
    private IUploadResultCallBack mLocalResultCallBack;
    /**
     * Zero or -1 means no heartbeat check is pending; the first onSendData stores a timestamp and
     * schedules one.
     */
    private long mCheckTime;  // 心跳时间检测

    public UploadTask(RequestConfig mConfig) {
        super(TAG);
        this.mConfig = mConfig;
        // Operation type 1 differs only in the non-WebSocket case, where it gets the
        // audio-recognition HTTP uploader; both branches pick the same WebSocket uploader.
        if(mConfig.getOperationType() == 1) {
            if (mConfig.zybRequestConfig.isUseWebSocket()) {
                mUploader = mConfig.zybRequestConfig.isSelectV2() ? new WsUploaderV2(mConfig) : new WsUploader(mConfig);
            } else {
                mUploader = mConfig.zybRequestConfig.isSelectV2() ? new HttpAudioRecogUploaderV2(mConfig) : new HttpAudioRecogUploader(mConfig);
            }
        } else {
            if (mConfig.zybRequestConfig.isUseWebSocket()) {
                mUploader = mConfig.zybRequestConfig.isSelectV2() ? new WsUploaderV2(mConfig) : new WsUploader(mConfig);
            } else {
                mUploader = mConfig.zybRequestConfig.isSelectV2() ? new HttpUploaderV2(mConfig) : new HttpUploader(mConfig);
            }
        }
        // 内部回调：先处理内部逻辑，再转发给外部设置的回调
        mLocalResultCallBack = new IUploadResultCallBack() {
            @Override
            public void onClosed(int code, String reason) {
                if (mResultCallBack != null) {
                    mResultCallBack.onClosed(code, reason);
                }
            }

            @Override
            public void onClosing(int code, String reason) {
                if (mResultCallBack != null) {
                    mResultCallBack.onClosing(code, reason);
                }
            }

            @Override
            public void onConnecting() {
                if (mResultCallBack != null) {
                    mResultCallBack.onConnecting();
                }
            }

            @Override
            public void onEnd(int errno, String msg) {
                // verfiy returns true once the task has quit or before the handler exists, so the
                // timeout message is cleared only while the handler is live.
                if(!verfiy("onEnd")) {
                    innerHandler.removeMessages(MSG_WAIT_END_RESPONSE);
                }
                if (mResultCallBack != null) {
                    mResultCallBack.onEnd(errno, msg);
                }
                // 等待所有数据发完，再退出
                tryQuit();
            }

            @Override
            public void onError(int errno, String msg) {
                if(!verfiy("onError")) {
                    innerHandler.removeMessages(MSG_WAIT_END_RESPONSE);
                }
                if (mResultCallBack != null) {
                    mResultCallBack.onError(errno, msg);
                }
                // Start statistics are reported only on the first attempt; engineStartStatis
                // reports only while firstSendDataTime is still unset.
                if (UploadTask.this.mConfig.reqContext.retryCount == 0) {
                    // 第一次请求，使用引擎状态上报
                    engineStartStatis(false);
                }
            }

            @Override
            public void onOpen() {
                if (mResultCallBack != null) {
                    mResultCallBack.onOpen();
                }
            }

            @Override
            public void onReady(int errno, String msg) {
                if (mResultCallBack != null) {
                    mResultCallBack.onReady(errno, msg);
                }
            }

            @Override
            public void onReceiveData(UploadResultData resultData) {
                if (mResultCallBack != null) {
                    mResultCallBack.onReceiveData(resultData);
                }
                // 收到回包，在等待时间内删除
                if(!verfiy("onReceiveData") && innerHandler.hasMessages(MSG_WAIT_END_RESPONSE)) {
                    innerHandler.removeMessages(MSG_WAIT_END_RESPONSE);
                }

            }

            @Override
            public void onSendData() {
                if (mResultCallBack != null) {
                    mResultCallBack.onSendData();
                }
                // A check is scheduled only when none is pending; MSG_HEARTBEAT_CHECK resets
                // mCheckTime to -1, so the next send schedules the next check, with at most one
                // queued at a time.
                if(mCheckTime <= 0) {
                    mCheckTime = System.currentTimeMillis();
                    if(!verfiy("onSendData")) {
                        innerHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT_CHECK, 5000); // 5s后做状态检测
                    }
                }
                // Called on every send, but only the first send with an unset firstSendDataTime
                // stamps it and reports; later sends skip. If onError reported first, that report
                // left the time unset, so the first send reports again.
                engineStartStatis(true);
            }
        };

        mUploader.setResultCallBack(mLocalResultCallBack);
    }

    /**
     * Polls every 500 ms until the looper thread has created its handler, so a call made right
     * after start() is not lost the way the other send methods would lose it.
     */
    public void sendConnectMsg() {
        Handler hand = getHandler();
        while (null == hand) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                ExceptionReporter.report(e);
            }
            hand = getHandler();
        }
        if(verfiy("sendConnectMsg")) {
            return;
        }
        innerHandler.sendEmptyMessage(MSG_CONNECT);
    }

    public void sendRetryUploadMsg() {
        if(verfiy("sendRetryUploadMsg")) {
            return;
        }
        innerHandler.sendEmptyMessage(MSG_RETRY_UPLOAD);
    }

    public Handler getHandler() {
        return innerHandler;
    }

    // 结束发送语音
    public void sendEndMsg() {
        if(verfiy("sendEndMsg")) {
            return;
        }
        innerHandler.sendEmptyMessage(MSG_END);
    }

    public void cancel() {
        if(verfiy("cancel")) {
            return;
        }
        innerHandler.sendEmptyMessage(MSG_CANCEL);
    }

    // 结束请求
    public void destroyVoice() {
        if(verfiy("destroyVoice")) {
            return;
        }
        innerHandler.sendEmptyMessage(MSG_DESTROY);
    }

    public boolean isQuit() {
        return isTaskQuit;
    }

    // 切换本地识别
    public void switchToLocalUploader() {
        mUploader.end();
        mUploader = new LocalUploader(mConfig);
        mUploader.setResultCallBack(mLocalResultCallBack);
    }

    /**
     * The uploader only sees the new config on the next MSG_CONNECT, which passes mConfig through
     * setConfig before connecting.
     */
    public void setConfig(RequestConfig config) {
        mConfig = config;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        innerHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UploadTask.this.handleMessage(msg);

            }
        };
        // The handler exists by this point, so the ready event goes out on the looper thread and
        // verfiy stops dropping requests.
        mLocalResultCallBack.onReady(0, "");

    }

    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_BUFFER_DATA:
                // The payload arrives as a byte[] in msg.obj from whoever posts through
                // getHandler().
                byte[] data = (byte[]) msg.obj;
                mUploader.addDataWrapper(data);
                break;
            case MSG_WAIT_END_RESPONSE: // 等待回包
                if(mResultCallBack != null) {
                    mResultCallBack.onError(104, TAG + "wait response time out");
                }
                tryQuit();
                break;
            case MSG_END:
                endOperate(MSG_END);
                break;
            case MSG_CONNECT:
                // A connect request while the uploader is already connected is ignored, so
                // repeated connect messages do not reopen the link.
                if (!mUploader.isConnected()) {
                    mUploader.setConfig(mConfig);
                    mUploader.connect();
                }
                break;
            case MSG_RETRY_UPLOAD:
                isRetryStatus = mUploader.errorRetryUpload(); // 是否重试
                break;
            case MSG_HEARTBEAT_CHECK: // 心跳检测，收到send事件5s后触发检测
                mCheckTime = -1;
                mUploader.connectCheck();
                break;
            case MSG_CANCEL:
                endOperate(MSG_CANCEL);
                break;
            case MSG_DESTROY:
                endOperate(MSG_DESTROY);
                break;
        }
    }

    /**
     * If nothing is connected, no uploader call is made; the external callback gets end code 102
     * directly and the thread quits.
     */
    private void endOperate(int type){
        if (mUploader.isConnected()) {
            if (type == MSG_END) {
                mUploader.end();
            } else if (type == MSG_CANCEL ){
                mUploader.cancel();
            } else if (type == MSG_DESTROY) {
                mUploader.destroy();
            }
        } else {
            if(mResultCallBack != null) {
                mResultCallBack.onEnd(102, TAG + "no connected");
            }
            tryQuit();
        }
    }

    private void engineStartStatis(boolean isSend) {
        if(mConfig.firstSendDataTime <= 0) {
            if(isSend) {
                mConfig.firstSendDataTime = System.currentTimeMillis();
            }
            StatistUtils.engineStartStatis(mConfig);
        }
    }

    private boolean verfiy (String from) {
        if(isQuit()) {
            return true;
        }

        return innerHandler == null;
    }

    /**
     * quitSafely lets messages that are already due still run; if it throws, quit drops the whole
     * queue instead. The flag is set afterwards in both cases.
     */
    private void tryQuit() {
        try {
            quitSafely();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            quit();
        }
        isTaskQuit = true;
    }

    public void setDataCallback(IUploadResultCallBack resultCallBack) {
        mResultCallBack = resultCallBack;
    }
}
