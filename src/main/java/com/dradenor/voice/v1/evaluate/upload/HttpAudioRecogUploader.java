/*
 * Uploads recorded audio to a recognition service over one chunked HTTP PUT and hands back the
 * first line of the reply. connect opens the connection with timeouts, a JSON param header and any
 * extra headers, then sends data queued beforehand. In record mode the data comes from chunks
 * passed to addDataWrapper; otherwise connect streams the whole record file. end waits for the
 * response, closes everything, then reports onReceiveData or an error. A connected flag gates all
 * sending, and an isError latch lets at most one error reach the callback.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.os.Build;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.IgnoreExpirationTrustManager;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpAudioRecogUploader implements IDataUploader {
    protected static final String TAG = "HttpAudioRecogUploader";

    protected HttpURLConnection connection;
    protected DataOutputStream outputStream;
    /**
     * Chunks wait in this queue until connected; sendChunks removes them from the front, so they
     * go out in arrival order.
     */
    protected List<UploadDataWrapper> list = new LinkedList<UploadDataWrapper>();
    /**
     * This is set only once connect has opened the output stream and cleared by
     * closeAndDisconnect; volatile makes the change visible across threads.
     */
    protected volatile boolean connected;
    /**
     * Once set by errorCallBack it is never cleared here, so later errors are dropped.
     */
    protected volatile boolean isError;
    protected RequestConfig mConfig;
    protected IUploadResultCallBack mResultCallBack;

    /**
     * Defaults are in milliseconds (120 s to connect, 200 s to read); connect replaces them when
     * the config gives a positive value.
     */
    protected final static int CONNECT_TIMEOUT = 120000;
    protected final static int READ_TIMEOUT = 200000;
    protected int connectTimeout = CONNECT_TIMEOUT;
    protected int readTimeOut = READ_TIMEOUT;
    /**
     * This starts as TAG, gains the connect URL in connect, and prefixes every error and log
     * message.
     */
    protected String errInfo = TAG;

    public HttpAudioRecogUploader(RequestConfig config) {
        mConfig = config;
    }

    @Override
    public void addDataWrapper(byte[] array) {
        // Outside record mode chunks are ignored; before connect they only queue, because
        // sendChunks does nothing until connected.
        if (mConfig.isEvaluateRecord()) {
            UploadDataWrapper wrapper = new UploadDataWrapper();
            wrapper.setBytes(array);
            list.add(wrapper);

            sendChunks();
        }
    }

    @Override
    public void cancel() {
        StatistUtils.onCustomStatis(mConfig, "http recognize is canceled");
        // Cancelling closes the connection without any error callback, and a later end then does
        // nothing since connected is false.
        closeAndDisconnect(null, null);
    }

    @Override
    public void connect() {
        String exceptionMsg;
        try {
            String connectUrl = VoiceUtils.getRecognizeUrl(mConfig);
            errInfo = LogUtils.stringFormat("%s,connectUrl = %s", TAG, connectUrl);
            LogUtils.printLog("voice_evaluate_start_connect", mConfig, errInfo, System.currentTimeMillis());
            URL url = new URL(connectUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Below API 24, HTTPS uses the socket factory from IgnoreExpirationTrustManager; if
            // installing it fails, the error is reported and the default factory stays.
            if (Build.VERSION.SDK_INT < 24 && connection instanceof HttpsURLConnection) {
                try {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(IgnoreExpirationTrustManager.getSSLSocketFactory());
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
            // A zero or negative configured timeout keeps the default, e.g. 0 leaves
            // connectTimeout at 120000.
            if (mConfig.zybRequestConfig.getHttpConnectTimeout() > 0) {
                connectTimeout = mConfig.zybRequestConfig.getHttpConnectTimeout();
            }
            if (mConfig.zybRequestConfig.getHttpReadTimeout() > 0) {
                readTimeOut = mConfig.zybRequestConfig.getHttpReadTimeout();
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeOut);

            // 分块发送录音数据，无需预先知道 Content-Length
            connection.setChunkedStreamingMode(102400);
            // The same param JSON goes into the header and into mConfig.requestInfo.
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Content-Type", "audio/x-raw");
            connection.setRequestProperty("Connection", "keep-alive");
            JSONObject jsonParam = getRecogHttpParam();
            connection.setRequestProperty("param", jsonParam.toString());
            mConfig.requestInfo = jsonParam.toString();

            // Extra headers are applied last, so a key already set above, such as Content-Type,
            // takes the extra value.
            Map<String, String> extraHeaders = mConfig.zybRequestConfig.getExtraHeaders();
            if (extraHeaders != null) {
                for (String key : extraHeaders.keySet()) {
                    connection.setRequestProperty(key, extraHeaders.get(key));
                }
            }

            connection.connect();
            // The flag is set before the output stream exists; if getOutputStream throws, the
            // catch resets it to false.
            connected = true;
            outputStream = new DataOutputStream(connection.getOutputStream());
            // 尝试发送之前的缓存数据
            sendChunks();
            LogUtils.printLog("voice_evaluate_connect_success", mConfig,
                    LogUtils.stringFormat("%s,param = %s", errInfo, jsonParam.toString()), System.currentTimeMillis());
            exceptionMsg = "";
        } catch (Exception e) {
            connected = false;
            exceptionMsg = e.toString();
            ExceptionReporter.report(e);
        }

        // A failed connect reports error 16; a successful one tells the callback the channel is
        // open.
        if (connected == false) {
            errorCallBack(16,
                    errInfo + ",connect() : " + exceptionMsg);
        } else {
            if (mResultCallBack != null) {
                ((WsCallBack) mResultCallBack).onOpen();
            }
        }
    }

    @Override
    public void destroy() {
        closeAndDisconnect(null, null);
    }

    @Override
    public void end() {
        int errorCode = 0;
        int responseCode = 0;
        // Without a live connection, end does nothing and no callback fires.
        if (connected) {
            String errorMsg = "";
            UploadResultData result = UploadResultData.httpMsg("");
            InputStreamReader ipReader = null;
            BufferedReader bufReader = null;
            try {
                // This waits for the server's reply, bounded by readTimeOut.
                responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    ipReader = new InputStreamReader(connection.getInputStream());
                    bufReader = new BufferedReader(ipReader);
                    // Only the first line of the body is kept; an empty body gives an empty
                    // message.
                    String temp = bufReader.readLine();
                    if (temp == null) {
                        temp = "";
                    }
                    result.rawMsg = temp;
                } else {
                    // Error codes used here: 11 for a non-200 status and 13 for an exception while
                    // reading.
                    errorCode = 11;
                    errorMsg = errInfo + ",end() : responseCode is " + responseCode;
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
                errorMsg = errInfo + ",end() : " + e.toString();
                errorCode = 13;
            } finally {
                // Resources are released before either callback runs.
                closeAndDisconnect(ipReader, bufReader);
            }
            String logMsg = LogUtils.stringFormat("%s,responseCode = %d,errorMsg = %s", errInfo, responseCode, errorMsg);
            LogUtils.printLog("voice_evaluate_send_eos",
                    mConfig, logMsg, System.currentTimeMillis());
            // With no callback registered, the result or error is dropped.
            if (mResultCallBack != null) {
                if (errorCode != 0) {
                    errorCallBack(errorCode, errorMsg);
                } else {
                    mResultCallBack.onReceiveData(result);
                }
            }
        }
    }

    /**
     * The check is a no-op and always returns false.
     */
    @Override
    public boolean connectCheck() {
        // do nothing
        return false;
    }

    /**
     * 默认的httpAudioRecog错误重传机制是默认开启的
     */
    @Override
    public boolean errorRetryUpload() {
        return true;
    }

    /**
     * This sends queued chunks in record mode, or the whole record file otherwise, but only while
     * connected.
     */
    private void sendChunks() {
        if (connected) {
            if (mConfig.isEvaluateRecord()) {
                try {
                    // Each chunk is written and flushed on its own, and its length is added to
                    // sendDataSize; three 3200-byte chunks add 9600.
                    while (outputStream != null && list.size() > 0) {
                        UploadDataWrapper wrapper = list.remove(0);
                        byte[] temp = wrapper.getBytes();
                        outputStream.write(temp);
                        outputStream.flush();
                        mConfig.sendDataSize += temp.length;
                        if (mResultCallBack != null) {
                            ((WsCallBack) mResultCallBack).onSendData();
                        }
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    // On a write failure the connection is closed and error 12 is reported; unsent
                    // chunks stay in the queue.
                    closeAndDisconnect(null, null);
                    errorCallBack(12,
                            errInfo + ",sendChunks() :" + e.toString());

                }
            } else {
                // Streams the whole record file in 1024-byte reads. Read or write failures close
                // the connection and report error 12.
                InputStream fis = null;
                try {
                    File recordFile = mConfig.recordConfig.getRecordFile();
                    fis = new FileInputStream(recordFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while (outputStream != null && (len = fis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        outputStream.flush();
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    closeAndDisconnect(null, null);
                    errorCallBack(12, errInfo + ",sendChunks() :" + e.toString());
                } finally {
                    // A failure while closing the file is ignored.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    private void errorCallBack(int code, String msg) {
        // Only the first error reaches the callback, so a send failure followed by a failing end
        // reports just one.
        if ((mResultCallBack != null) && (isError == false)) {
            isError = true;
            mResultCallBack.onError(code, msg);
        }
    }

    @Override
    public void setConfig(RequestConfig config) {
        mConfig = config;
    }

    @Override
    public void setResultCallBack(IUploadResultCallBack callBack) {
        mResultCallBack = callBack;
    }

    /**
     * Callers without readers pass nulls. Each close is guarded on its own, so one failure does
     * not skip the rest. Clearing connected at the end stops any later sendChunks or end.
     */
    private void closeAndDisconnect(InputStreamReader ipReader, BufferedReader bufReader) {
        if (bufReader != null) {
            try {
                bufReader.close();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        if (ipReader != null) {
            try {
                ipReader.close();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        connected = false;
    }

    @NonNull
    public JSONObject getRecogHttpParam() {
        // UploadUtil builds the JSON from the current config, so setConfig must run before connect
        // for new values to apply.
        return UploadUtil.getRecogParamV1(mConfig);
    }

    @Override
    public boolean isConnected() {
        // This is true only between a successful connect and the next closeAndDisconnect.
        return connected;
    }

}
