/*
 * Shows one bitmap through curMatrix, a matrix this view owns. The image is first fitted to a
 * center region, then changed by pinch, double tap, drag or translateAnim. Every change goes
 * through applyMatrix, which passes the matrix to the image and a bound crop view and redraws the
 * decor container. zoomBy clamps the scale between minScale, set by the last fit, and minScale
 * times maxScaleFactor; keepEdges, when enabled, re-centres or pulls the image back after each
 * drag or zoom. The scale listener hears of zooms, resets and drags, but not of translateAnim.
 */
package com.bridania.atp.activity.index.fragment.camera;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bridania.atp.activity.search.view.SimplePhotoCropView;

/**
 * The photo of a search result: shown fitted to a region of the screen, then zoomed by pinch or
 * double tap and panned by drag, between its fitted (minimum) scale and maxScale times that. The
 * bubble layer (image decor container) and the crop frame follow the image matrix.
 */
public class SearchResultTouchImageView extends AppCompatImageView {

    public interface OnDrawListener {
        void onDraw(android.widget.ImageView view);
    }

    public interface OnBitmapScaleChangedListener {
        void onScaleChanged(boolean isEnlarge, RectF rect);

        void onImageMove(RectF bounds);
    }

    private final Matrix curMatrix = new Matrix();
    /**
     * A scratch array that each matrix-reading getter refills.
     */
    private final float[] values = new float[9];
    private final RectF centerRegion = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    /**
     * The fitted scale from the last show; zooming clamps to it.
     */
    private float minScale = 1f;
    /**
     * The zoom limit relative to minScale; show overwrites it with its maxScale argument.
     */
    private float maxScaleFactor = 2f;
    private int offBottomHeight;
    /**
     * Double-tap zoom stays off until setDoubleClickDisable(false).
     */
    private boolean doubleClickDisable = true;
    private boolean autoEdgeEnable = true;
    private View imageDecorContainer;
    private SimplePhotoCropView cropView;
    private OnDrawListener onDrawListener;
    private OnBitmapScaleChangedListener scaleChangedListener;
    private OnClickListener singleClickListener;

    public SearchResultTouchImageView(Context context) {
        this(context, null);
    }

