/*
 * Evaluation request: adds to RequestConfig evaluation settings, created with defaults, and one
 * callback for both engine and recorder events.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;

/**
 * Request of a pronunciation evaluation (operation type 0).
 */
public class EvaluateRequestConfig extends RequestConfig {
    public EvaluateConfig evaluateConfig = new EvaluateConfig();
    public EvaluateCallback evaluateCallback;

    public EvaluateRequestConfig(Context context) {
        super(context);
    }
}
