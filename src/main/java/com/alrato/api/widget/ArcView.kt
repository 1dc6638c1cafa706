/*
 * Draws a translucent grey shape across the lower part of the view, with a curved top and a
 * lighter stroke along that curve, and makes it bob up and down on a repeating animation. While
 * the view is attached, a main-thread runnable restarts a value animator every second. Each
 * animator update writes offsetY and invalidates the view, and onDraw then rebuilds both paths
 * from the current size and offset. A centred text-and-icon row is pushed down into the shape, and
 * a full-size overlay accepts a gesture only when its down event falls inside the shape at its
 * current offset.
 */
package com.alrato.api.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alrato.api.R

class ArcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds two lines: the title and description joined by setDefaultButtonText.
     */
    private val defaultButtonTextView = TextView(context).apply {
        gravity = Gravity.CENTER
        includeFontPadding = false
        maxLines = 2
        setTextColor(Color.WHITE)
    }
    /**
     * Neither clickable nor focusable, so it takes no taps of its own.
     */
    private val defaultButtonContainer = LinearLayout(context).apply {
        background = null
        gravity = Gravity.CENTER
        isClickable = false
        isFocusable = false
        orientation = LinearLayout.HORIZONTAL
        addView(
            defaultButtonTextView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        addView(
            ImageView(context).apply {
                setImageResource(R.drawable.splash_open_ad_icon)
            },
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dp(3f).toInt()
            }
        )
    }

    // Only accepts gestures whose down event lands inside the shadow shape.
    private val shadowClickAreaView = object : View(context) {
        // Decided once per gesture on the down event, so a finger that starts inside the shape and
        // then slides out still delivers its move and up events.
        private var trackingGesture = false

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                trackingGesture = isInShadowPath(ev.x, ev.y)
            }
            if (!trackingGesture) {
                // Returning false lets the parent offer the event to the views beneath this
                // overlay.
                return false
            }
            val handled = super.dispatchTouchEvent(ev)
            // Cleared only after dispatch, so the up or cancel event itself is still delivered.
            if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                trackingGesture = false
            }
            return handled
        }
    }.apply {
        background = null
    }
    /**
     * Exposed so callers can attach listeners that respond only to touches inside the shape.
     */
    val shadowClickView: View
        get() = shadowClickAreaView

    init {
        // ViewGroups skip onDraw by default, and the shape is painted there.
        setWillNotDraw(false)
        addView(
            defaultButtonContainer,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp(50f).toInt(),
                Gravity.CENTER
            ).apply {
                marginStart = dp(42f).toInt()
                marginEnd = dp(42f).toInt()
            }
        )
        // Added last, so it sits on top of the button row and receives touches first.
        addView(
            shadowClickAreaView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    private val path = Path()
    private val edgePath = Path()
    private val shadowTouchPath = Path()
    private val shadowTouchRegion = Region()
    private val shadowTouchClipRegion = Region()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(160, 105, 105, 105)
        style = Paint.Style.FILL
    }
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(150, 170, 170, 170)
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 3f
        strokeCap = Paint.Cap.BUTT
        strokeJoin = Paint.Join.ROUND
    }
    private var offsetY = 0f
    /**
     * Moves through 0, -50, 50 and back to 0 raw pixels in 500 ms: the shape rises, drops below
     * its rest position, then settles.
     */
    private val animator = ValueAnimator.ofFloat(0f, -MAX_SHADOW_OFFSET_PX, MAX_SHADOW_OFFSET_PX, 0f).apply {
        duration = 500
        interpolator = LinearInterpolator()
        addUpdateListener {
            offsetY = it.animatedValue as Float
            invalidate()
        }
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Restarts the animator every 1000 ms, giving 500 ms of motion followed by 500 ms at rest.
     */
    private val animationRunnable = object : Runnable {
        override fun run() {
            animator.start()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps a single loop running if the view is attached again.
        handler.removeCallbacks(animationRunnable)
        handler.post(animationRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop and the running animation so neither keeps invalidating a detached view.
        handler.removeCallbacks(animationRunnable)
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rebuilt on every draw because offsetY changes on each animation frame.
        buildShadowPath(path)
        canvas.drawPath(path, paint)
        buildEdgePath(edgePath)
        canvas.drawPath(edgePath, edgePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateDefaultButtonPosition(h)
    }

    /**
     * AbsoluteSizeSpan takes pixels here, so dp() converts the sizes: 14 dp for the title and 10
     * dp for the description.
     */
    fun setDefaultButtonText(title: CharSequence, description: CharSequence) {
        val fullText = "$title\n$description"
        val titleEnd = title.length
        val builder = SpannableString(fullText).apply {
            setSpan(
                AbsoluteSizeSpan(dp(14f).toInt()),
                0,
                titleEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(dp(10f).toInt()),
                titleEnd + 1,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        defaultButtonTextView.text = builder
    }

    /**
     * Traces the same top curve as buildShadowPath, without the sides, so the stroke lines up with
     * the fill.
     */
    private fun buildEdgePath(path: Path) {
        val leftX = getSideMargin()
        val rightX = width - getSideMargin()
        val sideY = height * SIDE_TOP_RATIO + offsetY
        val arcY = height * ARC_TOP_RATIO + offsetY

        path.reset()
        path.moveTo(leftX, sideY)
        // Both control points sit at arcY, so the curve's midpoint y is 0.25·sideY + 0.75·arcY.
        // With h = 400 and no offset, sideY is 316, arcY is 276 and the midpoint is 286.
        path.cubicTo(
            leftX + width * 0.22f,
            arcY,
            rightX - width * 0.22f,
            arcY,
            rightX.toFloat(),
            sideY
        )
    }

    /**
     * Closed shape: up the left side from the bottom, across the curve, then down the right side.
     */
    private fun buildShadowPath(path: Path) {
        val leftX = getSideMargin()
        val rightX = width - getSideMargin()
        val sideY = height * SIDE_TOP_RATIO + offsetY
        val arcY = height * ARC_TOP_RATIO + offsetY

        path.reset()
        path.moveTo(leftX, height.toFloat())
        path.lineTo(leftX, sideY)
        path.cubicTo(
            leftX + width * 0.22f,
            arcY,
            rightX - width * 0.22f,
            arcY,
            rightX.toFloat(),
            sideY
        )
        path.lineTo(rightX.toFloat(), height.toFloat())
        path.close()
    }

    private fun dp(value: Float): Float {
        return value * resources.displayMetrics.density
    }

    private fun getSideMargin(): Float {
        return resources.displayMetrics.density * 8f
    }

    private fun updateDefaultButtonPosition(viewHeight: Int = height) {
        // Gravity.CENTER already puts the centre at h/2, so this shifts it down. With h = 400 and
        // density 2, the shift is 158 px.
        defaultButtonContainer.translationY =
            viewHeight * SIDE_TOP_RATIO / 2f
    }

    /**
     * Rebuilds the shape with the current offsetY, so hit-testing follows the bobbing shape. The
     * region is clipped to the view bounds, and the touch coordinates are truncated to whole
     * pixels.
     */
    private fun isInShadowPath(x: Float, y: Float): Boolean {
        // Before layout there is no shape to hit.
        if (width <= 0 || height <= 0) {
            return false
        }
        buildShadowPath(shadowTouchPath)
        shadowTouchClipRegion.set(0, 0, width, height)
        shadowTouchRegion.setPath(shadowTouchPath, shadowTouchClipRegion)
        return shadowTouchRegion.contains(x.toInt(), y.toInt())
    }

    companion object {
        /**
         * Raw pixels, not scaled by density.
         */
        private const val MAX_SHADOW_OFFSET_PX = 50f
        /**
         * Fractions of the view height: where the curve meets the sides, and the level of its
         * control points.
         */
        private const val SIDE_TOP_RATIO = 0.79f
        private const val ARC_TOP_RATIO = 0.69f
    }
}
