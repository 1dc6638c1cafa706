/*
 * Turns a shape id, a word and a four-corner Coord into a bubble: the corners become a closed
 * Path, and that path's bounding box fills the inherited position and sizing fields.
 */
package com.bridania.atp.activity.search.translate.model

import android.graphics.Path
import com.bridania.atp.activity.search.base.BaseBubble

/**
 * 每个泡泡框内的文字信息
 *
 */
class TranslateBubble : BaseBubble {
    /**
     * 坐标点预处理，将点的坐标转换为路径，缺失的坐标按 0 处理
     *
     * @return 路径
     */
    fun toPath(coord: Coord): Path {
        val path = Path()
        // Traces top-left, top-right, bottom-right, then bottom-left; each null coordinate becomes
        // 0.
        path.moveTo(coord.tlX?.toFloat() ?: 0f, coord.tlY?.toFloat() ?: 0f)
        path.lineTo(coord.trX?.toFloat() ?: 0f, coord.trY?.toFloat() ?: 0f)
        path.lineTo(coord.drX?.toFloat() ?: 0f, coord.drY?.toFloat() ?: 0f)
        path.lineTo(coord.dlX?.toFloat() ?: 0f, coord.dlY?.toFloat() ?: 0f)
        path.close()
        return path
    }

    constructor(shapeId: Int, word: String, loc: Coord) {
        this.shapeId = shapeId
        this.text = word
        path = toPath(loc)
        path.computeBounds(bounds, true)
        // Corners (10,20),(50,20),(50,60),(10,60) give positionX 10, positionY 20, paddingLeft 60
        // and paddingTop 50.
        positionX = bounds.left
        positionY = bounds.top
        radius = positionX
        strokeWidth = positionY
        paddingLeft = bounds.bottom
        paddingTop = bounds.right
    }

    constructor() {}
}
