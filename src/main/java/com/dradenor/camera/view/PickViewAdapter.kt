/*
 * Supplies one TextView per ModeItem, showing the item's name, to a HorizontalScrollPickView, and
 * restyles views as their selection changes. Views in the preview and initial states get the
 * normal look (white_60, regular weight), while the selected view gets full white and bold.
 * Whether clicks are allowed is decided by the ItemClickChecker passed in.
 */
package com.dradenor.camera.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradenor.camera.R
import com.dradenor.camera.entity.cameramode.ModeItem

/**
 * @Description PickView的adapter
 */
class PickViewAdapter(var mContext: Context, var mItems: List<ModeItem>,
                      private val clickChecker: ItemClickChecker) : HorizontalScrollPickView.PickAdapter() {

    /**
     * The adapter keeps no click state of its own; it defers to the checker supplied at
     * construction on every call.
     */
    override fun isClickAllowed(): Boolean {
        return clickChecker.isClickAllowed()
    }

    /**
     * 未选中
     */
    private fun setNormalView(view: View?) {
        // This cast relies on the view coming from getPositionView, which always inflates a
        // TextView; any other view type would throw ClassCastException here.
        val tv = view as TextView
        // 设置颜色
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.white_60))
        // 设置常规样式
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    override fun getCount() = mItems.size

    override fun getPositionView(position: Int, parent: ViewGroup, inflater: LayoutInflater): View {
        // attachToRoot is false, so parent only supplies layout params and the caller is left to
        // add the view.
        val textview = inflater.inflate(R.layout.sdk_camera_mode_item, parent, false) as TextView
        textview.text = mItems[position].name
        return textview
    }

    override fun preView(view: View) {
        setNormalView(view)
    }

    override fun initView(view: View) {
        setNormalView(view)
    }

    /**
     * This cast relies on the same TextView-only assumption as setNormalView.
     */
    override fun selectView(view: View) {
        val tv = view as TextView
        // 设置颜色
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        // 设置加粗样式
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
    }

    interface ItemClickChecker {
        fun isClickAllowed(): Boolean
    }

}
