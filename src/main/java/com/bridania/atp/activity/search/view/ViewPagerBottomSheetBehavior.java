/*
 * Adds two switches to the base sheet behavior, each taking effect only while hasAnchor() is true.
 * disableExpanded makes mAnchorOffset the top limit and refuses STATE_EXPANDED; disableAnchoreDown
 * makes mAnchorOffset the bottom limit and refuses STATE_COLLAPSED and STATE_HIDDEN. With both
 * set, the top and bottom limits are the same offset. Otherwise limits and state checks go to the
 * base class.
 */
package com.bridania.atp.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior;

/**
 * The result sheet of the whole-page search (see BaseViewPagerBottomSheetBehavior). Dragging can be
 * kept from going above the anchor (setDisableExpanded) or below it (setDisableAnchoreDown).
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BaseViewPagerBottomSheetBehavior<V> {
    /**
     * Plain fields read on every limit and state check, so a change applies from the next check
     * on.
     */
    private boolean disableExpanded = false;
    private boolean disableAnchoreDown = false;

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behavior of view, which must be a CoordinatorLayout child with this behavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        // Both checks throw IllegalArgumentException rather than return null, so a caller gets
        // either a behavior or an exception.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        // The cast is unchecked because V is erased; the behavior is returned typed by whatever
        // view type the caller names.
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    public void setDisableExpanded(boolean disable) {
        this.disableExpanded = disable;
    }

    public void setDisableAnchoreDown(boolean disable) {
        this.disableAnchoreDown = disable;
    }

    @Override
    protected int getTopLimit() {
        return disableExpanded && hasAnchor() ? mAnchorOffset : super.getTopLimit();
    }

    @Override
    protected int getBottomLimit() {
        return disableAnchoreDown && hasAnchor() ? mAnchorOffset : super.getBottomLimit();
    }

    @Override
    protected boolean isStateAllowed(int state) {
        // Both flags are checked before the base class, so a state they refuse is rejected
        // whatever the base would allow.
        if (disableExpanded && state == STATE_EXPANDED && hasAnchor()) {
            return false;
        }
        if (disableAnchoreDown && (state == STATE_COLLAPSED || state == STATE_HIDDEN) && hasAnchor()) {
            return false;
        }
        return super.isStateAllowed(state);
    }
}
