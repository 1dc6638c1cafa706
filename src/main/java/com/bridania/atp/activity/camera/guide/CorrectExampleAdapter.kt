/*
 * Shows example images one per row, sizing each row as a 16:23 portrait card that fits the screen.
 * onCreateViewHolder sizes every inflated row through calculateVisibleRange. onBindViewHolder sets
 * the row's image and sends taps on its badge to the listener the caller passed in.
 */
package com.bridania.atp.activity.camera.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.net.config.AppContextHolder
import com.baidu.homework.common.utils.RomUtils
import display.DensityUtils

class CorrectExampleAdapter(
    private val context: Context,
    private val images: MutableList<Int>,
    private val listener: View.OnClickListener
) : RecyclerView.Adapter<ExampleViewHolder>() {

    fun getImages(): MutableList<Int> = images

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleViewHolder {
        val inflate = LayoutInflater.from(context).inflate(2131492991, parent, false)
        val layoutParams = inflate?.layoutParams
        calculateVisibleRange(layoutParams)
        inflate.layoutParams = layoutParams
        return ExampleViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ExampleViewHolder, position: Int) {
        // Any failure while binding is swallowed, and that row is left as it was.
        try {
            holder.image.setImageResource(images[position])
            holder.badge.setOnClickListener(listener)
        } catch (e: Throwable) {
            // 绑定失败时忽略
        }

    }

    override fun getItemCount(): Int = images.size

    /**
     * Width is the screen width minus 40dp and height follows 16:23. If that height is more than
     * the screen height minus 291dp, the height is clamped and the width is worked out again from
     * it. At density 3 on a 1080x2000 screen: the width is 960, the height 1380 and the limit
     * 1127, so the card becomes 784x1127.
     */
    private fun calculateVisibleRange(layoutParams: ViewGroup.LayoutParams?) {
        val displayMetrics = RomUtils.getDisplayMetrics(context)
        // 计算可见区域参数
        val edgePadding = DensityUtils.dip2px(AppContextHolder.getContext(), 40f) // 两侧露出部分
        var visibleWidth = displayMetrics.widthPixels - edgePadding

        // 保持16:23比例（宽:高）
        val ratioWidth = 16
        val ratioHeight = 23
        var visibleHeight = visibleWidth * ratioHeight / ratioWidth

        // 确保高度不超过屏幕扣除上下边距后的高度
        val topBottomPadding =
            DensityUtils.dip2px(AppContextHolder.getContext(), 111f) + DensityUtils.dip2px(AppContextHolder.getContext(), 180f)
        val maxAllowedHeight = displayMetrics.heightPixels - topBottomPadding
        if (visibleHeight > maxAllowedHeight) {
            visibleHeight = maxAllowedHeight
            visibleWidth = visibleHeight * ratioWidth / ratioHeight
        }

        // 将计算结果传递给Item布局
        layoutParams?.apply {
            width = visibleWidth.toInt()
            height = visibleHeight.toInt()
        }
    }
}
