/*
 * Hybrid web view that settles a scroll conflict with its parent by putting a touch listener on
 * the wrapped system web view in every constructor. On a press it records where the finger went
 * down and tells ancestors not to intercept. On each move it measures the total offset from that
 * press, and once the gesture is clearly horizontal and longer than twice the system touch slop it
 * lets the parent intercept again. The web view itself keeps scrolling vertically. The slop
 * threshold is looked up lazily, the first time a move needs it.
 */
package com.bridania.atp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.syronix.widget.CacheHybridWebView;

import kotlin.Lazy;
import kotlin.LazyKt;

@SuppressLint("ClickableViewAccessibility")
public final class CommonNestedWebView extends CacheHybridWebView {

    /**
     * Press coordinates, truncated to int; moves are measured from here, and these are not updated
     * on move, so the offset is the total drag.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Holds the doubled touch slop, resolved on the first getMTouchSlop call.
     */
    private final Lazy mTouchSlop$delegate;

    private final int getMTouchSlop() {
        Object value = mTouchSlop$delegate.getValue();
        return ((Number) value).intValue();
    }

    /**
     * Doubling the slop makes the parent wait for a clearer horizontal swipe; a platform slop of 8
     * px gives a 16 px threshold.
     */
    private static final int mTouchSlop_delegate$lambda$0(CommonNestedWebView commonNestedWebView) {
        return ViewConfiguration.get(commonNestedWebView.getContext()).getScaledTouchSlop() * 2;
    }

    private static final boolean _init_$lambda$0(CommonNestedWebView commonNestedWebView, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            commonNestedWebView.mLastX = (int) motionEvent.getX();
            commonNestedWebView.mLastY = (int) motionEvent.getY();
            // Ancestors are blocked from the start so they cannot take the gesture before its
            // direction is known.
            commonNestedWebView.requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: press at (100,100), move to (130,110): x=30, y=10; 30 > 10 and, with a 16
            // px threshold, 30 > 16, so the parent is released.
            float x = motionEvent.getX() - commonNestedWebView.mLastX;
            float y = motionEvent.getY() - commonNestedWebView.mLastY;
            // 父容器处理水平滑动，子view处理垂直滑动
            if (Math.abs(x) > Math.abs(y) && Math.abs(x) > commonNestedWebView.getMTouchSlop()) {
                // Once released, the parent may intercept the rest of the gesture; a later
                // vertical move does not block it again, since only ACTION_DOWN sets that.
                commonNestedWebView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so the web view still gets it for its own
        // scrolling and clicks.
        return false;
    }

    public CommonNestedWebView(Context context) {
        super(context);
        // The lazy delegate has to be set before the listener can run, because the listener reads
        // the threshold through it.
        this.mTouchSlop$delegate = LazyKt.lazy(() -> mTouchSlop_delegate$lambda$0(CommonNestedWebView.this));
        getSystemWebView().setOnTouchListener((view, motionEvent) -> _init_$lambda$0(CommonNestedWebView.this, view, motionEvent));
    }

    public CommonNestedWebView(Context context, boolean useX5Kit, int reservePoolSize, int maxPoolSize) {
        super(context, useX5Kit, reservePoolSize, maxPoolSize);
        this.mTouchSlop$delegate = LazyKt.lazy(() -> mTouchSlop_delegate$lambda$0(CommonNestedWebView.this));
        getSystemWebView().setOnTouchListener((view, motionEvent) -> _init_$lambda$0(CommonNestedWebView.this, view, motionEvent));
    }

    public CommonNestedWebView(Context context, boolean useX5Kit) {
        super(context, useX5Kit);
        this.mTouchSlop$delegate = LazyKt.lazy(() -> mTouchSlop_delegate$lambda$0(CommonNestedWebView.this));
        getSystemWebView().setOnTouchListener((view, motionEvent) -> _init_$lambda$0(CommonNestedWebView.this, view, motionEvent));
    }

    public CommonNestedWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mTouchSlop$delegate = LazyKt.lazy(() -> mTouchSlop_delegate$lambda$0(CommonNestedWebView.this));
        getSystemWebView().setOnTouchListener((view, motionEvent) -> _init_$lambda$0(CommonNestedWebView.this, view, motionEvent));
    }

    public CommonNestedWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mTouchSlop$delegate = LazyKt.lazy(() -> mTouchSlop_delegate$lambda$0(CommonNestedWebView.this));
        getSystemWebView().setOnTouchListener((view, motionEvent) -> _init_$lambda$0(CommonNestedWebView.this, view, motionEvent));
    }
}
