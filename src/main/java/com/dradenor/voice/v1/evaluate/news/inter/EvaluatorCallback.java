/*
 * Every method takes the evaluator that raised the event as its first argument; onResultV2 adds a
 * result string beside the response, and onEnd adds an end status.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

/**
 * What an evaluator reports to its engine.
 */
public interface EvaluatorCallback {
    void onReady(Evaluator evaluator);

    void onResult(Evaluator evaluator, EvaluateResponse response);

    void onResultV2(Evaluator evaluator, EvaluateResponse response, String result);

    void onError(Evaluator evaluator, int errCode, String errMsg);

    void onEnd(Evaluator evaluator, int endStatus);
}
