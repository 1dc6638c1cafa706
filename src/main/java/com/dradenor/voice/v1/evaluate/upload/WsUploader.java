/*
 * Streams recorded audio over a WebSocket to a recognition or evaluation endpoint and passes
 * server messages, send events and errors to an IUploadResultCallBack. connect() builds the URL
 * and OkHttp client and installs an anonymous listener. Chunks given to addDataWrapper wait in
 * list until onOpen sets socketReady, and then sendChunks drains them in order. end() queues a
 * text "EOS" message and sets ended, which later decides whether a close is reported through onEnd
 * or onError. Server messages update preHeartbeatTime and serverStatus, which connectCheck reads
 * when polled to report timeouts, and listCache lets errorRetryUpload queue the audio again and
 * reconnect.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.baidu.homework.common.net.IgnoreExpirationTrustManager;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.voice.v1.evaluate.model_net.RespResult;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONObject;

import websocket.RealWebSocket;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import okhttp3.cronet.CronetConfig;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

/**
 * websocket 语音上传
 */
public class WsUploader extends WebSocketListener implements IDataUploader {

    /**
     * UTF-8 is used both to encode "EOS" in end() and to turn text entries back into a String in
     * sendChunks, so the text frame carries exactly the queued bytes.
     */
    protected static final Charset defCharset = Charset.forName("UTF-8");
    /**
     * Message of the exception that onClosing forces on the socket; onFailure matches it to drop
     * that self-made failure.
     */
    protected static final String ONCLOSING_EX_MESSAGE = "zyb mWebSocket onClosing";

    /**
     * The cache holds at most 101 chunks: when it already has 101, the next add clears it and
     * switches memory caching off, and that chunk is not cached.
     */
    protected static final int   MEMORY_CACHE_LIST_SIZE = 100; //存储缓存的语音list大小
    protected       OkHttpClient       mOkHttpClient;
    protected IUploadResultCallBack mResultCallBack;
    /**
     * Pending send queue, drained head-first. Adds happen under this object's lock and draining
     * happens in the synchronized sendChunks.
     */
    protected       List<UploadDataWrapper> list   = new LinkedList<>();
    protected       List<UploadDataWrapper> listCache = new LinkedList<>();
    protected       RequestConfig      mConfig;
    protected       WebSocket          mWebSocket;
    /**
     * Log prefix for every message; connect() rebuilds it with the decoded URL.
     */
    protected       String             errInfo = TAG;
    protected volatile boolean connected;
    /**
     * Set by end(), destroy() and cancel(); a close while socketReady && !ended is treated as a
     * failed upload.
     */
    protected volatile boolean ended; // 录音结束

    protected WebSocketListener mSocketListener;
    /**
     * When set, the listener's failure, closing and closed callbacks return at once, so no error
     * or end is reported after destroy or cancel.
     */
    protected volatile boolean isDestoryed; //是否已经销毁

    protected volatile boolean socketReady; // socket ready 之前， 上传数据会被缓存
    /**
     * 0 means no qualifying message yet, -1 disables connectCheck (set on error and on closing),
     * and a positive value is the time in ms of the last qualifying message.
     */
    protected long preHeartbeatTime; //上一次心跳时间
    /**
     * Last status field parsed from a server message, reset to 0 by connect(); on an abnormal
     * close a non-success value becomes the error code.
     */
    protected int serverStatus;

    protected static final String TAG = "WsUploader";

    public WsUploader(RequestConfig mConfig) {
        this.mConfig = mConfig;
    }

    @Override
    public void setResultCallBack(IUploadResultCallBack mResultCallBack) {
        this.mResultCallBack = mResultCallBack;
    }

    public IUploadResultCallBack getResultCallBack() {
        return mResultCallBack;
    }

    @Override
    public void addDataWrapper(byte[] bytes) {
        addDataWrapper(bytes, false);
    }

    /**
     * The entry is queued first and then sendChunks is tried, so data goes out at once when the
     * socket is ready and otherwise waits for onOpen.
     */
    private void addDataWrapper(byte[] bytes, boolean isTextMsg) {
        UploadDataWrapper wrapper = new UploadDataWrapper();
        wrapper.setBytes(bytes);
        wrapper.setTextMsg(isTextMsg);
        synchronized (this) {
            list.add(wrapper);
        }
        if (mConfig.isMemoryCacheVoice) {
            if(listCache.size() > MEMORY_CACHE_LIST_SIZE){
                listCache.clear();
                mConfig.setMemoryCacheVoice(false);
            } else {
                listCache.add(wrapper);
            }
        }
        sendChunks();
    }

