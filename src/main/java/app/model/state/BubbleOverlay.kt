/*
 * Draws an overlay of bubbles on the camera container's canvas. draw first paints each bubble's
 * rounded background in the canvas's current coordinates. It then concatenates the inverse of the
 * container's drawable scale and draws the labels. An unselected bubble gets a bold label on a
 * dark circle, while a selected bubble shows each child with a blue fill and a small pill label.
 * The inherited paint, labelPaint and shadowPaint are restyled before each use, so every step sets
 * its own color, style and text size.
 */
package app.model.state

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import com.bridania.atp.activity.index.fragment.camera.CameraContainer
import com.bridania.atp.activity.search.base.DrawHelper
import com.bridania.atp.activity.search.whole.ManyBubble
import display.DensityUtils
import guide.GuideAnimator

class BubbleOverlay(context: Context, container: CameraContainer) :
    DrawHelper<GuideAnimator?, ManyBubble>(context, container) {
    private val tempRectF: RectF = RectF()
    private val textBounds = Rect()
    /**
     * Both colors are parsed once, on first access, and then reused for every pill label.
     */
    private val darkTextColor by lazy { Color.parseColor("#141414") }
    private val pillColor by lazy { Color.parseColor("#66ffffff") }

    override fun draw(canvas: Canvas, rect: Rect?) {
        for (bubble in bubbles) {
            // Backgrounds are drawn before the concat below, so bubble bounds are used in the
            // canvas's unscaled coordinates.
            drawBubbleBackground(canvas, bubble)
        }

        val matrix = container.drawableMatrix
        var scaleX = 1f
        var scaleY = 1f
        if (matrix != null) {
            scaleX = container.getScaleX(matrix)
            scaleY = container.getScaleX(matrix)

            // Scaling by the inverse keeps text and pill sizes in screen pixels, while drawLabels
            // multiplies positions by the scale so they land back on bubble coordinates. With a
            // scale of 2, an offsetX of 100 is drawn at 200, which maps back to 100, and 11sp text
            // is not doubled in size.
            val mat = Matrix()
            mat.postScale(1 / scaleX, 1 / scaleY)
            canvas.concat(mat)
        } else {
            val mat = Matrix()
            canvas.concat(mat)
        }

        drawLabels(canvas, scaleX, scaleY)
    }

    fun drawLabels(canvas: Canvas, scaleX: Float, scaleY: Float) {
        // With no bubbles, the method returns before the draw filter is set on the canvas.
        if (bubbles.isEmpty()) return

        // Anti-aliasing and bitmap filtering for the labels
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        for (bubble in bubbles) {
            if (!bubble.selected) {
                // Draw bubble label on a circular background
                paint.textSize = DensityUtils.spToPx(11f).toFloat()
                paint.typeface = Typeface.DEFAULT_BOLD

                val label = bubble.text
                paint.getTextBounds(label, 0, label.length, textBounds)
                val textHeight = textBounds.height().toFloat()

                // Calculate circle position
                val circleX = bubble.offsetX * scaleX - ManyBubble.bubblePaddingX / 2f + ManyBubble.bubblePaddingX / 2
                val circleY = bubble.offsetY * scaleY - ManyBubble.bubblePaddingY / 2f + ManyBubble.bubblePaddingY / 2

                // Draw translucent black circle background
                labelPaint.color = Color.parseColor("#99000000")
                canvas.drawCircle(
                    circleX,
                    circleY,
                    (ManyBubble.bubblePaddingY / 2) * 1f,
                    labelPaint
                )

                // Draw white text
                paint.color = Color.WHITE
                // The baseline is the y position plus half the text height, minus the bounds'
                // bottom, which vertically centers the glyphs. With top -20 and bottom 5 (height
                // 25), the baseline is y+7.5, so the glyphs span y-12.5 to y+12.5.
                canvas.drawText(
                    label,
                    bubble.offsetX * scaleX,
                    bubble.offsetY * scaleY + textHeight / 2 - textBounds.bottom,
                    paint
                )
            }
            else {
                // Draw child bubble labels on rounded pills
                if (bubble.children.isEmpty()) continue

                paint.textSize = DensityUtils.spToPx(9f).toFloat()
                paint.typeface = Typeface.DEFAULT

                for (child in bubble.children) {
                    val label = child.text
                    paint.getTextBounds(label, 0, label.length, textBounds)

                    val textWidth = textBounds.width().toFloat()
                    val textHeight = textBounds.height().toFloat()

                    // Fixed pill dimensions
                    val pillHeight = DensityUtils.dpToPx(16f)
                    // Pills use a fixed size regardless of textWidth, so a longer label can extend
                    // past its pill.
                    val pillWidth = DensityUtils.dpToPx(33f)

                    // Calculate pill position above the text center
                    val pillX = child.offsetX * scaleX - pillWidth / 2f
                    // The pill is centered on the child's scaled offset and then lifted 4dp.
                    val pillY = child.offsetY * scaleY - pillHeight / 2f - DensityUtils.dpToPx(4f)

                    // Draw rounded rectangle background
                    labelPaint.color = pillColor
                    // A radius of half the height turns each short side into a semicircle.
                    val cornerRadius = pillHeight / 2f  // Fully rounded corners
                    canvas.drawRoundRect(
                        pillX,
                        pillY,
                        pillX + pillWidth,
                        pillY + pillHeight,
                        cornerRadius,
                        cornerRadius,
                        labelPaint
                    )

                    // Draw dark text centered on pill
                    paint.color = darkTextColor
                    canvas.drawText(
                        label,
                        child.offsetX * scaleX,
                        child.offsetY * scaleY + textHeight / 2 - DensityUtils.dpToPx(4f) - textBounds.bottom,
                        paint
                    )
                }
            }
        }
    }

    fun drawBubbleBackground(canvas: Canvas, bubble: ManyBubble) {
        if (!bubble.selected) {
            // Thin translucent white border
            shadowPaint.strokeWidth = DensityUtils.dpToPx(0.25f).toFloat()
            shadowPaint.style = Paint.Style.STROKE

            shadowPaint.color = Color.parseColor("#d6ffffff")


            // Draws the border first, then the dark fill over the same 4dp-rounded bounds.
            canvas.drawRoundRect(
                bubble.bounds,
                DensityUtils.dpToPx(4f).toFloat(),
                DensityUtils.dpToPx(4f).toFloat(),
                shadowPaint
            )
            // shadowPaint is left in FILL style after this branch.
            shadowPaint.style = Paint.Style.FILL
            // Translucent dark fill
            shadowPaint.color = 0x29141414
            canvas.drawRoundRect(
                bubble.bounds,
                DensityUtils.dpToPx(4f).toFloat(),
                DensityUtils.dpToPx(4f).toFloat(),
                shadowPaint
            )
        }
        else {
            // Selected bubble: draw its child bubbles
            if (bubble.children.isEmpty()) return

            // Draw child bubbles with a translucent blue fill
            for (child in bubble.children) {
                shadowPaint.style = Paint.Style.FILL

                shadowPaint.color = Color.parseColor("#6675A1FA")
                canvas.drawRoundRect(
                    child.bounds,
                    DensityUtils.dpToPx(4f).toFloat(),
                    DensityUtils.dpToPx(4f).toFloat(),
                    shadowPaint
                )
            }
        }
    }
}
