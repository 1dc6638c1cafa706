/*
 * Two-option toggle that switches between TYPE_TRANSLATE and TYPE_WORLD each time the whole view
 * is tapped. The init block adds the inflated layout, installs the tap handler and paints the
 * starting type. changeType only restyles the two option views: the selected one gets the darker
 * text and the selected background. Taps notify the OnChangeListener, while setType updates the
 * state and look without a callback.
 */
package com.bridania.atp.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.graphics.toColorInt
import com.alrato.baidu.R
import com.bridania.atp.databinding.LayoutTranslateSwitcherBinding

class TranslateSwitcherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val TYPE_TRANSLATE = 1

        const val TYPE_WORLD = 2
    }

    /**
     * Inflated without attaching, so init can add the root as this frame's only child.
     */
    private var mBinding =
        LayoutTranslateSwitcherBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.layout_translate_switcher, this, false
            )
        )

    private val mSelectedColor by lazy { "#626466".toColorInt() }

    private val mUnSelectedColor by lazy { Color.WHITE }

    /**
     * Declared above the init block, so it already holds TYPE_TRANSLATE when init paints the
     * starting look.
     */
    private var mType: Int = TYPE_TRANSLATE

    init {
        addView(mBinding?.root)
        setOnClickListener {
            // If setType stored a value other than the two constants, the next tap switches to
            // TYPE_TRANSLATE.
            mType = if (mType == TYPE_TRANSLATE) TYPE_WORLD else TYPE_TRANSLATE
            changeType(mType)
            mListener?.onTypeChanged(mType)
        }
        changeType(mType)
    }

    private fun changeType(type: Int) {
        // Any type other than TYPE_TRANSLATE, including values outside the two constants,
        // highlights the second option.
        if (type == TYPE_TRANSLATE) {
            mBinding?.firstOption?.setTextColor(mSelectedColor)
            mBinding?.secondOption?.setTextColor(mUnSelectedColor)
            mBinding?.firstOption?.setBackgroundResource(R.drawable.translate_switcher_selected)
            mBinding?.secondOption?.setBackgroundResource(0)
        } else {
            mBinding?.firstOption?.setTextColor(mUnSelectedColor)
            mBinding?.secondOption?.setTextColor(mSelectedColor)
            mBinding?.firstOption?.setBackgroundResource(0)
            mBinding?.secondOption?.setBackgroundResource(R.drawable.translate_switcher_selected)
        }
    }

    private var mListener: OnChangeListener? = null

    /**
     *设置选择类型
     * @param selectType Int 设置选择类型
     */
    fun setType(selectType: Int) {
        mType = selectType
        changeType(mType)
    }

    /**
     * 获取选择类型
     */
    fun getType() = mType

    fun setOnChangeListener(listener: OnChangeListener?) {
        mListener = listener
    }

    interface OnChangeListener {
        fun onTypeChanged(type: Int)
    }
}
