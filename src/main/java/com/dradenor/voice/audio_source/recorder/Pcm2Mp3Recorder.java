/*
 * Records live microphone audio and hands it to a DataEncodeThread, which per the class comment
 * encodes it to MP3 and stores the file. start() builds the AudioRecord and the encode thread in
 * init(), starts capture, then spawns a reader thread that feeds PCM buffers to the encoder while
 * mIsRecording holds. stop() and cancel() only flip volatile flags and stop the AudioRecord. The
 * reader thread then releases the device and tells the encoder to finish or to discard, depending
 * on canceled. The encode thread reports back through this class's OnRecordStatusListener methods,
 * which forward every event to the external listener.
 */
package com.dradenor.voice.audio_source.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.audio.RecordConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;

/**
 * 底层提供pcm 数据；
 * 音频数据编码成mp3；
 * 存储本地mp3 文件
 */

public class Pcm2Mp3Recorder implements OnRecordStatusListener,IAudioRecorder {
    private final static String TAG = "Pcm2Mp3Recorder";
    private final static int LEVEL_MAX = 2000;//最大音量
    private File mRecordFile;
    private OnRecordStatusListener mOnRecordStatusListener;
    private short[] mPCMBuffer;
    private DataEncodeThread mEncodeThread;
    private volatile boolean mIsRecording;
    private volatile boolean mIsResumeRecording;
    private long mPreOnVolumeTime;
    private volatile boolean canceled;
    private int mVolume;
    private int mBufferSize;
    private int mSampleRate = 16000;  //采样率
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private PCMFormat mSampleBytes = PCMFormat.PCM_16BIT;   //位数
    /**
     * 16000 / 1000 * 100 = 1600 frames, which is 100 ms of audio at 16 kHz. This is the period for
     * position notifications and the granularity the buffer is rounded to.
     */
    private int mFrameCount = mSampleRate / 1000 * 100;//位置通知周期（帧）
    RequestConfig mConfig;

    public Pcm2Mp3Recorder(File file) {
        this.mRecordFile = file;
    }

    /**
     * Copies the rate, sample width and channel count from the config. Any sampleBytes other than
     * 1 means 16-bit, and any channel value other than 2 means mono. mFrameCount stays at one
     * tenth of a second, e.g. 44100 / 10 = 4410 frames.
     */
    public Pcm2Mp3Recorder(File file, RequestConfig config) {
        this.mRecordFile = file;
        this.mConfig = config;
        if (mConfig != null) {
            RecordConfig recordConfig = mConfig.recordConfig;

            mSampleRate = (int) recordConfig.sampleRate;
            mFrameCount = (int) (mSampleRate / 10);
            if (recordConfig.sampleBytes == 1) {
                mSampleBytes = PCMFormat.PCM_8BIT;
            } else {
                mSampleBytes = PCMFormat.PCM_16BIT;
            }
            if (recordConfig.channel == 2) {
                mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            } else {
                mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            }
        }
    }