    @Override
    public void connect() {
        // Resets state for a fresh attempt, so nothing is flushed until the new socket opens.
        connected = false;
        socketReady = false;
        serverStatus = 0;
        String connectUrl;
        String logMessage;
        // For recognition the parameter JSON goes either into the query string or, when not on the
        // query, is sent by onOpen as the first text message.
        if (mConfig.getOperationType() == 1) { // 识别
            String url = VoiceUtils.getRecognizeUrl(mConfig);
            if (mConfig.zybRequestConfig.isSendParamsOnQuery()) {
                connectUrl = url + "?content-type=" + Uri.encode("audio/x-raw");
                logMessage = getRecogParam().toString();
                connectUrl += "&param=" + Uri.encode(logMessage);
            } else {
                connectUrl = url;
                logMessage = getRecogParam().toString();
            }
        } else { // 评测
            String url = VoiceUtils.getEvalWssUrl(mConfig);
            logMessage = getEvalParam().toString();
            // The evaluation URL carries only the content type and an optional __tips__=1 flag;
            // the parameter JSON is kept in requestInfo.
            String tempUrl = url + "?content-type=" + Uri.encode("audio/x-raw");
            tempUrl += mConfig.zybRequestConfig.isTipsUrl() ? "&__tips__="+ 1 : "";
            connectUrl = tempUrl;
        }
        // onOpen reads requestInfo to send the parameters after the socket opens.
        mConfig.requestInfo = logMessage;
        errInfo = LogUtils.stringFormat("%s,connectUrl = %s", TAG, Uri.decode(connectUrl));
        // An invalid URL reports error 100 and returns before any client or socket is created.
        if (!VoiceUtils.isUrlValid(connectUrl)) {
            onConnectError(100,
                    errInfo + ",reason = url valid not startWith http/https/ws/wss:");
            return;
        }
        long multiSocketStartTime = System.currentTimeMillis();
        LogUtils.printLog("voice_evaluate_start_connect", mConfig, errInfo, multiSocketStartTime);

        OkHttpClient.Builder builder = OkHttpClientFactory.getInstance().createClientBuilder();
        boolean useCronetWebSocket = EvaluateManager.getInstance().isUseCronetWebSocket();
        builder.useCronetWebSocket(useCronetWebSocket);
        // 设置超时时间
        builder.connectTimeout(mConfig.zybRequestConfig.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(mConfig.zybRequestConfig.serverTimeout, TimeUnit.SECONDS);

        // Android 7.0 以下连接 wss 时的兼容处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && connectUrl.startsWith("wss://")) {
            // On failure the exception is reported and the connection proceeds with the default
            // client settings.
            try {
                if(useCronetWebSocket){
                    CronetConfig.addExpirationTolerantHost(Uri.parse(connectUrl).getHost());
                } else {
                    builder.sslSocketFactory(IgnoreExpirationTrustManager.getSSLSocketFactory());
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        mOkHttpClient = builder.build();
        Request mHttpRequest = new Request.Builder().url(connectUrl).build();
        mSocketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtils.printLog("voice_evaluate_connect_success", mConfig, LogUtils.stringFormat("%s,%s", errInfo, response.toString()), System.currentTimeMillis());
                if (mResultCallBack != null) {
                    mResultCallBack.onOpen();
                }
                // The callback hears onOpen before the flags flip; parameters are sent before
                // sendChunks so the server gets them ahead of any audio.
                connected = true;
                mConfig.zybRequestConfig.setConnectTime(System.currentTimeMillis());
                socketReady = true;
                if (!mConfig.zybRequestConfig.isSendParamsOnQuery()) {
                    sendParams(mConfig.requestInfo);
                }
                sendChunks();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                if (mResultCallBack != null) {
                    mResultCallBack.onReceiveData(UploadResultData.socketMsg(text));
                }
                // Every text message may count as a heartbeat and updates serverStatus.
                setHeartbeatTime(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // The bytes are decoded only when a callback is set; otherwise text stays empty
                // and setHeartbeatTime returns early, leaving heartbeat and status unchanged.
                String text = "";
                if (mResultCallBack != null) {
                    text = bytes.utf8();
                    mResultCallBack.onReceiveData(UploadResultData.socketMsg(text));
                }
                setHeartbeatTime(text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (isDestoryed) return;
                if(!useCronetWebSocket){
                    if (t != null && ONCLOSING_EX_MESSAGE.equals(t.getMessage())) {
                        // onClosing 中主动触发的异常，忽略
                        return;
                    }
                }
                // Both flags are cleared so later addDataWrapper calls only queue data.
                connected = false;
                socketReady = false;

                String failMsg = getFailureMsg(t, response);
                String logLines = LogUtils.stringFormat("%s,%s", errInfo, failMsg);
                LogUtils.printLog("voice_evaluate_connect_fail", mConfig, logLines, System.currentTimeMillis());
                // Error 106 carries the response code, message and stack trace from getFailureMsg.
                onConnectError(106, logLines); //回调 告知上层上传失败了
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                if (isDestoryed) return;
                // isErrorToClosing logs whether the close came while audio was still expected,
                // i.e. before end().
                String logLines = LogUtils.stringFormat("%s,isErrorToClosing = %s,code = %d,reason = %s", errInfo, socketReady && !ended, code, reason);
                LogUtils.printLog("voice_evaluate_closing", mConfig, logLines, System.currentTimeMillis());

                connected = false;
                //关闭前，让 ws 以指定异常失败一次， onFailure 中会忽略该异常
                if(!useCronetWebSocket && mWebSocket instanceof RealWebSocket){
                    ((RealWebSocket) mWebSocket).failWebSocket(new Exception(ONCLOSING_EX_MESSAGE), null);
                }
                // Audio was still expected: a status VoiceUtils treats as success gives code 101,
                // any other serverStatus is passed on as the code itself.
                if (socketReady && !ended) { // 上传失败
                    if (VoiceUtils.isSuccessResponse(serverStatus)) {
                        onConnectError(101, logLines);
                    } else {
                        onConnectError(serverStatus, logLines);
                    }
                } else { // 上传成功 或 上传超时之后，被迫走closing
                    // After end(), destroy or cancel, closing counts as a normal finish with code
                    // 103.
                    if (mResultCallBack != null) {
                        mResultCallBack.onEnd(103, logLines);
                    }
                }
                socketReady = false;
                // -1 stops connectCheck from reporting a timeout after the socket closes.
                preHeartbeatTime = -1;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // onClosed mirrors onClosing with codes 105 and 102; since onClosing clears
                // socketReady, an onClosed that follows it takes the onEnd branch.
                if (isDestoryed) return;
                String logLines = LogUtils.stringFormat("%s,isErrorToClosed = %s,code = %d,reason = %s", errInfo, socketReady && !ended, code, reason);
                LogUtils.printLog("voice_evaluate_closed", mConfig, logLines, System.currentTimeMillis());

                connected = false;
                if (socketReady && !ended) { // 上传失败
                    if (VoiceUtils.isSuccessResponse(serverStatus)) {
                        onConnectError(105, logLines);
                    } else {
                        onConnectError(serverStatus, logLines);
                    }
                } else { // 上传成功 或 上传超时之后，被迫走closed
                    if (mResultCallBack != null) {
                        mResultCallBack.onEnd(102, logLines);
                    }
                }
                socketReady = false;
            }

        };

        sendChunks(); // onWebsocketOpen 回调之前 用户的录音数据 会放在待发送的队列中
        mWebSocket = mOkHttpClient.newWebSocket(mHttpRequest, mSocketListener);
        if (this.mResultCallBack != null) {
            this.mResultCallBack.onConnecting();
        }
    }

    // 识别录音上传发送的参数
    public JSONObject getRecogParam() {
        // Built by UploadUtil from the current config; connect() stores its text in requestInfo.
        return UploadUtil.getRecogParamV1(mConfig);
    }

    // 评测录音上传发送的参数
    public JSONObject getEvalParam() {
        return UploadUtil.getEvalParamV1(mConfig);
    }

    @Override
    public void setConfig(RequestConfig mConfig) {
        this.mConfig = mConfig;
    }

    @Override
    public void destroy() {
        try {
            // Flags are set before cancel so the listener callbacks return early; if connect never
            // created a socket, the cancel call throws and is only reported.
            ended = true;
            isDestoryed = true;
            mWebSocket.cancel();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void end() {
        // Records the EOS time in the config before queueing the marker.
        LogUtils.printLog("voice_evaluate_send_eos", mConfig, errInfo, System.currentTimeMillis());
        mConfig.setSendEOSTime(System.currentTimeMillis());
        // EOS goes through the same queue, so it is sent after all audio queued before it, or
        // waits with them until the socket opens.
        addDataWrapper("EOS".getBytes(defCharset), true);
        // From here on a close is reported through onEnd instead of onError.
        ended = true;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean errorRetryUpload() {
        // Replaces the pending queue with the cached chunks so the whole cached recording is sent
        // again from the start, reconnecting only if not connected; returns false when caching is
        // off or the cache is empty.
        if (mConfig.isMemoryCacheVoice && listCache.size() > 0) {
            list.clear();
            list.addAll(listCache);
            if (!isConnected()) {
                connect();
            }
            return true;
        }
        return false;
    }

    @Override
    public void cancel() {
        try {
            // Same as destroy() but also records a "webSocket is canceled" statistic.
            ended = true;
            isDestoryed = true;
            StatistUtils.onCustomStatis(mConfig, "webSocket is canceled");
            mWebSocket.cancel();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    private String getFailureMsg(Throwable t, Response response) {
        try {
            // With a null Throwable, t.getMessage() throws, the exception is reported and an empty
            // string is returned.
            String exceptionStr = Log.getStackTraceString(t);
            StringBuilder errorMsg = new StringBuilder();
            if (response != null) {
                errorMsg.append("ws-responseCode = ").append(response.code())
                        .append(",ws-responseMsg = ").append(response.message())
                        .append(",ws-CauseMessage = ").append(t.getMessage())
                        .append(",ws-StackTrace = ").append(exceptionStr);
            } else {
                errorMsg.append("ws-CauseMessage = ").append(t.getMessage())
                        .append(",ws-StackTrace = ").append(exceptionStr);
            }
            return errorMsg.toString();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return "";
    }

    /**
     * 出现错误：回调告知上层
     */
    private void onConnectError(int errCode, String errMsg){
        if(mResultCallBack != null){
            // Reset to -1 before the callback so connectCheck stops repeating the timeout errors.
            preHeartbeatTime = -1;
            mResultCallBack.onError(errCode, errMsg);
        }
    }

    /**
     * webSocket 中心跳的时间更新
     */
    private void setHeartbeatTime(String result) {
        if(ImageUrlUtil.isEmpty(result)) {
            return;
        }
        try {
            RespResult respResult = GsonBuilderFactory.createBuilder().fromJson(result, RespResult.class);
            if(respResult != null){
                // In V2 mode any non-final result (is_final == 0) counts as a heartbeat; otherwise
                // only messages of type "HEARTBEAT" do. serverStatus is taken from every parsed
                // message.
                if(mConfig.zybRequestConfig.isSelectV2()){
                    if(respResult.is_final == 0){
                        preHeartbeatTime = System.currentTimeMillis();
                    }
                } else{
                    if ("HEARTBEAT".equals(respResult.type)) {
                        preHeartbeatTime = System.currentTimeMillis();
                    }
                }
                serverStatus = respResult.status;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * websocket 伪心跳方式检测
     */
    @Override
    public boolean connectCheck(){
        // 0 means no qualifying message since the start, giving error 107 on each poll. A positive
        // value at least 5000 ms old gives 108: last at 10000 and polled at 15000 reports, polled
        // at 14999 does not. Negative values skip both checks, and the method always returns
        // false.
        if(preHeartbeatTime == 0){
            String msgErr = errInfo + ",ws preHeartbeatTime equal 0";
            LogUtils.printLog("voice_evaluate_receive_first_timeout", mConfig, msgErr, System.currentTimeMillis());
            onConnectError(107 , msgErr);
        } else if(preHeartbeatTime > 0 && System.currentTimeMillis() - preHeartbeatTime >= 5000L){
            String msgErr = errInfo + ",ws preHeartbeatTime more than 5000";
            LogUtils.printLog("voice_evaluate_receive_timeout", mConfig, msgErr, System.currentTimeMillis());
            onConnectError(108 , msgErr);
        }
        return false;
	}

    /**
     * Runs under the same lock as the queue adds and sends nothing until socketReady. Each entry
     * adds its length to sendDataSize, goes out as a text frame (EOS) or binary frame, and
     * triggers onSendData. If a send throws, the loop stops after reporting, and the entries not
     * yet removed stay queued for the next call.
     */
    private synchronized void sendChunks() {
        try {
            if (socketReady) {
                while (list.size() > 0) {
                    UploadDataWrapper dataWrapper = list.remove(0);
                    final byte[] bytes = dataWrapper.getBytes();
                    mConfig.sendDataSize += (long) bytes.length;
                    if (dataWrapper.isTextMsg()) {
                        String eos = new String(bytes, defCharset);
                        mWebSocket.send(eos);
                    } else {
                        mWebSocket.send(ByteString.of(bytes, 0, bytes.length));
                    }
                    if (mResultCallBack != null) {
                        mResultCallBack.onSendData();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }


    // 发送请求参数
    private void sendParams(String param) {
        // Called from onOpen after socketReady is set, so the parameters go out before any queued
        // chunk.
        try {
            if (socketReady) {
                mWebSocket.send(param);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }
}
