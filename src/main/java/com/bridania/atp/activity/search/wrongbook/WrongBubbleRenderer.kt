package com.bridania.atp.activity.search.wrongbook

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.bridania.atp.activity.index.fragment.camera.CameraContainer
import com.bridania.atp.activity.search.base.DrawHelper
import display.DensityUtils
import guide.GuideAnimator

/**
 * Draws the question outlines of a mistake-book photo: unticked ones as a thin white outline over a
 * light shade, ticked ones filled blue, and on each an edit button at the top-right corner whose
 * size stays the same on screen (WrongBubble.editButtonSize) at any zoom.
 */
class WrongBubbleRenderer(context: Context, container: CameraContainer) :
    DrawHelper<GuideAnimator, WrongBubble>(context, container) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val buttonRect = RectF()

    override fun draw(canvas: Canvas, bounds: Rect?) {
        val matrix = container.drawableMatrix
        val scale = if (matrix != null) container.getScaleX(matrix) else 1f
        // Widths are divided by the scale so lines keep their screen width while zooming
        strokePaint.strokeWidth = DensityUtils.dpToPx(1.5f) / scale
        for (bubble in bubbles) {
            if (bubble.selected) {
                shadowPaint.color = Color.parseColor("#6675A1FA")
                strokePaint.color = Color.parseColor("#3275FF")
            } else {
                shadowPaint.color = 0x29141414
                strokePaint.color = Color.parseColor("#d6ffffff")
            }
            canvas.drawPath(bubble.path, shadowPaint)
            canvas.drawPath(bubble.path, strokePaint)
            drawEditButton(canvas, bubble, scale)
        }
    }

    private fun drawEditButton(canvas: Canvas, bubble: WrongBubble, scale: Float) {
        val size = WrongBubble.editButtonSize / scale
        val rect = bubble.bubbleRect
        buttonRect.set(rect.right - size, rect.top, rect.right, rect.top + size)
        labelPaint.color = if (bubble.selected) Color.parseColor("#3275FF") else Color.parseColor("#99000000")
        canvas.drawRoundRect(buttonRect, size / 4f, size / 4f, labelPaint)
        // A pen stroke across the button
        strokePaint.color = Color.WHITE
        val inset = size / 4f
        canvas.drawLine(buttonRect.left + inset, buttonRect.bottom - inset, buttonRect.right - inset, buttonRect.top + inset, strokePaint)
    }
}
