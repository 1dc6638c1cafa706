/*
 * Draws a gradient outline inside the drawable's bounds: a rounded rectangle, or a circle when
 * circle is true. onBoundsChange computes the stroke rectangle and rebuilds the horizontal
 * gradient shader, so draw uses whatever the last bounds change set.
 */
package com.bridania.atp.activity.camera.head.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.bridania.atp.utils.DimensionUtils

class LoadingRingDrawable : Drawable() {

    private val strokeWidth = DimensionUtils.dpToPx(3f).toFloat()
    private val cornerRadius = DimensionUtils.dpToPx(12f).toFloat()
    private val gradientColors = intArrayOf(
        Color.parseColor("#73FFF8"),
        Color.parseColor("#6BD0FF")
    )
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = this@LoadingRingDrawable.strokeWidth
        isAntiAlias = true
    }
    private val ringRect = RectF()
    var circle = false

    override fun draw(canvas: Canvas) {
        if (circle) {
            // The circle's diameter is the ring rect's width, so on non-square bounds the height
            // does not limit it.
            canvas.drawCircle(
                ringRect.centerX(),
                ringRect.centerY(),
                ringRect.width() / 2,
                paint
            )
        } else {
            canvas.drawRoundRect(ringRect, cornerRadius, cornerRadius, paint)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val inset = Rect(bounds)
        // Insetting by half the stroke keeps the whole stroke inside the bounds. Example: a 9 px
        // stroke gives 4.5, truncated to a 4 px inset on each side.
        inset.inset((strokeWidth / 2).toInt(), (strokeWidth / 2).toInt())
        ringRect.set(inset)
        // The gradient runs from canvas x 0 to the bounds width, so it lines up with the outline
        // only when bounds.left is 0.
        paint.shader = LinearGradient(
            0f, 0f, bounds.width().toFloat(), 0f,
            gradientColors, null, Shader.TileMode.CLAMP
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent, because only the stroke is painted and the inside stays empty.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
