/*
 * A three-option segmented switcher. Tapping an option stores its type constant, restyles all
 * three options so only the tapped one has the dark text and rounded white background, then
 * notifies the listener. setType restyles the same way but never calls the listener, so changes
 * made from code are silent. The view starts as TYPE_WHOLE. getType reads back whichever value was
 * stored last, by tap or by setType.
 */
package com.bridania.atp.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bridania.atp.R
import com.bridania.atp.databinding.LayoutWholeSingleSwitcherBinding

class WholeSingleSwitcherView: FrameLayout {
    companion object {
        const val TYPE_WHOLE = 1
        const val TYPE_SINGLE = 2
        const val TYPE_ADD_MISTAKE = 3
    }

    private var mBinding: LayoutWholeSingleSwitcherBinding? = null
    private var mType = TYPE_WHOLE
    /**
     * Text color of the selected option. Unselected options use white text on a cleared
     * background.
     */
    private val mSelectedColor: Int by lazy {
        Color.parseColor("#626466")
    }
    private val mUnSelectedColor: Int by lazy {
        Color.WHITE
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this FrameLayout's only child.
        mBinding = LayoutWholeSingleSwitcherBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_whole_single_switcher, this, false))
        addView(mBinding?.root)
        mBinding?.apply {
            // Option order runs opposite to the constants: thirdOption is TYPE_WHOLE, secondOption
            // is TYPE_SINGLE and firstOption is TYPE_ADD_MISTAKE.
            thirdOption?.setOnClickListener {
                mType = TYPE_WHOLE
                changeType(mType)
                mListener?.onTypeChanged(mType)
            }
            secondOption?.setOnClickListener {
                mType = TYPE_SINGLE
                changeType(mType)
                mListener?.onTypeChanged(mType)
            }
            firstOption?.setOnClickListener {
                mType = TYPE_ADD_MISTAKE
                changeType(mType)
                mListener?.onTypeChanged(mType)
            }
        }
        // Applies the initial TYPE_WHOLE styling before any tap.
        changeType(mType)
    }

    /**
     * Any value other than the three constants matches no branch and leaves the current styling
     * unchanged.
     */
    private fun changeType(type: Int) {
        when(type) {
            TYPE_WHOLE -> {
                mBinding?.thirdOption?.setTextColor(mSelectedColor)
                mBinding?.thirdOption?.setBackgroundResource(R.drawable.rect_white_corners16)
                mBinding?.secondOption?.setTextColor(mUnSelectedColor)
                // Resource id 0 removes the background, so the unselected option shows no rounded
                // white shape.
                mBinding?.secondOption?.setBackgroundResource(0)
                mBinding?.firstOption?.setTextColor(mUnSelectedColor)
                mBinding?.firstOption?.setBackgroundResource(0)
            }
            TYPE_SINGLE -> {
                mBinding?.secondOption?.setTextColor(mSelectedColor)
                mBinding?.secondOption?.setBackgroundResource(R.drawable.rect_white_corners16)
                mBinding?.thirdOption?.setTextColor(mUnSelectedColor)
                mBinding?.thirdOption?.setBackgroundResource(0)
                mBinding?.firstOption?.setTextColor(mUnSelectedColor)
                mBinding?.firstOption?.setBackgroundResource(0)
            }
            TYPE_ADD_MISTAKE -> {
                mBinding?.firstOption?.setTextColor(mSelectedColor)
                mBinding?.firstOption?.setBackgroundResource(R.drawable.rect_white_corners16)
                mBinding?.thirdOption?.setTextColor(mUnSelectedColor)
                mBinding?.thirdOption?.setBackgroundResource(0)
                mBinding?.secondOption?.setTextColor(mUnSelectedColor)
                mBinding?.secondOption?.setBackgroundResource(0)
            }
            else -> {}
        }
    }

    fun getType(): Int {
        return mType
    }

    /**
     * Any int is stored. A value outside the three constants changes what getType returns but
     * leaves the styling unchanged.
     */
    fun setType(type: Int) {
        mType = type
        changeType(mType)
    }

    /**
     * Called only after a tap, with the new type, once the restyling is done.
     */
    interface OnChangeListener {
        fun onTypeChanged(type: Int)
    }

    /**
     * Its initializer runs after the init block, which causes no problem because it is read only
     * inside the click callbacks.
     */
    private var mListener: OnChangeListener? = null

    fun setOnChangeListener(listener: OnChangeListener?) {
        mListener = listener
    }
}
