package com.bridania.atp.activity.search.wrongbook

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import display.DensityUtils

/**
 * Flies a small dot from a ticked bubble to the add button, along an arc over the activity's
 * window. The points are window coordinates. The callback gets the number of the flight when the
 * dot arrives.
 */
class BubbleFlyAnimator(private val activity: Activity, private val root: View) {
    private var flights = 0

    fun flyBubble(from: PointF, to: PointF, callback: (Int?) -> Unit) {
        val layer = activity.window.decorView as? ViewGroup ?: root as? ViewGroup
        val flight = ++flights
        if (layer == null) {
            callback(flight)
            return
        }
        val size = DensityUtils.dpToPx(16f)
        val dot = View(activity).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0xFF3275FF.toInt())
            }
        }
        layer.addView(dot, FrameLayout.LayoutParams(size, size))
        // The arc's control point lies above the higher of the two ends
        val controlX = (from.x + to.x) / 2f
        val controlY = minOf(from.y, to.y) - DensityUtils.dpToPx(120f)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500
        animator.addUpdateListener {
            val t = it.animatedValue as Float
            val u = 1 - t
            dot.x = u * u * from.x + 2 * u * t * controlX + t * t * to.x - size / 2f
            dot.y = u * u * from.y + 2 * u * t * controlY + t * t * to.y - size / 2f
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                layer.removeView(dot)
                callback(flight)
            }
        })
        animator.start()
    }
}
