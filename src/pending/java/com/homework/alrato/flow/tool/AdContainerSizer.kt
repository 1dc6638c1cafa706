/*
 * Works out the pixel width and height for an ad container. It measures the container at its
 * current width with unbounded height. Each dimension then falls back separately to the config's
 * dp size, and then to 360 by 120 dp.
 */
package com.homework.alrato.flow.tool

import android.view.View
import android.view.ViewGroup
import callback.AdSizeConfig
import display.DensityUtils

internal object AdContainerSizer {

    fun measureContainerSize(container: ViewGroup, config: AdSizeConfig?): Pair<Int, Int> {
        // UNSPECIFIED height lets measuredHeight follow the content. A container not yet laid out
        // has width 0, which gives measuredWidth 0 and triggers the fallback.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(
                container.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val adWidth = when {
            container.measuredWidth != 0 -> container.measuredWidth
            config != null -> DensityUtils.dp2px(
                container.context,
                config.adWidth.toFloat()
            )

            else -> DensityUtils.dp2px(container.context, 360f)
        }
        // Example: measured width 1080 with measured height 0 and a config height of 100 dp gives
        // (1080, dp2px(100)).
        val adHeight = when {
            container.measuredHeight != 0 -> container.measuredHeight
            config != null -> DensityUtils.dp2px(
                container.context,
                config.adHeight.toFloat()
            )

            else -> DensityUtils.dp2px(container.context, 120f)
        }
        return Pair(adWidth, adHeight)
    }
}
