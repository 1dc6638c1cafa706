/*
 * A web view that takes part in horizontal nested scrolling both as a child of an enclosing
 * nested-scrolling parent and as a parent of nested-scrolling children. getHybridCallbackClient
 * supplies a HorizontalTouchCallback that, on each intercepted touch event, reports horizontal
 * drags up the parent chain through mChildHelper and then lets the superclass decide interception.
 * The gesture state lives in this view's fields and is shared with the callback: last X, active
 * pointer, accumulated window offset and velocity tracker. ACTION_DOWN must arrive first to reset
 * that state, and ACTION_UP or ACTION_CANCEL ends the nested scroll and releases the tracker.
 * Nested scrolls from children are applied to this view's own scroll position where it can move.
 * The remainder, along with pre-scrolls and flings, is passed up to its own parent.
 */
package com.bridania.atp.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewEventListener;
import com.syronix.widget.CacheHybridWebView;

public class NestedHorizontalHybridWebView extends CacheHybridWebView implements NestedScrollingChild, NestedScrollingParent {

  /**
   * Set by loadUrl and returned by getInputUrl; stays null until the first load.
   */
  private String inputUrl;

  /**
   * Id of the pointer whose X drives the drag; it moves to the remaining finger on
   * ACTION_POINTER_UP and is reset to INVALID_POINTER when the gesture ends.
   */
  private int mActivePointerId = INVALID_POINTER;

  private static final int INVALID_POINTER = -1;

  /**
   * Reused output array in which dispatch calls report how far this view moved in its window,
   * index 0 being X.
   */
  private final int[] mScrollOffset = new int[2];

  /**
   * Reused output array in which the parent reports how much of a pre-scroll it consumed.
   */
  private final int[] mScrollConsumed = new int[2];

  /**
   * X of the active pointer at the previous move, corrected for window shifts, so each move yields
   * only the delta since the last one.
   */
  private int mLastX;

  private VelocityTracker mVelocityTracker;

  private int mMinimumVelocity;

  private int mMaximumVelocity;

  private int touchSlop;

  /**
   * Total X shift of this view in its window during the current gesture, caused by ancestors
   * scrolling; reset on ACTION_DOWN. It keeps velocity samples in a stable frame and, at
   * ACTION_UP, decides whether the gesture counts as a drag.
   */
  private int mNestedOffsetX;

  private final NestedScrollingParentHelper mParentHelper;

  private NestedScrollingChildHelper mChildHelper;

  /**
   * Passes a null attribute set, so construction ends in the three-argument constructor with the
   * platform web view style; every constructor path creates both helpers and turns nested
   * scrolling on.
   */
  public NestedHorizontalHybridWebView(Context context) {
    this(context, null);
  }

  public NestedHorizontalHybridWebView(Context context, boolean dismissCache) {
    super(context, dismissCache);
    mParentHelper = new NestedScrollingParentHelper(this);
    mChildHelper = new NestedScrollingChildHelper(this);
    setNestedScrollingEnabled(true);
    initVelocityTracker();
  }

