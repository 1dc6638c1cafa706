/*
 * Builds a non-cancelable dialog from an inflated layout, fills its title, highlighted duration
 * subtitle and two buttons, and positions it when shown. Constructing the class runs createDialog,
 * which loads config into fields before binding text, because the subtitle depends on the loaded
 * duration. Confirm always dismisses and calls AdFreeDialogManager.handler.onAction. Cancel
 * dismisses, then either calls onAction or reports through AdReporter, chosen by nextTimeProb and
 * whether ad-free is already active. showDialog only displays what createDialog built, so a null
 * or finishing activity leaves nothing to show.
 */
package reward.adfree

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.DialogModifier
import com.homework.fastad.R
import com.homework.alrato.model.AdPos
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AdReporter
import callback.FastAdListener
import display.DensityUtils
import adfree.AdFreeUtils
import java.util.Random
import dialog.DialogHelper
import dialog.DialogBuilder

class RewardAdFreeDialog(
    private val activity: Activity?,
    private val adPos: AdPos,
    private val adScene: Int,
    private val pullRewardAdPosId: String,
    private val callback: FastAdListener?
) {

    /**
     * Stays null when createDialog returns early, so showDialog's safe call then does nothing.
     */
    private var dialog: DialogBuilder? = null
    private val dialogHelper = DialogHelper()

    /**
     * Both stay zero until loadConfig runs. popupDurationMs holds milliseconds.
     */
    private var nextTimeProb = 0
    private var popupDurationMs = 0L

    fun loadConfig() {
        val config = adPos.adFreeConfig
        nextTimeProb = config.nextTimeProb
        // Converts seconds to milliseconds; for example, 3600 becomes 3,600,000.
        popupDurationMs = config.adFreePopupDuration * 1000L
    }

    fun bindDialogContent(contentView: View) {
        val titleView = contentView.findViewById<TextView>(R.id.id_reward_title)
        val subTitleView = contentView.findViewById<TextView>(R.id.id_reward_sub_title)
        val confirmView = contentView.findViewById<TextView>(R.id.id_confirm_button)
        val cancelView = contentView.findViewById<TextView>(R.id.id_cancel_button)

        val strategy = StrategyManager.getInstance().adStrategyModel
        val adFreeCopy = strategy?.adFreeCopy
        // Each text falls back to a fixed literal when the strategy, its copy, the text map or
        // that key is missing.
        val title = adFreeCopy?.adFreePopupText?.get("title") ?: "太棒了！恭喜你"
        val confirm = adFreeCopy?.adFreePopupText?.get("confirmButton") ?: "开启纯净模式"
        val cancel = adFreeCopy?.adFreePopupText?.get("cancelButton") ?: "下次再说"

        titleView.text = title

        // 86,400,000 ms is 24 hours, so any duration of a day or more shows the fixed one-day
        // text. Shorter durations are formatted by splitDuration.
        val subTitleStr = if (popupDurationMs >= 86400000L) {
            val s = "获取 1 天纯净无广告"
            val spannable = SpannableString(s)
            val unitIndex = s.indexOf("1")
            val color = Color.parseColor("#ffFF6C02")
            spannable.setSpan(ForegroundColorSpan(color), unitIndex, unitIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(18, true), unitIndex, unitIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable
        } else {
            // first: duration text shown to the user, second: the number to highlight in it
            val duration = AdFreeDialogManager.splitDuration(popupDurationMs)
            val s = "获取 " + duration.first + " 纯净无广告"
            val spannable = SpannableString(s)
            // The span covers the first occurrence of these digits in s. Because s begins with a
            // non-digit literal, that occurrence is the duration number.
            val value = duration.second.toLong().toString()
            val unitIndex = s.indexOf(value)
            val color = Color.parseColor("#ffFF6C02")
            spannable.setSpan(ForegroundColorSpan(color), unitIndex, value.length + unitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(18, true), unitIndex, value.length + unitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable
        }
        subTitleView.text = subTitleStr

        confirmView.text = confirm
        cancelView.text = cancel

        confirmView.setOnClickListener { onConfirmClick(it) }
        cancelView.setOnClickListener { onCancelClick(it) }
    }

    private fun onConfirmClick(v: View) {
        dismissDialog()
        AdFreeDialogManager.handler.onAction(2, pullRewardAdPosId, adScene, adPos, activity, callback)
    }

    // nextTimeProb decides how likely the reward ad is offered again after cancelling
    private fun onCancelClick(v: View) {
        dismissDialog()
        val isAdFreeActive = AdFreeUtils.isAdFreeActive(adPos.adId, adPos.adFreeConfig)
        // For 0, cancel only reports. For 100, it calls onAction unless ad-free is active. Other
        // values are applied as a percentage chance.
        when (nextTimeProb) {
            0 -> {
                AdReporter.report(adPos, 1, 2)
            }
            100 -> {
                if (isAdFreeActive) {
                    AdReporter.report(adPos, 1, 2)
                } else {
                    AdFreeUtils.recordShown(adPos.adId)
                    AdFreeDialogManager.handler.onAction(2, pullRewardAdPosId, adScene, adPos, activity, callback)
                }
            }
            else -> {
                // nextInt(100) yields 0 to 99, so a value of 30 passes for 30 of the 100 outcomes.
                val rand = Random().nextInt(100)
                if (rand < adPos.adFreeConfig.nextTimeProb && !isAdFreeActive) {
                    AdFreeUtils.recordShown(adPos.adId)
                    AdFreeDialogManager.handler.onAction(2, pullRewardAdPosId, adScene, adPos, activity, callback)
                } else {
                    AdReporter.report(adPos, 1, 2)
                }
            }
        }
    }

    /**
     * Any exception from dismiss is swallowed, so click handlers still go on to onAction or the
     * report.
     */
    fun dismissDialog() {
        try {
            dialogHelper.dismiss()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * This runs after the property initializers above it, so dialogHelper exists when createDialog
     * uses it. Moving the block above those declarations would break that.
     */
    init {
        createDialog()
    }

    fun createDialog() {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        val dialogView = View.inflate(activity, com.homework.fastad.R.layout.reward_ad_free_dialog_layout, null)
        AdFreeUtils.prepare(adPos.adId)
        // Must come before bindDialogContent, which reads popupDurationMs to choose the subtitle
        // branch.
        loadConfig()
        bindDialogContent(dialogView)

        // With both cancel flags off, the dialog closes only through the buttons.
        dialog = dialogHelper
            .createBuilder(activity)
            .setView(dialogView)
            .setStyle(DialogBackgroundModifier())
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
    }

    fun showDialog() {
        if (activity != null && activity.isFinishing) {
            return
        }
        dialog?.show()

        // The window attributes are adjusted after show(). Gravity is set to center, and the
        // negative y offset moves the dialog up by 50 dp.
        val dialogWindowAttr = dialogHelper.currentDialog()?.window?.attributes
        dialogWindowAttr?.gravity = Gravity.CENTER
        dialogWindowAttr?.y = -DensityUtils.dpToPx(50f)

        dialogHelper.currentDialog()?.window?.attributes = dialogWindowAttr
    }

    class DialogBackgroundModifier : DialogModifier() {
        /**
         * Clears the content view's background to transparent when this style is applied.
         */
        override fun customModify(params: AlertController, contentView: View?) {
            contentView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
