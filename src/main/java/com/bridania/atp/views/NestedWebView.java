/*
 * A web view that lets an enclosing parent take over a horizontal swipe after the page has
 * reported being clamped at a horizontal scroll edge. Each constructor installs the same touch
 * listener on the underlying system web view. On ACTION_DOWN the listener clears mEnable and asks
 * the parent not to intercept. ScrollStateCallback, supplied by getHybridCallbackClient, sets
 * mEnable from the horizontal clamp flag of each overscroll. A later ACTION_MOVE that is mostly
 * horizontal and beyond the touch slop then lets the parent intercept again, while the listener
 * returns false so the web view itself still receives every event.
 */
package com.bridania.atp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syronix.common.web.WebViewEventListener;
import com.syronix.widget.CacheHybridWebView;

import kotlin.Lazy;
import kotlin.LazyKt;

@SuppressLint("ClickableViewAccessibility")
public final class NestedWebView extends CacheHybridWebView {

  private int mDirection = -1;

  /**
   * Position of ACTION_DOWN; moves are measured from here rather than from the previous move,
   * since these fields are not updated on ACTION_MOVE.
   */
  private int mLastX;

  private int mLastY;

  /**
   * Package-visible so ScrollStateCallback can write it; false from each ACTION_DOWN until an
   * overscroll reports a horizontal clamp.
   */
  boolean mEnable;

  /**
   * The touch slop is read from ViewConfiguration on first use and cached for later moves;
   * getMTouchSlop unboxes it.
   */
  private final Lazy touchSlopDelegate =
      LazyKt.lazy(
          () -> {
            ViewConfiguration config =
                ViewConfiguration.get(NestedWebView.this.getContext());
            return config.getScaledTouchSlop();
          });

  private final int getMTouchSlop() {
    return (Integer) this.touchSlopDelegate.getValue();
  }

  public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Hand the gesture back to the parent once a horizontal drag passes the slop at a horizontal edge.
    this.getSystemWebView()
        .setOnTouchListener(
            (v, event) -> {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mEnable = false;
                this.mLastX = (int) event.getX();
                this.mLastY = (int) event.getY();
                this.requestDisallowInterceptTouchEvent(true);
              } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - (float) this.mLastX;
                float deltaY = event.getY() - (float) this.mLastY;
                // E.g. with a slop of 8, a drag of 20 px sideways and 3 px down from the down
                // point passes, but only while mEnable is set.
                if (Math.abs(deltaX) > Math.abs(deltaY)
                    && Math.abs(deltaX) > (float) this.getMTouchSlop()
                    && this.mEnable) {
                  this.requestDisallowInterceptTouchEvent(false);
                }
              }
              // Returning false leaves the event to the web view's own handling.
              return false;
            });
  }

  /**
   * Calls a different superclass constructor but installs its own copy of the same listener, so
   * behaviour does not depend on which constructor was used.
   */
  public NestedWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.getSystemWebView()
        .setOnTouchListener(
            (v, event) -> {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mEnable = false;
                this.mLastX = (int) event.getX();
                this.mLastY = (int) event.getY();
                this.requestDisallowInterceptTouchEvent(true);
              } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - (float) this.mLastX;
                float deltaY = event.getY() - (float) this.mLastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)
                    && Math.abs(deltaX) > (float) this.getMTouchSlop()
                    && this.mEnable) {
                  this.requestDisallowInterceptTouchEvent(false);
                }
              }
              return false;
            });
  }

  public NestedWebView(Context context) {
    super(context);
    this.getSystemWebView()
        .setOnTouchListener(
            (v, event) -> {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mEnable = false;
                this.mLastX = (int) event.getX();
                this.mLastY = (int) event.getY();
                this.requestDisallowInterceptTouchEvent(true);
              } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - (float) this.mLastX;
                float deltaY = event.getY() - (float) this.mLastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)
                    && Math.abs(deltaX) > (float) this.getMTouchSlop()
                    && this.mEnable) {
                  this.requestDisallowInterceptTouchEvent(false);
                }
              }
              return false;
            });
  }

  @Override
  public WebViewEventListener getHybridCallbackClient() {
    // Returns a new ScrollStateCallback on each call; this callback is what sets mEnable.
    return new ScrollStateCallback(this);
  }

  /**
   * Pool-sizing superclass constructor, followed by the same touch listener.
   */
  public NestedWebView(Context context, boolean dismissCache, int reservePoolSize, int maxPoolSize) {
    super(context, dismissCache, reservePoolSize, maxPoolSize);
    this.getSystemWebView()
        .setOnTouchListener(
            (v, event) -> {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mEnable = false;
                this.mLastX = (int) event.getX();
                this.mLastY = (int) event.getY();
                this.requestDisallowInterceptTouchEvent(true);
              } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - (float) this.mLastX;
                float deltaY = event.getY() - (float) this.mLastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)
                    && Math.abs(deltaX) > (float) this.getMTouchSlop()
                    && this.mEnable) {
                  this.requestDisallowInterceptTouchEvent(false);
                }
              }
              return false;
            });
  }

  /**
   * Flag-taking superclass constructor, followed by the same touch listener.
   */
  public NestedWebView(Context context, boolean until5_1) {
    super(context, until5_1);
    this.getSystemWebView()
        .setOnTouchListener(
            (v, event) -> {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.mEnable = false;
                this.mLastX = (int) event.getX();
                this.mLastY = (int) event.getY();
                this.requestDisallowInterceptTouchEvent(true);
              } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - (float) this.mLastX;
                float deltaY = event.getY() - (float) this.mLastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)
                    && Math.abs(deltaX) > (float) this.getMTouchSlop()
                    && this.mEnable) {
                  this.requestDisallowInterceptTouchEvent(false);
                }
              }
              return false;
            });
  }
}
