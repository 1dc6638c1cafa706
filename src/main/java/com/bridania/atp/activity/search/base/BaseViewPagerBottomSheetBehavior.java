/*
 * A CoordinatorLayout behavior that lets a child be dragged or flung vertically between resting
 * tops. These are the top limit (mMinOffset), the peek position (mMaxOffset), the optional anchor
 * and, when hideable, the parent's bottom. onLayoutChild computes these from the parent and child
 * heights and places the child by mState. Direct drags go through ViewDragHelper and
 * mDragCallback, while the nested scrolling child's scrolls move the sheet in onNestedPreScroll
 * before the content scrolls. On release or scroll stop the next or nearest allowed state is
 * chosen and SettleRunnable slides there frame by frame; dispatchOnSlide and setStateInternal
 * report to the one BottomSheetCallback.
 */
package com.bridania.atp.activity.search.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

/**
 * A bottom sheet for a CoordinatorLayout child whose content is a ViewPager of scrolling pages.
 * Besides expanded (3), collapsed (4) and hidden (5) it rests at an anchor (6): a top position set
 * with setAnchorOffset. The nested scrolling child is looked up in the ViewPager's current page;
 * call invalidateScrollingChild after the page changes.
 */
public class BaseViewPagerBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Told of every state change and of every move of the sheet: top is the sheet's top in the
     * parent, slideOffset runs from 0 (collapsed) to 1 (expanded), and below 0 towards hidden.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, int top, float slideOffset);
    }

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_ANCHORED = 6;

    private static final float HIDE_FRICTION = 0.1f;

    /**
     * 0 until the first layout; setPeekHeight reuses the last value.
     */
    public int mParentHeight;
    protected int mPeekHeight;
    protected int mAnchorOffset;
    /**
     * The child's top when expanded: its height above the parent's bottom, but never below 0.
     */
    protected int mMinOffset;
    /**
     * The child's top when collapsed: peek height above the parent's bottom, but never above
     * mMinOffset.
     */
    protected int mMaxOffset;
    protected boolean mHideable = false;
    protected int mState = STATE_COLLAPSED;

    /**
     * 0 with the no-argument constructor until onLayoutChild fills it.
     */
    private float mMaximumVelocity;
    private ViewDragHelper mViewDragHelper;
    /**
     * Set for a gesture that began outside both the scrolling child and the sheet, or while the
     * sheet is not shown; that gesture is then left alone.
     */
    private boolean mIgnoreEvents;
    private int mLastNestedScrollDy;
    private boolean mNestedScrolled;
    private WeakReference<V> mViewRef;
    /**
     * Held weakly so pages the ViewPager drops are not kept alive; it is refreshed by
     * onLayoutChild and invalidateScrollingChild.
     */
    private WeakReference<View> mNestedScrollingChildRef;
    private BottomSheetCallback mCallback;
    private VelocityTracker mVelocityTracker;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private int mInitialY;
    /**
     * True while the gesture began on the scrolling child; tryCaptureView then lets expanded
     * content scroll first.
     */
    private boolean mTouchingScrollingChild;

    public BaseViewPagerBottomSheetBehavior() {
    }

    public BaseViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The child is made to fit system windows like its parent before the parent lays it out.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        // The top before the parent's layout, which resets the child; it is used to keep a running
        // drag where it was.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        mParentHeight = parent.getHeight();
        // For example, a parent of 2000, a child of 1500 and a peek of 300 give mMinOffset 500 and
        // mMaxOffset 1700; a child taller than the parent gives mMinOffset 0.
        mMinOffset = Math.max(0, mParentHeight - child.getHeight());
        mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
        // Mid-drag or settling, the sheet stays put; otherwise it moves to its state's top. The
        // offset is relative, so it lands there only when the parent laid the child out at top 0.
        if (mState == STATE_DRAGGING || mState == STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        } else {
            ViewCompat.offsetTopAndBottom(child, getTopForState(mState));
        }
        if (mViewDragHelper == null) {
            // Created once, on the first layout, because it needs the parent.
            mViewDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        if (mMaximumVelocity == 0) {
            mMaximumVelocity = ViewConfiguration.get(parent.getContext()).getScaledMaximumFlingVelocity();
        }
        mViewRef = new WeakReference<>(child);
        // Each layout finds the scrolling child again, so a layout after a page change also
        // updates it.
        mNestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // A sheet that is not shown takes no touches and marks the gesture ignored.
        if (!child.isShown()) {
            mIgnoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture drops the last one's pointer and velocity data.
            reset();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchingScrollingChild = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                if (mIgnoreEvents) {
                    mIgnoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                mInitialY = (int) event.getY();
                View scroll = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
                // The pointer is remembered only when the down lands on the scrolling child.
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, mInitialY)) {
                    mActivePointerId = event.getPointerId(event.getActionIndex());
                    mTouchingScrollingChild = true;
                }
                // The gesture is ignored only when the down is off both the scrolling child and
                // the sheet.
                mIgnoreEvents = mActivePointerId == MotionEvent.INVALID_POINTER_ID
                        && !parent.isPointInChildBounds(child, initialX, mInitialY);
                break;
        }
        // The drag helper intercepts once a drag passes its slop and tryCaptureView accepts the
        // sheet.
        if (!mIgnoreEvents && mViewDragHelper != null && mViewDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // A vertical move outside the scrolling child drags the sheet itself
        View scroll = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
        return action == MotionEvent.ACTION_MOVE && scroll != null && !mIgnoreEvents
                && mState != STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && mViewDragHelper != null
                && Math.abs(mInitialY - event.getY()) > mViewDragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null) {
            return false;
        }
        int action = event.getActionMasked();
        // A new down while a drag is running is consumed without reaching the drag helper.
        if (mState == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The helper sees the event before reset, so it can start tracking on the down.
        mViewDragHelper.processTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // captureChildView skips tryCaptureView, so once past the slop the sheet is dragged even
        // when expanded content could still scroll.
        if (action == MotionEvent.ACTION_MOVE && !mIgnoreEvents) {
            if (Math.abs(mInitialY - event.getY()) > mViewDragHelper.getTouchSlop()) {
                mViewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // Returning true keeps the rest of the gesture coming to this behavior.
        return !mIgnoreEvents;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        mLastNestedScrollDy = 0;
        mNestedScrolled = false;
        // Only vertical nested scrolls are followed; a new one clears the last scroll's direction.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        View scrollingChild = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
        // Scrolls from any other descendant, such as a page that is no longer current, leave the
        // sheet alone.
        if (target != scrollingChild) {
            return;
        }
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        int topLimit = getTopLimit();
        int bottomLimit = getBottomLimit();
        if (dy > 0) {
            // Upward: the sheet moves up first, the content scrolls once the sheet is at its top
            if (newTop < topLimit) {
                // The sheet moves exactly to the top limit and the rest of dy goes to the content.
                // For example, top 600, limit 500 and dy 150 consume 100, and the content scrolls
                // 50.
                consumed[1] = currentTop - topLimit;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(getStateForTop(topLimit));
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0) {
            // Downward: the content scrolls back to its start before the sheet follows
            if (!target.canScrollVertically(-1)) {
                // The sheet only follows once the content cannot scroll further back, and then
                // only down to the bottom limit.
                if (newTop <= bottomLimit) {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    setStateInternal(STATE_DRAGGING);
                } else {
                    // currentTop - bottomLimit is zero or negative here, so the sheet stops
                    // exactly at the bottom limit.
                    consumed[1] = currentTop - bottomLimit;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setStateInternal(getStateForTop(bottomLimit));
                }
            }
        }
        // The slide is reported even when the sheet did not move, such as while content still
        // scrolls back.
        dispatchOnSlide(child.getTop());
        mLastNestedScrollDy = dy;
        mNestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        // A sheet already at the top limit is recorded as expanded, with no settle and whether or
        // not a scroll happened.
        if (child.getTop() == getTopLimit()) {
            setStateInternal(getStateForTop(getTopLimit()));
            return;
        }
        View scrollingChild = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
        // Nothing settles unless this scroll came from the current scrolling child and reached
        // onNestedPreScroll.
        if (target != scrollingChild || !mNestedScrolled) {
            return;
        }
        int targetState;
        // The last dy picks the direction: up settles at the next state above, down at the next
        // below, and none at the nearest.
        if (mLastNestedScrollDy > 0) {
            targetState = getNextState(child.getTop(), true);
        } else if (mLastNestedScrollDy < 0) {
            targetState = getNextState(child.getTop(), false);
        } else {
            targetState = getNearestState(child.getTop());
        }
        startSettling(child, targetState);
        mNestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                    float velocityX, float velocityY) {
        View scrollingChild = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
        // Flings from the scrolling child are taken unless the sheet is expanded, where the base
        // behavior's answer applies; flings from other views pass on.
        return target == scrollingChild && (mState != STATE_EXPANDED
                || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        // A negative peek becomes 0. mMaxOffset is recomputed from the last parent height, and a
        // collapsed sheet is laid out again to move there.
        mPeekHeight = Math.max(0, peekHeight);
        mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
        V view = mViewRef != null ? mViewRef.get() : null;
        if (mState == STATE_COLLAPSED && view != null) {
            view.requestLayout();
        }
    }

    public int getPeekHeight() {
        return mPeekHeight;
    }

    /**
     * offset is the sheet's top, in the parent, when anchored.
     */
    public void setAnchorOffset(int offset) {
        mAnchorOffset = offset;
        V view = mViewRef != null ? mViewRef.get() : null;
        // Only an anchored sheet needs a new layout; other states read the offset at their next
        // settle.
        if (mState == STATE_ANCHORED && view != null) {
            view.requestLayout();
        }
    }

    public int getAnchorOffset() {
        return mAnchorOffset;
    }

    public int getState() {
        return mState;
    }

    /**
     * Moves the sheet to 3, 4, 5 or 6 with an animation; before layout it only records the state.
     */
    public void setState(int state) {
        if (state == mState) {
            return;
        }
        V child = mViewRef != null ? mViewRef.get() : null;
        if (child == null) {
            // Before layout, only the four resting states are stored; onLayoutChild places the
            // sheet there.
            if (state == STATE_COLLAPSED || state == STATE_EXPANDED || state == STATE_ANCHORED
                    || state == STATE_HIDDEN) {
                mState = state;
            }
            return;
        }
        // isStateAllowed is not checked here. An anchor request without a valid anchor slides to
        // the collapsed top, and hidden slides to the parent's bottom even when the sheet is not
        // hideable.
        startSettling(child, state);
    }

    /**
     * Looks the nested scrolling child up again, in the ViewPager's current page.
     */
    public void invalidateScrollingChild() {
        V child = mViewRef != null ? mViewRef.get() : null;
        if (child != null) {
            mNestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        }
    }

    /** The highest top the sheet may be dragged to. */
    protected int getTopLimit() {
        return mMinOffset;
    }

    /** The lowest top the sheet may be dragged to. */
    protected int getBottomLimit() {
        // A hideable sheet can be dragged down to the parent's bottom, out of sight.
        return mHideable ? mParentHeight : mMaxOffset;
    }

    /** Whether a drag may come to rest in this state. */
    protected boolean isStateAllowed(int state) {
        switch (state) {
            case STATE_EXPANDED:
            case STATE_COLLAPSED:
                return true;
            case STATE_ANCHORED:
                return hasAnchor();
            case STATE_HIDDEN:
                return mHideable;
            default:
                return false;
        }
    }

    protected boolean hasAnchor() {
        // The anchor only counts strictly between expanded and collapsed. With 500 and 1700, for
        // example, offsets of 400 or 1700 have no anchor.
        return mAnchorOffset > mMinOffset && mAnchorOffset < mMaxOffset;
    }

    protected int getTopForState(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return mMinOffset;
            case STATE_ANCHORED:
                return hasAnchor() ? mAnchorOffset : mMaxOffset;
            case STATE_HIDDEN:
                return mParentHeight;
            case STATE_COLLAPSED:
            default:
                return mMaxOffset;
        }
    }

    private int getStateForTop(int top) {
        if (top <= mMinOffset) {
            return STATE_EXPANDED;
        }
        // The anchor matches only its exact top; any other top between the limits reads as
        // collapsed.
        if (hasAnchor() && top == mAnchorOffset) {
            return STATE_ANCHORED;
        }
        if (top >= mParentHeight) {
            return STATE_HIDDEN;
        }
        return STATE_COLLAPSED;
    }

    /**
     * Ordered from top to bottom; both searches keep the earlier state on ties.
     */
    private static final int[] REST_STATES = {STATE_EXPANDED, STATE_ANCHORED, STATE_COLLAPSED, STATE_HIDDEN};

    /** The nearest allowed resting state above (up) or below the given top; the nearest one if none. */
    private int getNextState(int top, boolean up) {
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int state : REST_STATES) {
            if (!isStateAllowed(state)) {
                continue;
            }
            int stateTop = getTopForState(state);
            // Distance is measured in the direction of travel, so states behind the sheet are
            // negative and skipped. For example, going up from 1200 with tops 500, 1000 and 1700
            // gives distances 700, 200 and -500, so the sheet anchors.
            int distance = up ? top - stateTop : stateTop - top;
            if (distance >= 0 && distance < bestDistance) {
                best = state;
                bestDistance = distance;
            }
        }
        // With no allowed state in that direction, such as going up from the top limit's height or
        // above, the nearest one is used.
        return best != -1 ? best : getNearestState(top);
    }

    private int getNearestState(int top) {
        int best = STATE_COLLAPSED;
        int bestDistance = Integer.MAX_VALUE;
        for (int state : REST_STATES) {
            if (!isStateAllowed(state)) {
                continue;
            }
            int distance = Math.abs(top - getTopForState(state));
            if (distance < bestDistance) {
                best = state;
                bestDistance = distance;
            }
        }
        return best;
    }

    private void startSettling(View child, int state) {
        int top = getTopForState(state);
        // smoothSlideViewTo returns false when the sheet is already at the target top; the state
        // is then set at once.
        if (mViewDragHelper != null && mViewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            // Without a drag helper, the sheet is moved directly.
            if (mViewDragHelper == null) {
                ViewCompat.offsetTopAndBottom(child, top - child.getTop());
            }
            setStateInternal(state);
        }
    }

    private void setStateInternal(int state) {
        // Callbacks fire only on a real change.
        if (mState == state) {
            return;
        }
        mState = state;
        View bottomSheet = mViewRef != null ? mViewRef.get() : null;
        if (bottomSheet != null && mCallback != null) {
            mCallback.onStateChanged(bottomSheet, state);
        }
    }

    private void dispatchOnSlide(int top) {
        View bottomSheet = mViewRef != null ? mViewRef.get() : null;
        if (bottomSheet != null && mCallback != null) {
            float slideOffset;
            // Below the peek the offset goes negative towards hidden: parent 2000, max 1700 and
            // top 1850 give (1700 - 1850) / 300 = -0.5. Above it, with min 500, top 1100 gives 600
            // / 1200 = 0.5.
            if (top > mMaxOffset) {
                int range = mParentHeight - mMaxOffset;
                // A zero range (a peek of 0, or a child no taller than the peek) gives 0 instead
                // of dividing by zero.
                slideOffset = range == 0 ? 0f : (float) (mMaxOffset - top) / range;
            } else {
                int range = mMaxOffset - mMinOffset;
                slideOffset = range == 0 ? 0f : (float) (mMaxOffset - top) / range;
            }
            mCallback.onSlide(bottomSheet, top, slideOffset);
        }
    }

    private void reset() {
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        if (mVelocityTracker != null) {
            // A recycled tracker must not be reused, so the field is cleared and the next event
            // obtains a new one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float getYVelocity() {
        if (mVelocityTracker == null) {
            return 0f;
        }
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        // The velocity is in pixels per second, capped at mMaximumVelocity. It is read for
        // mActivePointerId, which is set only for a down on the scrolling child.
        return mVelocityTracker.getYVelocity(mActivePointerId);
    }

    /**
     * The view itself when it scrolls nested, the current page's scrolling child for a ViewPager,
     * else the first scrolling descendant.
     */
    protected View findScrollingChild(View view) {
        if (view == null) {
            return null;
        }
        // A view with nested scrolling enabled is returned itself, before its children are
        // searched.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The current page is the one lying at the pager's scroll position
                if (page.getLeft() - pager.getScrollX() == pager.getPaddingLeft()) {
                    View scrolling = findScrollingChild(page);
                    if (scrolling != null) {
                        return scrolling;
                    }
                }
            }
            // A ViewPager whose current page has no scrolling child gives null; the other pages
            // are not searched.
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View scrolling = findScrollingChild(group.getChildAt(i));
                if (scrolling != null) {
                    return scrolling;
                }
            }
        }
        return null;
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // A drag that is already running is not captured again.
            if (mState == STATE_DRAGGING) {
                return false;
            }
            // Content gets first turn only when the sheet is expanded and this is the pointer that
            // went down on the scrolling child.
            if (mState == STATE_EXPANDED && mActivePointerId == pointerId && mTouchingScrollingChild) {
                View scroll = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    // The content scrolls first
                    return false;
                }
            }
            // Only the sheet this behavior laid out is captured.
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (yvel == 0f) {
                // A zero release velocity is replaced by this behavior's own tracker reading.
                yvel = getYVelocity();
            }
            int top = releasedChild.getTop();
            int targetState;
            if (yvel < 0) {
                targetState = getNextState(top, true);
            } else if (mHideable && yvel > 0 && top + yvel * HIDE_FRICTION > mMaxOffset + mPeekHeight / 2f
                    && isStateAllowed(STATE_HIDDEN)) {
                // A fast downward fling hides the sheet; HIDE_FRICTION projects the top a tenth of
                // a second ahead. With max 1700 and peek 300 the threshold is 1850, so top 1750 at
                // yvel 1200 projects to 1870 and hides.
                targetState = STATE_HIDDEN;
            } else if (yvel > 0) {
                targetState = getNextState(top, false);
            } else {
                targetState = getNearestState(top);
            }
            int targetTop = getTopForState(targetState);
            // settleCapturedViewAt needs the view still captured, which holds inside this release
            // callback.
            if (mViewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), targetTop)) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Drags stay between the top and bottom limits.
            return Math.max(getTopLimit(), Math.min(top, getBottomLimit()));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The horizontal position never changes.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getBottomLimit() - getTopLimit();
        }
    };

    private class SettleRunnable implements Runnable {
        private final View mView;
        private final int mTargetState;

        SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            // continueSettling advances one step per frame; true means more steps remain, so the
            // runnable posts itself again.
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                // The target state is set only once the slide ends; until then the state reads
                // SETTLING.
                setStateInternal(mTargetState);
            }
        }
    }
}
