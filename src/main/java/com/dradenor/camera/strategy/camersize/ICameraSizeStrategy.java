package com.dradenor.camera.strategy.camersize;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Picks the camera's picture and preview sizes.
 */
public interface ICameraSizeStrategy {
    Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size previewSize);

    Camera.Size getPreviewSize(Camera.Parameters parameters, Point screenSize);
}
