package com.baidu.homework.voice.api;

import android.content.Context;

import com.dradenor.router.IService;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import engine.EvaluateEngine;

/**
 * The voice module's engine service: makes a speech evaluation / recognition engine for a request.
 */
public interface IVoiceEngineService extends IService {
    void init(Context context);

    /**
     * Null when the request is invalid, recording is not permitted or no evaluator applies.
     */
    EvaluateEngine createEvaluateEngine(RequestConfig requestConfig) throws Exception;
}
