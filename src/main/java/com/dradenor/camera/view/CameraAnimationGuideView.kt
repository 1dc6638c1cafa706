/*
 * Frame layout wrapping an AnimationGuideView that, while shown, hides an optional bound view,
 * restores it when hidden, and hides itself after durationTime.
 */
package com.dradenor.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dradenor.camera.R

class CameraAnimationGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var guideView: AnimationGuideView? = null
    var isRunning = false
    var bindGoneView: View? = null
    /**
     * Twice the inner view's default, and pushed into guideView in init so both hide after the
     * same delay.
     */
    private val durationTime: Long = (resources.getInteger(R.integer.camera_guide_animation_duration) * resources.getInteger(R.integer.crop_guide_animation_max_frame_count)* 2).toLong()
    fun bindGoneView(goneView: View?) {
        bindGoneView = goneView
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.sdk_camera_change_guide_layout, this, true)
        guideView = findViewById(R.id.camera_guide_view)
        guideView?.durationTime = durationTime
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The inner view gets the same visibility, which starts or stops its animation; isRunning
        // records whether this view was last made visible.
        guideView?.setVisibility(visibility)
        if (visibility == VISIBLE) {
            isRunning = true
            bindGoneView?.let {
                it.visibility = GONE
            }
            postDelayed({ setVisibility(GONE) }, durationTime)
        } else {
            isRunning = false
            bindGoneView?.let {
                it.visibility = VISIBLE
            }
        }
    }
}
