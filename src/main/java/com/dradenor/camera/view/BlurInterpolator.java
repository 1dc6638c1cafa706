/*
 * Shapes animation progress as a trapezoid: rising linearly to 1 over the first quarter, holding
 * 1, then falling to 0 over the last quarter (0.125 gives 0.5).
 */
package com.dradenor.camera.view;

import android.view.animation.Interpolator;

public final class BlurInterpolator implements Interpolator {
    
    public BlurInterpolator() {
    }
    
    public float getInterpolation(float input) {
        double tt = (double) input;
        if (tt < 0.25) {
            tt = input * 4;
        } else if (tt > .75) {
            tt = 4 * (1 - input);
        } else {
            tt = 1;
        }
        return (float) tt;
    }
}
