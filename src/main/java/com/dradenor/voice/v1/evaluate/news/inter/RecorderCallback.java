package com.dradenor.voice.v1.evaluate.news.inter;

/**
 * Recorder events for the caller, delivered on the main thread.
 */
public interface RecorderCallback {
    void onRecordStart(boolean success);

    void onRecordData(int dataType, byte[] data);

    void onRecordStop();

    void onRecordVolume(int volume);

    void onRecordError(int errCode, String errMsg);
}
