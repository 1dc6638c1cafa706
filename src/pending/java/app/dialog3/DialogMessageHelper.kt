/*
 * Sets a dialog's message text from a given sequence or, failing that, from a string resource,
 * parsed as HTML when htmlEnabled is set. The theme's body line spacing is applied on each
 * setMessage unless setLineSpacing was called before.
 */
package app.dialog3

import android.text.Html
import android.widget.TextView
import androidx.annotation.StringRes
import app.dialogutil.DialogUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R

internal class DialogMessageHelper(private val dialog: MaterialDialog, val messageView: TextView) {
  var htmlEnabled = false
  var lineSpacingSet = false

  fun setLineSpacing(f: Float): DialogMessageHelper {
    this.lineSpacingSet = true
    this.messageView.setLineSpacing(0.0f, f)
    return this
  }

  fun formatSequence(message: CharSequence?, useHtml: Boolean): CharSequence? {
    return if (message == null) {
      null
    } else {
      if (useHtml) Html.fromHtml(message.toString()) else message
    }
  }

  fun setMessage(@StringRes messageRes: Int?, message: CharSequence?) {
    if (!this.lineSpacingSet) {
      setLineSpacing(DialogUtils.resolveFloat(dialog.windowContext, R.attr.md_line_spacing_body, 1.1f))
    }
    val formatted = formatSequence(message, this.htmlEnabled)
    // The resource is used only when message is null.
    this.messageView.text =
      formatted ?: DialogUtils.resolveString(this.dialog, messageRes, html = this.htmlEnabled)
  }
}
