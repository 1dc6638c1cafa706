package com.dradenor.voice.v1.evaluate.news.inter;

/**
 * Callback of an evaluation request (EvaluateRequestConfig).
 */
public interface EvaluateCallback extends EngineCallback, RecorderCallback {
}
