package com.dradenor.voice.v1.evaluate.upload;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

/**
 * Sends one request's audio to the speech service and reports through IUploadResultCallBack.
 */
public interface IDataUploader {
    void setResultCallBack(IUploadResultCallBack callBack);

    void setConfig(RequestConfig config);

    void connect();

    boolean isConnected();

    /**
     * Checks the connection is alive; reports a timeout through onError.
     */
    boolean connectCheck();

    void addDataWrapper(byte[] bytes);

    /**
     * Marks the end of the audio; the result follows.
     */
    void end();

    void cancel();

    void destroy();

    /**
     * Sends the cached audio again after a connection error; false when it cannot.
     */
    boolean errorRetryUpload();
}
