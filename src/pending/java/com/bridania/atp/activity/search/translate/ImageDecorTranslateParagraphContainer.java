/*
 * An image overlay container for TranslateParagraphBubble items in which taps toggle between two
 * states reported through a ResultCallback. handleClick counts a tap only with no second finger
 * and under 4 px of movement, and alternates between sending TYPE_CLEAR and TYPE_ADD. The bubbles
 * are replaced from outside through changBubble, which hands them to the
 * TranslateParagraphRenderer and redraws.
 */
package com.bridania.atp.activity.search.translate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.net.config.ResultCallback;

import com.bridania.atp.activity.search.view.BaseImageDecorContainer;

import java.util.List;

public class ImageDecorTranslateParagraphContainer extends BaseImageDecorContainer<TranslateParagraphBubble> {
    public static final int TYPE_CLEAR = 0;
    public static final int TYPE_ADD = 1;
    /**
     * False before the first tap, so the first tap sends TYPE_CLEAR and the next sends TYPE_ADD.
     */
    private boolean isClear = false;

    public ImageDecorTranslateParagraphContainer(Context context) {
        this(context, null);
    }

    public ImageDecorTranslateParagraphContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDecorTranslateParagraphContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        super.init();
        mDrawHelper = new TranslateParagraphRenderer(getContext(), this);
    }

    @Override
    public boolean handleClick(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mEvDown = MotionEvent.obtain(event);
                lastX = mEvDown.getX();
                lastY = mEvDown.getY();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
                mIsZoomDetected = true;
                break;

            case MotionEvent.ACTION_UP: {
                mEvUp = MotionEvent.obtain(event);
                float curX = mEvUp.getX();
                float curY = mEvUp.getY();
                boolean isClick = Math.abs(lastX - curX) < 4 && Math.abs(lastY - curY) < 4;
                // Taps alternate clear and add; pinches and drags leave the toggle unchanged.
                if (!mIsZoomDetected && isClick) {
                    if (!isClear) {
                        cleanAllBubble();
                        isClear = true;
                    } else {
                        addAllBubble(mBubbles);
                        isClear = false;
                    }
                }
                // Reset on every up, so one pinch does not block later taps.
                mIsZoomDetected = false;
            }
        }
        return false;
    }

    public void setCallback(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    /**
     * Must be set before the first tap, because both toggle methods call it without a null check.
     */
    private ResultCallback<Integer> callback;

    /**
     * 全部清除
     */
    public void cleanAllBubble() {
        callback.callback(TYPE_CLEAR);
    }

    public void addAllBubble(List<TranslateParagraphBubble> mBubbles) {
        // Reports only TYPE_ADD; what gets added is left to the callback.
        callback.callback(TYPE_ADD);
    }

    public void changBubble(List<TranslateParagraphBubble> mBubbles) {
        this.mBubbles = mBubbles;
        // The renderer receives the same list, so container and renderer work from one set of
        // bubbles.
        mDrawHelper.setBubbles(mBubbles);
        invalidate();
    }
}
