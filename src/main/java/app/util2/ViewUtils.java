package app.util2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Puts child into parent, taking it out of any parent it had before. Nothing happens when
     * either is null or the child is already there.
     */
    public static void attachView(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return;
        }
        ViewParent old = child.getParent();
        if (old == parent) {
            return;
        }
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(child);
        }
        parent.addView(child);
    }
}