    public SearchResultTouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX makes the ImageView draw with the matrix applyMatrix passes to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, and zoomBy clamps the
                // product, so pinching past a limit just stops there.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                translate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onClick(SearchResultTouchImageView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickDisable) {
                    return false;
                }
                // This toggles the zoom. Anything above minScale, with 1% slack for float error,
                // zooms out to minScale; otherwise the image zooms in to minScale * maxScaleFactor
                // about the tap. For example, with minScale 0.5, factor 2 and current 0.5 the
                // target is 1, so zoomBy(2, x, y) runs.
                float target = getCurrentScale() > minScale * 1.01f ? minScale : minScale * maxScaleFactor;
                zoomBy(target / getCurrentScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    // ---- showing ----

    /**
     * Shows the bitmap (null keeps the current one) fitted to the center region's width (the
     * view's width when no region is set), topOffset below the region's top; it may be zoomed up
     * to maxScale times the fitted scale.
     */
    public void showBitmapCenterCropForCorrect(Bitmap bmp, int topOffset, float maxScale) {
        show(bmp, topOffset, maxScale);
    }

    public void showBitmapCenterCropForMany(Bitmap bmp, int topOffset, float maxScale) {
        show(bmp, topOffset, maxScale);
    }

    public void showBitmapCenterCropForWrongBook(Bitmap bmp, int topOffset, float maxScale) {
        show(bmp, topOffset, maxScale);
    }

    private void show(Bitmap bmp, int topOffset, float maxScale) {
        if (bmp != null) {
            bitmap = bmp;
            // The bitmap is kept, so a call with a null bmp re-fits the current one with the new
            // offset and maxScale.
            setImageBitmap(bmp);
        }
        // maxScaleFactor is updated even when there is no bitmap to show.
        maxScaleFactor = maxScale;
        if (bitmap == null) {
            return;
        }
        // The width falls back from the region to the view, then to the screen if the view is not
        // laid out yet; a region without height leaves the height unconstrained.
        float regionWidth = centerRegion.width() > 0 ? centerRegion.width() : getWidth();
        float regionHeight = centerRegion.height() > 0 ? centerRegion.height() : 0;
        if (regionWidth <= 0) {
            regionWidth = getResources().getDisplayMetrics().widthPixels;
        }
        float scale = regionWidth / bitmap.getWidth();
        if (regionHeight > 0) {
            // With a height, the image fits both dimensions. For example, a 1000x800 region and a
            // 2000x2000 bitmap give 0.5 by width and 0.4 by height; 0.4 wins and the 800-wide
            // image is centred with dx = left + 100.
            scale = Math.min(scale, regionHeight / bitmap.getHeight());
        }
        minScale = scale;
        float dx = centerRegion.left + (regionWidth - bitmap.getWidth() * scale) / 2;
        // topOffset always pushes the image down; with a region height it is also centred
        // vertically.
        float dy = centerRegion.top + topOffset;
        if (regionHeight > 0) {
            dy += (regionHeight - bitmap.getHeight() * scale) / 2;
        }
        // setScale replaces the whole matrix, dropping any earlier zoom or pan.
        curMatrix.setScale(scale, scale);
        curMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // ---- settings ----

    public void setCenterRegion(RectF region) {
        if (region != null) {
            centerRegion.set(region);
        }
    }

    public void setImageDectorContainer(View container) {
        this.imageDecorContainer = container;
    }

    public void setDoubleClickDisable(boolean disable) {
        this.doubleClickDisable = disable;
    }

    /**
     * Height at the bottom covered by the answer sheet; the image may be panned up above it.
     */
    public void setOffBottomHeight(int height) {
        this.offBottomHeight = height;
    }

    /**
     * When on, a pan or zoom is pulled back so the image never leaves a gap at its edges.
     */
    public void setAutoEdgeEnable(boolean enable) {
        this.autoEdgeEnable = enable;
    }

    public boolean isAutoEdgeEnable() {
        return autoEdgeEnable;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.onDrawListener = listener;
    }

    public void setOnBitmapScalChangedListener(OnBitmapScaleChangedListener listener) {
        this.scaleChangedListener = listener;
    }

    public void setSingleClickListener(OnClickListener listener) {
        this.singleClickListener = listener;
    }

    public void bindCropView(SimplePhotoCropView cropView) {
        this.cropView = cropView;
    }

    // ---- state ----

    public Matrix getCurMatrix() {
        // A copy is returned, so callers cannot change the shown matrix through it.
        return new Matrix(curMatrix);
    }

    /**
     * The image's rectangle on screen.
     */
    public RectF getCurrentRect() {
        // The rect is all zero when no bitmap has been shown.
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            curMatrix.mapRect(rect);
        }
        return rect;
    }

    public float getCurrentScale() {
        curMatrix.getValues(values);
        // Only the x scale is read; every scale applied in this view is uniform.
        return values[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return minScale;
    }

    public float getCurrentTransX() {
        curMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public float getCurrentTransY() {
        curMatrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    // ---- moving ----

    public void translate(float dx, float dy) {
        curMatrix.postTranslate(dx, dy);
        if (autoEdgeEnable) {
            // keepEdges runs before applyMatrix so that the corrected matrix is the one shown.
            keepEdges();
        }
        applyMatrix();
        if (scaleChangedListener != null) {
            scaleChangedListener.onImageMove(getCurrentRect());
        }
    }

    /**
     * Moves the image by (dx, dy) in a short animation.
     */
    public AnimatorSet translateAnim(float dx, float dy) {
        // The offset already applied; postTranslate adds up, so each frame posts only the step
        // since the previous frame, and the total ends at exactly dx, dy.
        final float[] last = {0f, 0f};
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Frames skip keepEdges and the listener, so the move is neither pulled back to the
            // edges nor reported.
            curMatrix.postTranslate(dx * f - last[0], dy * f - last[1]);
            last[0] = dx * f;
            last[1] = dy * f;
            applyMatrix();
        });
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
        return set;
    }

    /**
     * Back to the fitted scale, keeping the image's top-left corner.
     */
    public void resetMinSize() {
        float scale = getCurrentScale();
        // Nothing is done before a show (scale 0) or when the image is already fitted.
        if (scale <= 0 || scale == minScale) {
            return;
        }
        RectF rect = getCurrentRect();
        // Scaling about the rect's top-left keeps that corner in place; the edges are not
        // re-checked.
        curMatrix.postScale(minScale / scale, minScale / scale, rect.left, rect.top);
        applyMatrix();
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleChanged(false, getCurrentRect());
        }
    }

    private void zoomBy(float factor, float px, float py) {
        float scale = getCurrentScale();
        // The target is clamped into [minScale, minScale * maxScaleFactor]. For example, minScale
        // 0.5, factor 2, current 0.9 and a pinch of 1.5 give 1.35, which clamps to 1.0, so the
        // matrix is post-scaled by 1.0 / 0.9 about the focus.
        float target = Math.max(minScale, Math.min(minScale * maxScaleFactor, scale * factor));
        // A zero scale would divide by zero, and at a limit target equals scale, so both cases
        // return unchanged.
        if (scale <= 0 || target == scale) {
            return;
        }
        curMatrix.postScale(target / scale, target / scale, px, py);
        if (autoEdgeEnable) {
            keepEdges();
        }
        applyMatrix();
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleChanged(target > scale, getCurrentRect());
        }
    }

    private void keepEdges() {
        RectF rect = getCurrentRect();
        float width = getWidth();
        // The usable height excludes the answer-sheet strip, so a tall image can be pushed up
        // above it.
        float height = getHeight() - offBottomHeight;
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            // An image narrower than the view is centred horizontally. For example, in a 1000-wide
            // view an image 600 wide at left 50 gets dx = 200 - 50 = 150.
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // Only an image taller than the usable height is corrected vertically; a shorter one keeps
        // its place, so the offset from show stays.
        if (rect.height() > height) {
            // A gap above pulls the image up to top 0; otherwise a gap above the answer sheet
            // pulls it down so its bottom meets the sheet.
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
        }
        curMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        setImageMatrix(curMatrix);
        // The crop view gets the drawable's bounds with the live matrix on every matrix change.
        if (cropView != null && getDrawable() != null) {
            cropView.setMaxRectFAndMatrix(getDrawable().getBounds(), curMatrix);
        }
        if (imageDecorContainer != null) {
            imageDecorContainer.invalidate();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, touches are handled as by a plain ImageView.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Drags and taps are ignored mid-pinch, so a two-finger move does not also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the gesture stream coming, including the ACTION_UP that tap
        // detection needs.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            // Runs after the image has been drawn, on every draw.
            onDrawListener.onDraw(this);
        }
    }
}
