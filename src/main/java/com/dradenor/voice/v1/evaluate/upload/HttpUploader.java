/*
 * Streams recorded audio to an evaluation server as a single chunked HTTP PUT and returns the
 * server's reply. connect() builds the request from mConfig, with the JSON "param" header,
 * timeouts and extra headers. It then opens the body stream, flushes any queued data and arms a
 * watchdog on the Handler. In record mode, addDataWrapper() queues byte arrays that sendChunks()
 * drains while connected; otherwise sendChunks() streams the whole record file once. end() reads
 * the response and closes everything, and errorCallBack() reports only the first error per
 * instance.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.os.Build;
import android.os.Handler;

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

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Description: 数据采用http流式上传
 */
public class HttpUploader implements IDataUploader {
    /**
     * Also the initial value of errInfo, so errors raised before connect() builds a URL are
     * prefixed with just this tag.
     */
    protected static final String TAG = "HttpUploader";

    /**
     * Default of 120000 ms, used unless the request config supplies a positive connect timeout.
     */
    protected final static int CONNECT_TIMEOUT = 20000 * 6;
    /**
     * Default read timeout of 200000 ms, with the same override rule as the connect timeout.
     */
    protected static final int READ_TIMEOUT = 200000;
    /**
     * Volatile flag, set true right after connection.connect() and false on a connect failure or
     * in closeAndDisconnect(); sendChunks() and end() do nothing while it is false.
     */
    protected volatile boolean connected;
    protected HttpURLConnection connection;
    protected DataOutputStream outputStream;
    //未发送的数据
    protected List<UploadDataWrapper> list = new LinkedList<UploadDataWrapper>();

    protected RequestConfig mConfig;
    /**
     * Replaced in connect() by the tag plus the connect URL and prefixed to every error message
     * and log line after that.
     */
    protected String errInfo = TAG;

    /**
     * Not reset between calls, so a value overridden in one connect() stays in effect for a later
     * connect() whose config gives no positive value.
     */
    protected int connectTimeout = CONNECT_TIMEOUT;
    protected int readTimeOut = READ_TIMEOUT;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the uploader must
     * be created on a thread with a Looper; the watchdog runs on that thread.
     */
    protected Handler handler = new Handler();
    /**
     * Watchdog posted by connect(); if neither end() nor errorCallBack() removes it first, it
     * reports code 195 with an empty message straight to onError, bypassing the isError latch.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mResultCallBack != null) {
                mResultCallBack.onError(195, "");
            }
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    };

    protected IUploadResultCallBack mResultCallBack;
    /**
     * First-error latch checked and set in errorCallBack(); nothing here clears it, so once one
     * error is reported, later errors on this instance are dropped.
     */
    protected volatile boolean isError;

    public HttpUploader(RequestConfig config) {
        this.mConfig = config;
    }

    @Override
    public void setResultCallBack(IUploadResultCallBack callBack) {
        this.mResultCallBack = callBack;
    }