  public NestedHorizontalHybridWebView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.webViewStyle);
  }

  public NestedHorizontalHybridWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mParentHelper = new NestedScrollingParentHelper(this);
    mChildHelper = new NestedScrollingChildHelper(this);
    setNestedScrollingEnabled(true);
    initVelocityTracker();
  }

  /**
   * Reads the device-scaled fling limits and touch slop once; they bound the ACTION_UP fling and
   * the drag-versus-tap check.
   */
  private void initVelocityTracker() {
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
  }


  @Override
  public boolean hasNestedScrollingParent() {
    return mChildHelper.hasNestedScrollingParent();
  }

  @Override
  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override
  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override
  public boolean startNestedScroll(int axes) {
    return mChildHelper.startNestedScroll(axes);
  }

  @Override
  public void stopNestedScroll() {
    mChildHelper.stopNestedScroll();
  }

  /**
   * Accepts a child's nested scroll only when its axes include the horizontal one.
   */
  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
  }

  @Override
  public void onNestedScrollAccepted(View child, View target, int axes) {
    mParentHelper.onNestedScrollAccepted(child, target, axes);
    // Opens this view's own horizontal nested scroll so that deltas from the child can be
    // forwarded to the next parent up.
    startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL);
  }

  @Override
  public void onStopNestedScroll(View target) {
    mParentHelper.onStopNestedScroll(target);
    stopNestedScroll();
  }

  @Override
  public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed) {
    // Applies what the child left unconsumed to this view, measures how far it actually moved, and
    // passes the rest upward; e.g. 30 px left over with 10 px of room gives myConsumed 10 and
    // myUnconsumed 20.
    final int oldScrollX = getScrollX();
    scrollBy(dxUnconsumed, 0);
    final int myConsumed = getScrollX() - oldScrollX;
    final int myUnconsumed = dxUnconsumed - myConsumed;
    dispatchNestedScroll(myConsumed, 0, myUnconsumed, 0, null);
  }

  @Override
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    // Forwards the child's pre-scroll to this view's parent with the child's own consumed array,
    // so whatever the parent takes is reported straight back to the child.
    dispatchNestedPreScroll(dx, dy, consumed, null);
  }

  @Override
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    // A fling the child did not use is sent up the chain and reported as handled.
    if (!consumed) {
      flingWithNestedDispatch((int) velocityX);
      return true;
    }
    return false;
  }

  @Override
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    return dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override
  public int getNestedScrollAxes() {
    return mParentHelper.getNestedScrollAxes();
  }

  @Override
  public boolean isNestedScrollingEnabled() {
    return mChildHelper.isNestedScrollingEnabled();
  }

  @Override
  public void loadUrl(String url) {
    // Only the first loaded url is remembered.
    if (TextUtils.isEmpty(inputUrl)) {
      inputUrl = url;
    }
    super.loadUrl(url);
  }

  public String getInputUrl() {
    return inputUrl;
  }

  @Override
  public WebViewEventListener getHybridCallbackClient() {
    // Creates a new callback on each call, bound to this view.
    return new HorizontalTouchCallback(this);
  }

  public static class HorizontalTouchCallback extends WebView.EventListenerAdapter {

    private final NestedHorizontalHybridWebView owner;

    public HorizontalTouchCallback(NestedHorizontalHybridWebView owner) {
      // EventListenerAdapter is an inner class of WebView, so this qualified super call makes
      // owner its enclosing instance.
      owner.super();
      this.owner = owner;
    }

    private boolean canRequestDisallowIntercept() {
      return true;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View given) {
      super.onOverScrolled(scrollX, scrollY, clampedX, clampedY, given);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View given) {
      boolean handled = false;

      // Copy fed to the velocity tracker; it gets its own offsets so the tracker sees positions
      // that ignore the view's movement in the window.
      MotionEvent vtev = MotionEvent.obtain(event);

      final int actionMasked = MotionEventCompat.getActionMasked(event);

      // Clears the window shift at the start of each gesture, before any case reads it.
      if (actionMasked == MotionEvent.ACTION_DOWN) {
        owner.mNestedOffsetX = 0;
      }

      switch (actionMasked) {
        // Starts a gesture: records the start X and pointer, resets the tracker, opens a
        // horizontal nested scroll and asks the parent returned by findRootView not to intercept
        // the following events.
        case MotionEvent.ACTION_DOWN:
          handled = super.onInterceptTouchEvent(event, given);
          owner.mLastX = (int) event.getX();
          owner.mActivePointerId = event.getPointerId(0);
          owner.initOrResetVelocityTracker();
          owner.startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL);
          ViewParent rootView = owner.findRootView(owner);
          if (rootView != null && canRequestDisallowIntercept()) {
            rootView.requestDisallowInterceptTouchEvent(true);
          }
          break;
        case MotionEvent.ACTION_POINTER_UP:
          // If the lifted finger was the active one, tracking moves to the other finger, taken as
          // index 1 or 0, and the tracker is cleared so the jump between fingers is not read as
          // velocity.
          int upPointerIndex = event.getActionIndex();
          if (event.getPointerId(upPointerIndex) == owner.mActivePointerId) {
            int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
            owner.mLastX = (int) event.getX(newPointerIndex);
            owner.mActivePointerId = event.getPointerId(newPointerIndex);
            if (owner.mVelocityTracker != null) {
              owner.mVelocityTracker.clear();
            }
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          owner.mActivePointerId = INVALID_POINTER;
          owner.stopNestedScroll();
          owner.recycleVelocityTracker();
          handled = true;
          break;
        case MotionEvent.ACTION_MOVE:
          // Moves that do not contain the active pointer are skipped, e.g. after a cancel.
          int activePointerIndex = event.findPointerIndex(owner.mActivePointerId);
          if (activePointerIndex == -1) {
            break;
          }
          int x = (int) event.getX(activePointerIndex);
          // Shifts the tracker's copy by the window offset gathered so far in this gesture.
          vtev.offsetLocation(owner.mNestedOffsetX, 0);
          int scrollDeltaX = owner.mLastX - x;

          // The parent may consume part of the drag first; the rest stays in scrollDeltaX, and
          // both event copies are shifted by how far the view moved in its window.
          if (owner.dispatchNestedPreScroll(scrollDeltaX, 0, owner.mScrollConsumed, owner.mScrollOffset)) {
            scrollDeltaX -= owner.mScrollConsumed[0];
            event.offsetLocation(-owner.mScrollOffset[0], 0);
            vtev.offsetLocation(-owner.mScrollOffset[0], 0);
            owner.mNestedOffsetX += owner.mScrollOffset[0];
          }

          // Stores X in the frame after the parent's movement, so the next delta does not count
          // that movement again.
          owner.mLastX = x - owner.mScrollOffset[0];
          // True when the pre-scroll did not move this view in its window.
          boolean scrollOffsetMoment =
              owner.mScrollOffset[0] == 0;

          // Splits the delta into the part that fits inside 0..range−extent and the overflow past
          // either edge; e.g. scrollX 100 and delta −150 give overflow −50 and delta −100, and
          // with a limit of 500, scrollX 480 and delta 40 give overflow 20 and delta 20.
          final int scrollX = owner.getScrollX();
          int overScrollRightX = 0;
          if (scrollX + scrollDeltaX < 0) {
            overScrollRightX = scrollX + scrollDeltaX;
            scrollDeltaX = -scrollX;
          } else if (scrollX + scrollDeltaX > owner.computeHorizontalScrollRange() - owner.computeHorizontalScrollExtent()) {
            overScrollRightX = scrollX + scrollDeltaX
                - (owner.computeHorizontalScrollRange() - owner.computeHorizontalScrollExtent());
            scrollDeltaX = owner.computeHorizontalScrollRange() - owner.computeHorizontalScrollExtent() - scrollX;
          }

          // Reports the in-range part as consumed and the overflow as unconsumed so a parent can
          // scroll by it; any resulting window shift is folded into the tracker copy, the total
          // offset and the last X.
          if (owner.dispatchNestedScroll(
              scrollDeltaX, 0, overScrollRightX, 0, owner.mScrollOffset)) {
            vtev.offsetLocation(owner.mScrollOffset[0], 0);
            owner.mNestedOffsetX += owner.mScrollOffset[0];
            owner.mLastX -= owner.mScrollOffset[0];
          }

          // handled becomes true here only when the second dispatch left the view in place, so
          // shouldIntercept holds just when neither dispatch moved the view.
          if (owner.mScrollOffset[0] == 0) {
            handled = true;
          }
          boolean shouldIntercept = scrollOffsetMoment & handled;
          if (shouldIntercept) {
            handled = super.onInterceptTouchEvent(event, given);
          } else {
            // When the view did move, its direct parent is asked not to intercept before the
            // superclass decides; in both branches the superclass result is returned.
            ViewParent rootView1 = owner.getParent();
            if (rootView1 != null) {
              rootView1.requestDisallowInterceptTouchEvent(true);
            }
            handled  = super.onInterceptTouchEvent(event, given);
          }
          break;
        case MotionEvent.ACTION_UP:
          // A drag beyond the touch slop is delivered as a cancel so it is not taken as a click.
          if (Math.abs(owner.mNestedOffsetX) < owner.touchSlop) {
            handled = super.onInterceptTouchEvent(event, given);
          } else {
            event.setAction(MotionEvent.ACTION_CANCEL);
            handled = super.onInterceptTouchEvent(event, given);
          }
          // Velocity in pixels per second, capped at the scaled maximum; it is negated because a
          // rightward finger motion scrolls content toward smaller X, and below the minimum no
          // fling is dispatched.
          VelocityTracker velocityTracker = owner.mVelocityTracker;
          if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, owner.mMaximumVelocity);
            int velocityX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
                owner.mActivePointerId);
            if ((Math.abs(velocityX) > owner.mMinimumVelocity)) {
              owner.flingWithNestedDispatch(-velocityX);
            }
          }
          // Ends the gesture, closing the nested scroll and releasing the tracker, so the
          // addMovement after the switch is skipped.
          owner.mActivePointerId = INVALID_POINTER;
          owner.stopNestedScroll();
          owner.recycleVelocityTracker();
          break;
      }

      // After ACTION_DOWN the tracker is freshly reset; after ACTION_UP or ACTION_CANCEL it is
      // null, so the final event is not added, while the copy is recycled in every case.
      if (owner.mVelocityTracker != null) {
        owner.mVelocityTracker.addMovement(vtev);
      }
      vtev.recycle();
      return  handled;
    }
  }

  private void flingWithNestedDispatch(int velocityX) {
    // canFling is false when the view already sits at the edge the fling moves toward, e.g.
    // scrollX 0 with a negative velocity; the parent gets the pre-fling first, and only if it
    // declines is the fling dispatched with canFling as the consumed flag, without this view
    // flinging itself.
    final int scrollX = getScrollX();
    final boolean canFling = (scrollX > 0 || velocityX > 0) &&
        (scrollX < computeHorizontalScrollRange() - computeHorizontalScrollExtent() || velocityX < 0);
    if (!dispatchNestedPreFling(velocityX, 0)) {
      dispatchNestedFling(velocityX, 0, canFling);
    }
  }

  /**
   * Reuses the tracker across gestures, so a new one is obtained only for the first gesture or
   * after a recycle.
   */
  private void initOrResetVelocityTracker() {
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    } else {
      mVelocityTracker.clear();
    }
  }

  /**
   * Returns the tracker to the system pool; null marks that no gesture is being tracked.
   */
  private void recycleVelocityTracker() {
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }

  private ViewParent findRootView(View view) {
    ViewParent parent = view.getParent();
    if (parent == null) {
      return null;
    }
    if (!(parent instanceof ViewPager)) {
      if (parent instanceof View) {
        findRootView((View) parent);
      }
    }
    return parent;
  }

  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    mChildHelper.setNestedScrollingEnabled(enabled);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed, int[] offsetInWindow) {
    return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
        offsetInWindow);
  }
}
