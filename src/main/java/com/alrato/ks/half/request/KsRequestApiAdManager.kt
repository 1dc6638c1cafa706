package com.alrato.ks.half.request

import ad.render.RenderRequestManager
import com.alrato.ks.util.KsSelfRenderAdMaterialUtil
import com.homework.fastad.common.AdSlot
import com.kwad.sdk.api.KsNativeAd
import render.AdRenderCallback

object KsRequestApiAdManager {
    fun requestKsApiAd(adSlot: AdSlot, ad: KsNativeAd?, viewType: String?, callback: AdRenderCallback) {
        // The KS material is read as one extended content; the native content stays empty.
        RenderRequestManager.requestAd(adSlot, ad, viewType, callback, { "" },
            KsSelfRenderAdMaterialUtil.INSTANCE::getExtendedMaterialContent)
    }
}
