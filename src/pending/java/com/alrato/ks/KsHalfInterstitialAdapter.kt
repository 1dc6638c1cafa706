/*
 * Adapts a KsAdSDK native ad to the interstitial lifecycle of BaseInterstitialAd. Loading first
 * initialises the SDK and builds a one-ad scene, or reuses the existing one. It then loads a
 * native ad, requests a render model for it and wraps both in a KsInterstitialV2; only then is
 * handleSucceed called. Showing delegates to that wrapper and forwards its callbacks to the base
 * handlers. The bidding methods share the ksScene and nativeAd fields with loading, so they depend
 * on what the last load or token request left there.
 */
package com.alrato.ks

import android.app.Activity
import android.text.TextUtils
import com.alrato.ks.half.interstitial.KsInterstitialV2
import com.alrato.ks.half.request.KsRequestApiAdManager
import com.alrato.ks.util.KsBiddingUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.LoadError
import com.homework.alrato.util.SdkInitCallback
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.model.NativeAdExtraData
import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import ad.event.AuctionOutcome
import app.interstitial.BaseInterstitialAd
import listener.AdLoadListener
import render.AdRenderCallback
import listener.AdActionListener
import java.lang.ref.SoftReference

class KsHalfInterstitialAdapter(
    reference: SoftReference<Activity>?,
    listener: AdLoadListener?,
    adPos: AdPos,
    codePos: CodePos
) : BaseInterstitialAd(reference,
    listener,
    adPos,
    codePos) {

    /**
     * Built on the first successful SDK init and reused by later loads; getBiddingToken can also
     * replace it.
     */
    private var ksScene: KsScene? = null
    /**
     * First ad of the last successful native load; it stays null until then, which is what the
     * bidding methods check.
     */
    var nativeAd: KsNativeAd? = null
    /**
     * Set only once the render model arrives, so doShowAD and doDestroy do nothing while it is
     * null.
     */
    var ksInterstitial: KsInterstitialV2? = null
    private val nativeAdExtraData =
        NativeAdExtraData().apply { this.setEnableShake(true) }

    /**
     * Only the render wrapper is destroyed; nativeAd and ksScene keep their references.
     */
    override fun doDestroy() {
        ksInterstitial?.destroy()
    }

    override fun doLoadAD() {
        // Created once per load so the render request and the wrapper share the same slot.
        val ksAdSlot = AdSlot(codePos, adPos)
        AlraToKsManager.initKsSdk(object : SdkInitCallback {
            override fun success() {
                if (ksScene == null) {
                    // The Builder takes a numeric id, so codePosId is converted first; adNum(1)
                    // matches the code below, which uses only adList[0].
                    val mLong = CodePosUtil.toLongId(codePos.codePosId)
                    ksScene = KsScene.Builder(mLong)
                        .adNum(1)
                        .setNativeAdExtraData(nativeAdExtraData).build()
                }
                // The bid payload is attached only when thirdInfoRes is present and its data is
                // non-empty.
                if (codePos.thirdInfoRes?.data.isNullOrEmpty().not()) {
                    ksScene?.setBidResponseV2(codePos.thirdInfoRes!!.data)
                }

                KsAdSDK.getLoadManager()
                    .loadNativeAd(ksScene, object : KsLoadManager.NativeAdListener {
                        override fun onError(code: Int, msg: String?) {
                            if (DebugConfig.isDebug()) {
                                AlraToLogger.error(TAG + " onError ，" + code + msg)
                            }
                            handleFailed(code, msg)
                        }

                        override fun onNativeAdLoad(
                            adList: List<KsNativeAd>?
                        ) {
                            // A null or empty list is treated as a failure with code "9901", not
                            // as a success.
                            if (!adList.isNullOrEmpty()) {

                                nativeAd = adList[0]

                                // A loaded native ad alone does not count as success;
                                // handleSucceed waits until this render request returns a model.
                                KsRequestApiAdManager.requestKsApiAd(
                                    ksAdSlot,
                                    nativeAd,
                                    null,
                                    object : AdRenderCallback {
                                        override fun requestError(code: Int, message: String) {
                                            handleFailed(code, message)
                                        }

                                        // If requestError fires instead, ksInterstitial stays null
                                        // but nativeAd remains set, so getClientBiddingPrice still
                                        // returns its eCPM.
                                        override fun requestSuccess(renderModel: RenderModel) {
                                            ksInterstitial = KsInterstitialV2(
                                                nativeAd, renderModel, ksAdSlot
                                            )
                                            handleSucceed()
                                        }
                                    }
                                )
                            } else {
                                handleFailed("9901", "")
                            }
                        }
                    })
            }

            override fun fail(code: Int, errMsg: String?) {
                // The SDK's own code and message are dropped, and every init failure reports
                // "9919".
                handleFailed(LoadError.create("9919"))
            }
        })
    }

    /**
     * Calling this before a successful load does nothing.
     */
    override fun doShowAD() {
        ksInterstitial?.showAdView(
            activity,
            object : AdActionListener() {
                override fun onAdClosed() {
                    handleClose()
                }

                override fun onAdClick(clickExtraInfo: AdSlot2) {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info(TAG + "onAdClicked")
                    }
                    handleClick(clickExtraInfo)
                }

                override fun onAdExposure() {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info(TAG + "onAdShow")
                    }
                    handleExposure()
                }

                override fun onAdRenderSuccess() {
                    // Event 1000 carries showStartTime, while the failure event 1001 below carries
                    // the render message instead.
                    AdReporter.report(
                        1000,
                        codePos,
                        adPos,
                        AdType.INTERSTITIAL,
                        showStartTime
                    )
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info(TAG + "onRenderSuccess")
                    }
                }

                override fun onAdRenderFail(errorCode: Int, message: String) {
                    AdReporter.report(
                        1001, codePos, adPos, AdType.INTERSTITIAL,message
                    )
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info(TAG + "onRenderFail")
                    }
                    // The native ad is told that exposure failed, with reason 0, before the base
                    // class gets error "9915" built from TAG, the render code and the message.
                    nativeAd?.reportAdExposureFailed(0, null)
                    handleFailed(
                        LoadError.createWithMessage(
                            "9915",
                            TAG + errorCode + "， " + message
                        )
                    )

                }
            }
        )
    }

    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        // The lambda receives a scene from KsBiddingUtil and stores it in ksScene; the next
        // doLoadAD then skips building a new one because of its null check.
        KsBiddingUtil.getBiddingToken(ksScene, codePos, callback) {
            ksScene = it
        }
    }

    override fun getClientBiddingPrice(): Int {
        // Returns 0 before any native ad has loaded.
        return if (nativeAd != null) nativeAd!!.getECPM() else 0
    }

    override fun onReportClientBiddingResult(result: AuctionOutcome) {
        // Returns early when no ad has loaded; otherwise setBidEcpm and reportAdExposureFailed are
        // passed as references bound to the current nativeAd.
        nativeAd ?: return
        KsBiddingUtil.reportClientBiddingResult(
            codePos,
            result,
            nativeAd!!::setBidEcpm, nativeAd!!::reportAdExposureFailed
        )
    }
}
