/*
 * Adapts a half-screen native interstitial from the YLH loader to the base interstitial lifecycle.
 * doLoadAD requests an ad for the code and ad positions, stores its eCPM as the client bidding
 * price and wraps the data in YlhInterstitialV2 before signalling success. doShowAD renders that
 * wrapper and forwards exposure, click, close and render outcomes to the base handlers. The
 * wrapper field is shared by show, bidding-result reporting and destroy; before a successful load,
 * show and destroy do nothing and the bidding report gets a null ad.
 */
package com.alrato.ylh

import android.app.Activity
import app.interstitial.BaseInterstitialAd
import ad.config.AdType
import ad.event.AdSlot2
import ad.event.AuctionOutcome
import com.alrato.ylh.half.interstitial.YlhInterstitialV2
import com.alrato.ylh.half.open.YlhAdLoadInterface
import com.alrato.ylh.half.open.YlhAdLoader
import com.alrato.ylh.util.YlhBiddingUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.qq.e.ads.nativ.NativeUnifiedADData
import listener.AdLoadListener
import listener.AdActionListener2
import java.lang.ref.SoftReference

class YlhHalfInterstitialAdapter(reference: SoftReference<Activity?>?, adLoadListener: AdLoadListener?, adPos: AdPos, codePos: CodePos) :
    BaseInterstitialAd(reference, adLoadListener, adPos, codePos) {
    private var mYlhInterstitial: YlhInterstitialV2? = null

    /**
     * Stays 0 until a load succeeds, then holds the eCPM of the latest loaded ad.
     */
    private var clientBiddingPrice = 0

    /**
     * The token comes from the YLH utility alone; codePos is not used.
     */
    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        YlhBiddingUtil.getBiddingToken(callback)

    }

    override fun getClientBiddingPrice(): Int {
        return clientBiddingPrice
    }

    override fun onReportClientBiddingResult(result: AuctionOutcome) {
        YlhBiddingUtil.reportClientBiddingResult(mYlhInterstitial?.getAd(), codePos, result)
    }

    override fun doLoadAD() {
        val adSlot = AdSlot(codePos, adPos)
        YlhAdLoader.loadAd(adSlot, isCacheRequestType, activity, null, object : YlhAdLoadInterface.AdListener{
            override fun onAdLoad(adData: NativeUnifiedADData, adModel: RenderModel) {
                // Set before handleSucceed, so anything it triggers that reads
                // getClientBiddingPrice gets this ad's eCPM.
                clientBiddingPrice = adData.ecpm
                mYlhInterstitial = YlhInterstitialV2(adData, adModel, adSlot)
                handleSucceed()
             }

            override fun onError(errorCode: Int, msg: String?) {
                handleFailed(errorCode, msg)
            }

        })
    }


    override fun doShowAD() {
        // With no loaded wrapper nothing is shown and no callback below fires.
        mYlhInterstitial?.showAdView(activity, object : AdActionListener2 {
            override fun onAdExposure() {
                handleExposure()
            }

            override fun onAdClick(clickExtraInfo: AdSlot2) {
                handleClick(clickExtraInfo)
            }

            override fun onAdClosed() {
                handleClose()
            }

            override fun onAdRenderSuccess() {
                // 1000: render succeeded, reported with the show start time
                AdReporter.reportRenderCost(1000, codePos, adPos, AdType.INTERSTITIAL, showStartTime)
            }

            override fun onAdRenderFail(code: Int, msg: String) {
                // 1001: render failed, reported with the error message
                AdReporter.reportRenderError(1001, codePos, adPos, AdType.INTERSTITIAL, msg)
                // A render failure is also surfaced through the load-failure handler, after the
                // render error is reported.
                handleFailed(code, "渲染失败 ： $msg")
            }

        })
    }

    override fun doDestroy() {
        // Releases the loaded wrapper, if any.
        mYlhInterstitial?.destroy()
    }


}
