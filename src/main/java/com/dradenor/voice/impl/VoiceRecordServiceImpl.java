/*
 * Exposes recorder creation under a router path: init does nothing, and createRecorder passes the
 * cloud, global and request configs to a RecorderFactory to produce an IAudioRecorder.
 */
package com.dradenor.voice.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.voice.api.IVoiceRecordService;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.v1.evaluate.news.RecorderFactory;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;

/**
 * 功能：voice 模块对外提供的 录音的 服务
 */
@Route(path = "/voice/voiceIVoiceRecordService")
public class VoiceRecordServiceImpl implements IVoiceRecordService {
    @Override
    public void init(Context context) {
        //nothing todo
    }

    public IAudioRecorder createRecorder(CloudConfig cloudConfig,
                                         GlobalConfig globalConfig, RequestConfig requestConfig) {
        // A new factory is built on every call, so no factory instance is kept between recorders
        // created here.
        return new RecorderFactory().createRecorder(cloudConfig, globalConfig, requestConfig);
    }
}
