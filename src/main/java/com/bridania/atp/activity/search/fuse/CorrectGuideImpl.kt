/*
 * Animates and draws a guide bitmap next to a clickable bubble. animateGuide runs a property
 * animation on "guideScale", which the animator sets through setGuideScale. The scale goes 0 to 1
 * when showing and 1 to 0 when hiding, over 700 ms, and the callback gets guideRect on every
 * frame. drawGuide, run by the caller's drawing, reads the current scale, sets guideRect to where
 * the bitmap lands and draws it scaled, with alpha following the scale. guideScale and guideRect
 * are the state the two paths share.
 */
package com.bridania.atp.activity.search.fuse

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.Keep
import com.dradenor.permission.CallBack
import display.DensityUtils
import guide.GuideAnimator

class CorrectGuideImpl: GuideAnimator {

    private var guideScale = 1.0f
    private var guideMatrix = Matrix()
    private var guideRect = RectF()

    private fun notifyUpdate(back: CallBack<RectF>?, rect: RectF, animation: ValueAnimator) {
        back?.call(rect)
    }

    override fun animateGuide(show: Boolean, back: CallBack<RectF>?) {
        // A hide is skipped once the scale is already 0. A show always restarts from 0, and a hide
        // always starts from 1, whatever the current scale.
        if (!show && guideScale == 0f) {
            return
        }
        // The callback receives this same RectF instance that drawGuide fills in, not a copy, so
        // it sees the position of the latest draw.
        val rect = guideRect
        val animation = ObjectAnimator.ofFloat(
            this,
            "guideScale",
            if (show) {
                0f
            } else {
                1f
            },
            if (show) 1f else 0f
        )
        animation.duration = 700

        animation.addUpdateListener { animation ->
            notifyUpdate(back, rect, animation)
        }
        animation.start()
    }

    fun drawGuide(
        canvas: Canvas,
        bubble: CorrectBubble,
        mGuideBitmap: Bitmap,
        mGuidePaint: Paint,
        scaleX: Float,
        scaleY: Float,
        position: Int
    ) {
        // Draws only for clickable bubbles whose bubbleFlag is 1, and draws nothing while the
        // scale is 0.
        if (bubble.supportClick &&
            bubble.bubbleFlag == 1 &&
            guideScale > 0f
        ) {
            val top = bubble.bounds.top
            // Centres the scaled bitmap over the bubble. For example, left 100, width 50, scaleX
            // 2, bitmap width 80 and scale 0.5 give 200 + 50 - 20 = 230.
            val left = (bubble.bounds.left) * scaleX +
                    (bubble.bounds.width()) / 2f * scaleX -
                    mGuideBitmap.width * guideScale / 2f
            // STYLE_TWO puts the guide 8 dp below the bubble; any other position puts it 8 dp
            // above.
            val px = if (position == BubbleRenderer.STYLE_TWO) {
                top * scaleY +
                        bubble.bounds.height() * scaleY +
                        DensityUtils.dpToPx(8f)
            } else {
                top * scaleY -
                        mGuideBitmap.height * guideScale -
                        DensityUtils.dpToPx(8f)
            }
            val rect = guideRect
            rect.left = left
            rect.top = px
            rect.right = left + mGuideBitmap.width * guideScale
            rect.bottom = px + mGuideBitmap.height * guideScale

            guideMatrix.reset()
            // Translating first and then scaling about (left, px) keeps the bitmap's top-left
            // corner fixed while it grows.
            guideMatrix.postTranslate(left, px)
            guideMatrix.postScale(guideScale, guideScale,
                left, px)
            // Alpha follows the scale, so 0.5 gives 127, and any scale above 1 is capped at 255.
            mGuidePaint.alpha = if (guideScale > 1f) {
                255
            } else {
                (guideScale * 255).toInt()
            }
            canvas.drawBitmap(mGuideBitmap,
                guideMatrix,
                mGuidePaint
            )

        }
    }

    // Called by the "guideScale" property animation
    @Keep
    fun setGuideScale(scale: Float) {
        guideScale = scale
    }
}
