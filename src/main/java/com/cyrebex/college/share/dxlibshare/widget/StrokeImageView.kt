/*
 * Draws the image normally, then outlines the view's bounds with a white stroke one
 * density-independent pixel wide.
 */
package com.cyrebex.college.share.dxlibshare.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 带描边的图片：在图片外缘画一圈白色描边
 */
class StrokeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insets the stroke by half its width so the whole line falls inside the view. At density
        // 3 the stroke is 3px, so the rectangle runs from 1.5 to width minus 1.5.
        val half = strokePaint.strokeWidth / 2
        canvas.drawRect(half, half, width - half, height - half, strokePaint)
    }
}
