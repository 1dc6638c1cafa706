/*
 * One Baidu load runs in this order: SDK start, native manager, feed request, then a render
 * request to the ad server. A failure at any of these steps ends in listener.onError with that
 * step's code and message. Success ends in listener.onAdLoad.
 */
package com.alrato.baidu.half.open

import ad.config.AdType
import ad.config.DebugConfig
import ad.render.RenderRequestManager
import android.app.Activity
import com.alrato.baidu.AlraToBDManager
import com.alrato.baidu.util.BDSelfRenderAdMaterialUtil
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.util.SdkInitCallback
import com.homework.fastad.common.AdSlot
import render.AdRenderCallback

/**
 * Loads one Baidu native ad for a code position and has the ad server render it. The manager
 * (made on the activity, or the app for a cache load, unless the bidding step made one) is handed
 * back through onManager so the adapter keeps it.
 */
object BaiduAdLoader {
    fun loadAd(
        adType: AdType,
        adSlot: AdSlot,
        nativeManager: BaiduNativeManager?,
        isCache: Boolean,
        activity: Activity?,
        viewType: String?,
        listener: BaiduAdLoadInterface.AdListener,
        onManager: (BaiduNativeManager?) -> Unit
    ) {
        // Everything below runs inside the SDK start's success callback.
        AlraToBDManager.initBaiduSDK(object : SdkInitCallback {
            override fun success() {
                // A manager passed in is reused. Otherwise a cache load builds one on the context
                // from DebugConfig, and a normal load builds one on the activity, both for the
                // slot's code position id.
                val manager = nativeManager
                    ?: BaiduNativeManager(if (isCache) DebugConfig.getContext() else activity, adSlot.adCodePos.codePosId)
                // onManager is called before the feed request starts, so the caller holds the
                // manager even when the load then fails.
                onManager(manager)
                manager.loadFeedAd(AlraToBDManager.requestParams, object : BaiduNativeManager.FeedAdListener {
                    override fun onNativeLoad(ads: List<NativeResponse>?) {
                        // Only the first ad of the batch is used. A null or empty list reports
                        // code 9901.
                        val ad = ads?.firstOrNull()
                        if (ad == null) {
                            listener.onError(9901, "baidu ad is null")
                            return
                        }
                        // The native-content supplier always gives an empty string, and the
                        // extended material is read by BDSelfRenderAdMaterialUtil.
                        RenderRequestManager.requestAd(adSlot, ad, viewType, object : AdRenderCallback {
                            override fun requestSuccess(renderModel: RenderModel) {
                                listener.onAdLoad(ad, renderModel)
                            }

                            override fun requestError(code: Int, errorMsgModel: String) {
                                listener.onError(code, errorMsgModel)
                            }
                        }, { "" }, BDSelfRenderAdMaterialUtil::getExtendedMaterialContent)
                    }

                    // The SDK's message goes through as is, null included.
                    override fun onNativeFail(code: Int, message: String?) {
                        listener.onError(code, message)
                    }
                })
            }

            override fun fail(code: Int, message: String) {
                listener.onError(code, message)
            }
        })
    }
}
