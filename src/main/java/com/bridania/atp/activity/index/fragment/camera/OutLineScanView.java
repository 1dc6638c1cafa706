/*
 * Draws a translucent gradient band that sweeps down over the photo every two seconds and loops
 * until stopped. setBitmap and setMatrix give the photo's size and the matrix it is drawn with, so
 * onDraw maps the bitmap's bounds to the screen and clips the band to them. Without a bitmap the
 * band covers the whole view. Nothing is drawn unless startAnim has run with no stop or detach
 * since.
 */
package com.bridania.atp.activity.index.fragment.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan line that sweeps down over the photo while it is being searched. The photo's place on
 * screen comes from the image view's matrix; the line stays within it.
 */
public class OutLineScanView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private ValueAnimator animator;
    private float progress;

    public OutLineScanView(Context context) {
        this(context, null);
    }

    public OutLineScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutLineScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setMatrix(Matrix matrix) {
        if (matrix != null) {
            // The matrix is copied into this view's own, so later changes to the caller's matrix
            // do not move the band; a null keeps the previous matrix.
            this.matrix.set(matrix);
        }
        invalidate();
    }

    public void startAnim() {
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling on detach stops the update listener from invalidating a view that is off
            // the window.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        if (bitmap != null) {
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(imageRect);
        } else {
            imageRect.set(0, 0, getWidth(), getHeight());
        }
        float band = Math.max(1f, imageRect.height() / 6);
        // y is the band's top, at least 1px high: at progress 0 the band sits just above the rect,
        // at 1 its top meets the rect's bottom. With a rect 600 high the band is 100, and at
        // progress 0.5 y = top + 700 * 0.5 - 100 = top + 250.
        float y = imageRect.top + (imageRect.height() + band) * progress - band;
        // The shader is rebuilt each frame because its ends follow y; alpha rises from zero at the
        // band's top to its bottom.
        linePaint.setShader(new LinearGradient(0, y, 0, y + band, 0x0000C2FF, 0x8800C2FF, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.clipRect(imageRect);
        canvas.drawRect(imageRect.left, y, imageRect.right, y + band, linePaint);
        canvas.restore();
    }
}
