package com.bridania.atp.activity.index.fragment.camera;

import android.graphics.Matrix;

/**
 * The view a bubble renderer draws into: the matrix the photo is currently drawn with (null before
 * the photo is laid out) and the scale read from such a matrix.
 */
public interface CameraContainer {
    Matrix getDrawableMatrix();

    float getScaleX(Matrix matrix);
}
