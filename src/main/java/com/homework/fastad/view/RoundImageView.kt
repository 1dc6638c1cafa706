/*
 * Clips the image view's drawing to a rounded rectangle (8dp radius by default) and forces
 * centre-crop scaling. onSizeChanged rebuilds the clip path from the new width and height, and
 * onDraw clips to that stored path before the base class draws the image.
 */
package com.homework.fastad.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import display.DensityUtils

/**
 * 自定义圆角ImageView
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    
    private val path = Path()
    private val rect = RectF()
    /**
     * The radius is in pixels and is computed once at construction. Nothing else sets it, so a new
     * value would need updatePath to take effect.
     */
    private var cornerRadius = DensityUtils.dpToPx(8f).toFloat() // 默认8dp圆角
    
    /**
     * 更新路径
     */
    private fun updatePath() {
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        path.close()
    }
    
    /**
     * save and restore limit the clip to this view's own drawing on the shared canvas.
     */
    override fun onDraw(canvas: Canvas) {
        // 保存画布状态
        canvas.save()
        
        // 设置圆角路径
        canvas.clipPath(path)
        
        // 绘制图片
        super.onDraw(canvas)
        
        // 恢复画布状态
        canvas.restore()
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 更新矩形大小
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        // 更新路径
        updatePath()
    }
    
    init {
        // 设置ScaleType为CENTER_CROP，保持图片比例并裁剪
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
