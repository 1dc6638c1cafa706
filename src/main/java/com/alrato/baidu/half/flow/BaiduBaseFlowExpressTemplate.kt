/*
 * Wraps a Baidu native ad for a feed template and forwards its render, exposure and click events
 * to an AdActionListener. generateAdView stores the listener, so it must run before
 * generatedAdView, which registers interaction callbacks and reports render success only when
 * adView exists. destroy stops and drops the XNativeView.
 */
package com.alrato.baidu.half.flow

import android.app.Activity
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.XNativeView
import com.alrato.baidu.half.open.BaiduBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import ad.config.AdType
import ad.event.AdSlot2
import listener.AdActionListener

open class BaiduBaseFlowExpressTemplate(
    val activity: Activity, ad: NativeResponse,
    renderModel: RenderModel, adSlot: AdSlot
) : BaiduBaseTemplate(ad, renderModel, adSlot) {

    var xNativeView: XNativeView? = null

    var adActionListener: AdActionListener? = null

    /**
     * The finally block clears the reference even if stop() throws, so a repeated destroy() never
     * stops the same view twice.
     */
    open fun destroy() {
        try {
            xNativeView?.stop()
        } finally {
            xNativeView = null
        }

    }

    open fun generateAdView(listener: AdActionListener?) {
        adActionListener = listener
    }

    /**
     * With a null adView nothing is registered and render success is never reported.
     */
    fun generatedAdView() {
        adView?.let {
            registerAdViewEvent()
            adActionListener?.onAdRenderSuccess(it)
        }
    }

    fun registerAdViewEvent() {
        // Of the SDK callbacks, only exposure and click reach adActionListener; the rest have
        // empty bodies.
        ad.registerViewForInteraction(adView, clickList, null, object : NativeResponse.AdInteractionListener{
            override fun onAdUnionClick() {
            }

            override fun adActReward(reward: Int) {
            }

            override fun onADExposed() {
                adActionListener?.onAdExposure()
            }

            override fun onADStatusChanged() {
            }

            override fun onADExposureFailed(errorCode: Int) {
            }


            override fun adActRewardSuccess() {
            }

            override fun onAdClick() {
                // 2 marks a click under optimized shake, 1 a normal click
                val clickType: Int
                // Under optimized shake the FLOW frequency is updated before the click is
                // reported.
                if(isOptimizeShake) {
                    updateOptimizeFreq(AdType.FLOW)
                    clickType = 2
                } else {
                    clickType = 1
                }
                adActionListener?.onAdClick(AdSlot2(clickType, isOptimizeShake, enableCtrMutex))

                // Runs after the click is reported, so AdSlot2 carries the flag values from
                // before downgrade().
                downgrade()
            }

        })
    }
}
