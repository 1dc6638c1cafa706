package com.bridania.atp.activity.imagepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.open.aweme.R

/**
 * Loading overlay that starts hidden; startLoading shows it and spins the image, stopLoading hides
 * it.
 */
class CenterCircleLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These lazy lookups resolve only on first use, after init has inflated the layout. The image
     * is looked up inside the inflated content: the layouts that hold this view give it the id
     * loadingView too, and findViewById would return this view first.
     */
    private val loadingView by lazy { getChildAt(0).findViewById<ImageView>(R.id.loadingView)!! }

    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content)!! }

    private var loadingAnimation: Animation

    init {
        LayoutInflater.from(context).inflate(R.layout.lay_center_circle_loading_view, this)
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_view)
        visibility = GONE
        // Even a null listener makes the view clickable, so taps on the visible overlay don't
        // reach views beneath it.
        setOnClickListener(null)
    }

    fun setContent(content: String) {
        tvContent.visibility = VISIBLE
        tvContent.text = content
    }

    fun startLoading() {
        visibility = VISIBLE
        loadingView.startAnimation(loadingAnimation)
    }

    fun stopLoading() {
        // Clearing before hiding stops the rotation, so the next startLoading begins it afresh.
        loadingView.clearAnimation()
        visibility = GONE
    }

    /**
     * 更新资源 图片动画
     */
    fun updateRes(@DrawableRes res: Int) {
        loadingView.setImageResource(res)
    }
}