    /**
     * Rounds the device's minimum buffer up to a whole number of notification periods. For
     * example, an assumed 1280 bytes at 2 bytes per frame is 640 frames, which rounds up to 1600
     * frames, or 3200 bytes.
     */
    private DataEncodeThread init() throws Exception {
        mBufferSize =
                AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mSampleBytes.getAudioFormat());
        int bytesPerFrame = mSampleBytes.getBytesPerFrame();
        int frameSize = mBufferSize / bytesPerFrame;
        if (frameSize % mFrameCount != 0) {
            frameSize = frameSize + (mFrameCount - frameSize % mFrameCount);
            mBufferSize = frameSize * bytesPerFrame;
        }
        mAudioRecord =
                new AudioRecord(mConfig.recordConfig.audioSource, mSampleRate,
                        mChannelConfig, mSampleBytes.getAudioFormat(),
                        mBufferSize);
        // If the voice-communication source fails to initialize, the recorder is rebuilt on MIC.
        // The config is changed too, so later recordings go straight to MIC.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED && mConfig.recordConfig.audioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
            releaseAudioRecord();
            mConfig.recordConfig.audioSource = MediaRecorder.AudioSource.MIC;
            mAudioRecord = new AudioRecord(mConfig.recordConfig.audioSource, mSampleRate,
                    mChannelConfig, mSampleBytes.getAudioFormat(),
                    mBufferSize);
        }
        mPCMBuffer = new short[mBufferSize];
        if (mConfig.recordConfig.isenableAEC) {
            initAEC();
        }
        // The encode thread is started before it is registered as the position listener with its
        // handler, so the AudioRecord notifications arrive on that thread.
        DataEncodeThread encodeThread = new DataEncodeThread(mRecordFile, mBufferSize,mConfig);
        encodeThread.setOnRecordStatusListener(this);
        encodeThread.start();
        mAudioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        mAudioRecord.setPositionNotificationPeriod(mFrameCount);

        return encodeThread;
    }

    private void initAEC() {
        // Switches the device to communication mode with the speakerphone on. This is device-wide
        // audio state, and nothing in this class switches it back.
        AudioManager audioManager = (AudioManager)mConfig.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Stop and release each have their own try, so a failing stop still lets release run. Nulling
     * the field makes later calls do nothing.
     */
    private void releaseAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
            try {
                mAudioRecord.release();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
            mAudioRecord = null;
        }
    }

    private AudioRecord mAudioRecord = null;

    /**
     * Throttles volume callbacks. A new level is sent only when more than getVolumeRefreshTime()
     * ms have passed since the last one, and never when there is no config.
     */
    private void calVolume(int max) {
        if (mConfig != null) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - mPreOnVolumeTime > mConfig.recordConfig.getVolumeRefreshTime()) {
                onVolume(VoiceUtils.calVolume(max, LEVEL_MAX));
                mPreOnVolumeTime = nowTime;
            }
        }
    }

    @Override
    public void start() throws Exception {
        // A repeat call while recording returns at once without touching the running session.
        if (mIsRecording) {
            return;
        }
        LogUtils.printLog("voice_record_start", mConfig, TAG, System.currentTimeMillis());

        mIsRecording = true;
        mIsResumeRecording = true;
        canceled = false;
        try {
            mEncodeThread = init();
        } catch (Exception e) {
            // If setup fails, the flags and device are reset so start() can be tried again, and
            // the original exception is rethrown.
            mIsRecording = false;
            releaseAudioRecord();
            throw e;
        }
        // 记录开始录音时间戳
        mConfig.setRecordStartTime(System.currentTimeMillis());
        try {
            mAudioRecord.startRecording();
            // new Handler() binds to the calling thread's Looper, so start() must run on a thread
            // that has one. onStart(true) reaches listeners 400 ms after capture begins.
            new Handler().postDelayed(() -> onStart(true), 400);
        } catch (Exception e) {
            mIsRecording = false;
            releaseAudioRecord();
            // The encoder was already started in init(), so it gets a cancel message to discard
            // its work before onStart(false) is reported.
            mEncodeThread.sendCancelMessage();
            onStart(false);
            throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
        }
        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (mIsRecording) {
                    // While paused the loop keeps running without reading until resume() or
                    // stop().
                    if (mIsResumeRecording) {
                        int readSize = mAudioRecord.read(mPCMBuffer, 0, mBufferSize);
                        if (readSize > 0) {
                            mEncodeThread.addTask(mPCMBuffer, readSize);
                            mVolume = VoiceUtils.calculateRealVolume(mPCMBuffer, readSize);

                            calVolume(mVolume);
                        } else {
                            // Zero or negative read results are logged under KEY_AUDIO_READ_SIZE,
                            // and the recorder itself is held while writing to the shared map.
                            synchronized (Pcm2Mp3Recorder.this) {
                                mConfig.errorInfoMap.put(Constant.KEY_AUDIO_READ_SIZE, "" + readSize);
                            }
                        }
                    }
                }
                // Cleanup runs on the reader thread, after its last read, so the device is never
                // released while a read is in progress.
                releaseAudioRecord();
                // cancel() sets canceled before it clears mIsRecording, so this check sees the
                // right value once the loop exits.
                if (canceled) {
                    mEncodeThread.sendCancelMessage();
                } else {
                    mEncodeThread.sendStopMessage();
                }
            }
        }.start();
    }

    @Override
    public void setDealType(int type) {
        // The type can only be passed on once start() has built the encode thread; a call made
        // before that is dropped.
        if(mEncodeThread != null) {
            mEncodeThread.setEncodeDealType(type);
        }
    }

    @Override
    public void stop() {
        LogUtils.printLog("voice_record_stop", mConfig, TAG, System.currentTimeMillis());
        // Clearing the flag ends the reader loop, and stopping the device lets a blocked read
        // return. Release and the encoder's stop message then follow on the reader thread.
        mIsRecording = false;
        if (mAudioRecord != null) {
            try {
                // 停止录音时间戳
                mConfig.setRecordStopTime(System.currentTimeMillis());
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
                if (mOnRecordStatusListener != null) {
                    mOnRecordStatusListener.onError(15, "Pcm2Mp3Recorder,结束录音失败,msg = " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void cancel() {
        LogUtils.printLog("voice_record_cancel", mConfig, TAG, System.currentTimeMillis());
        // Must be set before mIsRecording is cleared, so the reader thread sends a cancel message
        // rather than a stop message.
        canceled = true;
        mIsRecording = false;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    @Override
    public void pause() {
        LogUtils.printLog("voice_record_pause", mConfig, TAG, System.currentTimeMillis());
        // The device is stopped but not released, so resume() can call startRecording on the same
        // instance.
        mIsResumeRecording = false;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        onPause();
    }

    @Override
    public void resume() {
        LogUtils.printLog("voice_record_resume", mConfig, TAG, System.currentTimeMillis());
        mIsResumeRecording = true;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.startRecording();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        onResume();
    }

    @Override
    public void soundFeedWithCustomAudio(short[] data, int size) {
        // do nothing
    }

    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener recordStatusListener) {
        this.mOnRecordStatusListener = recordStatusListener;
    }

    public OnRecordStatusListener getOnRecordStatusListener() {
        return mOnRecordStatusListener;
    }

    public Pcm2Mp3Recorder setRecordFile(File recordFile) {
        mRecordFile = recordFile;
        return this;
    }

    @Override
    public void onStart(boolean success) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStart(success);
        }
    }

    @Override
    public void onVolume(final int max) {
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOnRecordStatusListener != null) {
                    mOnRecordStatusListener.onVolume(max);
                }
            }
        });
    }

    @Override
    public void onRecording(int type, byte[] data) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onRecording(type, data);
        }
    }

    @Override
    public void onStop() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onError(errorCode,msg);
        }
    }

    @Override
    public void onPause() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onResume();
        }
    }

    /**
     * Reports false while paused, even though the session is still open.
     */
    @Override
    public boolean isRecording() {
        return mIsRecording && mIsResumeRecording;
    }

    @Override
    public int getMaxVolume() {
        return LEVEL_MAX;
    }

    @Override
    public int getVolume() {
        // Clamped to LEVEL_MAX, e.g. a raw 2600 is reported as 2000. getRealVolume returns the
        // value unclamped.
        return mVolume >= getMaxVolume() ? getMaxVolume() : mVolume;
    }

    public int getRealVolume() {
        return mVolume;
    }

}
