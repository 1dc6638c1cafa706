package com.dradenor.voice.audio_source.recorder;

/**
 * A source of audio for the voice engine: the microphone, a stream fed from outside, or a file.
 */
public interface IAudioRecorder {
    void start() throws Exception;

    void stop();

    void pause();

    void resume();

    void cancel();

    boolean isRecording();

    int getVolume();

    int getMaxVolume();

    /**
     * 0: data goes straight to the listener; 1: data is written to the file under the request's
     * read/write lock while an engine switches over.
     */
    void setDealType(int dealType);

    void setOnRecordStatusListener(OnRecordStatusListener listener);

    /**
     * Audio pushed in from outside, for recorders that take a stream.
     */
    void soundFeedWithCustomAudio(short[] data, int size);
}
