/*
 * Callbacks for video player events. Every method has an empty default body, so an implementer
 * overrides only the events it needs, and videoSource tells the listener which source the event
 * came from.
 */
package com.homework.alrato.common.player;

public interface PlayerListener {
    default void onVideoPrepared() {
    }

    default void onRenderStart() {
    }

    default void onVideoPlayStart(int videoSource) {
    }

    default void onVideoPlayEnd(int videoSource) {
    }

    /**
     * Receives the player's error codes what and extra, along with a message, for the failing
     * source.
     */
    default void onVideoPlayError(int videoSource, int what, int extra, String msg) {
    }

    default void onVideoPlayProgress(int currentPosition, int totalDuration) {
    }

    default void onVideoPlayDestroy(int videoSource) {
    }

    default void onFirstBitmapCreated() {
    }
}
