/*
 * Forwards a CSJ feed ad request to RenderRequestManager, passing CsjSelfRenderAdMaterialUtil's
 * native and extended material extractors as the functions that read content from the TTFeedAd.
 */
package com.alrato.csj.half.request

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.half.open.CsjAdSlot
import com.alrato.csj.util.CsjSelfRenderAdMaterialUtil
import render.AdRenderCallback
import ad.render.RenderRequestManager

object CsjRequestApiAdManager {
    fun requestCsjApiAd(adSlot: CsjAdSlot, ad: TTFeedAd?, viewType: String?, callback: AdRenderCallback) {
        RenderRequestManager.requestAd(adSlot, ad, viewType,
            callback, CsjSelfRenderAdMaterialUtil::getNativeMaterialContent,
            CsjSelfRenderAdMaterialUtil::getExtendedMaterialContent)
    }
}
