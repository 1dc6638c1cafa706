/*
 * A Dialog whose setters only store values on its AlertController. The views are built once in
 * onCreate, which Dialog runs on first show, so setter calls after that no longer change what is
 * on screen. The Builder wraps one dialog instance and forwards each call. create and show
 * therefore both return that same object.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose views come from an {@link AlertController}.
 */
public class AlertDialog extends Dialog {

    protected final AlertController controller;

    public AlertDialog(Context context) {
        super(context);
        controller = new AlertController(context, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws. Removing
        // the window title keeps it from duplicating the controller's title row.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = controller.createView();
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded white corners show instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public AlertController getController() {
        return controller;
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the controller's title row, not the window
     * title. It takes effect only before the first show.
     */
    @Override
    public void setTitle(CharSequence title) {
        controller.title = title;
    }

    public void setMessage(CharSequence message) {
        controller.message = message;
    }

    /**
     * A non-null view replaces the message area entirely, and setMessage is then ignored.
     */
    public void setView(View view) {
        controller.customView = view;
    }

    public void setModifier(DialogModifier modifier) {
        controller.modifier = modifier;
    }

    public void setMargins(int left, int right) {
        controller.leftMargin = left;
        controller.rightMargin = right;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        controller.negativeText = text;
        controller.negativeListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        controller.positiveText = text;
        controller.positiveListener = listener;
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setPositiveButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        /**
         * Returns the instance made in the constructor. Calling create twice gives the same
         * dialog, not a second one.
         */
        public AlertDialog create() {
            return dialog;
        }

        public AlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
