package com.dradenor.camera.strategy.camersize;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Preview: the supported size whose aspect ratio is nearest the screen's (portrait screen against
 * the camera's landscape sizes), the larger on a tie. Picture: the largest supported size with the
 * preview's aspect ratio, else the largest.
 */
public class CameraSizeStrategy implements ICameraSizeStrategy {

    @Override
    public Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size previewSize) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPictureSize();
        }
        float ratio = previewSize == null ? 0 : (float) previewSize.width / previewSize.height;
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (Math.abs((float) size.width / size.height - ratio) < 0.05f
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    @Override
    public Camera.Size getPreviewSize(Camera.Parameters parameters, Point screenSize) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || screenSize == null || screenSize.x == 0) {
            return parameters.getPreviewSize();
        }
        float ratio = (float) screenSize.y / screenSize.x;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
