package com.dradenor.voice.v1.evaluate.upload;

/**
 * Connection events of an upload, and each piece of data sent.
 */
public interface WsCallBack {
    void onConnecting();

    void onOpen();

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onSendData();
}
