package com.homework.alrato.common.tool

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The surface a video ad plays on, sized to the video's aspect ratio inside its parent. */
class VideoPlayTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextureView(context, attrs) {
    private var videoWidth = 0
    private var videoHeight = 0

    fun adaptVideoSize(width: Int, height: Int) {
        if (width == videoWidth && height == videoHeight) return
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth <= 0 || videoHeight <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Fits the whole video: the side that would overflow is shortened.
        if (videoWidth.toLong() * maxHeight > videoHeight.toLong() * maxWidth) {
            setMeasuredDimension(maxWidth, (maxWidth.toLong() * videoHeight / videoWidth).toInt())
        } else {
            setMeasuredDimension((maxHeight.toLong() * videoWidth / videoHeight).toInt(), maxHeight)
        }
    }
}
