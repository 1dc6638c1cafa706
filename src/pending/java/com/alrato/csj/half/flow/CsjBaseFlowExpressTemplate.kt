/*
 * Builds the shared part of a feed ad template: it keeps the action listener, then wires the
 * inflated ad view to the ad platform's dislike and interaction callbacks. A subclass's
 * generateAdView sets this listener and the ad view. Once the material is ready, the subclass
 * calls generated(), which registers the click list, turns clicks and exposures into listener
 * events, and reports render success. Each click and any downgrade requested earlier go through
 * downgrade(). A dislike choice closes the ad and calls destroy().
 */
package com.alrato.csj.half.flow

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.alrato.csj.half.open.CsjAdSlot
import com.alrato.csj.half.open.CsjBaseTemplate
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.util.AlraToLogger
import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import listener.AdActionListener
import org.json.JSONException

/**
 * Description: 穿山甲基类
 */
open class CsjBaseFlowExpressTemplate(
    val activity: Activity,
    val ttAd: TTFeedAd,
    val renderModel: RenderModel,
    csjAdSlot: CsjAdSlot
) : CsjBaseTemplate(csjAdSlot) {

    /**
     * Set by generateAdView and read by the dislike, click and exposure callbacks in generated();
     * while null, those events are dropped.
     */
    var adActionListener: AdActionListener? = null

    /**
     * Holds the shake animation a subclass starts, so downgrade and destroy can stop it.
     */
    var animationDrawable: AnimationDrawable? = null

    /**
     * Passed to registerViewForInteraction as the close view; it stays null unless something
     * assigns it.
     */
    var closeView: View? = null

    /**
     * 全区域可点
     */
    val allAreaClick: Boolean = renderModel.waterfallConfig?.hotAreaHitType == 1

    /**
     * Subclass overrides call this first, so the listener is in place before generated() can fire
     * callbacks.
     */
    @Throws(JSONException::class)
    open fun generateAdView(adActionListener: AdActionListener?) {
        this.adActionListener = adActionListener
    }

    fun generated() {
        // Without a view nothing is registered and neither success nor failure is reported.
        val adView = getAdView() ?: return
        val dislikeDialog = ttAd.getDislikeDialog(activity)
        // Picking a dislike reason closes and destroys the ad; cancel and show need no handling.
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?, enforced: Boolean) {
                    adActionListener?.onAdClose()
                    destroy()
                }

                override fun onCancel() {}

                override fun onShow() {}
            })
        }
        // Falls back to the whole view as the click area only when no clickable view was added
        // before.
        getClickList().takeIf { it.isEmpty() }?.add(adView)
        try {
            // Registration errors are swallowed, so render success is still reported; they are
            // logged only in debug builds.
            ttAd.registerViewForInteraction(adView, getClickList(), null, closeView, object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(v: View?, ad: TTNativeAd?) {
                    var adType: Int
                    // A click while shake optimisation is active reports type 2 and updates the
                    // FLOW frequency record; otherwise it reports type 1.
                    if (isOptimizeShake()) {
                        adType = 2
                        updateOptimizeFreq(AdType.FLOW)
                    } else {
                        adType = 1
                    }
                    adActionListener?.onAdClick(AdSlot2(adType, isOptimizeShake(), getEnableCtrMutex()))
                    // Every click ends the shake mode through downgrade().
                    downgrade()
                }

                override fun onAdCreativeClick(v: View?, ad: TTNativeAd?) {
                    var adType: Int
                    if (isOptimizeShake()) {
                        adType = 2
                        updateOptimizeFreq(AdType.FLOW)
                    } else {
                        adType = 1
                    }
                    adActionListener?.onAdClick(AdSlot2(adType, isOptimizeShake(), getEnableCtrMutex()))
                    downgrade()
                }

                override fun onAdShow(ad: TTNativeAd?) {
                    adActionListener?.onAdExposure()
                }
            })
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.d("CSJ flow registerViewForInteraction error: ${e.message}")
            }
        }
        // Applies a downgrade requested earlier, e.g. when showInteract found shake unavailable,
        // before reporting success.
        if (getNeedDowngrade()) {
            downgrade()
        }
        adActionListener?.onAdRenderSuccess(adView)
    }

    open fun destroy() {

    }
}
