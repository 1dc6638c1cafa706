/*
 * Exposes the voice module's evaluation engine under a router path: init does nothing, and
 * createEvaluateEngine hands the request config straight to the shared EvaluateManager instance
 * and lets any exception it throws reach the caller.
 */
package com.dradenor.voice.impl;

import engine.EvaluateEngine;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.voice.api.IVoiceEngineService;
import com.dradenor.voice.v1.evaluate.news.EvaluateManager;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

/**
 * 功能：voice 模块对外提供的 服务
 */
@Route(path = "/voice/voiceIVoiceEngineService")
public class VoiceEngineServiceImpl implements IVoiceEngineService {
    @Override
    public void init(Context context) {
        // 当前nothing todo
    }

    @Override
    public EvaluateEngine createEvaluateEngine(RequestConfig requestConfig) throws Exception {
        return EvaluateManager.getInstance().createEvaluateEngine(requestConfig);
    }

}
