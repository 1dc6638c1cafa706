/*
 * Turns one FuseBean into a bubble: its quad coordinates become a closed path, and the path's
 * bounds set where the icon, handwriting and comment boxes go. The constructor copies those bounds
 * into inherited fields whose names don't match their contents, and the later layout methods read
 * the edges back through those names. So the constructor's order matters: the bounds are copied
 * and maxRight is stored before layoutIconRect, addHandwriteRect and layoutCommentBox run. For
 * grapType 3, layoutIconRect replaces bounds with the icon box, and bubbleRect keeps the original
 * path box.
 */
package com.bridania.atp.activity.search.fuse

import android.graphics.Path
import android.graphics.RectF
import app.bubble.ScanLayoutConfig
import com.bridania.atp.activity.search.base.BaseBubble
import com.bridania.atp.activity.search.whole.ManyBubble
import com.bridania.atp.common.net.model.v1.bean.Coordinate
import display.DensityUtils

class CorrectBubble() : BaseBubble() {
    class HighlightArea {
        var type = 0
        var area = RectF()
    }

    var padding = 0

    var bubbleRect = RectF()
    var selectedIndex = -1
    var cbType = "0"

    var qType = 1
    var result = 0

    var highlightAreas = mutableListOf<HighlightArea>()
    var handwriteRects = mutableListOf<RectF>()
    var commentRect = RectF()
    var manyBubbles = mutableListOf<ManyBubble>()
    var seqno = 0
    var index = 0

    /**
     * Right-hand limit that layoutIconRect keeps the icon's right edge within.
     */
    var maxRight = 0

    var bubbleFlag = 0
    var status = 0
    var grapType = 0

    var supportClick = false

    /**
     * Set only when the item's commentMark is "1", which is also the only case where commentRect
     * is laid out.
     */
    var commentMarked = false

    constructor(
        shapeId: Int,
        colorIndex: Int,
        item: FuseBean,
        maxRight: Int
    ) : this() {
        qType = item.qType
        result = item.result
        this.text = "${item.seqno}"
        this.seqno = item.seqno
        this.shapeId = shapeId
        this.colorIndex = colorIndex
        this.index = item.index
        this.path = toPath(item.coord)
        highlightAreas.clear()
        item.highlightArea.forEach {
            highlightAreas.add(
                HighlightArea().apply {
                    // Highlight grapType 3 and 4 both become type 1; any other value is kept as
                    // is.
                    type = if (it.grapType == 3 || it.grapType == 4) 1 else it.grapType
                    area = toRect(it.coord)
                }
            )
        }
        this.cbType = item.cbtype.toString()
        // From here on, positionX and paddingTop both hold the right edge, positionY and radius
        // hold the top, strokeWidth holds the bottom and paddingLeft holds the left.
        path.computeBounds(bounds, true)
        positionX = bounds.right
        positionY = bounds.top
        this.radius = bounds.top
        strokeWidth = bounds.bottom
        paddingLeft = bounds.left
        paddingTop = bounds.right
        // Keeps the path's own box, because layoutIconRect may overwrite bounds later.
        bubbleRect.set(paddingLeft, radius, paddingTop, strokeWidth)

        // Must be set before layoutIconRect, which clamps the icon to this limit.
        this.maxRight = maxRight

        bubbleFlag = item.isBubble
        status = item.status
        selectedIndex = -1
        grapType = item.grapType
        supportClick = item.supportClick == 1
        layoutIconRect(item)
        handwriteRects.clear()
        item.handwrite.forEach {
            addHandwriteRect(it)
        }

        // commentMark is compared as the string "1"; any other value leaves commentRect empty.
        if (item.commentMark == "1") {
            //评论
            commentMarked = true
            // The bubble's right-hand limit is used as the image width for scaling the comment
            // box.
            layoutCommentBox(maxRight)
        }
    }

