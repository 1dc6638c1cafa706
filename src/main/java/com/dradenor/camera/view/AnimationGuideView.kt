/*
 * Image view that plays its AnimationDrawable background whenever it becomes visible and hides
 * itself once durationTime has elapsed.
 */
package com.dradenor.camera.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import com.dradenor.camera.R

/**
 * 拍照时的引导动画
 */
class AnimationGuideView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : RotateAnimImageView(context, attrs) {
    /**
     * Per-frame duration times max frame count.
     */
    var durationTime: Long = (resources.getInteger(R.integer.camera_guide_animation_duration) * resources.getInteger(R.integer.crop_guide_animation_max_frame_count)).toLong()

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        try {
            val anim = background as AnimationDrawable
            if (visibility == VISIBLE) {
                anim.start()
                // The delayed GONE re-enters this override and stops the animation; a background
                // that is not an AnimationDrawable makes the cast throw, which is only logged.
                postDelayed({ setVisibility(GONE) }, durationTime)
            } else {
                anim.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
