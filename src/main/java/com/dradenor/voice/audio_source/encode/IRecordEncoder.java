package com.dradenor.voice.audio_source.encode;

import com.dradenor.voice.audio_source.recorder.DataEncodeThread;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;

import java.io.FileOutputStream;

/**
 * Turns the recorder's PCM tasks into the data handed to the listener and the record file.
 */
public interface IRecordEncoder {
    void setDealType(int dealType);

    void startEncode(int sampleRate);

    /**
     * Returns the number of bytes produced for this task, 0 when none.
     */
    int processData(DataEncodeThread.DataTask dataTask, byte[] mp3Buffer,
                    OnRecordStatusListener onRecordStatusListener, FileOutputStream fileOutputStream);

    void endEncode(byte[] mp3Buffer, OnRecordStatusListener onRecordStatusListener,
                   FileOutputStream fileOutputStream);
}
