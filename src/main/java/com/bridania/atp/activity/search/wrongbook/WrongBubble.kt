package com.bridania.atp.activity.search.wrongbook

import android.graphics.Path
import android.graphics.RectF
import com.bridania.atp.activity.search.base.BaseBubble
import display.DensityUtils

/**
 * One question cut out of a mistake-book photo: its outline (path, in image units), its box, the
 * server's result for it, and the order in which the user ticked it (bubbleIndex).
 */
class WrongBubble() : BaseBubble() {
    /** Position in the bubble list; click events carry it back. */
    @JvmField
    var id = 0

    /** Among overlapping bubbles under a tap, the highest priority wins. */
    @JvmField
    var priority = 0

    @JvmField
    var left = 0f

    @JvmField
    var top = 0f

    @JvmField
    var right = 0f

    @JvmField
    var bottom = 0f

    @JvmField
    var bubbleRect = RectF()

    var result: Result? = null

    var bubbleIndex = 0

    constructor(shapeId: Int, colorIndex: Int, path: Path) : this() {
        this.id = shapeId
        this.shapeId = shapeId
        this.colorIndex = colorIndex
        this.path = path
        path.computeBounds(bounds, true)
        left = bounds.left
        top = bounds.top
        right = bounds.right
        bottom = bounds.bottom
        bubbleRect.set(bounds)
        positionX = bounds.centerX()
        positionY = bounds.centerY()
    }

    companion object {
        /** Side of the edit button at a bubble's top-right corner, in screen pixels. */
        @JvmField
        val editButtonSize = DensityUtils.dpToPx(24f)
    }
}
