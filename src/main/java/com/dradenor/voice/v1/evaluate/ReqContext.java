package com.dradenor.voice.v1.evaluate;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

/**
 * Per-request retry and engine-switch state.
 */
public class ReqContext {
    public int retryCount = 0;
    public int maxRetryCount = RequestConfig.MAX_RETRY_COUNT;
    /**
     * True while a reconnected engine reads the record file; the live recorder then holds its data
     * back.
     */
    public volatile boolean isSwitchStatus = false;
    /**
     * Taken by the recorder that writes the record file and the one that reads it back.
     */
    public final Object readWriteLock = new Object();

    @Override
    public String toString() {
        return "ReqContext{" +
                "retryCount=" + retryCount +
                ", maxRetryCount=" + maxRetryCount +
                ", isSwitchStatus=" + isSwitchStatus +
                '}';
    }
}
