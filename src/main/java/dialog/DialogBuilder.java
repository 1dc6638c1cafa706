/*
 * Wraps one AlertDialog made for the given activity with the given side margins. Each setter
 * passes its value straight to that dialog and returns the builder for chaining, except the
 * animation flag, which is held until show(). show() hands the dialog to the DialogHelper that
 * made this builder, which closes that helper's previously shown dialog first and keeps this one
 * as current.
 */
package dialog;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;

/**
 * Builds a dialog around a custom view; made by {@link DialogHelper#createBuilder}.
 */
public class DialogBuilder {

    private final DialogHelper helper;
    private final AlertDialog dialog;
    private boolean animated;

    DialogBuilder(DialogHelper helper, Activity activity, int leftMargin, int rightMargin) {
        this.helper = helper;
        this.dialog = new AlertDialog(activity);
        dialog.setMargins(leftMargin, rightMargin);
    }

    public DialogBuilder setView(View view) {
        dialog.setView(view);
        return this;
    }

    public DialogBuilder setCustomView(View view) {
        return setView(view);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setStyle(DialogModifier modifier) {
        dialog.setModifier(modifier);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Lets the dialog slide in from the bottom. */
    public DialogBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public AlertDialog show() {
        // The window animation is set before showDialog so it is in place when the window first
        // appears, and only when a window exists.
        if (animated && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        helper.showDialog(dialog);
        return dialog;
    }
}
