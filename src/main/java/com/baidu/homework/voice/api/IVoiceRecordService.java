package com.baidu.homework.voice.api;

import android.content.Context;

import com.dradenor.router.IService;

import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;

/**
 * The voice module's recorder service: makes the recorder a request's source type asks for.
 */
public interface IVoiceRecordService extends IService {
    void init(Context context);

    IAudioRecorder createRecorder(CloudConfig cloudConfig, GlobalConfig globalConfig, RequestConfig requestConfig);
}
