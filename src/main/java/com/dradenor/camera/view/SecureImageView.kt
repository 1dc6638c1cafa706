/*
 * An AppCompatImageView whose resource setters catch and discard any Throwable, so a failing
 * background or image resource does not reach the caller.
 */
package com.dradenor.camera.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * @Description 设置背景和图片资源时忽略抛出的异常
 */
open class SecureImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setBackgroundResource(resId: Int) {
        // Catching Throwable also silences Errors such as OutOfMemoryError, not only exceptions.
        try {
            super.setBackgroundResource(resId)
        } catch (t: Throwable) {
        }
    }

    override fun setImageResource(resId: Int) {
        try {
            super.setImageResource(resId)
        } catch (t: Throwable) {
        }
    }
}
