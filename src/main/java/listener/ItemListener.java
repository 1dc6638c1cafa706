package listener;

import android.view.View;

/**
 * Told which entry of a list dialog was clicked, or that the dialog was closed without a choice.
 */
public interface ItemListener {
    void onItemClick(View v, int position);

    void dismiss();
}
