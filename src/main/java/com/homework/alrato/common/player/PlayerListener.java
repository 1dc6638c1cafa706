package com.homework.alrato.common.player;

/**
 * Video player lifecycle callbacks. Only the error callback carries what, extra and a message.
 */
public interface PlayerListener {
    void onVideoPrepared();

    void onRenderStart();

    void onVideoPlayStart(int videoSource);

    void onVideoPlayEnd(int videoSource);

    void onVideoPlayError(int videoSource, int what, int extra, String msg);

    void onVideoPlayProgress(int currentPosition, int totalDuration);

    void onVideoPlayDestroy(int videoSource);

    void onFirstBitmapCreated();
}
