/*
 * Draws translation bubbles over the camera view: each bubble gets a stroked line along its bottom
 * edge, and selected bubbles also get a translucent rounded fill. Line width is divided by the
 * container's horizontal scale, so the line keeps a steady thickness whatever the zoom. After all
 * bubbles are drawn, the inverse scale is concatenated onto the canvas.
 */
package com.bridania.atp.activity.search.translate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.bridania.atp.activity.index.fragment.camera.CameraContainer
import com.bridania.atp.activity.search.base.DrawHelper
import com.bridania.atp.activity.search.translate.model.TranslateBubble
import display.DensityUtils
import guide.GuideAnimator
import app.util.dpToPxNumber

class TranslateBubbleRenderer(context: Context, container: CameraContainer) : DrawHelper<GuideAnimator, TranslateBubble>(context, container) {

    @JvmField
    val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField
    var matrix: Matrix = Matrix()

    /**
     * Both values are converted from 1.5dp to pixels once, when the class loads.
     */
    companion object {
        @JvmField
        val strokeWidth = DensityUtils.dpToPx(1.5f)
        @JvmField
        val cornerRadius = DensityUtils.dpToPx(1.5f)
    }

    init {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.parseColor("#3275FF")
        strokePaint.strokeCap = Paint.Cap.ROUND

        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.parseColor("#6675A1FA")
        fillPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * With no drawable matrix the scale is 1, so widths stay unchanged. For example, at scaleX 2
     * the 1.5dp stroke width is set to 0.75dp in canvas units.
     */
    override fun draw(canvas: Canvas, bounds: Rect?) {
        val drawableMatrix = container.getDrawableMatrix()
        val scaleX = if (drawableMatrix != null) container.getScaleX(drawableMatrix) else 1f
        for (bubble in bubbles) {
            drawStroke(canvas, bubble, scaleX)
            if (bubble.selected) {
                drawFill(canvas, bubble, scaleX)
            }
        }
        // The inverse scale is concatenated after drawing, so it only affects later drawing on
        // this canvas. With no matrix, the identity is concatenated and nothing changes.
        matrix.reset()
        if (drawableMatrix != null) {
            matrix.postScale(1f / scaleX, 1f / scaleX)
        }
        canvas.concat(matrix)
    }

    fun drawStroke(canvas: Canvas, guider: TranslateBubble, scaleX: Float) {
        strokePaint.strokeWidth = strokeWidth / scaleX

        // The colour is set again on every call, which overrides any colour set on strokePaint
        // elsewhere.
        val color = "#3275FF"
        strokePaint.color = Color.parseColor(color)

        drawBottomLine(guider.bounds, canvas, strokePaint)
    }

    /**
     * The line is inset 2 units at each end, so it stays inside the bubble's left and right edges.
     */
    fun drawBottomLine(bounds: RectF, canvas: Canvas, paint: Paint) {
        canvas.drawLine(
            bounds.left + 2,
            bounds.bottom,
            bounds.right - 2,
            bounds.bottom,
            paint
        )
    }

    /**
     * The corner radius is 1dp, converted with dpToPxNumber, and is not divided by scaleX.
     */
    fun drawFill(canvas: Canvas, guider: TranslateBubble, scaleX: Float) {
        val bounds = guider.bounds
        canvas.drawRoundRect(bounds, dpToPxNumber(1).toFloat(), dpToPxNumber(1).toFloat(), fillPaint)
    }
}
