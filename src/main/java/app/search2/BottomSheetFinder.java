/*
 * Walks up the view hierarchy from a given view to find the nearest view, starting with the view
 * itself, whose CoordinatorLayout layout params carry a particular bottom-sheet behavior. The two
 * methods share the same loop and differ only in which behavior class they match. Both return null
 * when nothing matches or the start view is null.
 */
package app.search2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bridania.atp.activity.search.fuse.ViewPagerBottomSheetBehaviorCorrect;
import com.bridania.atp.activity.search.view.ViewPagerBottomSheetBehavior;

public final class BottomSheetFinder {
    /**
     * 从当前视图向上寻找设置了ViewPagerBottomSheetBehavior的视图
     */
    @Nullable
    public static final View findBottomSheetParent(@Nullable View view) {
        while (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
                if (behavior instanceof ViewPagerBottomSheetBehavior) {
                    return view;
                }
            }

            ViewParent parent = view.getParent();
            // The climb stops at a parent that is not a View, such as the view root, by setting
            // view to null, which ends the loop.
            if (parent != null && parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }

        // Reached only after the loop exits, so view is always null here.
        return view;

    }

    /**
     * 从当前视图向上寻找设置了ViewPagerBottomSheetBehaviorCorrect的视图
     */
    @Nullable
    public static final View findCorrectBottomSheetParent(@Nullable View view) {
        while (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
                // Matches by instanceof, so subclasses of this behavior also count.
                if (behavior instanceof ViewPagerBottomSheetBehaviorCorrect) {
                    return view;
                }
            }

            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }

        return view;

    }
}
