/*
 * Describes how audio is captured for one request: sample rate, sample width and channel count,
 * audio source and format, volume updates, echo cancellation and an optional output file. Fields
 * are mostly public with matching accessors and carry only defaults, so the class checks no
 * combination of settings.
 */
package com.dradenor.voice.v1.evaluate.news.config.audio;

import android.media.MediaRecorder;

import com.dradenor.voice.v1.evaluate.Constant;

import java.io.File;

public class RecordConfig {
    /**
     * Plain int codes for PCM and MP3; the audioType field uses Constant.AudioTypeEnum instead,
     * and nothing here converts between the two.
     */
    public static final int TYPE_PCM = 0;
    public static final int TYPE_MP3 = 1;
    /**
     * 采样率
     */
    public long sampleRate = 16000;
    /**
     * 采样字节数
     */
    public int sampleBytes = 2;
    /**
     * 通道数
     */
    public int channel = 1;
    /**
     * 是否使能音量模块
     */
    public boolean enableVolume = true;
    /**
     * enabel AEC
     */
    public boolean isenableAEC = false;
    /**
     * 录音文件
     */
    public File mRecordFile;
    /**
     * 存储到文件，是否append
     */
    boolean isAppendRecordFile = false;
    /**
     * mp3 切换到 pcm
     */
    volatile boolean isSwitchPcm = false;
    /**
     * 音量刷新时间
     */
    public int mVolumeRefreshTime = 1000;
    /**
     * 录音的音频来源，默认为 MediaRecorder.AudioSource.VOICE_COMMUNICATION
     */
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;


    /**
     * audioSource above has no accessors and must be set as a public field; sourceTpe and
     * audioType default to RECORDER and PCM.
     */
    public Constant.SourceTypeEnum sourceTpe = Constant.SourceTypeEnum.RECORDER;   //录音源

    public Constant.AudioTypeEnum audioType = Constant.AudioTypeEnum.PCM;    //音频格式



    public Constant.AudioTypeEnum getAudioType() {
        return audioType;
    }

    public int getChannel() {
        return channel;
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    public int getSampleBytes() {
        return sampleBytes;
    }

    /**
     * With the defaults of 16000 samples per second, 2 bytes per sample and 1 channel, PCM audio
     * comes to 16000 × 2 × 1 = 32000 bytes per second; changing any of the three changes that
     * rate.
     */
    public long getSampleRate() {
        return sampleRate;
    }

    public Constant.SourceTypeEnum getSourceTpe() {
        return sourceTpe;
    }

    public int getVolumeRefreshTime() {
        return mVolumeRefreshTime;
    }

    /**
     * isAppendRecordFile has package access only, so code outside this package reaches it through
     * this getter and setAppendRecordFile.
     */
    public boolean isAppendRecordFile() {
        return isAppendRecordFile;
    }

    public boolean isEnableVolume() {
        return enableVolume;
    }

    public boolean isIsenableAEC() {
        return isenableAEC;
    }

    /**
     * isSwitchPcm is volatile, so a switch set through setSwitchPcm on one thread is seen by
     * another thread reading here without extra locking.
     */
    public boolean isSwitchPcm() {
        return isSwitchPcm;
    }

    public void setAppendRecordFile(boolean appendRecordFile) {
        isAppendRecordFile = appendRecordFile;
    }

    public void setAudioType(Constant.AudioTypeEnum audioType) {
        this.audioType = audioType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEnableVolume(boolean enableVolume) {
        this.enableVolume = enableVolume;
    }

    public void setIsenableAEC(boolean isenableAEC) {
        this.isenableAEC = isenableAEC;
    }

    /**
     * Stores the File reference as given, possibly null; nothing here creates or opens the file.
     */
    public void setRecordFile(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setSampleBytes(int sampleBytes) {
        this.sampleBytes = sampleBytes;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSourceTpe(Constant.SourceTypeEnum sourceTpe) {
        this.sourceTpe = sourceTpe;
    }

    public void setSwitchPcm(boolean switchPcm) {
        isSwitchPcm = switchPcm;
    }

    public void setVolumeRefreshTime(int volumeRefreshTime) {
        this.mVolumeRefreshTime = volumeRefreshTime;
    }

    @Override
    public String toString() {
        return "RecordConfig{" +
                "sampleRate=" + sampleRate +
                ", sampleBytes=" + sampleBytes +
                ", channel=" + channel +
                ", enableVolume=" + enableVolume +
                ", isenableAEC=" + isenableAEC +
                ", mRecordFile=" + mRecordFile +
                ", isAppendRecordFile=" + isAppendRecordFile +
                ", mVolumeRefreshTime=" + mVolumeRefreshTime +
                ", audioSource=" + audioSource +
                ", sourceTpe=" + sourceTpe +
                ", audioType=" + audioType +
                '}';
    }


}
