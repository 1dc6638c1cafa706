/*
 * Overlay that shows a dimmed, spinning loading indicator, a tip with the elapsed seconds and an
 * optional cancel button. startLoading shows the views, starts the animation and starts a
 * ten-minute countdown. Each tick writes the elapsed seconds into durationTime and the tip text.
 * hideLoading is the shared reset used by stopLoading, the cancel button and background. The
 * cancel button and background read durationTime before the reset clears it and pass it to the
 * cancel listener. release stops the timer and the animation and drops the listener, but does not
 * hide the views.
 */
package com.bridania.atp.activity.camera.head.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.syronix.design.widget.RoundRecyclingImageView
import com.dradenor.camera.R
import com.dradenor.permission.CallBack

@Suppress("PrivatePropertyName", "FunctionName")
class HeadCircleLoadingView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    companion object {
        private const val LOADING_TIME_OUT = 10 * 60 * 1000L
    }

    /**
     * These lazy lookups resolve on first use, which must come after the inflate in init; the
     * hideLoading call in init is that first use.
     */
    private val loadingLayout by lazy { findViewById<ConstraintLayout>(R.id.camera_head_circle_loading) }
    private val loadingView by lazy { findViewById<RoundRecyclingImageView>(R.id.camera_head_circle_loading_img) }
    private val group by lazy { findViewById<Group>(R.id.group_head_circle_center) }
    private val tipTextView by lazy { findViewById<TextView>(R.id.camera_head_circle_middle_tips) }
    private val cancelBtn by lazy { findViewById<TextView>(R.id.camera_head_circle_cancel) }
    private lateinit var loadingAnimation: Animation
    private var timer: CountDownTimer? = null
    private var cancelListener: CallBack<Int>? = null
    private var limit = 3
    var durationTime = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.camera_layout_head_circle_loading, this)
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading)
        hideLoading()

        cancelBtn.setOnClickListener {
            // Read before hideLoading, because hideLoading sets durationTime to zero.
            val elapsed = durationTime
            hideLoading()
            cancelListener?.call(elapsed)
        }
        setLimitCount(limit)
    }

    private fun hideLoading() {
        durationTime = 0
        loadingLayout.setBackgroundResource(R.color.transparent)
        group.visibility = GONE
        cancelBtn.visibility = GONE
        loadingView.clearAnimation()
        loadingLayout.isClickable = false
        // The cancelled timer stays referenced; startLoading cancels it again before replacing it.
        timer?.cancel()
    }

    fun startLoading() {
        loadingLayout.setBackgroundResource(R.drawable.bkg_8000000)
        group.visibility = VISIBLE
        loadingView.startAnimation(loadingAnimation)
        loadingLayout.isClickable = true
        // Cancelling first keeps only one countdown running when startLoading is called twice.
        timer?.cancel()
        timer = object : CountDownTimer(LOADING_TIME_OUT, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed whole seconds. Example: with 595000 ms left of 600000, (600000 - 595000)
                // / 1000 = 5.
                durationTime = ((LOADING_TIME_OUT - millisUntilFinished) / 1000).toInt()
                updateMiddleTips(durationTime)
            }
            // Nothing happens at ten minutes: the ticks stop, durationTime keeps its last value
            // and the overlay stays visible.
            override fun onFinish() {

            }
        }.start()
    }

    fun stopLoading() {
        hideLoading()
    }

    fun updateMiddleTips(duration: Int) {
        // The resource string's format placeholders take limit, then duration. The duration and
        // "s" appended after it become literal format text, not arguments.
        tipTextView.text = String.format(resources.getString(R.string.loading_head_total_time_content) + "$duration" + "s", limit, duration)
    }

    fun setCancelListener(listener: CallBack<Int>?) {
        cancelListener = listener
    }

    fun background() {
        val elapsed = durationTime
        hideLoading()
        cancelListener?.call(elapsed)
    }

    fun setLimitCount(limit: Int){
        this.limit = limit
    }

    fun showCancel(){
        cancelBtn.visibility = VISIBLE
    }

    fun isShowing(): Boolean{
        // Only the centre group's visibility counts as showing; showCancel does not affect it.
        return group.visibility == VISIBLE
    }

    fun release(){
        timer?.cancel()
        cancelListener = null
        loadingView.clearAnimation()
    }
}
