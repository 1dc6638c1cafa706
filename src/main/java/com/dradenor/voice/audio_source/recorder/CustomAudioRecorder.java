/*
 * Records from PCM that the caller pushes in through soundFeedWithCustomAudio; it does not read a
 * microphone itself. start sizes a buffer from AudioRecord's minimum for the configured rate,
 * channel and format, then creates and starts a DataEncodeThread that writes the record file, with
 * this object registered as its listener. Each fed block is queued on that thread and its volume
 * measured. Events from the thread are forwarded to the outside listener, and volume callbacks are
 * throttled and posted to the main thread. stop lets queued blocks be encoded before the thread
 * finishes, while cancel finishes without encoding them.
 */
package com.dradenor.voice.audio_source.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;

public class CustomAudioRecorder implements IAudioRecorder, OnRecordStatusListener {
    private static final String TAG = "CustomAudioRecorder";

    /**
     * Volatile because it is read by the feeding thread in soundFeedWithCustomAudio and written by
     * start, stop and cancel.
     */
    private volatile boolean mIsRecording;

    /**
     * Time of the last volume callback, used to throttle calVolume.
     */
    private long mPreOnVolumeTime;

    // 默认取样率
    private int mSampleRate = 16000;
    // 默认录制单声道
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;

    private int mBufferSize;

    // 默认取样值
    private PCMFormat mSampleBytes = PCMFormat.PCM_16BIT;

    //录音文件
    private File mRecordFile;
    RequestConfig config;

    private OnRecordStatusListener mOnRecordStatusListener;

    //编码线程
    private DataEncodeThread mEncodeThread;

    //记录音量保证启动的时候可以拿到一些数据
    private int mVolume;

    @Override
    public int getMaxVolume() {
        // Fixed ceiling that matches the cap in getVolume and the scale passed to
        // VoiceUtils.calVolume.
        return 2000;
    }

    /**
     * With a null config the defaults stay: 16000 Hz, mono and 16-bit. A sampleBytes of 1 selects
     * 8-bit and any other value 16-bit; a channel of 2 selects stereo and any other value mono.
     */
    public CustomAudioRecorder(File recordFile, RequestConfig config) {
        this.config = config;
        this.mRecordFile = recordFile;
        if (null != config) {
            this.mSampleRate = (int) config.recordConfig.sampleRate;
            if (config.recordConfig.sampleBytes == 1) { // 8位
                this.mSampleBytes = PCMFormat.PCM_8BIT;
            } else { // 16位
                this.mSampleBytes = PCMFormat.PCM_16BIT;
            }

            if (config.recordConfig.channel == 2) { // 双声道
                this.mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            } else { // 单声道
                this.mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            }
        }
    }

    /**
     * 刷新音量
     */
    private void calVolume(int volume){
        if (null != config) {
            long time = System.currentTimeMillis();
            // Throttles callbacks: with a refresh time of 100 ms, a block fed 60 ms after the last
            // callback produces no callback.
            if (time - mPreOnVolumeTime > config.recordConfig.getVolumeRefreshTime()) {
                //最大音量
                int volumeTmp = VoiceUtils.calVolume(volume, 2000);
                onVolume(volumeTmp);
                mPreOnVolumeTime = time;
            }
        }
    }

    @Override
    public void onStart(boolean isNew) {
        if (this.mOnRecordStatusListener != null) {
            this.mOnRecordStatusListener.onStart(isNew);
        }
    }

    @Override
    public void onError(int what, String error) {
        if (this.mOnRecordStatusListener != null) {
            this.mOnRecordStatusListener.onError(what, error);
        }
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        if (this.mOnRecordStatusListener != null) {
            this.mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public void onRecording(int status, byte[] o) {
        if (this.mOnRecordStatusListener != null) {
            this.mOnRecordStatusListener.onRecording(status, o);
        }
    }

    @Override
    public void start() throws Exception {
        // Repeated start calls are ignored while recording.
        if (mIsRecording) return;
        LogUtils.printLog("voice_record_start", config, TAG, System.currentTimeMillis());
        // 缓冲区大小
        this.mBufferSize = AudioRecord.getMinBufferSize(this.mSampleRate, this.mChannelConfig, this.mSampleBytes.getAudioFormat());
        // The constructor opens the record file and may throw, in which case mIsRecording stays
        // false.
        this.mEncodeThread = new DataEncodeThread(this.mRecordFile,
                this.mBufferSize,
                this.config
        );
        this.mIsRecording = true;

        // Registered before the thread runs, so encoder output reaches this object and is
        // forwarded outward.
        this.mEncodeThread.setOnRecordStatusListener(this);
        this.mEncodeThread.start();
        this.onStart(true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public int getVolume() {
        // Caps the last measured volume at 2000.
        return mVolume < 2000 ? mVolume : 2000;
    }
    @Override
    public void stop() {
        if (mIsRecording) {
            LogUtils.printLog("voice_record_stop", config, TAG, System.currentTimeMillis());
            // Cleared before the stop message is sent, so later feeds are dropped by the check in
            // soundFeedWithCustomAudio.
            this.mIsRecording = false;
            if (this.mEncodeThread != null)
                this.mEncodeThread.sendStopMessage();
        }
    }

    @Override
    public void cancel() {
        if (mIsRecording) {
            LogUtils.printLog("voice_record_cancel", config, TAG, System.currentTimeMillis());
            // As in stop, the flag is cleared first so that no new blocks are queued after the
            // cancel message.
            this.mIsRecording = false;
            if (this.mEncodeThread != null)
                this.mEncodeThread.sendCancelMessage();
        }
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener onRecordStatusListener) {
        // While this is null, forwarded events are dropped.
        this.mOnRecordStatusListener = onRecordStatusListener;
    }

    @Override
    public void onVolume(final int volume) {
        // Volume is delivered to the outside listener on the main thread.
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOnRecordStatusListener != null) {
                    mOnRecordStatusListener.onVolume(volume);
                }
            }
        });
    }

    @Override
    public void setDealType(int dealType) {
        // Before start there is no encode thread, so the call is dropped and the deal type is not
        // remembered.
        if (null != mEncodeThread) {
            mEncodeThread.setEncodeDealType(dealType);
        }
    }

    @Override
    public void soundFeedWithCustomAudio(short[] data, int readSize) {
        // Blocks fed before start or after stop or cancel are ignored.
        if (!mIsRecording) return;
        if (this.mEncodeThread != null) {
            // addTask clones the samples, so the caller may reuse its array at once.
            this.mEncodeThread.addTask(data, readSize);
            this.mEncodeThread.sendProcessDataMsg();
        }
        // The volume is computed for every accepted block, but calVolume reports it only when the
        // refresh interval has passed.
        mVolume = VoiceUtils.calculateRealVolume(data, readSize);
        calVolume(mVolume);
    }

}
