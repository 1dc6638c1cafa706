/*
 * Draws the crop overlay on top of an image. Each draw dims the area up to the last invalidated
 * rectangle and records the selected bubble's index. It then draws a narrowing icon inside every
 * unselected bubble, and finally cancels the image's scale on the canvas. The icon bitmap is
 * decoded once at 32dp in init and released through recycleBitmap.
 */
package com.homework.searchai.ui.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import com.baidu.homework.common.utils.BitmapUtils
import com.homework.searchai.R
import com.homework.searchai.ui.draw.base.BaseBubbleView
import com.homework.searchai.ui.draw.base.BubbleContainer
import display.DensityUtils
import kotlin.math.min

class CropOverlayView(context: Context, container: BubbleContainer) :
    BaseBubbleView<Any, CropBubble>(context, container) {

    var bitmap: Bitmap? = null
    var minSide = 0f
    var narrowRect: Rect? = null
    var scaledHeight = 0
    var scaledWidth = 0
    var selectedIndex = 0
    var clipRect: Rect = Rect()
    var matrix = Matrix()

    init {
        // If decoding runs out of memory, bitmap stays null and drawUnselected draws no icons.
        try {
            this.bitmap = BitmapUtils.decodeResource(
                getContext(),
                R.drawable.crop_image_bubble_narrowing,
                DensityUtils.dp2px(32f),
                DensityUtils.dp2px(32f)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }

    override fun draw(canvas: Canvas, invalidateRect: Rect?) {
        // A null rectangle reuses the previous clipRect. Before any rectangle is given, that is
        // empty, so the dimming covers nothing.
        if (invalidateRect != null) {
            clipRect.set(invalidateRect)
        }

        // Dim the whole visible area
        getPaint().color = Color.parseColor("#3d000000")
        // The dimming runs from the canvas origin to clipRect's right and bottom, not from
        // clipRect's left and top.
        canvas.drawRect(0f, 0f, clipRect.right.toFloat(), clipRect.bottom.toFloat(), getPaint())

        this.bubbles.forEach {
            drawSelected(canvas, it)
            drawUnselected(canvas, it)
        }

        // Counter the image scale on the canvas
        getImageView().getDrawableMatrix()?.let { drawableMatrix ->
            val scaleX = getImageView().getScaleX(drawableMatrix)
            // The Y scale is read straight from the matrix values, while the X scale comes from
            // the image view.
            val scaleY = FloatArray(9).also { drawableMatrix.getValues(it) }[Matrix.MSCALE_Y]
            canvas.concat(Matrix().apply {
                // For example, an image scale of 2 gives 0.5 here. The concat only affects drawing
                // done on this canvas afterwards.
                postScale(1f / scaleX, 1f / scaleY)
            })
        } ?: canvas.concat(Matrix())


    }

    fun drawSelected(c: Canvas, cropBubble: CropBubble) {
        if (cropBubble.isSelected()) {
            // With several selected bubbles, selectedIndex ends as the index of the last one in
            // the list.
            selectedIndex = cropBubble.index
        }
    }

    fun drawUnselected(c: Canvas, cropBubble: CropBubble) {
        if (!cropBubble.isSelected()) {
            this.bitmap?.let {
                // The size is scaled to the canvas density.
                scaledWidth = it.getScaledWidth(c)
                scaledHeight = it.getScaledHeight(c)
                // Tall enough: draw the icon centred at its own size
                if (cropBubble.bottom - cropBubble.top > scaledHeight) {
                    c.drawBitmap(
                        it,
                        cropBubble.left + ((cropBubble.right - cropBubble.left - scaledWidth) / 2f),
                        cropBubble.top + ((cropBubble.bottom - cropBubble.top - scaledHeight) / 2f),
                        bitmapPaint
                    )
                    return
                }
                // Otherwise shrink it into a centred square of the bubble's shorter side
                minSide = min(
                    cropBubble.right - cropBubble.left,
                    cropBubble.bottom - cropBubble.top
                )
                narrowRect = Rect(
                    (cropBubble.left + ((cropBubble.right - cropBubble.left - minSide) / 2f)).toInt(),
                    (cropBubble.top + ((cropBubble.bottom - cropBubble.top - minSide) / 2f)).toInt(),
                    (cropBubble.left + ((cropBubble.right - cropBubble.left + minSide) / 2f)).toInt(),
                    (cropBubble.top + ((cropBubble.bottom - cropBubble.top + minSide) / 2f)).toInt()
                )
                c.drawBitmap(
                    it,
                    null,
                    narrowRect as Rect,
                    bitmapPaint
                )
            }
        }
    }

    fun recycleBitmap() {
        if (this.bitmap != null) {
            this.bitmap?.let {
                if (!it.isRecycled) {
                    this.bitmap?.recycle()
                }
            }
        }
        // Clearing the field makes drawUnselected skip the icon after recycling instead of drawing
        // a recycled bitmap.
        this.bitmap = null
    }
}
