/*
 * Overlay view that draws translation bubbles over a zoomable image and turns taps into bubble
 * selection. init installs a TranslateBubbleRenderer as mDrawHelper, and the selection, label and
 * guide methods all act through that renderer and then redraw the view. handleClick pairs a down
 * with an up event and maps a tap into image coordinates with mDrawableMatrix. It then marks the
 * hit bubble selected and reports its shape id, or -1, through iClick. Label display waits on
 * dataBack, the guide hide runs at most once, and detaching stops the arrow animation.
 */
package com.bridania.atp.activity.search.translate;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.bridania.atp.activity.search.fuse.BubbleRenderer;
import com.bridania.atp.activity.search.translate.model.TranslateBubble;
import com.bridania.atp.activity.search.view.BaseImageDecorContainer;

import app.bubble.BubbleAnimator;
import guide.GuideAnimator;

public class ImageDecorTranslateWordContainer extends BaseImageDecorContainer<TranslateBubble> {

    private boolean hasHide = false;
    private boolean isShowLabel = false;
    private boolean hasExplainLabelData = false;
    /**
     * While false, showOrHideLabel only records the requested state and leaves the renderer
     * untouched.
     */
    private boolean dataBack = false;

    public ImageDecorTranslateWordContainer(Context context) {
        this(context, null);
    }

    public ImageDecorTranslateWordContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDecorTranslateWordContainer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        super.init();
        mDrawHelper = new TranslateBubbleRenderer(getContext(), this);
    }

    /**
     * Clears every bubble and sets the renderer's selected state to -1, the same value handleClick
     * reports when a tap hits nothing.
     */
    public void cleanAllBubble() {
        for (TranslateBubble bubble : mBubbles) {
            bubble.setSelected(false);
        }
        if (mDrawHelper != null && mDrawHelper instanceof BubbleRenderer) {
            ((BubbleRenderer) mDrawHelper).setSelectedState(-1);
        }
        invalidate();
    }

    @Override
    public boolean handleClick(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEvDown = MotionEvent.obtain(ev);
                lastX = mEvDown.getX();
                lastY = mEvDown.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as a zoom, so the next up event is not treated
                // as a tap; the flag is cleared at the end of ACTION_UP.
                mIsZoomDetected = true;
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                mEvUp = MotionEvent.obtain(ev);
                float upX = mEvUp.getX();
                float upY = mEvUp.getY();
                // a tap moves the pointer by less than 4px between down and up
                boolean isClick = Math.abs(lastX - upX) < 4
                        && Math.abs(lastY - upY) < 4;
                // Example: a down at (100,200) and an up at (103,202) count as a tap, but an up at
                // (104,200) does not, because each axis must differ by under 4.
                if (!mIsZoomDetected && isClick) {
                    if (mDrawableMatrix != null) {
                        // map the touch point into image coordinates
                        float x = (upX - getTranslationX(mDrawableMatrix)) / getScaleX(mDrawableMatrix);
                        // The same inverse transform applies on each axis: a translation of 50 and
                        // a scale of 2 turn a screen coordinate of 250 into 100.
                        float y = (upY - getTranslationY(mDrawableMatrix)) / getScaleY(mDrawableMatrix);

                        boolean isFind = false;
                        // This placeholder's shape id is never read when no bubble is hit.
                        TranslateBubble selectBubble = new TranslateBubble();
                        for (TranslateBubble bubble : mBubbles) {
                            // A bubble counts as hit by either its bubble test or its path test,
                            // with the path test using int coordinates. If several bubbles match,
                            // each is selected and the last match becomes selectBubble.
                            if (checkTouchBubble(bubble, x, y) || this.checkTouchPath(bubble.getPath(), (int) x, (int) y)) {
                                isFind = true;
                                bubble.setSelected(true);
                                StatisticsBase.logEvent("HE0_002");
                                selectBubble = bubble;
                            }
                        }
                        if (isFind) {
                            for (TranslateBubble bubble : mBubbles) {
                                // Deselects each bubble whose shape id differs from the winner's,
                                // so bubbles that share that shape id stay selected.
                                if (bubble.getShapeId() != selectBubble.getShapeId()) {
                                    bubble.setSelected(false);
                                }
                            }
                            if (iClick != null) {
                                iClick.call(selectBubble.getShapeId());
                            }
                        } else {
                            if (iClick != null) {
                                iClick.call(-1);
                            }
                        }
                    }
                }
                mIsZoomDetected = false;
                break;
        }
        // Returns false in every case, so this method never reports the event as consumed.
        return false;
    }

    private void handleLabelStatus(boolean visible) {
        // Acts only when the requested visibility differs from drawExtras, so repeated calls with
        // the same value do nothing.
        if (mDrawHelper != null && mDrawHelper instanceof BubbleRenderer
                && ((BubbleRenderer) mDrawHelper).drawExtras != visible) {
            ((BubbleRenderer) mDrawHelper).drawExtras = visible;
            BubbleAnimator arrowDrawer = ((BubbleRenderer) mDrawHelper).arrowDrawer;
            // The arrow animation runs only when hasExplainLabelData is set; each frame's callback
            // redraws just the rectangles it reports.
            if (arrowDrawer != null && hasExplainLabelData) {
                if (visible) {
                    arrowDrawer.start(set -> {
                        for (RectF rect : set) {
                            ImageDecorTranslateWordContainer.this.postInvalidateOnAnimation(
                                    (int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                        }
                    });
                } else {
                    arrowDrawer.stop();
                }
            }
            invalidate();
        }
    }

    private void animateGuide(boolean visible) {
        if (mDrawHelper != null) {
            GuideAnimator guideDrawer = mDrawHelper.guide;
            if (guideDrawer != null) {
                guideDrawer.animateGuide(
                        visible
                        , rect -> {
                            ImageDecorTranslateWordContainer.this.postInvalidateOnAnimation(
                                    (int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                        });
            }
        }
    }

    public void hideGuide() {
        if (!hasHide) {
            animateGuide(false);
            hasHide = true;
        }
    }

    /**
     * Does not reset hasHide, so once hideGuide has run, a guide shown here can't be hidden again
     * through hideGuide.
     */
    public void showCorrectGuide() {
        animateGuide(true);
    }

    public void showOrHideLabel(boolean visible) {
        // The requested state is stored before the dataBack check, so it is kept even when
        // applying it is put off.
        isShowLabel = visible;
        if (!dataBack) {
            return;
        }
        handleLabelStatus(visible);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the arrow animation so it no longer posts redraws to a view that has left the
        // window.
        if (mDrawHelper != null && mDrawHelper instanceof BubbleRenderer) {
            BubbleAnimator arrowDrawer = ((BubbleRenderer) mDrawHelper).arrowDrawer;
            if (arrowDrawer != null) {
                arrowDrawer.stop();
            }
        }
    }
}
