/*
 * Lets an implementer supply the animators to run on a given view.
 */
package animation2;

import android.animation.Animator;
import android.view.View;

/**
 * View动画提供者
 */
public interface ViewAnimatorProvider {
    Animator[] getAnimators(View view);
}
