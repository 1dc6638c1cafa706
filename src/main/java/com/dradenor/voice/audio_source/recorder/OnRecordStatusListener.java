package com.dradenor.voice.audio_source.recorder;

/**
 * Recorder events. onRecording hands out the encoded data: type 0 is raw little-endian PCM, type 1
 * MP3 (or file) data.
 */
public interface OnRecordStatusListener {
    void onStart(boolean success);

    void onRecording(int dataType, byte[] data);

    void onStop();

    void onPause();

    void onResume();

    void onError(int errorCode, String message);

    void onVolume(int volume);
}
