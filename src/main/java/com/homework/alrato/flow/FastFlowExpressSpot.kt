/*
 * Wraps a flow ad as an AdDispatcher, holding its slot index, slot type, display mode and rendered
 * view for the dispatcher's getters. When an ad is prepared, it may attach a lifecycle observer to
 * the activity that reports later resume and pause changes, with a click-time tracker, to
 * AdFreeDialogManager, which decides whether a reward ad-free dialog appears. destroy runs once
 * and unregisters that observer, drops the tracker and detaches the rendered view from its parent.
 */
package com.homework.alrato.flow

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import reward.adfree.AdFreeDialogManager
import reward.adfree.RewardAdFreeDialog
import app.lifecycle.AdDispatcher
import callback.AdSizeConfig
import callback.FastAdListener
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger
import ad.config.AdType
import ad.config.DebugConfig
import display.AdDisplayMode
import ad.event.AdFreeTimer
import ad.event.AdSlot2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 封装的信息流广告实例
 */ 
class FastFlowExpressSpot(activity: Activity?,
                          listener: FastAdListener?
) : AdDispatcher(activity, listener, AdType.FLOW),
    AdSizeConfig {

    private var adContainer: FrameLayout? = null
    /**
     * Picks the branch destroy uses to tear down the view; NONE is treated like ONE.
     */
    var displayMode = AdDisplayMode.NONE
    private var slotIndex = 0
    private var slotType: Int = 0
    private var adView: View? = null
    private var posId: String? = null
    private var sceneId: String? = null
    private var destroyed: AtomicBoolean? = null

    /**
     * Created only when the ad-free popup is enabled; it gets click times in onAdClick and is
     * passed to AdFreeDialogManager on each visibility change.
     */
    private var adFreeTracker: AdFreeTimer? = null

    /** 免广告生命周期监听 */
    private var lifecycleObserver: LifecycleObserver? = null


    private var clickCallback: (() -> Unit)? = null

    var adFreeShown: Boolean = false

    override fun getAdDisplayMode(): AdDisplayMode {
        return displayMode
    }

    override fun getAdSlotIndex(): Int {
        return this.slotIndex;
    }

    override fun getSlotKind(): Int {
        return slotType;
    }

    override fun getAdPosId(): String? {
        return posId
    }

    override fun getContainer(): FrameLayout? {
        return this.adContainer;
    }

    fun getSlotIndex(): Int {
        return slotIndex
    }

    fun getSlotType(): Int {
        return slotType
    }

    fun setSlotIndex(selectSlotIndex: Int) {
        this.slotIndex = selectSlotIndex;
    }

    fun setSlotType(selectSlotType: Int) {
        this.slotType = selectSlotType;
    }

    val listener: FastAdListener?
        get() = getAdObject() as? FastAdListener

    fun getPosId(): String? {
        return posId
    }

    override fun onAdPrepared(pos: CodePos?) {
        super.onAdPrepared(pos)
        // Runs after the parent's prepared handling, so getAdPos has its value for the
        // registration checks.
        registerLifecycleForAdFreeDialog()
    }

    fun getSceneId(): String? {
        return sceneId
    }

    override fun clickVipAdFree() {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("点击了会员免广告入口")
        }
        listener?.onVipAdFreeClick()
    }

    override fun isDestroyed(): AtomicBoolean? {
        return destroyed;
    }


    override fun onAdRendered(pos: CodePos?, adView: View?) {
        // Kept so destroy can remove it from its parent.
        this.adView = adView
        logEvent("adapterRenderSuccess", pos)
        listener?.onAdRenderSuccess(adView)
    }

    override fun onAdClick(pos: CodePos?, clickExtraInfo: AdSlot2) {
        // Stamped before the parent handles the click, so the tracker has this click time before
        // any later visibility change is reported.
        adFreeTracker?.markClick(System.currentTimeMillis())
        super.onAdClick(pos, clickExtraInfo)
        if (clickExtraInfo.visible && clickExtraInfo.clickable) {
            clickCallback?.invoke()
        }
    }


    /**
     * 自带的生命周期监听
     */
    private class AdFreeLifecycleObserver(
        private val pos: AdPos,
        private val slotId: String,
        private val duration: Int,
        private val spot: FastFlowExpressSpot
    ) : LifecycleObserver {

        /**
         * Shared by resume and pause, so only the first of either is swallowed. A lifecycle
         * observer added to an already resumed activity is replayed ON_RESUME at once, and this
         * flag keeps that replay from counting as a real return to the page.
         */
        private var firstEventSkipped = false

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume(owner: LifecycleOwner) {
            if (!firstEventSkipped) {
                firstEventSkipped = true
                return
            }
            if (spot.hasBeenDestroyed()) return
            tryShowAdFreeDialog(true)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause(owner: LifecycleOwner) {
            if (!firstEventSkipped) {
                firstEventSkipped = true
                return
            }
            if (spot.hasBeenDestroyed()) return
            tryShowAdFreeDialog(false)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            // destroy also tries to remove this observer; removing it again here is harmless.
            spot.destroy()
            owner.lifecycle.removeObserver(this)
        }

        /**
         * 尝试显示免广告弹窗
         */
        private fun tryShowAdFreeDialog(isResume: Boolean) {
            val tracker = spot.adFreeTracker
            // The manager decides from the tracker and direction (true means the page came back)
            // whether to run the lambda.
            AdFreeDialogManager.onVisibilityChanged(tracker, isResume) {
                showAdFreeDialog()
            }
        }

        /**
         * 显示免广告弹窗
         */
        private fun showAdFreeDialog() {
            // The interval check uses one last-shown time held by the manager: shown at 5000 ms, a
            // try at 5600 ms gives 600 < 1000 and returns.
            if (!AdFreeDialogManager.canShowDialog(pos)) return
            // 两次弹窗至少间隔1000ms
            if (SystemClock.elapsedRealtime() - AdFreeDialogManager.getLastShownTime() < 1000) return

            RewardAdFreeDialog(
                activity = spot.activity,
                adPos = pos,
                adScene = duration,
                pullRewardAdPosId = slotId,
                callback = spot.listener
            ).showDialog()

            // Stored after showing, so the next attempt's interval check measures from this
            // dialog.
            AdFreeDialogManager.setLastShownTime(SystemClock.elapsedRealtime())
        }
    }

    /**
     * 注册免广告生命周期监听
     */
    fun registerLifecycleForAdFreeDialog() {
        val pos = getAdPos() ?: return
        val strategy = StrategyManager.getInstance().getAdStrategyModel()
        // Empty when the strategy, its config map or the "flowAdEntrance2" entry is missing, which
        // then blocks registration below.
        val slotId = strategy?.adFreeCopy?.adFreeSlotConfig?.get("flowAdEntrance2")?.toString().orEmpty()
        val duration = pos.adFreeConfig?.adFreePopupDuration ?: 0
        val isEnabled = pos.adFreeConfig?.adFreePopupEnabled == 1

        // Every condition must hold: for example an enabled flag of 1 with a duration of 0 still
        // registers nothing.
        if (slotId.isEmpty() || duration <= 0 || !isEnabled || activity !is LifecycleOwner) return
        if (DebugConfig.isDebug()) AlraToLogger.info("添加免广告弹窗页面监听")
        // A fresh tracker per registration, so click times never carry over between registrations.
        adFreeTracker = AdFreeTimer()
        lifecycleObserver = AdFreeLifecycleObserver(pos, slotId, duration.toInt(), this).also {
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(it)
        }
    }

    override fun destroy() {
        // Makes destroy safe to call twice, for example from onDestroy and from the host.
        if (hasBeenDestroyed()) return
        setHasBeenDestroyed(true)
        clickCallback = null
        super.destroy()
        // Failures while unregistering or detaching views are printed and not thrown, so destroy
        // never fails its caller.
        try {
            lifecycleObserver?.let {
                (activity as? LifecycleOwner)?.lifecycle?.removeObserver(it)
                lifecycleObserver = null
            }
            adFreeTracker = null

            when (displayMode) {
                AdDisplayMode.NONE,
                AdDisplayMode.ONE -> {
                    // Removes the view from its parent and, if it is a group, clears its children
                    // before dropping references.
                    if (this.adView?.parent is ViewGroup) {
                        (this.adView?.parent as ViewGroup).removeView(this.adView)
                    }
                    (this.adView as? ViewGroup)?.removeAllViews()
                    adView = null
                    adContainer = null
                }
                AdDisplayMode.DOUBLE_MAIN,
                AdDisplayMode.DOUBLE_SUB -> {
                    // Same teardown for both double modes; the parent is removed from only when it
                    // is a ViewGroup.
                    if (this.adView != null && this.adView?.parent != null) {
                        this.adView?.parent?.let { (it as? ViewGroup)?.removeView(this.adView)  }
                    }
                    (this.adView as? ViewGroup)?.removeAllViews()
                    adView = null
                    adContainer = null
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
