/*
 * Computes a view's screen rectangle as left, top, right and bottom. The full screen is returned
 * instead when the view is null, when measuring throws, or when a flow ad with render type 3
 * stands in for a splash, interstitial or reward slot.
 */
package com.homework.alrato.common.tool

import android.view.View
import ad.config.AdType
import com.homework.alrato.model.CodePos
import display.DensityUtils

object ViewBoundsHelper {
    fun getViewBounds(view: View?, pos: CodePos?, adType: AdType): Array<Int> {
        if (view == null) {
            return arrayOf(0,0, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight())
        }
        return try {
            //过渡页插屏广的全屏控制
            if (pos?.let { it.renderType == 3 } == true && adType == AdType.FLOW && (pos.originAdType == AdType.SPLASH.adType || pos.originAdType == AdType.INTERSTITIAL.adType || pos.originAdType == AdType.REWARD.adType)) {
                arrayOf(0,0, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight())
            } else {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val width = view.width
                val height = view.height
                // Right and bottom are offsets plus size, e.g. a view at (40,200) sized 300x100
                // gives [40,200,340,300].
                arrayOf(location[0], location[1], width + location[0], height + location[1])
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while measuring falls back to full-screen bounds.
            arrayOf(0,0, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight())
        }
    }
}
