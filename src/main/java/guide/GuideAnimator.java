package guide;

import android.graphics.RectF;

import com.dradenor.permission.CallBack;

/**
 * The guide drawn next to a bubble: shows (show = true) or hides it with an animation, reporting
 * the guide's rectangle on every frame so the host can invalidate just that area.
 */
public interface GuideAnimator {
    void animateGuide(boolean show, CallBack<RectF> back);
}
