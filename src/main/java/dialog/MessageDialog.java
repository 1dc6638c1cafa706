/*
 * A message dialog whose two buttons are the negative and positive buttons of the AlertDialog
 * base. Each click dismisses the dialog before calling the stored DialogButtonListener, so the
 * listener runs with the dialog already closed.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;

/**
 * A dialog with a title, a message and a left and a right button. A click closes it and then
 * tells the button listener.
 */
public class MessageDialog extends AlertDialog {

    /**
     * Read at click time, so it may be set before or after the button texts; when null, a click
     * only closes the dialog.
     */
    private DialogHelper.DialogButtonListener buttonListener;

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * The left button is the negative button.
     */
    public void setLeftButtonText(CharSequence text) {
        setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (buttonListener != null) {
                    buttonListener.OnLeftButtonClick();
                }
            }
        });
    }

    /**
     * The right button is the positive button.
     */
    public void setRightButtonText(CharSequence text) {
        setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (buttonListener != null) {
                    buttonListener.OnRightButtonClick();
                }
            }
        });
    }

    public void setButtonListener(DialogHelper.DialogButtonListener listener) {
        this.buttonListener = listener;
    }
}
