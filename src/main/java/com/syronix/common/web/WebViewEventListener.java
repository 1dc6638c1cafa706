package com.syronix.common.web;

import android.view.MotionEvent;
import android.view.View;

/**
 * Every callback except invalidate receives the view it came from, so one listener can serve
 * several web views.
 */
public interface WebViewEventListener {

    boolean onTouchEvent(final MotionEvent event, View webView);

    /**
     * 分发触摸事件之前将其拦截.
     * @param event The motion event being dispatched down the hierarchy.
     * @return True if the event was intercepted.
     */
    boolean onInterceptTouchEvent(MotionEvent event, View webView);

    /**
     * Implement this method to handle trackball motion events.
     * @param event the event to handle.
     * @return return True as consume event.
     */
    boolean onGenericMotionEvent(MotionEvent event, View webView);

    /**
     * Native override to allow application to perform custom scrolling.
     */
    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View webView);

    /**
     * {@link WebView#onAttachedToWindow}.
     */
    void onAttachedView(View webView);

    /**
     * {@link WebView#onOverScrolled}.
     */
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View webView);

    /**
     * {@link WebView#onScrollChanged(int, int, int, int)}.
     */
    void onScrollChanged(int oldLeft, int oldTop, int left, int top, View webView);

    /**
     * {@link WebView#invalidate}.
     */
    void invalidate();
}
