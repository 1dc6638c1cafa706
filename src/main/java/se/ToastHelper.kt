/*
 * Shows a toast from any receiver, using it when it is an Activity, otherwise the current
 * activity.
 */
package se

import android.app.Activity
import com.bridania.atp.R
import app.util.showToast
import app.AppContext

infix fun Any.showToast(text: String?) {
    val activity = if (this is Activity) this else AppContext.getCurrentActivity()
    activity?.showToast(R.string.avatar_toast_positive, text)
}
