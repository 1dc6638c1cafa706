package com.homework.fastad.common.tool

import android.graphics.Bitmap
import android.widget.ImageView

/** Blurred backgrounds behind ad images: the picture shrunk and stretched back. */
object BlurUtil {
    private const val SCALE = 8

    fun blur(bitmap: Bitmap): Bitmap {
        val small = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width / SCALE).coerceAtLeast(1), (bitmap.height / SCALE).coerceAtLeast(1), true
        )
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** Shows the blurred bitmap in the view; without a bitmap, onResourceLoad sets a fallback. */
    fun blurAndSetBackground(view: ImageView?, bitmap: Bitmap?, onResourceLoad: (() -> Unit)? = null) {
        view ?: return
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
            onResourceLoad?.invoke()
            return
        }
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setImageBitmap(blur(bitmap))
    }
}
