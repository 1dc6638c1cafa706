/*
 * Recognition request: adds to RequestConfig only a callback for engine and recorder events, with
 * no evaluation settings.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.news.inter.RecognitionCallback;

/**
 * Request of a speech recognition (operation type 1).
 */
public class RecognitionRequestConfig extends RequestConfig {
    public RecognitionCallback recognitionCallback;

    public RecognitionRequestConfig(Context context) {
        super(context);
    }
}
