/*
 * Shows a timed shake or slide prompt over the reward screen and forwards the resulting
 * interactions as ad clicks. start() reads the interaction config and posts showInteraction after
 * showMoment; that method binds the gesture, starts the frame animation and posts hideInteraction
 * after showDuration. stop() and destroy() cancel both pending runnables and tear the prompt down;
 * only stop() asks the caller to re-bind the base click area. The first two onAdClick arguments
 * identify the trigger: 1 for a click, 2 for shake, 3 for slide, with 4 or 5 as the second value.
 */
package com.alrato.api.reward

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alrato.api.R
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.fastad.common.tool.ClickAreaHelper
import com.homework.fastad.common.tool.ComplianceShakeController
import com.homework.alrato.common.tool.ShakeListener
import com.homework.alrato.model.local.ShakeStartConfig
import com.homework.fastad.strategy.StrategyManager
import ad.config.AdType
import shake.ShakeShieldChecker
import tracking.AccData
import tracking.ClickMotionData

class RewardInteractionController(
    private val activity: Activity,
    private val handler: Handler,
    private val adModel: RenderModel,
    private val adSlot: AdSlot,
    private val rootView: ViewGroup,
    private val onAdClick: (Int, Int, ClickMotionData?, AccData) -> Unit,
    private val restoreBaseClickArea: () -> Unit,
) {
    /**
     * True only when hotAreaHitType is 1; a missing config defaults to 2, which means the bottom
     * card alone is the click area.
     */
    val allAreaClick = (adModel.waterfallConfig?.hotAreaHitType ?: 2) == 1

    private val animLayout: View = activity.findViewById(R.id.id_anim_layout)
    private val animFrame: ImageView = activity.findViewById(R.id.id_anim_frame)
    private val animTitle: TextView = activity.findViewById(R.id.id_anim_title)

    private var animationDrawable: AnimationDrawable? = null
    private var shakePhone: ShakeListener? = null
    private var complianceShake: ComplianceShakeController? = null
    private var showMoment: Int = 0
    private var showDuration: Int = 0
    private var isShake: Boolean = false
    private var isSlide: Boolean = false
    /**
     * Guards the posted runnables, so a show that fires after stop() or destroy() does nothing.
     */
    private var interactionEnabled = false

    private val showRunnable = Runnable { showInteraction() }
    private val dismissRunnable = Runnable { hideInteraction(true) }

    fun destroy() {
        interactionEnabled = false
        handler.removeCallbacks(showRunnable)
        handler.removeCallbacks(dismissRunnable)
        hideInteraction(restoreBaseArea = false)
    }

    fun start() {
        val isShakeSwitch = StrategyManager.getInstance().getShakeSwitch()
        val interactConfig = adModel.interactConfig
        val isEnable = interactConfig?.enable == 1
        // Shake requires type 2 and a slot not shielded from shake; type 1 means slide.
        isShake = interactConfig?.type == 2 && adModel.isAdSlotShakeShield == 0
        isSlide = interactConfig?.type == 1
        showMoment = interactConfig?.showMoment ?: 0
        showDuration = interactConfig?.showDuration ?: 0

        // All five conditions must hold; a zero or missing showMoment or showDuration disables the
        // prompt.
        interactionEnabled = isShakeSwitch == 1 && isEnable && (isShake|| isSlide)
                && showMoment > 0 && showDuration > 0

        if (interactionEnabled) {
            // showMoment is used directly as milliseconds, so 3000 shows the prompt after three
            // seconds.
            handler.postDelayed(showRunnable, showMoment.toLong())
        }
    }

    fun stop() {
        interactionEnabled = false
        handler.removeCallbacks(showRunnable)
        handler.removeCallbacks(dismissRunnable)
        hideInteraction(restoreBaseArea = true)
    }

    private fun showInteraction() {
        // The visibility check stops a repeated post from binding gestures and scheduling the
        // dismissal a second time.
        if (!interactionEnabled || animLayout.visibility == View.VISIBLE) {
            return
        }

        animLayout.visibility = View.VISIBLE
        if (!allAreaClick) {
            ClickAreaHelper.bindClick(animFrame) { onAdClick.invoke(1, 4, it, AccData()) }
        }

        if (isShake) {
            startShakeInteraction()
        } else if (isSlide) {
            startSlideInteraction()
        }

        // Read after the shake or slide branch sets the frame image, so the drawable started here
        // is the one just chosen.
        animationDrawable = animFrame.drawable as? AnimationDrawable
        animationDrawable?.start()
        animTitle.text = adModel.interactConfig?.title ?: ""

        // showDuration is in seconds: a value of 5 hides the prompt 5000 ms after it appears.
        handler.postDelayed(dismissRunnable, showDuration * 1000L)
    }

    private fun startShakeInteraction() {
        animFrame.setImageResource(R.drawable.anim_reward_shake)

        // Level 0 selects ComplianceShakeController; any other level is passed to ShakeListener.
        val shakeLevel = ShakeShieldChecker.getShakeLevel(adSlot, AdType.REWARD, adModel.strategyConfig)
        val onClick: (AccData) -> Unit = {
            onAdClick.invoke(2, 5, null, it)
        }
        // Only clears the prompt's own views; the dismiss runnable and listeners stay until
        // hideInteraction runs.
        val onDismiss: () -> Unit = {
            animFrame.setImageResource(0)
            animLayout.visibility = View.GONE
        }
        // Level 0 uses the compliance shake controller
        if (shakeLevel == 0) {
            // The field holds the result of the safe-call chain, so it stays null when
            // attachToView returns null and release() is then skipped.
            complianceShake = ComplianceShakeController(
                activity,
                adModel.interactConfig,
                rootView,
                onClick,
                onDismiss,
            )
                .attachToView()
                ?.startSensing()
        } else {
            shakePhone = ShakeListener(
                activity,
                rootView,
                ShakeStartConfig(AdType.REWARD, adSlot, adModel.interactConfig, adModel.strategyConfig?.clickStrategyConfig),
                shakeLevel,
                onClick,
                onDismiss,
            ).attachToView()?.startSensing()
        }
    }

    private fun startSlideInteraction() {
        animFrame.setImageResource(R.drawable.anim_slide)
        // Sensitivity defaults to 1 when the config omits it.
        ClickAreaHelper.bindSlide(rootView, {
            onAdClick.invoke(3, 5, it, AccData())
        }, adModel.interactConfig?.sensitivity ?: 1)

        // In all-area mode the root also takes plain clicks during the prompt, reported as 1 with
        // 5.
        if (allAreaClick) {
            ClickAreaHelper.bindClick(rootView) { onAdClick.invoke(1, 5, it, AccData()) }
        }
    }

    private fun hideInteraction(restoreBaseArea: Boolean) {
        animLayout.visibility = View.GONE
        animationDrawable?.stop()
        // Rewinding to frame 0 makes the next start begin from the first frame.
        animationDrawable?.selectDrawable(0)
        animationDrawable = null

        complianceShake?.release()
        complianceShake = null
        shakePhone?.release()
        shakePhone = null
        // This also removes any base click handler bound on rootView, which is why restoreBaseArea
        // can re-bind it afterwards.
        ClickAreaHelper.clearListeners(rootView)

        if (restoreBaseArea) {
            restoreBaseClickArea.invoke()
        }
    }
}
