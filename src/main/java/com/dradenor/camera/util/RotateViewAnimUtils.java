package com.dradenor.camera.util;

import android.view.View;

/**
 * Turns the camera's controls to the device orientation.
 */
public class RotateViewAnimUtils {

    private static final long DURATION = 300;

    /**
     * Animates the view to the given angle the short way round.
     */
    public static void setRotation(View view, int angle) {
        if (view == null) {
            return;
        }
        float current = view.getRotation() % 360;
        float delta = angle - current;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        view.animate().rotation(current + delta).setDuration(DURATION).start();
    }
}
