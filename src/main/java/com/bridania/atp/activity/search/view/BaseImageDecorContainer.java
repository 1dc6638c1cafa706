package com.bridania.atp.activity.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bridania.atp.activity.index.fragment.camera.CameraContainer;
import com.bridania.atp.activity.search.base.BaseBubble;
import com.bridania.atp.activity.search.base.DrawHelper;
import com.dradenor.permission.CallBack;

import java.util.ArrayList;
import java.util.List;

import guide.GuideAnimator;

/**
 * The layer that draws bubbles (B) over a search photo with the photo's matrix, and turns taps
 * into bubble hits. Every touch that passes through is shown to handleClick first; it is then
 * dispatched as usual, so the photo under or inside this layer still pans and zooms.
 * Subclasses set mDrawHelper in init() and decide in handleClick what a tap selects.
 */
public abstract class BaseImageDecorContainer<B extends BaseBubble> extends FrameLayout implements CameraContainer {
    protected DrawHelper<? extends GuideAnimator, ?> mDrawHelper;
    protected List<B> mBubbles = new ArrayList<>();
    /** The photo's current matrix, null until setMatrixAndBounds. */
    protected Matrix mDrawableMatrix;
    protected Rect mBounds;
    protected int mViewWidth;
    /** How many times smaller the shown bitmap is than the image the bubble coordinates refer to. */
    protected int mImgScale = 1;
    protected MotionEvent mEvDown;
    protected MotionEvent mEvUp;
    protected float lastX;
    protected float lastY;
    protected boolean mIsZoomDetected = false;
    protected CallBack<Integer> iClick;
    private final float[] mValues = new float[9];

    public BaseImageDecorContainer(Context context) {
        this(context, null);
    }

    public BaseImageDecorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageDecorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        setWillNotDraw(false);
    }

    /**
     * Returns true when it consumed the event.
     */
    public abstract boolean handleClick(MotionEvent event);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = handleClick(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDrawHelper == null) {
            return;
        }
        int save = canvas.save();
        if (mDrawableMatrix != null) {
            canvas.concat(mDrawableMatrix);
        }
        mDrawHelper.draw(canvas, mBounds);
        canvas.restoreToCount(save);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setBubbles(List<B> bubbles) {
        mBubbles = bubbles != null ? bubbles : new ArrayList<>();
        if (mDrawHelper != null) {
            // The draw helper set in init() draws this container's kind of bubble
            ((DrawHelper) mDrawHelper).setBubbles(mBubbles);
        }
        invalidate();
    }

    public void setImgScale(int imgScale) {
        mImgScale = imgScale > 0 ? imgScale : 1;
    }

    /**
     * matrix is the photo view's image matrix, bounds its drawable's bounds (null when it has
     * none), viewWidth the photo view's width.
     */
    public void setMatrixAndBounds(Matrix matrix, Rect bounds, int viewWidth) {
        if (matrix == null) {
            mDrawableMatrix = null;
        } else {
            if (mDrawableMatrix == null) {
                mDrawableMatrix = new Matrix();
            }
            mDrawableMatrix.set(matrix);
            if (mImgScale != 1) {
                mDrawableMatrix.preScale(1f / mImgScale, 1f / mImgScale);
            }
        }
        mBounds = bounds;
        mViewWidth = viewWidth;
        invalidate();
    }

    public void setClick(CallBack<Integer> click) {
        this.iClick = click;
    }

    @Override
    public Matrix getDrawableMatrix() {
        return mDrawableMatrix;
    }

    @Override
    public float getScaleX(Matrix matrix) {
        matrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getScaleY(Matrix matrix) {
        matrix.getValues(mValues);
        return mValues[Matrix.MSCALE_Y];
    }

    public float getTranslationX(Matrix matrix) {
        matrix.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    public float getTranslationY(Matrix matrix) {
        matrix.getValues(mValues);
        return mValues[Matrix.MTRANS_Y];
    }

    /**
     * x and y are in image units, as the bubble's bounds.
     */
    public boolean checkTouchBubble(B bubble, float x, float y) {
        return bubble.getBounds().contains(x, y);
    }

    /**
     * Whether the point lies inside the closed path (image units).
     */
    public boolean checkTouchPath(Path path, int x, int y) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        Region region = new Region();
        region.setPath(path, new Region((int) Math.floor(rect.left), (int) Math.floor(rect.top),
                (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom)));
        return region.contains(x, y);
    }
}
