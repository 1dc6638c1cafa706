package com.dradenor.voice.v1.evaluate.news.inter;

/**
 * Callback of a recognition request (RecognitionRequestConfig).
 */
public interface RecognitionCallback extends EngineCallback, RecorderCallback {
}
