/*
 * Wraps a Baidu native ad so it fits the interstitial lifecycle of BaseInterstitialAd. A
 * bidding-token request may create a BaiduNativeManager first, and doLoadAD passes it to
 * BaiduAdLoader, whose trailing callback can replace it. A successful load stores the response's
 * eCPM level as the client bidding price and wraps the response in BDInterstitialV2. doShowAD
 * renders that wrapper and routes its click, close, exposure and render events to the base
 * handlers and AdReporter. Destroy, show and bidding-result reporting do nothing until a load has
 * succeeded.
 */
package com.alrato.baidu

import android.app.Activity
import app.interstitial.BaseInterstitialAd
import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import ad.event.AuctionOutcome
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.alrato.baidu.half.interstitial.BDInterstitialV2
import com.alrato.baidu.half.open.BaiduAdLoadInterface
import com.alrato.baidu.half.open.BaiduAdLoader
import com.alrato.baidu.util.BaiduBiddingUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.fastad.util.AdUtils
import listener.AdLoadListener
import listener.AdActionListener2
import java.lang.ref.SoftReference

class BDHalfInterstitialAdapter(
    activity: SoftReference<Activity>?,
    listener: AdLoadListener?,
    adPos: AdPos,
    codePos: CodePos
) : BaseInterstitialAd(activity, listener, adPos, codePos) {

    private var mBaiduInterstitial: BDInterstitialV2? = null
    /**
     * Shared between getBiddingToken, which creates it, and doLoadAD, which hands it to the loader
     * and then stores the manager the loader returns.
     */
    private var nativeManager: BaiduNativeManager? = null
    /**
     * Holds the value AdUtils.parseToInt returns for the loaded ad's eCPM level, and stays 0 until
     * a load succeeds.
     */
    private var clientBiddingPrice = 0

    public override fun doDestroy() {
        if (mBaiduInterstitial != null) {
            mBaiduInterstitial!!.destroy()
        }

    }

    public override fun doLoadAD() {
        val adSlot = AdSlot(codePos, adPos)
        BaiduAdLoader.loadAd(
            AdType.INTERSTITIAL,
            adSlot,
            nativeManager,
            isCacheRequestType,
            activity,
            null,
            object : BaiduAdLoadInterface.AdListener {
                override fun onAdLoad(adData: NativeResponse, adModel: RenderModel) {
                    // The price and the wrapper are both set before handleSucceed, so they are in
                    // place when success is signalled.
                    clientBiddingPrice = AdUtils.parseToInt(adData.eCPMLevel)
                    mBaiduInterstitial = BDInterstitialV2(adData, adModel, adSlot)
                    handleSucceed()
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    handleFailed(errorCode, errorMsg)
                }
            }
        ) { baiduNativeManager ->
            // Keep the manager created by the loader and apply the video caching limit to it
            nativeManager = baiduNativeManager
            baiduNativeManager?.setCacheVideoOnlyWifi(autoPlayLimited)
        }
    }

    public override fun doShowAD() {
        if (mBaiduInterstitial != null) {
            mBaiduInterstitial!!.showAdView(activity, autoPlayLimited, object : AdActionListener2 {
                override fun onAdClick(extraInfo: AdSlot2) {
                    handleClick(extraInfo)

                }

                override fun onAdClosed() {
                    handleClose()
                }

                override fun onAdExposure() {
                    handleExposure()

                }

                override fun onAdRenderFail(errorCode: Int, errorMsg: String) {
                    AdReporter.reportEventWithMessage(
                        1001,
                        codePos,
                        adPos,
                        AdType.INTERSTITIAL,
                        errorMsg
                    )
                    // A render failure during show goes through the same failure path as a load
                    // error, with its message prefixed.
                    handleFailed(errorCode, "渲染失败 ： $errorMsg")
                }

                override fun onAdRenderSuccess() {
                    // Records the render time against showStartTime, which comes from the base
                    // class.
                    AdReporter.reportEventWithTime(
                        1000,
                        codePos,
                        adPos,
                        AdType.INTERSTITIAL,
                        showStartTime
                    )
                }
            })
        }
    }

    override fun getClientBiddingPrice(): Int {
        return clientBiddingPrice
    }

    override fun onReportClientBiddingResult(result: AuctionOutcome) {
        if (mBaiduInterstitial != null) {
            val ad = mBaiduInterstitial!!.ad
            if (ad != null)
                // The ad's success and failure methods are passed as references, so the utility
                // can report either outcome on this ad.
                BaiduBiddingUtil.reportClientBiddingResult(
                    codePos,
                    result,
                    ad::biddingSuccess,
                    ad::biddingFail
                )
        }
    }

    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        // The first lambda builds the manager and the second requests a feed bidding token from it
        // with the shared request params.
        BaiduBiddingUtil.getBiddingToken(
            callback,
            {
                // Cache requests are built with the context from DebugConfig instead of the
                // activity.
                nativeManager = if (isCacheRequestType) {
                    BaiduNativeManager(DebugConfig.getContext(), codePos.codePosId)
                } else {
                    BaiduNativeManager(activity, codePos.codePosId)
                }
            }
        ) {
            // If no manager was created, the token request is skipped.
            nativeManager?.getFeedBiddingToken(AlraToBDManager.requestParams)
        }
    }

}
