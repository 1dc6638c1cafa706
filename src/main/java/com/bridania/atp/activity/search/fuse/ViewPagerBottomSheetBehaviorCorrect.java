package com.bridania.atp.activity.search.fuse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bridania.atp.activity.search.view.ViewPagerBottomSheetBehavior;

/**
 * The result sheet of the correcting and translating screens; the whole-page search finds the same
 * sheet as a ViewPagerBottomSheetBehavior.
 */
public class ViewPagerBottomSheetBehaviorCorrect<V extends View> extends ViewPagerBottomSheetBehavior<V> {

    public ViewPagerBottomSheetBehaviorCorrect() {
    }

    public ViewPagerBottomSheetBehaviorCorrect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behavior of view, which must be a CoordinatorLayout child with this behavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehaviorCorrect<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehaviorCorrect)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehaviorCorrect");
        }
        return (ViewPagerBottomSheetBehaviorCorrect<V>) behavior;
    }
}
