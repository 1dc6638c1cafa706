/*
 * A plain View that blinks: an AlphaAnimation fades it from opaque to transparent in 500 ms, then
 * reverses, and repeats without end. show makes the view VISIBLE and starts the animation; hide
 * sets it GONE and clears the animation.
 */
package com.bridania.atp.activity.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 假光标View：持续闪烁的光标
 */
public final class FakeCursorView extends View {
    /**
     * kotlin.Lazy builds the animation the first time getValue is called, which is the first show,
     * and later show calls reuse that same instance.
     */
    private final Lazy<AlphaAnimation> mAnimDelegate = LazyKt.lazy(() -> {
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.F);
        alpha.setRepeatMode(AlphaAnimation.REVERSE);
        alpha.setRepeatCount(AlphaAnimation.INFINITE);
        alpha.setDuration(500L);
        return alpha;
    });

    private final AlphaAnimation getMAnim() {
        return mAnimDelegate.getValue();
    }

    public FakeCursorView(Context context) {
        super(context);
    }

    public final void hide() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        startAnimation(getMAnim());
    }

    public FakeCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeCursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FakeCursorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
