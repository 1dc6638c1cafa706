/*
 * A round "skip" button for a splash screen: a white disc with a yellow arc that grows clockwise
 * from the top as a countdown advances. Callers pass elapsed and total time to updateCountdown,
 * which turns them into a clamped ratio and requests a redraw. onDraw then paints the disc and arc
 * before TextView draws the centred text on top.
 */
package com.homework.alrato.common.template

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import display.DensityUtils

@SuppressLint("AppCompatCustomView")
internal class SplashCircleSkipView(context: Context) : TextView(context) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFEB56.toInt()
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dpToPx(context, 2f).toFloat()
        strokeCap = Paint.Cap.ROUND
    }

    private val arcBounds = RectF()
    /**
     * Starts at 1f, so the arc is a full ring until the first updateCountdown call.
     */
    private var progress = 1f

    init {
        gravity = Gravity.CENTER
        includeFontPadding = false
        text = "跳过"
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    public override fun onDraw(canvas: Canvas) {
        val maxRadius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, maxRadius, fillPaint)

        // Insetting by half the stroke plus 1dp keeps the stroke inside the view. For example, a
        // 2dp stroke at density 3 is 6px wide, giving an inset of 3 + 3 = 6px.
        val inset = progressPaint.strokeWidth / 2f + DensityUtils.dpToPx(context, 1f)
        arcBounds.set(inset, inset, width - inset, height - inset)
        // The arc starts at -90 degrees, which is twelve o'clock. A progress of 0.25 sweeps 90
        // degrees to three o'clock.
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, progressPaint)

        // super runs last so the text is painted over the disc and the arc.
        super.onDraw(canvas)
    }

    /**
     * @param elapsed 已倒计时的时长
     * @param total   倒计时总时长
     */
    fun updateCountdown(elapsed: Long, total: Long) {
        // Elapsed 1500 with total 3000 gives 0.5. A total of zero or less gives 0f, a negative
        // elapsed counts as 0, and an elapsed beyond the total clamps to 1.
        progress = (if (total <= 0L) 0f else elapsed.coerceAtLeast(0L).toFloat() / total).coerceIn(0f, 1f)
        invalidate()
    }
}
