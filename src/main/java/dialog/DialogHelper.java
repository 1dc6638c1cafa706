/*
 * Creates and shows the app's dialogs for one caller, keeping at most one tracked regular dialog
 * in dialog and one spinner in waitingDialog. Each path that tracks a regular dialog, showDialog
 * or createMessageDialog, first dismisses the tracked one, so a new dialog replaces the old
 * instead of stacking on it. The builders are inner classes or get this helper passed in, so their
 * show() goes through the same showDialog. The spinner is tracked separately and dismiss() leaves
 * it open.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;

import java.util.List;

import display.DensityUtils;
import listener.ItemListener;
import menu.MenuItem;
import toast.ToastHelper;

/**
 * Shows the app's dialogs: message dialogs, dialogs around a custom view and a waiting dialog.
 * It keeps the dialog it showed last, which dismiss() closes.
 */
public class DialogHelper {

    /** Told which button of a message dialog was clicked. */
    public interface DialogButtonListener {
        /**
         * Called for the negative button, after MessageDialog has already closed the dialog.
         */
        void OnLeftButtonClick();

        /**
         * Called for the positive button, likewise after the dialog has closed.
         */
        void OnRightButtonClick();
    }

    /**
     * The regular dialog shown or created last; null before any was shown and after dismiss().
     */
    private Dialog dialog;
    /**
     * The spinner dialog, kept apart from dialog so each can be opened and closed without touching
     * the other.
     */
    private Dialog waitingDialog;

    public static void showToast(String text) {
        ToastHelper.show(text);
    }

    public static void showToast(Context context, int resId, boolean longTime) {
        ToastHelper.show(context.getString(resId));
    }

    /**
     * Package-private so DialogBuilder can route its dialog here; dismissing first keeps a single
     * tracked dialog.
     */
    void showDialog(Dialog dialog) {
        dismiss();
        this.dialog = dialog;
        dialog.show();
    }

    public Dialog currentDialog() {
        return dialog;
    }

    /**
     * Only a showing dialog is dismissed, but the reference is cleared either way, so a hidden or
     * never-shown dialog is simply forgotten.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Swallowing the exception lets the reference still be cleared below.
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
        dialog = null;
    }

    /** A message dialog to fill in and show; dismiss() closes it. */
    public MessageDialog createMessageDialog(Activity activity) {
        // The new dialog is tracked but not shown here; the caller fills it in and shows it
        // itself, outside showDialog.
        dismiss();
        MessageDialog messageDialog = new MessageDialog(activity);
        dialog = messageDialog;
        return messageDialog;
    }

    /**
     * Each builder makes its own dialog; nothing is tracked or closed until its show().
     */
    public MessageDialogBuilder messageDialog(Activity activity) {
        return new MessageDialogBuilder(activity);
    }

    public ListDialogBuilder listDialog(Activity activity) {
        return new ListDialogBuilder(activity);
    }

    /**
     * No side margins.
     */
    public DialogBuilder createBuilder(Activity activity) {
        return new DialogBuilder(this, activity, 0, 0);
    }

    public DialogBuilder createBuilder(Activity activity, int leftMargin, int rightMargin) {
        return new DialogBuilder(this, activity, leftMargin, rightMargin);
    }

    /** A spinner with the message; the back key closes it. */
    public void showWaitingDialog(Activity activity, String message) {
        // Closes any earlier spinner first, even when the activity is finishing and no new one
        // follows.
        dismissWaitingDialog();
        // A null or finishing activity gets no dialog, so nothing is attached to a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels for this activity's density, used for the outer padding and as
        // the gap between spinner and text.
        int padding = DensityUtils.dp2px(activity, 16f);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        AlertDialog waiting = new AlertDialog(activity);
        waiting.setView(layout);
        waiting.setCanceledOnTouchOutside(false);
        // Stored in waitingDialog, not dialog, so showDialog and dismiss() leave the spinner open.
        waitingDialog = waiting;
        waiting.show();
    }

    public void dismissWaitingDialog() {
        // Same pattern as dismiss(): only a showing spinner is dismissed, a window-gone error is
        // ignored, and the reference is always cleared.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            try {
                waitingDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
        waitingDialog = null;
    }