    /**
     * Only grapType 4 items add a box. The box keeps a 115:70 ratio and starts at a third...
     * rather, at 1/3.5 of the item's height. For example, a 200 x 140 item gives height 40 and
     * width about 65.7. The clamps run in order, so a later clamp overrides an earlier one.
     */
    fun addHandwriteRect(item: FuseBean.HandwriteItem) {
        if (item.grapType == 4) {
            val rect = RectF(
                item.coord.tlX.toFloat(),
                item.coord.tlY.toFloat(),
                item.coord.drX.toFloat(),
                item.coord.drY.toFloat()
            )
            // width-to-height ratio 115:70
            var height = rect.height() / 3.5f
            var width = height * 1.6428572f
            if (rect.width() < width) {
                width = rect.width()
                height = width / 1.6428572f
            }
            if (width < ScanLayoutConfig.cornerRadius) {
                width = ScanLayoutConfig.cornerRadius
                height = width / 1.6428572f
            }
            if (height < ScanLayoutConfig.padding) {
                height = ScanLayoutConfig.padding
                width = height * 1.6428572f
            }
            if (width > ScanLayoutConfig.scanWidth) {
                width = ScanLayoutConfig.scanWidth
                height = width / 1.6428572f
            }
            if (height > ScanLayoutConfig.scanHeight) {
                height = ScanLayoutConfig.scanHeight
                width = height * 1.6428572f
            }

            // A box wider than the item is aligned to the item's left edge. Otherwise it is
            // right-aligned, and shifted right by spacing only if the item's right edge plus
            // spacing stays within the bubble's right edge (paddingTop).
            val x = if (width > rect.width()) {
                rect.left
            } else if (rect.right + ScanLayoutConfig.spacing <= paddingTop) {
                rect.right - width + ScanLayoutConfig.spacing
            } else {
                rect.right - width
            }
            // The box always sits on the item's bottom edge.
            val y = rect.bottom - height

            val result = RectF(x, y, x + width, y + height)
            handwriteRects.add(result)
        }
    }

    /**
     * The width scales margin by imageWidth over the screen width. The height keeps the
     * iconSize:margin ratio, so when imageWidth equals the screen width the box is margin wide and
     * iconSize high. It is centred between the bubble's left and right edges, 2 px below its top.
     */
    fun layoutCommentBox(imageWidth: Int) {
        val sw = DensityUtils.screenWidth()
        val commentWidth = imageWidth * ScanLayoutConfig.margin / sw
        val commentHeight = commentWidth *
                ScanLayoutConfig.iconSize / ScanLayoutConfig.margin

        val x = paddingLeft + (paddingTop - paddingLeft - commentWidth) / 2f
        val y = positionY + 2
        commentRect.set(x, y, x + commentWidth, y + commentHeight)

    }
    
    /**
     * Only grapType 3 gets an icon box, and it overwrites bounds. The default size is cornerRadius
     * x padding. If the bubble's height (bottom minus top) is between padding and 1.5 times
     * padding, the icon height matches it, with width at 115:70. Above that range the height is
     * capped at 1.5 times padding. A height exactly equal to either limit keeps the default size.
     */
    fun layoutIconRect(item: FuseBean) {
        if (item.grapType != 3) {
            return
        }
        var width = ScanLayoutConfig.cornerRadius
        var height = ScanLayoutConfig.padding
        val bottom = strokeWidth - radius
        if (bottom > height &&
            bottom < height * 1.5f) {

            width = bottom * 1.6428572f
            height = bottom
        } else if (bottom > height * 1.5f) {
            width = height * 1.5f * 1.6428572f
            height = height * 1.5f
        }
        // Starts a quarter of the icon's width left of the bubble's right edge, then slides left
        // just enough that its right edge stays within maxRight.
        var x = positionX - (width * 1f / 4)
        if (x + width > maxRight) {
            x -= (x + width - maxRight)
        }
        // positionY + strokeWidth - radius is the bubble's bottom, so the icon's bottom sits 2 dp
        // below the bubble's bottom.
        val y = positionY + strokeWidth - radius - height +
                DensityUtils.dpToPx(2f)
        bounds.set(x, y, x + width, y + height)
    }

    /**
     * Builds an axis-aligned box from the top-left corner, the top-right x and the down-left y;
     * the other corner values are ignored.
     */
    fun toRect(coordinate: Coordinate): RectF {
        return RectF(
            coordinate.topLeftX.toFloat(),
            coordinate.topLeftY.toFloat(),
            coordinate.topRightX.toFloat(),
            coordinate.downLeftY.toFloat()
        )
    }

    /**
     * Traces the four corners in order (top-left, top-right, down-right, down-left) and closes the
     * path, so a tilted quad stays tilted.
     */
    fun toPath(coordinate: Coordinate): Path {
        return Path().apply {
            moveTo(coordinate.topLeftX.toFloat(), coordinate.topLeftY.toFloat())
            lineTo(coordinate.topRightX.toFloat(), coordinate.topRightY.toFloat())
            lineTo(coordinate.downRightX.toFloat(), coordinate.downRightY.toFloat())
            lineTo(coordinate.downLeftX.toFloat(), coordinate.downLeftY.toFloat())
            close()
        }
    }



}
