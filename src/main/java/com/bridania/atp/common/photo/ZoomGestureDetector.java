/*
 * Turns a touch stream into pinch-zoom callbacks. onTouchEvent keeps copies of the first-finger
 * and second-finger down events. On the second finger it starts a zoom and records the distance
 * and midpoint of pointers 0 and 1 as the starting span and focus. Each later move reports the
 * current span divided by that starting span, and either kind of up ends the zoom.
 */
package com.bridania.atp.common.photo;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ZoomGestureDetector {
    public PointF focusPoint = new PointF();
    public MotionEvent downEvent;
    public MotionEvent pointerDownEvent;
    public ZoomListener listener;
    public float startSpan = 1.0f;
    public int touchSlop;
    public boolean zooming = false;

    public ZoomGestureDetector(Context context, ZoomListener listener) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.listener = listener;
    }

    /**
     * Averages the coordinates of pointers 0 and 1, so pointers at (0,0) and (30,40) give (15,20).
     */
    public static void setMidpoint(PointF point, MotionEvent event) {
        float x;
        float y;
        try {
            x = event.getX(0) + event.getX(1);
            y = event.getY(0) + event.getY(1);
        } catch (IllegalArgumentException ex) {
            // Fall back to reflective access when the pointer index is rejected
            x = MotionEventHelper.getEventX(event, 0) + MotionEventHelper.getEventX(event, 1);
            y = MotionEventHelper.getEventY(event, 0) + MotionEventHelper.getEventY(event, 1);
        }
        point.set(x / 2.0f, y / 2.0f);
    }

    /**
     * Euclidean distance between pointers 0 and 1: for (0,0) and (30,40) the deltas 30 and 40 give
     * 50.
     */
    public static float getSpan(MotionEvent event) {
        float x;
        float y;
        try {
            x = Math.abs(event.getX(0) - event.getX(1));
            y = Math.abs(event.getY(0) - event.getY(1));
        } catch (IllegalArgumentException ex) {
            float x0 = MotionEventHelper.getEventX(event, 0);
            float x1 = MotionEventHelper.getEventX(event, 1);
            x = Math.abs(x0 - x1);
            float y0 = MotionEventHelper.getEventY(event, 0);
            float y1 = MotionEventHelper.getEventY(event, 1);
            y = Math.abs(y0 - y1);
        }
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public boolean isZooming() {
        return this.zooming;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copied because the framework may recycle the event it passes in.
                this.downEvent = MotionEvent.obtain(event);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the zoom, so with three fingers down the zoom stops at
                // the first lift and stays off until another pointer goes down.
                this.zooming = false;
                if (this.listener != null) {
                    this.listener.onZoomEnd(this.downEvent, this.pointerDownEvent, event);
                    return false;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (this.zooming) {
                    float span = getSpan(event);
                    // The current span itself, not its change, is compared with the slop, so
                    // pointers closer together than the slop report nothing. With startSpan 200
                    // and span 300, scale is 1.5.
                    if (span > this.touchSlop) {
                        float scale = span / this.startSpan;
                        if (this.listener != null) {
                            return this.listener.onZoom(this.downEvent, this.pointerDownEvent, event, this.focusPoint, scale);
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            default:
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.zooming = true;
                this.pointerDownEvent = MotionEvent.obtain(event);
                this.startSpan = getSpan(event);
                // Below 10 pixels the focus keeps its previous value, which is (0,0) before any
                // zoom.
                if (this.startSpan > 10.0f) {
                    setMidpoint(this.focusPoint, event);
                }
                if (this.listener != null) {
                    this.listener.onZoomStart(this.downEvent, this.pointerDownEvent);
                    return true;
                }
                return true;
        }
    }

    public interface ZoomListener {
        boolean onZoom(MotionEvent downEvent, MotionEvent pointerDownEvent, MotionEvent event, PointF focusPoint, float scale);

        boolean onZoomEnd(MotionEvent downEvent, MotionEvent pointerDownEvent, MotionEvent event);

        boolean onZoomStart(MotionEvent downEvent, MotionEvent pointerDownEvent);
    }
}
