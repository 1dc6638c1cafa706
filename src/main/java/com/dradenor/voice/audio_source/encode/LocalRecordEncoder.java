/*
 * Passes captured 16-bit PCM samples on without encoding. Each task's samples are packed into a
 * little-endian byte array, handed to the listener with status 0, and the byte count is returned.
 * The start, end and deal-type calls do nothing, so no state is kept between calls.
 */
package com.dradenor.voice.audio_source.encode;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_source.recorder.DataEncodeThread;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 描述:pcm 数据不编码，下发给engine
 */
public class LocalRecordEncoder implements IRecordEncoder{
    @Override
    public void setDealType(int dealType) {
    }

    @Override
    public void startEncode(int sampleRate) {

    }

    @Override
    public int processData(DataEncodeThread.DataTask dataTask, byte[] mp3Buffer, OnRecordStatusListener onRecordStatusListener, FileOutputStream fileOutputStream) {
        short[] buffer = dataTask.getData();
        int readSize = dataTask.getReadSize();
        int encodedSize = 0; // 返回的实际编码的数据大小
        if (readSize > 0) {
            try {

                // Each short becomes two bytes, so a readSize of 320 gives 640 bytes. Only the
                // first readSize samples are copied, even when the array is longer.
                byte[] data = new byte[2 * readSize];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN) // 小端位模式
                        .asShortBuffer()
                        .put(buffer, 0, readSize);
                // Status 0 marks raw PCM here, while Mp3RecordEncoder reports its encoded chunks
                // with status 1.
                onRecordStatusListener.onRecording(0, data);
                // Set only after the listener returns, so if the listener throws, the method
                // returns 0.
                encodedSize = 2 * readSize;
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        return encodedSize;
    }

    @Override
    public void endEncode(byte[] mp3Buffer, OnRecordStatusListener onRecordStatusListener, FileOutputStream fileOutputStream) {

    }
}
