/*
 * FrameLayout that reveals its children with a sliding pill-shaped mask. Each draw renders the
 * children into an offscreen layer. It then wipes a strip from the left edge to transparent and
 * paints two white half-discs that round off the visible part. openAnim and closeAnim only set the
 * direction. draw itself moves the revealed width 35 px per frame and keeps calling invalidate
 * until the width reaches its limit. onMeasure has to run before draw, because it sets all the
 * sizes and rectangles.
 */
package com.bridania.atp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class ControllerView extends FrameLayout {

    public interface CloseAnimListener {
    }

    public ControllerView(Context context) {
        super(context);
        initView(context);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * One paint serves the layer and every shape; its xfermode is set for the wipe and cleared
     * before the arcs.
     */
    private Paint mPaint;
    private PorterDuffXfermode mXfermode;
    private int mWidth;
    private int mHeight;

    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // SRC_IN with a transparent color turns existing pixels inside the drawn rect fully
        // transparent; that is how the wipe works.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    //滚动的宽度
    private int mContentWidth;
    //内容区的起始位置
    private int mContentStartPos;
    //滚动的变量
    private int mCurContentWidth;
    //是否是打开 true-打开 false-关闭
    private boolean isOpenAnim;

    private RectF mRectF;
    private RectF mRectF1;
    private RectF mRectF3;

    private CloseAnimListener mInnerCallBack;

    /**
     * Switches to shrinking from the current width; invalidate starts the per-frame loop in draw.
     */
    public void closeAnim(CloseAnimListener closeAnimListener) {
        isOpenAnim = false;
        invalidate();
    }

    /**
     * Restarts the reveal from width 0; no invalidate is done here, so motion begins on the view's
     * next draw.
     */
    public void openAnim() {
        mCurContentWidth = 0;
        isOpenAnim = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Example: 400x100 gives mContentWidth 300 and mContentStartPos 350; mRectF1 and mRectF3
        // start as the 100x100 square at x 300..400.
        mContentWidth = mWidth - mHeight;
        mContentStartPos = mWidth - mHeight / 2;
        mRectF = new RectF(0, 0, mWidth, mHeight);
        mRectF1 = new RectF(mWidth - mHeight, 0, mWidth, mHeight);
        mRectF3 = new RectF(mWidth - mHeight, 0, mWidth, mHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer keeps the transparent wipe to this view's pixels; restore composites
        // the result.
        canvas.saveLayer(0, 0, mWidth, mHeight, mPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        if (isOpenAnim) {
            // The step is fixed per frame, not per unit of time, so the frame rate sets the speed.
            mCurContentWidth += 35;
        } else {
            mCurContentWidth -= 35;
        }

        // Clamps the width to 0..mContentWidth; with 300, the ninth opening step gives 315 and is
        // cut back to 300.
        if (mCurContentWidth > mContentWidth) {
            mCurContentWidth = mContentWidth;
        } else if (mCurContentWidth < 0) {
            mCurContentWidth = 0;
        }

        mPaint.setXfermode(mXfermode);
        mPaint.setColor(Color.TRANSPARENT);
        // The wipe runs from x 0 to this edge; in the 400x100 example it goes from 350 when closed
        // to 50 when fully open.
        mRectF.right = mContentStartPos - mCurContentWidth;
        canvas.drawRect(mRectF, mPaint);

        //绘制一个半圆
        mPaint.setXfermode(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawArc(mRectF1, -90, 180, false, mPaint);

        //根据当前滑动的距离绘制半圆
        mRectF3.left = mContentWidth - mCurContentWidth + 1;
        // The left half-disc slides left by the revealed width; fully open in the example, it
        // spans 1..101, matching the right one at 300..400.
        mRectF3.right = mWidth - mCurContentWidth + 1;
        canvas.drawArc(mRectF3, 90, 180, false, mPaint);

        canvas.restore();

        // The self-invalidate loop stops once the width reaches the end for the current direction.
        if (isOpenAnim) {
            if (mCurContentWidth < mContentWidth) {
                invalidate();
            }
        } else {
            if (mCurContentWidth > 0) {
                invalidate();
            }
        }
    }
}
