/*
 * Adapts a Baidu native splash ad to the shared splash loader lifecycle. getBiddingToken may
 * create the BaiduNativeManager first, and doLoadAD passes it, possibly null, to BaiduAdLoader,
 * whose trailing callback hands back the manager in use. A successful load records the response's
 * ecpm level as the client bid and wraps the response in a BDSplashAd. doShowAD renders that
 * wrapper and routes clicks, exposure, render results and closing to the base class and
 * mSplashSetting. Bidding results go to the loaded response, and doDestroy drops every reference.
 */
package com.alrato.baidu

import android.app.Activity

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.alrato.baidu.half.open.BaiduAdLoadInterface
import com.alrato.baidu.half.open.BaiduAdLoader
import com.alrato.baidu.half.splash.BDSplashAd
import com.alrato.baidu.util.BaiduBiddingUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.splash.AdLoadStrategy
import com.homework.alrato.util.AdReporter
import com.homework.fastad.util.AdUtils
import com.homework.alrato.util.BiddingTokenCallback

import java.lang.ref.SoftReference

import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import ad.event.AuctionOutcome

import listener.AdActionListener3

import app.interstitial.SplashAdLoader

class BDHalfSplashAdapter(
    activity: SoftReference<Activity>?,
    splashAdView: AdLoadStrategy?,
    adPos: AdPos,
    codePos: CodePos
) : SplashAdLoader(activity, splashAdView, adPos, codePos) {

    /**
     * Shared by the token fetch and the load: getBiddingToken or the loader callback sets it, and
     * it is passed into the next load.
     */
    private var nativeManager: BaiduNativeManager? = null

    private var mBaiduSplash: BDSplashAd? = null

    // 客户端报的价格
    private var clientBiddingPrice = 0

    /**
     * Once mBaiduSplash is null, doShowAD renders nothing and onReportClientBiddingResult skips
     * reporting.
     */
    override fun doDestroy() {
        mBaiduSplash?.destroy()
        mBaiduSplash = null
        nativeManager = null
    }

    override fun doLoadAD() {
        val adSlot = AdSlot(codePos, adPos)

        BaiduAdLoader.loadAd(AdType.SPLASH,
            adSlot,
            nativeManager,
            isCacheRequestType,
            activity,
            null,
            object : BaiduAdLoadInterface.AdListener {
                override fun onAdLoad(adData: NativeResponse, adModel: RenderModel) {
                    // The string ecpmLevel is converted with AdUtils.parseToInt, and the result is
                    // what getClientBiddingPrice later returns.
                    clientBiddingPrice = AdUtils.parseToInt(adData.ecpmLevel)

                    // Set before handleSucceed, so that a show following success has an ad to
                    // render.
                    mBaiduSplash = BDSplashAd(adData, adModel, adSlot)

                    handleSucceed()
                }

                override fun onError(code: Int, error: String?) {
                    handleFailed(code, error)
                }
            }) { newNativeManager ->
            nativeManager = newNativeManager
            // Keeps video caching on the manager in line with autoPlayLimited, matching the setup
            // in getBiddingToken.
            newNativeManager?.setCacheVideoOnlyWifi(autoPlayLimited)
        }

    }

    /**
     * Before a successful load mBaiduSplash is null, so nothing is shown and no listener fires.
     */
    override fun doShowAD() {
        mBaiduSplash?.showAdView(activity,
            autoPlayLimited,
            object : AdActionListener3 {
                override fun onAdClick(clickExtraInfo: AdSlot2) {
                    handleClick(clickExtraInfo)
                }

                override fun onAdExposure() {
                    handleExposure()
                }

                override fun onRenderFail(error: Int, msg: String?) {
                    // A render failure is reported first and then fails the load flow with the
                    // message attached.
                    AdReporter.report(1001, codePos, adPos, AdType.SPLASH, msg)
                    handleFailed(error, "渲染失败 ： $msg")
                }

                override fun onRenderSuccess() {
                    AdReporter.report(1000, codePos, adPos, AdType.SPLASH, showStartTime)
                }

                // Show-over, skip and VIP ad-free clicks are handed to mSplashSetting, which is
                // skipped when absent.
                override fun onAdShowOver() {
                    mSplashSetting?.showAd(codePos)
                }

                override fun onSkippedAd() {
                    mSplashSetting?.loadAd(codePos)
                }

                override fun onVipAdFreeClick() {
                    mSplashSetting?.onClose()
                }
            })
    }

    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        BaiduBiddingUtil.getBiddingToken(callback, {
            // Cache requests build the manager from the context DebugConfig supplies, while other
            // requests use the activity.
            nativeManager = if (isCacheRequestType) {
                BaiduNativeManager(DebugConfig.getContext(), codePos.codePosId)
            } else {
                BaiduNativeManager(activity, codePos.codePosId)
            }
            nativeManager?.setCacheVideoOnlyWifi(autoPlayLimited)
        }, {
            // Without a manager the token is an empty string.
            nativeManager?.getFeedBiddingToken(AlraToBDManager.requestParams) ?: ""
        })
    }

    override fun getClientBiddingPrice(): Int {
        return clientBiddingPrice
    }

    /**
     * Reports only when an ad has loaded, passing its biddingSuccess and biddingFail as the
     * callbacks.
     */
    override fun onReportClientBiddingResult(result: AuctionOutcome) {
        val ad = mBaiduSplash?.ad
        if (ad != null) {
            BaiduBiddingUtil.reportClientBiddingResult(codePos, result,
                ad::biddingSuccess,
                ad::biddingFail)
        }
    }

}
