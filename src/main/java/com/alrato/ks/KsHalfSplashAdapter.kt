/*
 * Loads a single native ad through KsAdSDK, turns it into a rendered splash and shows it for the
 * splash loader it extends. doLoadAD initialises the SDK, builds or reuses a scene, attaches any
 * server bid response and loads one native ad. It then asks KsRequestApiAdManager for a
 * RenderModel, and only after that wraps both in a KsSplashAd and reports success. doShowAD needs
 * that KsSplashAd, so before a successful load it does nothing; the bidding methods read nativeAd
 * and give a zero price or no report until an ad has loaded. The three nullable fields are shared
 * by all these steps and cleared together by doDestroy.
 */
package com.alrato.ks

import android.app.Activity
import com.alrato.ks.half.request.KsRequestApiAdManager
import com.alrato.ks.half.splash.KsSplashAd
import com.alrato.ks.util.KsBiddingUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.splash.AdLoadStrategy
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
import app.interstitial.SplashAdLoader
import render.AdRenderCallback
import listener.AdActionListener3
import java.lang.ref.SoftReference

class KsHalfSplashAdapter(
    reference: SoftReference<Activity>?,
    splashSetting: AdLoadStrategy?,
    adPos: AdPos,
    codePos: CodePos
) : SplashAdLoader(reference, splashSetting, adPos, codePos) {
    /**
     * Set only once rendering data has arrived, so a non-null value means the ad is ready to show.
     */
    private var ksSplashAd: KsSplashAd? = null
    private var nativeAd: KsNativeAd? = null
    /**
     * Either built on the first successful SDK init or supplied by getBiddingToken, then kept
     * across loads.
     */
    private var ksScene: KsScene? = null

    /**
     * A single extra-data object with shaking enabled, passed into every scene built by this
     * adapter.
     */
    private val nativeAdExtraData: NativeAdExtraData = NativeAdExtraData().apply {
        setEnableShake(true)
    }

    /**
     * Only the splash wrapper gets destroy() called on it; the other two references are just
     * dropped.
     */
    override fun doDestroy() {
        ksSplashAd?.destroy()
        ksSplashAd = null
        nativeAd = null
        ksScene = null
    }

    override fun doLoadAD() {
        val adSlot = AdSlot(codePos, adPos)

        AlraToKsManager.initKsSdk(object : SdkInitCallback {
            override fun success() {
                // A scene that is already set, for instance by getBiddingToken, is reused as it
                // is. Only a missing scene is built, from the code position id as parsed by
                // CodePosUtil and with room for one ad.
                if (ksScene == null) {
                    ksScene = KsScene.Builder(CodePosUtil.parseLong(codePos.codePosId))
                        .adNum(1)
                        .setNativeAdExtraData(nativeAdExtraData)
                        .build()
                }

                // Pass the server-side bid response on to the scene before loading
                if (codePos.thirdInfoRes?.data.isNullOrEmpty().not()) {
                    ksScene?.setBidResponseV2(codePos.thirdInfoRes?.data)
                }

                KsAdSDK.getLoadManager().loadNativeAd(
                    ksScene,
                    object : KsLoadManager.NativeAdListener {
                        override fun onError(code: Int, msg: String?) {
                            if (DebugConfig.isDebug()) {
                                AlraToLogger.error("$TAG onError ，$code$msg")
                            }
                            handleFailed(code, msg)
                        }

                        override fun onNativeAdLoad(ksNativeAds: List<KsNativeAd>?) {
                            // A null list and an empty list are both treated as a failure, so the
                            // index below is always in range.
                            if (ksNativeAds.isNullOrEmpty()) {
                                handleFailed("9901", "")
                                return
                            }
                            // Only the first ad is kept, matching the scene's request for a single
                            // ad.
                            nativeAd = ksNativeAds[0]

                            KsRequestApiAdManager.requestKsApiAd(
                                adSlot,
                                nativeAd,
                                null,
                                object : AdRenderCallback {
                                    // Success is signalled only here, after the splash wrapper
                                    // exists, so a caller that shows on success finds ksSplashAd
                                    // set.
                                    override fun requestSuccess(renderModel: RenderModel) {
                                        ksSplashAd = KsSplashAd(nativeAd, renderModel, adSlot)
                                        handleSucceed()
                                    }

                                    override fun requestError(code: Int, msg: String) {
                                        handleFailed(code, msg)
                                    }
                                })

                        }
                    })
            }

            override fun fail(code: Int, msg: String?) {
                // The SDK's own code and message are dropped, so every init failure maps to the
                // same fixed error.
                handleFailed(LoadError.create("9919"))
            }
        })
    }

    override fun doShowAD() {
        // Without a loaded splash the call does nothing and no listener is attached.
        ksSplashAd?.let {
            it.showAdView(activity, object : AdActionListener3 {
                // The show end, the skip and the ad-free click are only handed on to the load
                // strategy given to the constructor, if there is one.
                override fun onAdShowOver() {
                    mSplashSetting?.showAd(codePos)
                }

                override fun onSkippedAd() {
                    mSplashSetting?.loadAd(codePos)
                }

                override fun onVipAdFreeClick() {
                    mSplashSetting?.onClose()
                }

                override fun onAdExposure() {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("$TAG" + "onAdShow")
                    }
                    handleExposure()
                }

                override fun onAdClick(clickExtraInfo: AdSlot2) {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("$TAG" + "onAdClicked")
                    }
                    handleClick(clickExtraInfo)
                }

                override fun onRenderSuccess() {
                    AdReporter.report(
                        1000,
                        codePos,
                        adPos,
                        AdType.FLOW,
                        showStartTime,
                    )
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("$TAG" + "onRenderSuccess")
                    }
                }

                override fun onRenderFail(code: Int, msg: String?) {
                    AdReporter.report(
                        1001,
                        codePos,
                        adPos,
                        AdType.FLOW,
                        msg,
                    )
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("$TAG" + "onRenderFail")
                    }

                    // A render failure after a successful load is also reported to the native ad
                    // as a failed exposure, with zero and no reason, before the loader is marked
                    // as failed.
                    nativeAd?.reportAdExposureFailed(0, null)
                    handleFailed(LoadError("9915", "$TAG" + "$code， $msg"))
                }
            })
        }
    }

    /**
     * The callback hands back a scene that replaces ksScene. Since doLoadAD builds a scene only
     * when ksScene is null, the next load uses this one.
     */
    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        KsBiddingUtil.getBiddingToken(ksScene, codePos, callback) {
            ksScene = it
        }
    }

    override fun getClientBiddingPrice(): Int {
        // Before a load, or after doDestroy, the price is 0.
        return nativeAd?.ecpm ?: 0
    }

    override fun onReportClientBiddingResult(result: AuctionOutcome) {
        // Without a loaded ad there is nothing to report to, so the result is dropped. The local
        // copy keeps both lambdas bound to the ad captured now, even if the field is cleared
        // later.
        val nativeAd = nativeAd ?: return
        KsBiddingUtil.reportClientBiddingResult(
            codePos, result,
            { winEcpm, highestLossEcpm ->
                nativeAd.setBidEcpm(winEcpm, highestLossEcpm)
            },
            { winEcpm, reason ->
                nativeAd.reportAdExposureFailed(winEcpm, reason)
            }
        )
    }

    companion object {
        private const val TAG = "KsHalfSplashAdapter "
    }
}
