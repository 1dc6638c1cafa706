package com.dradenor.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A ImageView that turns to the device orientation with a short animation.
 */
open class RotateAnimImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    /**
     * Turns the view to the given angle (0, 90, 180, 270) the short way round.
     */
    fun setRotate(angle: Int) {
        val current = rotation % 360
        var delta = angle - current
        if (delta > 180) delta -= 360
        if (delta < -180) delta += 360
        animate().rotation(current + delta).setDuration(300).start()
    }
}
