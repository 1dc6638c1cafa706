/*
 * Wraps a native unified ad in a flow template that reports rendering, exposure, clicks and errors
 * to a stored AdActionListener. Callers set the listener through generateAdView before calling
 * generatedAdView, since every callback goes through a nullable call and is dropped while no
 * listener is set. generatedAdView registers the native event listener and hands the lazily built
 * container to the listener as rendered output. destroy releases the ad.
 */
package com.alrato.ylh.half.flow

import android.app.Activity
import ad.config.AdType
import ad.event.AdSlot2
import com.alrato.ylh.half.open.YlhBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import listener.AdActionListener

open class YlhBaseFlowExpressTemplate(
    val activity: Activity,
    ad: NativeUnifiedADData,
    renderModel: RenderModel,
    adSlot: AdSlot
) :
    YlhBaseTemplate(ad, renderModel, adSlot) {

    var adActionListener: AdActionListener? = null

    /**
     * Built on first access from the constructor's activity, so every render-success report passes
     * this same instance.
     */
    val mContainer: NativeAdContainer by lazy {
        NativeAdContainer(activity)
    }

    var mediaView: MediaView? = null

    /**
     * Only stores the listener; callbacks begin once generatedAdView runs.
     */
    override fun generateAdView(adActionListener: AdActionListener) {
        this.adActionListener = adActionListener
    }

    /**
     * Render success is reported only when adView exists; otherwise the listener hears neither
     * success nor failure.
     */
    fun generatedAdView() {
        adView?.let {
            //渲染处理
            registerAdViewEvent()
            adActionListener?.onAdRenderSuccess(mContainer)
        }
    }

    open fun destroy() {
        try {
            ad.destroy()
        } finally {
            // Runs in finally so mediaView is cleared even when ad.destroy throws.
            mediaView = null
        }
    }

    fun registerAdViewEvent() {
        ad.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                // On exposure, downgrade runs only when needDowngrade is set, while a click always
                // calls it after reporting.
                if (needDowngrade) downgrade()
                adActionListener?.onAdExposure()
            }

            override fun onADClicked() {
                // Type is 1 for a plain click and 2 on the shake-guide path, which also updates
                // its FLOW frequency.
                var type = 1
                if (isOptimizeShake) {
                    type = 2
                    updateOptimizeFreq(AdType.FLOW)
                }
                adActionListener?.onAdClick(
                    AdSlot2(
                        type = type,
                        isGuideAd = isOptimizeShake,
                        enableCtrSkip = enableCtrMutex
                    )
                )
                downgrade()
            }

            override fun onADError(error: AdError?) {
                // A null error still reports a failure, using code 1 and a fixed message.
                error?.run {
                    adActionListener?.onAdRenderFail(errorCode, errorMsg)
                } ?: kotlin.run {
                    adActionListener?.onAdRenderFail(1, "ylh flow onADError")
                }
            }

            // Status changes are not forwarded to the listener.
            override fun onADStatusChanged() {

            }
        })
    }

}
