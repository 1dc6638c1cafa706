/*
 * Plays back an existing audio file as if it were a live recorder: start() launches a background
 * thread that reads the file in fixed-size chunks and hands each chunk to the status listener
 * through onRecording(1, chunk). A short read is treated as end of file: the thread clears
 * isStarted and fires onStop. The volatile isStarted flag is shared between that thread and
 * stop()/cancel(). The volatile mDealType, read again on each pass, picks whether each read also
 * runs under the request context's lock.
 */
package com.dradenor.voice.audio_source.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Mp3FileRecorder implements IAudioRecorder {
    private static final int DEFAULT_SAMPLING_RATE = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final PCMFormat DEFAULT_AUDIO_FORMAT = PCMFormat.PCM_16BIT;

    /**
     * Chunk sizes are rounded up to a multiple of this many frames.
     */
    private static final int FRAME_COUNT = 160;
    private static final String TAG = "Mp3FileRecorder";

    RequestConfig mConfig;
    File mp3File;

    /**
     * Written by start(), stop(), cancel() and the reader thread, and read by the reader thread on
     * each loop pass.
     */
    volatile boolean isStarted;

    /**
     * Read again on each chunk, so a change made while the thread runs takes effect from the next
     * read.
     */
    private volatile  int mDealType = DEAL_TYPE_NORMAL;

    public static final int DEAL_TYPE_NORMAL = 0;
    public static final int DEAL_TYPE_WRITE_READ_ING = 1;

    public Mp3FileRecorder(RequestConfig requestConfig, File mp3File) {
        this.mp3File = mp3File;
        this.mConfig = requestConfig;
    }

    @Override
    public void setDealType(int dealType) {
        this.mDealType = dealType;
        if (mConfig.logEnable) {
        }
    }

    @Override
    public boolean isRecording() {
        return isStarted;
    }

    @Override
    public void start() throws Exception {
        File file = mp3File;
        if (file == null || !file.exists()) {
            throw new Exception("evaluate file not exist!");
        }

        if (!isStarted) {
            isStarted = true;
            LogUtils.printLog("voice_record_start", mConfig, TAG, System.currentTimeMillis());
            if (mOnRecordStatusListener != null) {
                mOnRecordStatusListener.onStart(true);
            }
            new Thread(new LocalFileReadTask()).start();
        }
    }

    @Override
    public void stop() {
        LogUtils.printLog("voice_record_stop", mConfig, TAG, System.currentTimeMillis());
        isStarted = false;
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public void cancel() {
        LogUtils.printLog("voice_record_cancel", mConfig, TAG, System.currentTimeMillis());
        isStarted = false;
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public int getMaxVolume() {
        return 2000;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener onRecordStatusListener) {
        this.mOnRecordStatusListener = onRecordStatusListener;
    }

    @Override
    public void soundFeedWithCustomAudio(short[] buffer, int len) {

    }

    OnRecordStatusListener mOnRecordStatusListener;
    OnRecorderReadListener mOnRecorderReadListener;
    /**
     * Sets the completion listener and the deal type together. DEAL_TYPE_WRITE_READ_ING is the
     * mode that calls this listener.
     */
    public void setOnRecorderReadListener(OnRecorderReadListener onRecorderReadListener,int dealType) {
        this.mOnRecorderReadListener = onRecorderReadListener;
        setDealType(dealType);
    }
    public interface OnRecorderReadListener {
        int READ_STATUS_COMPLETE = 160;
        void readStatus(int status);
    }

    /**
     * Runs on its own thread at urgent-audio priority and owns the input stream from open to
     * close.
     */
    public class LocalFileReadTask implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {

                FileInputStream mFileInputStream = new FileInputStream(mp3File);
                int recordBufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE,
                        DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT.getAudioFormat());
                int bytesPerFrame = DEFAULT_AUDIO_FORMAT.getBytesPerFrame();
                int frameSize = recordBufferSize / bytesPerFrame;

                // Rounds the frame count up to the next multiple of FRAME_COUNT. For example, with
                // an assumed 650 frames and 2 bytes per frame it becomes 650 + (160 - 10) = 800
                // frames, or 1600 bytes.
                if (frameSize % FRAME_COUNT != 0) {
                    frameSize = frameSize + (FRAME_COUNT - frameSize % FRAME_COUNT);
                    recordBufferSize = frameSize * bytesPerFrame;
                }
                while (isStarted) {
                    try {
                        final int bufferReadResult;
                        // A new array is made for each chunk, so a listener that keeps the array
                        // is not overwritten by the next read. For 1600 bytes the length is 1600 *
                        // 2 * 1.25 + 7200 = 11200.
                        byte [] audiodata = new byte[(int) (recordBufferSize * 2  * 1.25 + 7200)];
                        switch (mDealType) {
                            case DEAL_TYPE_NORMAL:
                                bufferReadResult = mFileInputStream.read(audiodata);
                                // A read shorter than recordBufferSize, including -1 at end of
                                // file, ends playback. The last partial chunk is not delivered.
                                if (bufferReadResult < recordBufferSize) {
                                    isStarted = false;
                                    if (mOnRecordStatusListener != null) {
                                        mOnRecordStatusListener.onStop();
                                    }
                                } else {
                                    if (mOnRecordStatusListener != null) {
                                        mOnRecordStatusListener.onRecording(1, audiodata);
                                    }
                                }
                                break;
                            case DEAL_TYPE_WRITE_READ_ING:
                                // The read and the switch flag are set under the same lock, so
                                // other code that takes readWriteLock sees either a chunk still
                                // pending or the switch already flagged.
                                synchronized (mConfig.reqContext.readWriteLock) {
                                     bufferReadResult = mFileInputStream.read(audiodata);
                                    if (bufferReadResult < recordBufferSize) {
                                        mConfig.reqContext.isSwitchStatus = true;
                                    }
                                }

                                if (bufferReadResult < recordBufferSize) {
                                    isStarted = false;
                                    if (mOnRecordStatusListener != null) {
                                        mOnRecordStatusListener.onStop();
                                    }
                                    // Only this mode reports READ_STATUS_COMPLETE, after onStop.
                                    if(mOnRecorderReadListener != null) {
                                        mOnRecorderReadListener.readStatus(OnRecorderReadListener.READ_STATUS_COMPLETE);
                                    }
                                } else {
                                    if (mOnRecordStatusListener != null) {
                                        mOnRecordStatusListener.onRecording(1, audiodata);
                                    }
                                }
                                break;
                        }
                    } catch (Exception e) {
                        ExceptionReporter.report(e);
                    }
                }
                // Runs once the loop ends, whether playback finished at end of file or through
                // stop()/cancel().
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }

            } catch (FileNotFoundException e) {
                ExceptionReporter.report(e);
            }
        }
    }

}
