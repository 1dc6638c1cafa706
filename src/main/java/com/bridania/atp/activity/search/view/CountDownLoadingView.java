/*
 * Draws a faint full circle with a quarter-circle arc over it that startAnimation sets spinning. A
 * repeating linear ValueAnimator writes the turn into angle and invalidates, and onDraw fits the
 * circle into the view's shorter side on every frame. stopAnimation cancels and drops the
 * animator, and detaching from the window calls it, so the update listener stops invalidating a
 * view that is gone. Calling startAnimation while a run is live does nothing; after a stop it
 * builds a fresh animator.
 */
package com.bridania.atp.activity.search.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The loading ring shown while a photo is being searched: an arc turning round a faint circle.
 */
public class CountDownLoadingView extends View {

    /**
     * Both paints get the same stroke width in the constructor, so onDraw's inset, taken from
     * arcPaint, also keeps the track inside the view.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Current turn in degrees, 0 to 360, written by the animator's update listener and read by
     * onDraw.
     */
    private float angle;

    public CountDownLoadingView(Context context) {
        this(context, null);
    }

    public CountDownLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Three density-independent pixels: at a density of 2 this is a 6-pixel stroke.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // White with alpha 0x33, about 20% opaque, so the track stays faint under the solid white
        // arc.
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    /**
     * Starts turning the arc (once a second), if not already turning.
     */
    public void startAnimation() {
        // A new animator is made only when none exists or the last one has stopped, so repeated
        // calls don't stack animators or listeners.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets the next startAnimation build a new animator.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is the largest centred square, inset by half the stroke on each side so the
        // stroke isn't clipped; a 100×60 view with a 6-pixel stroke gives size 60, left 23, top 3
        // and an oval from (23,3) to (77,57).
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, trackPaint);
        // Canvas angles start at 3 o'clock, so subtracting 90 puts the arc's start at 12 o'clock
        // when angle is 0; the arc sweeps 90 degrees clockwise from there.
        canvas.drawArc(oval, angle - 90, 90, false, arcPaint);
    }
}
