/*
 * Overlay that plays a hand gesture hint over a crop rectangle. startAnim stores the rectangle and
 * runs a reversing animator between 1 and 0.75, and each update posts a redraw. onDraw reads the
 * current value to place the hand bitmaps along the rectangle's diagonal. The view hides itself on
 * any press or when the animator ends. Bitmaps and paints are prepared once, in init.
 */
package com.bridania.atp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bridania.atp.R;

import display.DensityUtils;

public class CropGuideView extends View {
    private Paint mDashPaint;
    private Paint mPointPaint;

    /**
     * Pixel sizes, converted from dp in init.
     */
    private int mDashWidth;
    private int mPointWidth;

    private RectF mRect;
    private Bitmap mHandImage;
    private Bitmap mHandBg;
    private Bitmap mHandPoint;

    public CropGuideView(Context context) {
        super(context);
        init(context);
    }

    public CropGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDashWidth = DensityUtils.dpToPx(2F);
        mPointWidth = DensityUtils.dpToPx(8F);

        mDashPaint = new Paint();
        mPointPaint = new Paint();

        mDashPaint.setColor(Color.WHITE);
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setAntiAlias(true);
        mDashPaint.setStrokeWidth(mDashWidth);
        mPointPaint.setAntiAlias(true);
        mDashPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern: on for mPointWidth, off for half of it, using integer division; 8 px gives
        // 8 on, 4 off.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{mPointWidth, mPointWidth / 2}, 1F));

        // A failed decode leaves the bitmap fields null; onDraw skips drawing while mHandImage is
        // null.
        try {
            mHandImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_crop_guide_hand);
            mHandPoint = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_handler_point);
            mHandBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_hand_radius);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing happens only while an animator started by startAnim is running, so mRect is set
        // by then.
        if(mAnimPlaying && mValueAnimator != null && mValueAnimator.isRunning()) {
            float value = (float) mValueAnimator.getAnimatedValue();
            // Example: rect left 100, top 200, size 400x300, value 0.75 gives (400, 425); at value
            // 1 the point is the bottom-right corner.
            int handPointX = (int) (mRect.left + mRect.width() * value);
            int handPointY = (int) (mRect.top + mRect.height() * value);

            int rotationHandX = (int) (mRect.left + mRect.width() * value);
            int rotationHandY = (int) (mRect.top + mRect.height() * value);

            if (mHandImage != null) {
                // A wide rect draws the hand, point and ring bitmaps, each with its top-left at
                // the same point; otherwise only the hand is drawn, rotated.
                if (mRect.width() > mRect.height()) {
                    canvas.drawBitmap(mHandImage, handPointX, handPointY, mPointPaint);
                    canvas.drawBitmap(mHandPoint, handPointX, handPointY, mPointPaint);
                    canvas.drawBitmap(mHandBg, handPointX, handPointY, mPointPaint);
                } else {
                    Matrix mMatrix = new Matrix();
                    // Rotating 90 degrees about the bitmap's top-left swings it to the left of the
                    // anchor before the translate moves it into place.
                    mMatrix.postRotate(90);
                    mMatrix.postTranslate(rotationHandX, rotationHandY);
                    canvas.drawBitmap(mHandImage, mMatrix, mPointPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any press dismisses the guide; the event still goes on to View's default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setVisibility(GONE);
        }

        return super.onTouchEvent(event);
    }

    private boolean mAnimPlaying;
    private ValueAnimator mValueAnimator;
    /**
     * Call this after layout, with the crop bounds in this view's coordinates.
     */
    public void startAnim(RectF rect) {
        mRect = rect;

        mAnimPlaying = true;
        // Each pass takes 1500 ms from 1 to 0.75 and back; 100 repeats mean 101 passes, about
        // 151.5 seconds, unless a press hides the view first.
        mValueAnimator = ValueAnimator.ofFloat(1F, 0.75F);
        mValueAnimator.setDuration(1500);
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setRepeatCount(100);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // postInvalidate schedules onDraw for every animated frame.
                CropGuideView.this.postInvalidate();
            }
        });
        mValueAnimator.start();
        // Registered after start, yet still effective, because the end is reported only after the
        // last repeat or a cancel.
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CropGuideView.this.setVisibility(GONE);
            }
        });
    }
}
