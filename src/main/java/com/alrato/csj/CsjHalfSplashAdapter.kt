/*
 * Loads a half-screen splash ad through the ad SDK's feed-ad API and shows it through a
 * CsjSplashAd wrapper. doLoadAD builds a CsjAdSlot and initializes the SDK. Only on success does
 * startLoadAD request one feed ad, using a slot from a cached AdSlot.Builder. The first returned
 * ad goes to CsjRequestApiAdManager, and success is reported only once that call returns a
 * RenderModel. doShowAD forwards exposure, click, render and close events to base-class handlers
 * and the splash strategy. doDestroy clears all cached state, and getBiddingToken reuses the same
 * slot builder.
 */
package com.alrato.csj

import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.alrato.csj.half.open.CsjAdSlot
import com.alrato.csj.half.request.CsjRequestApiAdManager
import com.alrato.csj.half.splash.CsjSplashAd
import com.alrato.csj.util.CsjBiddingUtil
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.splash.AdLoadStrategy
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.LoadError
import com.homework.alrato.util.SdkInitCallback
import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import render.AdRenderCallback
import listener.AdActionListener3
import app.interstitial.SplashAdLoader
import display.DensityUtils
import java.lang.ref.SoftReference

class CsjHalfSplashAdapter : SplashAdLoader{

    /**
     * Built once and reused by every getAdSlot call until doDestroy clears it, so the code id and
     * sizes fixed on first build stay in place even if a later call passes another CodePos.
     */
    private var mBuilder:AdSlot.Builder? = null
    /**
     * Set only after a render model arrives; doShowAD does nothing while it is null.
     */
    private var mCsjSplashAd: CsjSplashAd? = null
    /**
     * First ad from the latest load, shared by the render request and the wrapper built from its
     * result.
     */
    private var ttFeedAd: TTFeedAd? = null
    /**
     * Creates the builder lazily with ad count 1 and a muted mediation slot, then applies bidToken
     * and builds a new AdSlot. For example, on a 1080x2400 px screen the image size is 1080x2040
     * px, since 2400 * 0.85 = 2040.
     */
    private fun getAdSlot(pos: CodePos, bidToken: String?): AdSlot {
        if (mBuilder == null) {
            // Falls back to the application context when no activity is available.
            val context = activity ?: DebugConfig.getApplication()
            // Express view size is given in dp, image size in px; both take 85% of the screen height
            mBuilder = AdSlot.Builder()
                    .setCodeId(pos.codePosId)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(DensityUtils.pxToDp(context, DensityUtils.getScreenWidth(context)).toFloat(),
                            DensityUtils.pxToDp(context, (DensityUtils.getScreenHeight(context) * 0.85).toInt()).toFloat())
                    .setImageAcceptedSize(DensityUtils.getScreenWidth(context), (DensityUtils.getScreenHeight(context) * 0.85).toInt())
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setMediationAdSlot(MediationAdSlot.Builder()
                                .setMuted(true)
                    .build())
        }
        return mBuilder!!.withBid(bidToken).build()
    }

    constructor(activityWeakReference: SoftReference<Activity>?,  splashSetting: AdLoadStrategy?, adPos: AdPos, codePos: CodePos) : super(activityWeakReference, splashSetting, adPos, codePos) {}

    private fun startLoadAD(slot: CsjAdSlot) {
        // The bid key is used only when thirdInfoRes exists and its bidKey is non-empty; otherwise
        // the slot is built with a null token.
        val bidToken: String? = if (codePos.thirdInfoRes != null && !TextUtils.isEmpty(codePos.thirdInfoRes.bidKey)) {
            codePos.thirdInfoRes.bidKey;
        }else{
            null;
        }
        val adSlot = getAdSlot(slot.adCodePos, bidToken)
        // Cache requests use the application context instead of the current activity
        val mTTAdNative = if (isCacheRequestType) {
            AlraToCsjManager.ADManger?.createAdNative(DebugConfig.getApplication())
        } else {
            AlraToCsjManager.ADManger?.createAdNative(activity)
        }

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                try {
                    // A null or empty list is reported as failure 9901 and nothing is stored.
                    if (ads == null || ads.isEmpty()) {
                        handleFailed("9901", "ttNativeExpressAd is null ")
                        return
                    }
                    // Only the first ad is used, matching the ad count of 1 set on the slot.
                    ttFeedAd = ads.get(0)
                    // Load success is reported only from requestSuccess. A feed ad whose render
                    // request fails is reported through handleFailed with the callback's code.
                    CsjRequestApiAdManager.requestCsjApiAd(slot, ttFeedAd, null, object : AdRenderCallback {
                        override fun requestSuccess(renderModel: RenderModel) {
                            mCsjSplashAd = CsjSplashAd(ttFeedAd, renderModel, slot)
                            handleSucceed()
                        }

                        override fun requestError(code: Int, errorMsgModel: String) {
                            handleFailed(code, errorMsgModel)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception thrown while handling the loaded ads is reported as failure
                    // 9902 with an empty message.
                    handleFailed("9902", "")
                }
            }

            override fun onError(code: Int, message: String?) {
                handleFailed(code, message)
            }

        })
    }

    /**
     * Clearing mBuilder makes the next getAdSlot rebuild the slot with the current screen size and
     * CodePos.
     */
    override fun doDestroy() {
        mCsjSplashAd?.destroy()
        mCsjSplashAd = null
        ttFeedAd = null
        mBuilder = null
    }

    override fun doLoadAD() {
        val slot = CsjAdSlot(codePos, adPos)
        val configModel = adQueueModelConfig
        // The slot keeps its default config when there is no queue config.
        if (configModel != null) {
            slot.adQConfig = configModel
        }
        // Initialization must finish before the request. If it fails, failure 9916 is reported and
        // startLoadAD is never called.
        AlraToCsjManager.initCsjSDK(object : SdkInitCallback {
            override fun fail(code: Int, message: String) {
                handleFailed(LoadError.create("9916"))
            }

            override fun success() {
                startLoadAD(slot)
            }

        })
    }

    override fun doShowAD() {
        if(mCsjSplashAd != null){
            mCsjSplashAd?.showAdView(activity,object : AdActionListener3{
                override fun onAdExposure() {
                    handleExposure()
                }

                override fun onAdClick(clickExtraInfo: AdSlot2) {
                    handleClick(clickExtraInfo)
                }

                // Show-over asks the strategy to show, skipping asks it to load, and the VIP
                // ad-free click closes it.
                override fun onAdShowOver() {
                    mSplashSetting?.showAd(codePos)
                }

                override fun onSkippedAd() {
                    mSplashSetting?.loadAd(codePos)
                }

                override fun onRenderSuccess() {
                    AdReporter.report(1000, codePos, adPos, AdType.SPLASH, showStartTime)
                }

                override fun onVipAdFreeClick() {
                    mSplashSetting?.onClose()
                }

                // A render failure is reported with code 1001 and also passed to handleFailed with
                // the SDK's code and message.
                override fun onRenderFail(code: Int, msg: String?) {
                    AdReporter.report(1001, codePos, adPos, AdType.SPLASH, msg)
                    handleFailed(code, "\u6e32\u67d3\u5931\u8d25 \uff1a $msg")
                }
            });
        }
    }

    override fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback) {
        // The slot is supplied lazily and built without a bid token, so the token request does not
        // depend on a prior load.
        CsjBiddingUtil.getBiddingToken({getAdSlot(codePos,null)}, 5,callback)
    }

}
