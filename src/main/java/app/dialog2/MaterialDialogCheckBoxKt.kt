/*
 * Returns the dialog's checkbox prompt from its buttons layout, throwing IllegalStateException
 * when no buttons layout is attached.
 */
package app.dialog2

import android.widget.CheckBox
import androidx.annotation.CheckResult
import com.afollestad.materialdialogs.MaterialDialog

@CheckResult
fun MaterialDialog.getCheckBoxPrompt(): CheckBox {
    return this.view.buttonsLayout?.checkBoxPrompt
            ?: error("The dialog does not have an attached buttons layout.")

}
