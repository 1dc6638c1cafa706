/*
 * Builds a rectangular bubble from an array of left, top, right and bottom, labels it position +
 * 1, and copies its bounds, edges and centre from the path.
 */
package com.homework.searchai.ui.draw

import android.graphics.Path
import com.homework.searchai.ui.draw.base.BaseBubble

class CropBubble() : BaseBubble() {

    /**
     * For example, {10, 20, 110, 70} gives corners (10,20), (110,20), (110,70) and (10,70).
     */
    fun createCropPath(bubbleLoc: FloatArray): Path {
        val path = Path()
        path.moveTo(bubbleLoc[0], bubbleLoc[1])
        path.lineTo(bubbleLoc[2], bubbleLoc[1])
        path.lineTo(bubbleLoc[2], bubbleLoc[3])
        path.lineTo(bubbleLoc[0], bubbleLoc[3])
        path.close()
        return path
    }

    constructor(position: Int, loc: FloatArray) : this() {
        label = (position + 1).toString()
        index = position
        path = createCropPath(loc)
        path.computeBounds(bounds, true)
        centerX = bounds.centerX()
        centerY = bounds.centerY()
        top = bounds.top
        bottom = bounds.bottom
        left = bounds.left
        right = bounds.right
    }
}
