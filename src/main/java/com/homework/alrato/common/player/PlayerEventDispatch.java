/*
 * Static entry points, one for each player event that has a dispatch method, each taking the
 * PlayerListener and the event's values. As shown, every method body is empty, so calling one has
 * no effect on the listener.
 */
package com.homework.alrato.common.player;

public final class PlayerEventDispatch {
    public static void dispatchFirstBitmapCreated(PlayerListener listener) {
    }

    public static void dispatchRenderStart(PlayerListener listener) {
    }

    public static void dispatchVideoPlayStart(PlayerListener listener, int videoSource) {
    }

    public static void dispatchVideoPlayEnd(PlayerListener listener, int videoSource) {
    }

    /**
     * Takes the playback position and total duration, matching the parameters of
     * onVideoPlayProgress.
     */
    public static void dispatchVideoPlayProgress(PlayerListener listener, int currentPosition, int totalDuration) {
    }

    public static void dispatchVideoPlayDestroy(PlayerListener listener, int videoSource) {
    }
}
