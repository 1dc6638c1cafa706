/*
 * An image overlay container that draws CorrectBubble items through a BubbleRenderer and turns
 * single taps into bubble selection. handleClick tells taps apart from drags and pinches, maps the
 * tap from view to image coordinates through mDrawableMatrix, hit-tests each clickable bubble and
 * reports the result through iClick as a shape id or -1. The renderer is shared state: its guide
 * drives the correction guide animation, and its drawExtras flag and arrowDrawer control the
 * explanation labels, which redraw only dirty rectangles while animating.
 */
package com.bridania.atp.activity.search.fuse;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.bridania.atp.activity.search.view.BaseImageDecorContainer;

import java.util.HashSet;

/**
 * 填充所有功能的容器
 */
public class ImageDecorFuseContainer extends BaseImageDecorContainer<CorrectBubble> {

    /**
     * Makes hideGuide one-shot: once this is set, later calls skip the hide animation.
     */
    private boolean hasHide = false;
    private boolean isShowLabel = false;
    private boolean hasExplainLabelData = false;
    /**
     * While this is false, showOrHideLabel only records the request and leaves the renderer alone.
     */
    private boolean dataBack = false;

    public ImageDecorFuseContainer(Context context) {
        this(context, null);
    }

    public ImageDecorFuseContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDecorFuseContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        super.init();
        // Set after super.init(), so this renderer is the one used for drawing and by the guide
        // and label methods below.
        mDrawHelper = new BubbleRenderer(getContext(), this);
    }

    @Override
    public boolean handleClick(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                // Keeps a copy of the down event; its position is the start point that the up
                // event is measured against.
                mEvDown = MotionEvent.obtain(event);
                lastX = mEvDown.getX();
                lastY = mEvDown.getY();
                break;
            }

            // A second finger marks the gesture as a pinch, so the following up is not taken as a
            // tap.
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsZoomDetected = true;
                break;

            case MotionEvent.ACTION_UP: {

                mEvUp = MotionEvent.obtain(event);
                float curX = mEvUp.getX();
                float curY = mEvUp.getY();
                // A tap moves under 4 px on both axes: from down at (100,100), an up at (103,98)
                // counts, but an up at (104,100) does not.
                boolean isClick = Math.abs(lastX - curX) < 4 && Math.abs(lastY - curY) < 4;
                if (!mIsZoomDetected && isClick) {
                    Matrix matrix = mDrawableMatrix;
                    if (matrix != null) {
                        // Undoes the image transform: with translation 100 and scale 2, a tap at
                        // view x 300 maps to (300-100)/2 = 100 in image space.
                        float x = (curX - getTranslationX(matrix)) / getScaleX(mDrawableMatrix);
                        float y = (curY - getTranslationY(mDrawableMatrix)) / getScaleY(mDrawableMatrix);
                        CorrectBubble current = new CorrectBubble();
                        boolean hasDeal = false;
                        // Every clickable bubble hit by the point or its path is selected and
                        // logged; if several overlap, the last one in the list becomes current.
                        for (CorrectBubble bubble : mBubbles) {
                            if (bubble.getSupportClick()) {
                                if (checkTouchBubble(bubble, x, y) ||
                                        checkTouchPath(bubble.getPath(), (int) x, (int) y)) {
                                    bubble.setSelected(true);
                                    StatisticsBase.statEvent("HE0_002");
                                    current = bubble;
                                    hasDeal = true;
                                }
                            }
                        }
                        // Deselects every bubble whose shape id differs from the chosen one, then
                        // reports that id; a tap on no bubble reports -1 and leaves the selection
                        // as it is.
                        if (hasDeal) {
                            for (CorrectBubble e : mBubbles) {
                                if (e.getShapeId() != current.getShapeId()) {
                                    e.setSelected(false);
                                }
                            }
                            if (iClick != null) {
                                iClick.call(current.getShapeId());
                            }
                        } else if (iClick != null) {
                            iClick.call(-1);
                        }
                    }
                }
                // Reset on every up, so the next gesture starts as a possible tap.
                mIsZoomDetected = false;
            }
        }
        return false;
    }

    /**
     * 显示纠错的引导
     */
    public void showCorrectGuide() {
        animateGuide(true);
    }

    public void hideGuide() {
        if (!hasHide) {
            animateGuide(false);
            hasHide = true;
        }
    }

    private void animateGuide(boolean isShow) {
        if (mDrawHelper == null || mDrawHelper.guide == null) return;
        // Each animation step invalidates only the rectangle that the guide reports.
        mDrawHelper.guide.animateGuide(isShow, (rectF -> postInvalidateOnAnimation((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom)));
    }

    public void showOrHideLabel(boolean show) {
        this.isShowLabel = show;
        if (!dataBack) {
            return;
        }
        handleLabelStatus(show);
    }

    /**
     * 是否展示解析标签
     */
    private void handleLabelStatus(boolean isShow) {
        if (mDrawHelper != null && mDrawHelper instanceof BubbleRenderer) {
            BubbleRenderer renderer = (BubbleRenderer) mDrawHelper;
            // Acts only on a real change, so repeated calls with the same value neither restart
            // the arrows nor redraw.
            if (renderer.drawExtras != isShow) {
                renderer.drawExtras = isShow;
                // The arrow animation runs only when explanation label data exists; each frame it
                // hands back a set of dirty rectangles, and each one is invalidated.
                if (renderer.arrowDrawer != null && hasExplainLabelData) {
                    if (isShow) {
                        renderer.arrowDrawer.start((rect) -> {
                            for (RectF rectF : (HashSet<RectF>) rect) {
                                postInvalidateOnAnimation((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                            }
                        });
                    } else {
                        renderer.arrowDrawer.stop();
                    }
                }
                // A full redraw, so the new drawExtras value takes effect even when no arrow
                // animation runs.
                invalidate();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the label arrow animation once the view leaves its window.
        if (mDrawHelper != null && mDrawHelper instanceof BubbleRenderer) {
            if (((BubbleRenderer) mDrawHelper).arrowDrawer != null) {
                ((BubbleRenderer) mDrawHelper).arrowDrawer.stop();
            }
        }
    }

    /**
     * 全部清除
     */
    public void cleanAllBubble() {
        for (CorrectBubble bubble : mBubbles) {
            bubble.setSelected(false);
        }
        // The renderer gets -1, the same value the tap handler reports when it hits no bubble.
        if (mDrawHelper != null && mDrawHelper instanceof BubbleRenderer) {
            ((BubbleRenderer) mDrawHelper).setSelectedState(-1);
        }
        invalidate();
    }
}
