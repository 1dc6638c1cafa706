/*
 * Switches personal recommendation on or off and reports the outcome through a callback. Switching
 * on, or asking for the state that is already set, applies at once. Switching off opens a
 * confirmation dialog, and the result is reported only when that dialog is dismissed. A weak
 * reference to the open dialog prevents a second one from opening.
 */
package com.bridania.atp.utils

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bridania.atp.views.dialog.PersonalRecommendationDialog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

object PersonalRecommendationController {

    enum class RecommendationResult {
        APPLIED,
        CANCELED,
        UNAVAILABLE
    }

    private var dialogRef: WeakReference<PersonalRecommendationDialog>? = null

    @MainThread
    fun requestChange(
        activity: FragmentActivity,
        enabled: Boolean,
        onResult: (RecommendationResult) -> Unit
    ) {
        // A finishing or destroyed activity cannot host the dialog, so the request is refused
        // before any state is read.
        if (activity.isFinishing ||
            activity.isDestroyed ||
            activity.lifecycle.currentState == Lifecycle.State.DESTROYED
        ) {
            onResult(RecommendationResult.UNAVAILABLE)
            return
        }

        val existingDialog = dialogRef?.get()
        // While a dialog from an earlier call is showing, the new request gets CANCELED, and the
        // first dialog still reports its own result.
        if (existingDialog != null && existingDialog.isShowing) {
            onResult(RecommendationResult.CANCELED)
            return
        }

        val current = PersonalRecommendationUtils.isPersonalRecommendationEnabled()
        if (enabled == current) {
            onResult(RecommendationResult.APPLIED)
            return
        }

        if (enabled) {
            PersonalRecommendationUtils.setPersonalRecommendationEnabled(true)
            onResult(RecommendationResult.APPLIED)
            return
        }

        // A mutable box is shared by the confirm callback and the dismiss listener, so dismissal
        // can tell whether the user confirmed.
        val appliedFlag = Ref.BooleanRef()
        val dialog = PersonalRecommendationDialog(activity) {
            PersonalRecommendationUtils.setPersonalRecommendationEnabled(false)
            appliedFlag.element = true
        }

        // Dismisses the dialog when the activity is destroyed, so the dismiss listener still runs
        // and onResult is called with CANCELED, unless confirm already ran.
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dialog.dismiss()
            }
        }

        dialog.setOnDismissListener {
            activity.lifecycle.removeObserver(observer)
            // The reference is cleared only if it still points to this dialog, so a newer dialog's
            // reference is left in place.
            if (dialogRef?.get() === dialog) {
                dialogRef = null
            }
            onResult(if (appliedFlag.element) RecommendationResult.APPLIED else RecommendationResult.CANCELED)
        }

        dialogRef = WeakReference(dialog)
        activity.lifecycle.addObserver(observer)
        dialog.show()
    }
}
