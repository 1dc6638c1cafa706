package com.alrato.ks.half.open

import ad.config.DebugConfig
import ad.render2.AdController
import android.view.View
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.common.AdSlot

/**
 * Base of the KS templates: the views registered with the KS ad and how each counts a click
 * (the map the SDK's registerViewForInteraction takes), and the shake downgrade.
 */
abstract class KsBaseTemplate(adSlot: AdSlot) : AdController<AdSlot>(adSlot) {
    val clickMap: MutableMap<View, Int> = HashMap()

    override fun downgrade() {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("KS 降级摇一摇" + adSlot.adPos.adId + " :" + adSlot.adCodePos.codePosId)
        }
        needDowngrade = false
    }
}
