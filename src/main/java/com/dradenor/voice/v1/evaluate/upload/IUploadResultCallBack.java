package com.dradenor.voice.v1.evaluate.upload;

/**
 * Everything an uploader reports: the connection events of WsCallBack plus readiness, data
 * received, end and error.
 */
public interface IUploadResultCallBack extends WsCallBack {
    void onReady(int status, String rawMsg);

    void onReceiveData(UploadResultData resultData);

    void onEnd(int status, String rawMsg);

    void onError(int status, String rawMsg);
}
