/*
 * Turns raw touch events into two-finger pinch callbacks on an OnZoomListener, so onTouchEvent
 * must see every event of a gesture in order. A first-finger down keeps a copy of that event, a
 * second-finger down starts zooming and records the starting finger spacing and midpoint, each
 * move then reports the ratio of current spacing to that starting spacing, and any finger lifting
 * or a cancel ends the zoom. The static distance and midPoint helpers read only pointers 0 and 1.
 */
package com.dradenor.camera.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

public class ZoomDetector {

    /**
     * Finger spacing taken when the second pointer went down; moves never update it, so every
     * reported scale is relative to the start of the zoom, not the previous move.
     */
    private float lastDistance = 1.0f;
    /**
     * Platform touch slop in pixels; moves whose finger spacing is not above it produce no zoom
     * callback.
     */
    private int mTouchSlop;
    private boolean mIsZoomDetected = false;

    private PointF mMidPoint = new PointF();

    /**
     * Copies made with MotionEvent.obtain, kept until the next down of the same kind replaces
     * them, and passed to every listener callback.
     */
    private MotionEvent mEvDown;

    private MotionEvent mEvDownPointer;

    private OnZoomListener mZoomListener;

    public interface OnZoomListener {

        /**
         * 
         * @param evDownPrim
         * @param evDownSecond
         *            第二个点按下，初始化
         * @return
         */
        boolean onZoomStart(MotionEvent evDownPrim, MotionEvent evDownSecond);

        /**
         * 
         * @param evDownPrim
         * @param evDownSecond
         * @param evPointer
         *            移动，返回true，处理这次事件，父节点不可以处理
         * @return
         */
        boolean onZoom(MotionEvent evDownPrim, MotionEvent evDownSecond, MotionEvent evPointer, PointF midPoint, float scale);

        /**
         * 
         * @param evDownPrim
         * @param evDownSecond
         *            第二个点或者第一个点up
         * @return
         */
        boolean onZoomEnd(MotionEvent evDownPrim, MotionEvent evDownSecond, MotionEvent evUP);

    }

    public ZoomDetector(Context context, OnZoomListener listener) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mZoomListener = listener;
    }

    public boolean isZooming() {
        return mIsZoomDetected;
    }

    /**
     * Straight-line spacing of pointers 0 and 1, e.g. (0,0) and (30,40) give 50; if a pointer read
     * throws, the parts not yet read stay 0.
     */
    public static float distance(MotionEvent evs) {
        float x = 0.0f;
        float y = 0.0f;
        try{
            x = Math.abs(MotionEventCompat.getX(evs, 0) - MotionEventCompat.getX(evs, 1));
            y = Math.abs(MotionEventCompat.getY(evs, 0) - MotionEventCompat.getY(evs, 1));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return (float) Math.sqrt((double) (x * x + y * y));
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point, e.g. (100,200) and (300,400)
     * give (200,300); a failed read leaves 0 in the parts not yet read.
     */
    public static void midPoint(PointF point, MotionEvent evs) {
        float x = 0.0f;
        float y = 0.0f;
        try {
            x = Math.abs(MotionEventCompat.getX(evs, 0) + MotionEventCompat.getX(evs, 1));
            y = Math.abs(MotionEventCompat.getY(evs, 0) + MotionEventCompat.getY(evs, 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        point.set(x / 2, y / 2);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A copy is kept because the framework may reuse the passed event after dispatch.
            mEvDown = MotionEvent.obtain(ev);
            return false;
        case MotionEvent.ACTION_POINTER_DOWN:
            mIsZoomDetected = true;
            mEvDownPointer = MotionEvent.obtain(ev);
            lastDistance = distance(ev);
            // The midpoint is refreshed only when fingers are more than 10 px apart; otherwise the
            // previous gesture's midpoint is reported.
            if (lastDistance > 10.0f) {
                midPoint(mMidPoint, ev);
            }
            if (mZoomListener != null) {
                mZoomListener.onZoomStart(mEvDown, mEvDownPointer);
            }
            // Returning true claims the gesture once a second finger is down.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mIsZoomDetected) {
                return false;
            }
            float newDistance = distance(ev);
            // Example: start spacing 200 px, current 300 px gives scale 1.5; the listener's return
            // value becomes this method's result.
            if (newDistance > mTouchSlop) {
                float scale = newDistance / lastDistance;
                if (mZoomListener != null) {
                    return mZoomListener.onZoom(mEvDown, mEvDownPointer, ev, mMidPoint, scale);
                }
                return false;
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
        // Lifting any one finger ends the zoom, even if two others are still down; the listener is
        // told regardless of how the zoom started.
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            mIsZoomDetected = false;
            if (mZoomListener != null) {
                mZoomListener.onZoomEnd(mEvDown, mEvDownPointer, ev);
            }
            return false;
        }
        return false;
    }

}
