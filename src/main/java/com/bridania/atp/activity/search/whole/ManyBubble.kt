/*
 * A path-shaped bubble, labelled and centred from its path bounds, with rank, offsets, child
 * bubbles and shared pixel sizes for padding and arrows.
 */
package com.bridania.atp.activity.search.whole

import android.graphics.Path
import com.bridania.atp.activity.search.base.BaseBubble
import display.DensityUtils

class ManyBubble() : BaseBubble() {
    var rank = 0

    var offsetX = 0f
    var offsetY = 0f

    constructor(shapeId: Int, colorIndex: Int, path: Path) : this() {
        // The label is one-based, so shapeId 0 shows "1".
        text = (shapeId + 1).toString()
        this.shapeId = shapeId
        this.colorIndex = colorIndex
        this.path = path
        // Fills bounds from the path, which must happen before the centre reads below.
        path.computeBounds(this.bounds, true)
        positionX = bounds.centerX()
        positionY = bounds.centerY()
        radius = bounds.top
        strokeWidth = bounds.bottom
        paddingLeft = bounds.left
        paddingTop = bounds.right
    }

    // 孩子的气泡集合
    var children: List<ManyBubble> = ArrayList()

    /**
     * These sizes are converted from dp to pixels once, when the class loads.
     */
    companion object {
        @JvmField
        val bubblePaddingX = DensityUtils.dp2px(16F)
        @JvmField
        val bubblePaddingY = DensityUtils.dp2px(16F)
        @JvmField
        val arrowWidth = DensityUtils.dp2px(10F)
        @JvmField
        val arrowHeight = DensityUtils.dp2px(7F)
    }
}
