/*
 * Turns a still single-finger tap on the decorated image into a bubble selection. Touch-down is
 * copied and its position kept, a second pointer marks the gesture as a zoom, and on release a
 * still tap is mapped from view coordinates into drawable coordinates through mDrawableMatrix.
 * Every bubble whose area or path holds that point is marked selected and logged, then all but the
 * top-ranked hit are cleared and its shape id goes to iClick.
 */
package com.bridania.atp.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.bridania.atp.activity.search.whole.ManyBubble;

import app.model.state.BubbleOverlay;

public class ImageDecorContainer extends BaseImageDecorContainer<ManyBubble> {
    public ImageDecorContainer(Context context) {
        this(context, null);
    }

    public ImageDecorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs on every construction path and installs the
     * BubbleOverlay draw helper after the base setup.
     */
    public ImageDecorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean handleClick(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The event is copied with obtain because the framework reuses the MotionEvent it
                // passes in.
                mEvDown = MotionEvent.obtain(event);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsZoomDetected = true;
                break;
            case MotionEvent.ACTION_UP:
                mEvUp = MotionEvent.obtain(event);
                float x = mEvUp.getX();
                float y = mEvUp.getY();
                float dx = Math.abs(lastX - x), dy = Math.abs(lastY - y);
                // a click only counts when the finger moved less than 4px between down and up
                boolean isStatic = dx < 4.0F && dy < 4.0F;
                if (!mIsZoomDetected && isStatic && mDrawableMatrix != null) {
                    int clickPathBubble = 0;
                    // Undoes the matrix's translation and scale: with translation 100 and scale 2,
                    // a tap at view x=300 lands at drawable x=100.
                    float clickX = (x - getTranslationX(mDrawableMatrix)) / getScaleX(mDrawableMatrix);
                    float clickY = (y - getTranslationY(mDrawableMatrix)) / getScaleY(mDrawableMatrix);
                    ManyBubble topClickedBubble = new ManyBubble();
                    for (ManyBubble bubble : mBubbles) {
                        if (checkTouchBubble(bubble, clickX, clickY) ||
                                checkTouchPath(bubble.getPath(), (int) clickX, (int) clickY)) {
                            // Using >= lets a later bubble win a rank tie, so among equally ranked
                            // hits the last one in mBubbles becomes the top one.
                            if (bubble.getRank() >= topClickedBubble.getRank()) {
                                topClickedBubble = bubble;//获取得分最高的
                            }
                            bubble.setSelected(true);
                            clickPathBubble = 1;
                            StatisticsBase.logEvent("CAMERA_WHOLE_SEARCH_BUBBLE_PATH_CLICK", "answerNum", bubble.getText());
                        }
                    }
                    if (clickPathBubble == 1) {
                        for (ManyBubble bubble : mBubbles) {
                            // Every hit was marked selected in the loop above, so comparing by
                            // shape id clears them all except the top bubble.
                            if (bubble.getShapeId() != topClickedBubble.getShapeId()) {
                                bubble.setSelected(false);
                            }
                        }
                        if (iClick != null)
                            iClick.call(topClickedBubble.getShapeId());
                    }
                }
                // Clearing the zoom flag on release lets the next gesture be judged as a tap
                // again.
                if (mIsZoomDetected) mIsZoomDetected = false;
                break;
        }
        // Returning false leaves the event unconsumed whatever was hit.
        return false;
    }

    @Override
    public void init() {
        super.init();
        mDrawHelper = new BubbleOverlay(getContext(), this);
    }
}