    @Override
    public void setConfig(RequestConfig config) {
        this.mConfig = config;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void connect() {
        String errorMsg = "";
        try {
            String connectUrl = VoiceUtils.getEvalHttpUrl(this.mConfig);
            errInfo = LogUtils.stringFormat("%s,connectUrl = %s", TAG, connectUrl);
            LogUtils.printLog("voice_evaluate_start_connect", this.mConfig, errInfo,
                    System.currentTimeMillis());
            URL url = new URL(connectUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Copies the JVM-wide redirect default onto this connection instead of setting its own
            // choice.
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Below Android 7.0, use a trust manager that ignores certificate expiration
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && connection instanceof HttpsURLConnection) {
                try {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(IgnoreExpirationTrustManager.getSSLSocketFactory());
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }

            //Timeout
            if (this.mConfig.zybRequestConfig.getHttpConnectTimeout() > 0) {
                connectTimeout = this.mConfig.zybRequestConfig.getHttpConnectTimeout();
            }
            if (this.mConfig.zybRequestConfig.getHttpReadTimeout() > 0) {
                readTimeOut = this.mConfig.zybRequestConfig.getHttpReadTimeout();
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeOut);

            // Chunked mode with 102400-byte chunks lets the body be written as audio arrives,
            // without knowing its length or buffering it all in memory.
            connection.setChunkedStreamingMode(1024 * 100);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Content-Type", "audio/x-raw");
            connection.setRequestProperty("Connection", "keep-alive");
            // The same JSON is sent as the "param" header and kept in mConfig.requestInfo as a
            // string.
            JSONObject param = getEvalHttpParam();
            connection.setRequestProperty("param", param.toString());
            this.mConfig.requestInfo = param.toString();

            Map<String, String> extraHeaders = this.mConfig.zybRequestConfig.getExtraHeaders();
            if (extraHeaders != null) {
                for (String key : extraHeaders.keySet()) {
                    connection.setRequestProperty(key, extraHeaders.get(key));
                }
            }

            connection.connect();
            // Set before getOutputStream(); if that call throws, the catch block sets it back to
            // false, so a half-open connection is reported as error 16.
            connected = true;
            outputStream = new DataOutputStream(connection.getOutputStream());

            // Flushes audio queued by addDataWrapper() before the connection was ready; in file
            // mode this is the call that uploads the file.
            sendChunks();
            if (null != handler) {
                // The watchdog delay is 180000 ms, or 300000 ms when mConfig.isChinese is set.
                long time = 180 * 1000;
                if (mConfig.isChinese) {
                    time = 300 * 1000;
                }
                handler.postDelayed(runnable, time);
            }
            LogUtils.printLog("voice_evaluate_connect_success", this.mConfig,
                    LogUtils.stringFormat("%s,param = %s", errInfo, param.toString()),
                    System.currentTimeMillis());
        } catch (Exception e) {
            connected = false;
            errorMsg = e.toString();
            ExceptionReporter.report(e);
        }
        // Failure goes through errorCallBack() with code 16 and the exception text; success reads
        // the callback once into a local before calling onOpen().
        if (!connected) {
            errorCallBack(16, errInfo + ",connect() : " + errorMsg);
        } else {
            WsCallBack callBack = mResultCallBack;
            if (callBack != null) {
                callBack.onOpen();
            }
        }
    }

    @Override
    public boolean connectCheck() {
        // Always false here, whatever the connection state.
        return false;
    }

    @Override
    public void addDataWrapper(byte[] bytes) {
        // Outside record mode the bytes are dropped, because sendChunks() sends the record file
        // instead of the queue.
        if (!mConfig.isEvaluateRecord()) {
            return;
        }
        UploadDataWrapper wrapper = new UploadDataWrapper();
        wrapper.setBytes(bytes);
        list.add(wrapper);
        sendChunks();
    }

    /**
     * AES in CBC mode with no padding, with the key and IV taken from the strings' default-charset
     * bytes. The key must be 16, 24 or 32 bytes, the IV 16 bytes, and the text length a multiple
     * of 16, or the cipher throws.
     */
    public static byte[] encrypt(String iv, String newKey, byte[] text) throws Exception {
        SecretKeySpec key = new SecretKeySpec(newKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
        byte[] encrypted = cipher.doFinal(text);
        return encrypted;
    }

    /**
     * Does nothing until connected; queued data is then sent either from the in-memory list
     * (record mode) or from the record file.
     */
    private void sendChunks() {
        //识别还未连上
        if (!connected) {
            return;
        }
        //执行发送数据的逻辑
        if (mConfig.isEvaluateRecord()) {
            try {
                // Drains the list in FIFO order and flushes after each wrapper; if a write throws,
                // the failed wrapper is already removed and the rest stay queued.
                while (outputStream != null && list.size() > 0) {
                    UploadDataWrapper wrapper = list.remove(0);
                    byte[] bytes = wrapper.getBytes();
                    outputStream.write(bytes);
                    outputStream.flush();
                    // Each sent wrapper adds its byte length to the running total in the config
                    // and triggers one onSendData() call.
                    mConfig.sendDataSize += (long) bytes.length;
                    if (mResultCallBack != null) {
                        mResultCallBack.onSendData();
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
                // The connection is closed before the error is reported, so a callback that checks
                // isConnected() already sees false.
                closeAndDisconnect(null, null);
                errorCallBack(12, errInfo + ",sendChunks() :" + e.toString());
            }
        } else {
            // File mode: read or write failures close the connection and report error 12.
            InputStream checkReader = null;
            try {
                // Reads the file from its start in 1024-byte buffers on every call, so it relies
                // on being reached only once per connection, from connect().
                File recordFile = mConfig.recordConfig.getRecordFile();
                checkReader = new FileInputStream(recordFile);
                byte[] buffer = new byte[1024];
                int len;
                while (outputStream != null && (len = checkReader.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
                closeAndDisconnect(null, null);
                errorCallBack(12, errInfo + ",sendChunks() :" + e.toString());
            } finally {
                try {
                    if (null != checkReader) {
                        checkReader.close();
                    }
                } catch (Exception e) {
                    // close failures are ignored
                }
            }
        }
    }

    @Override
    public void end() {
        //识别还未连上
        if (connected) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            String errorMsg = "";
            // Starts with an empty rawMsg that is filled only on a 200 response; on an error path
            // this object is never delivered.
            final UploadResultData resultData = UploadResultData.httpMsg("");
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            int errorCode = 0;
            int responseCode = 0;
            try {
                responseCode = connection.getResponseCode();
                // A non-200 status gives code 11, and any exception while reading gives code 13;
                // errorCode stays 0 only on success.
                if (responseCode != 200) {
                    errorMsg = errInfo + ",end() : responseCode is " + responseCode;
                    errorCode = 11;
                } else {
                    reader = new InputStreamReader(connection.getInputStream());
                    bufferedReader = new BufferedReader(reader);
                    // Only the first line of the body is kept; an empty body yields "" rather than
                    // null.
                    if ((resultData.rawMsg = bufferedReader.readLine()) == null) {
                        resultData.rawMsg = "";
                    }
                }
            } catch (Exception e) {
                errorCode = 13;
                ExceptionReporter.report(e);
                errorMsg = errInfo + ",end() : " + e.toString();
            } finally {
                // Runs on every path, so the connection is closed before either callback fires and
                // connected ends false.
                closeAndDisconnect(reader, bufferedReader);
            }
            String msg = LogUtils
                    .stringFormat("%s,responseCode = %d,errorMsg = %s", errInfo, responseCode, errorMsg);
            LogUtils.printLog("voice_evaluate_send_eos", mConfig, msg, System.currentTimeMillis());
            // With no callback set, neither the result nor the error is reported, although the
            // close and the log line still happen.
            if (mResultCallBack != null) {
                if (errorCode != 0) {
                    errorCallBack(errorCode, errorMsg);
                } else {
                    mResultCallBack.onReceiveData(resultData);
                }
            }
        }
    }

    @Override
    public void cancel() {
        // Records a statistic, then closes without reporting anything to the callback.
        StatistUtils.onCustomStatis(mConfig, "http evaluate is canceled");
        closeAndDisconnect(null, null);
    }

    /**
     * Reports only the first error and cancels the watchdog even when nothing is reported.
     */
    private void errorCallBack(int errorCode, String errorMsg) {
        if (mResultCallBack != null && !isError) {
            isError = true;
            mResultCallBack.onError(errorCode, errorMsg);
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void destroy() {
        closeAndDisconnect(null, null);
    }

    /**
     * Each close sits in its own try, so one failing close does not skip the others; fields are
     * not cleared, only connected becomes false.
     */
    private void closeAndDisconnect(InputStreamReader reader, BufferedReader bufferedReader) {
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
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
        if (reader != null) {
            try {
                reader.close();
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

    @Override
    public boolean errorRetryUpload() {
        // Always true here.
        return true;
    }

    @NonNull
    public JSONObject getEvalHttpParam() {
        // Builds the JSON request parameters from mConfig; connect() puts them into the "param"
        // header.
        return UploadUtil.getEvalParamV1(mConfig);
    }
}
