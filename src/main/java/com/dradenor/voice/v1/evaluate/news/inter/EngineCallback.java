package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

/**
 * Engine events for the caller, delivered on the main thread.
 */
public interface EngineCallback {
    void onReady();

    void onReconnect();

    void onError(int errCode, String errMsg);

    void onEnd();

    void onResult(EvaluateResponse response);

    void onResultV2(String result);
}
