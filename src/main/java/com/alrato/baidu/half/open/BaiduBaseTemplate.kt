/*
 * Holds a Baidu native ad response and its render model, and adds shake-view and autoplay state on
 * top of the inherited slot controller.
 */
package com.alrato.baidu.half.open

import android.view.View
import com.baidu.mobads.sdk.api.NativeResponse
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.util.AlraToLogger
import ad.config.DebugConfig
import ad.render2.AdController

open class BaiduBaseTemplate(
    val ad: NativeResponse,
    val renderModel: RenderModel,
    adSlot: AdSlot,
) : AdController<AdSlot>(adSlot) {

    var shakeContainerView: View? = null
    var autoPlayLimited: Boolean = false

    /**
     * Does nothing beyond logging the slot's ad id and code position id, and logs only when debug
     * mode is on.
     */
    override fun downgrade() {
        if (DebugConfig.isDebug()) AlraToLogger.info("BD 降级摇一摇${adSlot.adPos.adId} :${adSlot.adCodePos.codePosId}")
    }

}
