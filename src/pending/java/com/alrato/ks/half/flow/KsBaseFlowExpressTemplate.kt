/*
 * Registers a built ad view with a KsNativeAd and forwards its callbacks to an AdActionListener.
 * Subclasses store the listener through generateAdView, build adView, then call generated once
 * material is ready. generated passes adView and clickMap to registerViewForInteraction, applies
 * any pending downgrade and reports render success. Clicks and exposures go to the listener as
 * they happen.
 */
package com.alrato.ks.half.flow

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.alrato.ks.half.open.KsBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.kwad.sdk.api.KsNativeAd
import ad.config.AdType
import ad.event.AdSlot2
import listener.AdActionListener

open class KsBaseFlowExpressTemplate (
    val activity: Activity,
    val ksAd: KsNativeAd,
    val renderModel: RenderModel,
    adSlot: AdSlot
) : KsBaseTemplate(adSlot){
    var adActionListener: AdActionListener? = null

    open fun generateAdView(adActionListener: AdActionListener?) {
        this.adActionListener = adActionListener
    }

    fun generated() {
        val adView = this.adView ?: return
        ksAd.registerViewForInteraction(activity, adView, clickMap, object :
            KsNativeAd.AdInteractionListener {
            override fun onAdClicked(nativeView: View?, ad: KsNativeAd?) {
                // The click scene is 2 when shake optimization is on, which also updates its FLOW
                // frequency; otherwise it is 1.
                val miniScene = if (isOptimizeShake) {
                    updateOptimizeFreq(AdType.FLOW)
                    2
                } else {
                    1
                }
                adActionListener?.onAdClick(AdSlot2(miniScene, isOptimizeShake, enableCtrMutex))
                downgrade()
            }

            override fun onAdShow(ad: KsNativeAd?) {
                adActionListener?.onAdExposure()
            }

            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean  = true
            override fun onDownloadTipsDialogShow() = Unit
            override fun onDownloadTipsDialogDismiss() = Unit

        })
        // A downgrade requested during setup is applied only after registration, before success is
        // reported.
        if (needDowngrade) {
            downgrade()
        }
        adActionListener?.onAdRenderSuccess(adView)
    }

    open fun destroy() = Unit
}
