/*
 * Shows an image with WrongBubble overlays and turns taps on it into BubbleClickEvent callbacks.
 * Every constructor ends in init, which installs WrongBubbleRenderer as the draw helper. On
 * finger-up, handleClick maps a short single-finger tap into image coordinates through
 * mDrawableMatrix and picks the highest-priority bubble under it. It then either reports an
 * edit-button hit or toggles that bubble's selection and reports its screen centre. The iClickCall
 * listener is optional: if none is set, the selection still toggles.
 */
package com.bridania.atp.activity.search.wrongbook;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bridania.atp.activity.search.view.BaseImageDecorContainer;
import com.dradenor.permission.CallBack;

public class WrongBookImageDecorContainer extends BaseImageDecorContainer<WrongBubble> {

    public CallBack<BubbleClickEvent> iClickCall;

    @Override
    public void init() {
        super.init();
        mDrawHelper = new WrongBubbleRenderer(getContext(), this);
    }

    public WrongBookImageDecorContainer(Context context) {
        this(context, null);
    }

    public WrongBookImageDecorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrongBookImageDecorContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private RectF mCheckEditButtonToucheRectF = new RectF();

    /**
     * Hit-tests the edit button at the bubble's top-right corner in image coordinates. The
     * on-screen editButtonSize is divided by the matrix x scale, so a size of 40 at scale 2 gives
     * a square 20 units wide. That square is then grown by 10 units on every side, and the x scale
     * sizes both its width and its height.
     */
    public boolean checkEditTouchBubble(WrongBubble bubble, float x, float y) {
        RectF rect = bubble.bubbleRect;
        float right = rect.right;
        float top = rect.top;
        mCheckEditButtonToucheRectF.set(right - WrongBubble.editButtonSize / getScaleX(mDrawableMatrix),
                top,
                right,
                top + WrongBubble.editButtonSize / getScaleX(mDrawableMatrix));
        // 扩大区域，让点击区域变得更大
        mCheckEditButtonToucheRectF.left -= 10;
        mCheckEditButtonToucheRectF.top -= 10;
        mCheckEditButtonToucheRectF.right += 10;
        mCheckEditButtonToucheRectF.bottom += 10;
        if (mCheckEditButtonToucheRectF.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }

    /**
     * 获取气泡中心在屏幕上的坐标
     */
    public PointF getBubbleCenterPoint(WrongBubble bubble) {
        float bubbleCenterX, bubbleCenterY;
        // With no matrix, the centre is computed from the bubble's own coordinates without any
        // scaling or translation.
        if (mDrawableMatrix == null) {
            bubbleCenterX = bubble.left + (bubble.right - bubble.left) / 2f;
            bubbleCenterY = bubble.top + (bubble.bottom - bubble.top) / 2f;
            return new PointF(bubbleCenterX, bubbleCenterY);
        }
        float scaleX = getScaleX(mDrawableMatrix);
        float scaleY = getScaleY(mDrawableMatrix);

        // Both edges are scaled, half the scaled width is added to the scaled left edge, and the
        // result is shifted by the translation; for example, left 10, right 30, scale 2 and
        // translation 5 give 20 + 20 + 5 = 45.
        bubbleCenterX = (bubble.right * scaleX - bubble.left * scaleX) / 2f + bubble.left * scaleX;
        bubbleCenterY = (bubble.bottom * scaleY - bubble.top * scaleY) / 2f + bubble.top * scaleY;
        bubbleCenterX += getTranslationX(mDrawableMatrix);
        bubbleCenterY += getTranslationY(mDrawableMatrix);

        return new PointF(bubbleCenterX, bubbleCenterY);
    }

    @Override
    public boolean handleClick(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEvDown = MotionEvent.obtain(event);
                lastX = mEvDown.getX();
                lastY = mEvDown.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as a zoom, which blocks the click on the
                // following up; the flag is cleared again at the end of ACTION_UP.
                mIsZoomDetected = true;
                break;
            case MotionEvent.ACTION_UP:
                mEvUp = MotionEvent.obtain(event);
                final float upX = mEvUp.getX();
                final float upY = mEvUp.getY();
                // A click needs less than 4 pixels of movement on both axes between down and up;
                // for example, down at (100,100) and up at (103,98) qualifies.
                final boolean isClickEvent = (Math.abs(lastX - upX) < 4) && (Math.abs(lastY - upY) < 4);// this is a hard-coded
                // value
                if (!mIsZoomDetected && isClickEvent) {
                    if (mDrawableMatrix != null) {
                        // 获取点击相对原图的坐标
                        float x = (upX - getTranslationX(mDrawableMatrix)) / getScaleX(mDrawableMatrix);
                        float y = (upY - getTranslationY(mDrawableMatrix)) / getScaleY(mDrawableMatrix);

                        boolean isSelect = false;
                        // This blank bubble is only the starting candidate; because the comparison
                        // is >=, the last hit in mBubbles wins among hits of equal priority.
                        WrongBubble firstBubble = new WrongBubble();

                        //判断哪个气泡被点击了
                        for (WrongBubble bubble : mBubbles) {
                            // A bubble counts as hit if the point is inside its rectangle or on
                            // its path; the path test receives coordinates truncated to int.
                            if (checkTouchBubble(bubble, x, y) || checkTouchPath(bubble.getPath(), (int) x, (int) y)) {
                                if (bubble.priority >= firstBubble.priority) {
                                    firstBubble = bubble;
                                }
                                isSelect = true;
                            }
                        }

                        if (isSelect) {
                            // The edit-button test runs only for the chosen bubble and leaves its
                            // selection as it was.
                            if (checkEditTouchBubble(firstBubble, x, y)) {
                                if (null != this.iClickCall) {
                                    this.iClickCall.call(new BubbleClickEvent(0, firstBubble.id, firstBubble.getSelected()));
                                }
                            } else {
                                // 切换选中状态
                                boolean selected = !firstBubble.getSelected();
                                firstBubble.setSelected(selected);
                                // 将气泡中心位置换算到屏幕位置
                                if (null != this.iClickCall) {
                                    float bubbleCenterX, bubbleCenterY;
                                    float scaleX = getScaleX(mDrawableMatrix);
                                    float scaleY = getScaleY(mDrawableMatrix);

                                    bubbleCenterX = (firstBubble.right * scaleX - firstBubble.left * scaleX) / 2f + firstBubble.left * scaleX;
                                    bubbleCenterY = (firstBubble.bottom * scaleY - firstBubble.top * scaleY) / 2f + firstBubble.top * scaleY;
                                    bubbleCenterX += getTranslationX(mDrawableMatrix);
                                    bubbleCenterY += getTranslationY(mDrawableMatrix);
                                    // Adding getRawX minus getX converts the view-relative centre
                                    // into screen coordinates.
                                    bubbleCenterX += event.getRawX() - event.getX();
                                    bubbleCenterY += event.getRawY() - event.getY();

                                    this.iClickCall.call(new BubbleClickEvent(1, firstBubble.id, selected, bubbleCenterX, bubbleCenterY));
                                }
                            }
                        }

                    }
                }
                mIsZoomDetected = false;
                break;
        }
        return false;
    }

    public void setiClickCall(final CallBack<BubbleClickEvent> iClickCall) {
        this.iClickCall = iClickCall;
    }
}