    /** Fills in a message dialog; show() shows it. */
    public class MessageDialogBuilder {
        /**
         * Made once in the constructor, so each builder fills in exactly one dialog.
         */
        private final MessageDialog messageDialog;

        MessageDialogBuilder(Activity activity) {
            messageDialog = new MessageDialog(activity);
        }

        public MessageDialogBuilder title(String title) {
            messageDialog.setTitle(title);
            return this;
        }

        public MessageDialogBuilder message(CharSequence message) {
            messageDialog.setMessage(message);
            return this;
        }

        public MessageDialogBuilder leftButton(String text) {
            messageDialog.setLeftButtonText(text);
            return this;
        }

        public MessageDialogBuilder rightButton(String text) {
            messageDialog.setRightButtonText(text);
            return this;
        }

        public MessageDialogBuilder clickListener(DialogButtonListener listener) {
            messageDialog.setButtonListener(listener);
            return this;
        }

        public MessageDialogBuilder modifier(DialogModifier modifier) {
            messageDialog.setModifier(modifier);
            return this;
        }

        public MessageDialogBuilder cancelable(boolean cancelable) {
            messageDialog.setCancelable(cancelable);
            return this;
        }

        public MessageDialogBuilder canceledOnTouchOutside(boolean cancel) {
            messageDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public MessageDialogBuilder cancelListener(DialogInterface.OnCancelListener listener) {
            messageDialog.setOnCancelListener(listener);
            return this;
        }

        /**
         * Goes through showDialog, so the previously tracked dialog closes and this one becomes
         * current.
         */
        public MessageDialog show() {
            showDialog(messageDialog);
            return messageDialog;
        }
    }

    /** A list of entries with a cancel line at the bottom; show() shows it. */
    public class ListDialogBuilder {
        private final Activity activity;
        private String cancelText;
        private ItemListener listener;
        /**
         * Null or empty gives a dialog with only the cancel line, or with no rows at all when
         * cancelText is also null.
         */
        private List<? extends MenuItem> items;
        /**
         * Defaults to true, so the back key cancels the list unless turned off.
         */
        private boolean cancelable = true;

        ListDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ListDialogBuilder cancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public ListDialogBuilder listener(ItemListener listener) {
            this.listener = listener;
            return this;
        }

        public ListDialogBuilder items(List<? extends MenuItem> items) {
            this.items = items;
            return this;
        }

        public ListDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A click on an entry or on the cancel line goes to the listener, which closes the dialog. */
        public AlertDialog show() {
            // Rows are added top to bottom in list order, followed by the cancel line.
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = DensityUtils.dp2px(activity, 14f);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Copied into a final local so each click listener reports its own row index
                    // rather than the loop's last value.
                    final int position = i;
                    TextView row = row(items.get(i).getItemText(), padding);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read at click time; with none set, a click
                            // does nothing and the dialog stays open.
                            if (listener != null) {
                                listener.onItemClick(v, position);
                            }
                        }
                    });
                    layout.addView(row);
                }
            }
            // The cancel line appears only when a cancelText was given.
            if (cancelText != null) {
                TextView cancel = row(cancelText, padding);
                cancel.setTextColor(Color.GRAY);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Closing is left to the listener; this row does not dismiss the
                            // dialog itself.
                            listener.dismiss();
                        }
                    }
                });
                layout.addView(cancel);
            }
            AlertDialog listDialog = new AlertDialog(activity);
            listDialog.setView(layout);
            listDialog.setCancelable(cancelable);
            // A cancel, such as the back key while cancelable, also reaches the listener's
            // dismiss(), matching the cancel line.
            listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.dismiss();
                    }
                }
            });
            // Shown through showDialog, so it replaces the tracked dialog and dismiss() can close
            // it.
            showDialog(listDialog);
            return listDialog;
        }

        /**
         * Each row is full-width, centered 16 sp text with the same padding on every side, used
         * for entries and the cancel line alike.
         */
        private TextView row(String text, int padding) {
            TextView row = new TextView(activity);
            row.setText(text);
            row.setTextSize(16f);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
