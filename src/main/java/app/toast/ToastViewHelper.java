package app.toast;

import android.view.View;
import android.view.ViewGroup;

/**
 * Readies a view to be a custom toast's content.
 */
public final class ToastViewHelper {

    private ToastViewHelper() {
    }

    /**
     * A toast's view must have no parent, so a view shown before is taken out of its old one.
     */
    public static void prepare(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
