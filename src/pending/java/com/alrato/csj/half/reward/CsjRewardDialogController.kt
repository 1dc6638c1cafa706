/*
 * Shows reward-exit dialogs over an Activity: a skip prompt that offers to continue or give up the
 * reward, and a result screen. The dialog field tracks one dialog at a time; createDialogView sets
 * it and close clears it. When adFreeTextPair is non-null, the wording switches to ad-free-time
 * text.
 */
package com.alrato.csj.half.reward

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import ad.render2.AdRewardDialogs
import ad.render2.RewardViewBinder
import com.alrato.csj.R

internal class CsjRewardDialogController(
    private val activity: Activity,
    private val adFreeTextPair: Pair<String, String>?
) {
    private var dialog: Dialog? = null

    fun showSkip(
        delayMillis: Long,
        onContinue: () -> Unit,
        onAbandon: () -> Unit
    ): Boolean {
        // Returns false when the activity is finishing or destroyed, or when a dialog is already
        // showing, so callers can tell that nothing was shown.
        if (!canShow() || isShowing()) return false

        val dialogView = createDialogView()
        RewardViewBinder.bindRewardView(
            view = dialogView,
            rewardText = AdRewardDialogs.buildGetRewardText(
                delayMillis = delayMillis,
                adFreeTextPair = adFreeTextPair,
                secondTextColor = SECOND_TEXT_COLOR
            ),
            middleMarginTopDelta = MESSAGE_TOP_MARGIN_DELTA,
            continueText = if (adFreeTextPair != null) "领取免广告时长" else "继续领奖励",
            abandonText = if (adFreeTextPair != null) "放弃领取免广告" else "放弃奖励",
            onAbandon = {
                close()
                onAbandon()
            }
        ).setOnClickListener {
            // Each button closes the dialog before running its callback, so the callback already
            // sees isShowing return false.
            close()
            onContinue()
        }
        return true
    }

    fun showResult(onExit: () -> Unit): Boolean {
        if (!canShow()) return false

        // Unlike showSkip, this replaces any open dialog instead of refusing.
        close()
        val dialogView = createDialogView()
        RewardViewBinder.bindResultState(
            view = dialogView,
            adFreeTextPair = adFreeTextPair,
            secondTextColor = SECOND_TEXT_COLOR
        ).setOnClickListener {
            close()
            onExit()
        }
        return true
    }

    fun close() {
        val current = dialog ?: return
        // The field is cleared before dismiss, so repeated close calls do nothing. A failing
        // dismiss is swallowed.
        dialog = null
        runCatching { current.dismiss() }
    }

    fun destroy() {
        close()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    private fun canShow(): Boolean = !activity.isFinishing && !activity.isDestroyed

    private fun createDialogView(): View {
        return AdRewardDialogs.showAnimatedDialog(
            activity = activity,
            layoutRes = R.layout.reward_exit_dialog_layout,
            gestureImageId = R.id.id_reward_hand
        ).also { dialog = it.dialog }.view
    }

    private companion object {
        val SECOND_TEXT_COLOR = Color.parseColor("#F91C1C")
        const val MESSAGE_TOP_MARGIN_DELTA = -40
    }
}
