/*
 * Loads a half-screen interstitial through the Csj SDK and shows it. doLoadAD first initialises
 * the SDK, then startLoadAD requests one feed ad with a slot from getAdSlot. It passes the first
 * ad to CsjRequestApiAdManager for render data and stores the resulting CsjInterstitialV2, which
 * doShowAD needs before it can show anything. Load, render, exposure, click and close outcomes all
 * go to the base class handle methods. The slot builder is cached in mBuilder and shared by
 * loading and bidding-token requests.
 */
package com.alrato.csj

import listener.AdActionListener2
import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.half.interstitial.CsjInterstitialV2
import com.alrato.csj.half.open.CsjAdSlot
import com.alrato.csj.half.request.CsjRequestApiAdManager
import com.alrato.csj.util.CsjBiddingUtil
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.LoadError
import com.homework.alrato.util.SdkInitCallback
import ad.config.AdType
import ad.config.DebugConfig
import display.DensityUtils
import ad.event.AdSlot2
import app.interstitial.BaseInterstitialAd
import listener.AdLoadListener
import render.AdRenderCallback
import java.lang.ref.SoftReference

class CsjHalfInterstitialAdapter(reference: SoftReference<Activity>?, loadListener: AdLoadListener?, adPos: AdPos, codePos: CodePos) : BaseInterstitialAd(reference, loadListener, adPos, codePos) {
    /**
     * Built on the first getAdSlot call and then reused, so the code id and sizes from that first
     * call apply to every later slot, even when a different CodePos is passed.
     */
    private var mBuilder: AdSlot.Builder? = null
    var mCsjInterstitial: CsjInterstitialV2? = null
    var ttFeedAd: TTFeedAd? = null
    public override fun doDestroy() {
        // Stays null unless render data arrived, so destroying before a successful load does
        // nothing.
        mCsjInterstitial?.destroy()
    }

    public override fun doLoadAD() {
        val adSlot = CsjAdSlot(codePos, adPos)
        // The queue config is copied onto the slot only when one is present.
        adQueueModelConfig?.let { adSlot.adQConfig = it }
        AlraToCsjManager.initCsjSDK(object : SdkInitCallback {
            override fun success() {
                startLoadAD(adSlot)
            }

            override fun fail(code: Int, msg: String) {
                // Every SDK init failure is reported under the same fixed code, and the SDK's own
                // code and message are dropped.
                handleFailed(LoadError.of("9916"))
            }
        })
    }

    private fun startLoadAD(adSlot: CsjAdSlot) {
        // A bid key goes into the slot only when thirdInfoRes exists and its bidKey is non-empty;
        // otherwise the slot is built with a null bid.
        val slot = if (codePos.thirdInfoRes != null && !TextUtils.isEmpty(codePos.thirdInfoRes!!.bidKey)) getAdSlot(adSlot.adCodePos, codePos.thirdInfoRes!!.bidKey) else getAdSlot(adSlot.adCodePos, null)
        // Cache requests use the application context so they are not tied to the activity. If
        // ADManger is null, no load starts and no callback fires.
        val ttAdNative = if (isCacheRequestType) AlraToCsjManager.ADManger?.createAdNative(DebugConfig.instance.getApplication()) else AlraToCsjManager.ADManger?.createAdNative(activity)
        ttAdNative?.loadFeedAd(slot, object : TTAdNative.FeedAdListener {
            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                try {
                    if (ads.isNullOrEmpty()) {
                        handleFailed("9901", "ttNativeExpressAd is null ")
                        return
                    }
                    // Only the first returned ad is used.
                    ttFeedAd = ads[0]
                    // Success is reported only after render data comes back, not when the feed ad
                    // itself loads.
                    CsjRequestApiAdManager.requestCsjApiAd(adSlot, ttFeedAd, null, object : AdRenderCallback {
                        override fun requestSuccess(renderModel: RenderModel) {
                            mCsjInterstitial = CsjInterstitialV2(ttFeedAd, renderModel, adSlot)
                            handleSucceed()
                        }

                        override fun requestError(errorCode: Int, errorMsg: String) {
                            handleFailed(errorCode, errorMsg)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception thrown while handling the loaded ads is reported as a load
                    // failure.
                    handleFailed("9902", "")
                }
            }

            override fun onError(code: Int, message: String?) {
                handleFailed(code, message)
            }
        })
    }

    override fun doShowAD() {
        mCsjInterstitial?.showAdView(activity, object : AdActionListener2 {
            override fun onAdExposure() {
                handleExposure()
            }

            override fun onAdClosed() {
                handleClose()
            }

            override fun onAdClick(event: AdSlot2) {
                handleClick(event)
            }

            override fun onAdRenderFail(errCode: Int, errMsg: String) {
                // The render failure is reported with a fixed code, and the SDK's errCode is
                // passed only to handleFailed.
                AdReporter.reportRenderResult(1001, codePos, adPos, AdType.INTERSTITIAL, errMsg) //error_code不上报
                handleFailed(errCode, "渲染失败 ： $errMsg")
            }

            override fun onAdRenderSuccess() {
                // Render duration is measured from showStartTime, which the base class holds.
                AdReporter.reportRenderDuration(1000, codePos, adPos, AdType.INTERSTITIAL, showStartTime)
            }
        })
    }

    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        // The slot is supplied lazily through a lambda, so the cached builder is created only if
        // the token utility asks for it.
        CsjBiddingUtil.getBiddingToken({ getAdSlot(codePos) }, 5, callback)
    }

    private fun getAdSlot(pos: CodePos, bid: String? = null): AdSlot {
        if (mBuilder == null) {
            val context = activity ?: DebugConfig.instance.getApplication()
            val screenWidth = DensityUtils.getScreenWidth(context)
            // The width is the screen width minus 112 dp. For example, a 1080 px screen with dp2px
            // at density 3 gives 1080 − 336 = 744 px, which is 248 dp for the express width.
            val width = screenWidth - DensityUtils.dp2px(context, 112f)
            val height = DensityUtils.dp2px(context, 119f)
            val expressWidth = DensityUtils.pxToDp(context, width)
            val expressHeight = 119f
            mBuilder = AdSlot.Builder().setCodeId(pos.codePosId).setAdCount(1).setAdLoadType(TTAdLoadType.LOAD).setImageAcceptedSize(width, height).setExpressViewAcceptedSize(expressWidth, expressHeight)
        }
        // The cached builder is reused, so only the bid changes between calls.
        return mBuilder!!.withBid(bid).build()
    }
}
