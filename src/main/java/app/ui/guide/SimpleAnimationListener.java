/*
 * Animation listener with empty start and repeat callbacks, so subclasses implement only
 * onAnimationEnd.
 */
package app.ui.guide;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
