package com.dradenor.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that turns to the device orientation with a short animation.
 */
open class RotateAnimTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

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
