/*
 * Pairs a Dialog with a View as one return value.
 */
package ad.render2

import android.app.Dialog
import android.view.View

data class RewardDialogResult(
    val dialog: Dialog,
    val view: View,
)
