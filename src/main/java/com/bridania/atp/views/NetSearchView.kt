/*
 * Two-tab header with a close icon, inflated into this FrameLayout. Tapping a tab stores it in
 * mState, restyles both tabs, invokes the callback and logs a sampled event. Tapping the icon only
 * posts EventNetSearch(false) on the EventBus, so whoever receives that event must hide this view.
 * setState restyles without invoking the callback or logging.
 */
package com.bridania.atp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.bean.EventNetSearch
import com.bridania.atp.databinding.LayoutNetSearchBinding
import org.greenrobot.eventbus.EventBus

class NetSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mBinding: LayoutNetSearchBinding
    private var mCallback: ((Int) -> Unit)? = null
    /**
     * Starts on STATE_LINK, which init applies to the tabs.
     */
    private var mState = STATE_LINK

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_net_search, this)
        mBinding = LayoutNetSearchBinding.bind(findViewById(R.id.root_view))

        mBinding.iconView.setOnClickListener {
            EventBus.getDefault().post(EventNetSearch(false))
            StatisticsBase.onSampledEvent("GP6_164", 100, "button_name", "close")
        }
        // The callback fires even when the tapped tab is already selected.
        mBinding.titleText.setOnClickListener {
            mState = STATE_LINK
            changeState(STATE_LINK)
            mCallback?.invoke(mState)
            StatisticsBase.onSampledEvent("GP6_164", 100, "button_name", "web_tab")
        }
        mBinding.subtitleText.setOnClickListener {
            mState = STATE_PIC
            changeState(STATE_PIC)
            mCallback?.invoke(mState)
            StatisticsBase.onSampledEvent("GP6_164", 100, "button_name", "image_tab")
        }
        changeState(mState)
    }

    /**
     * The selected tab gets the tab background and full opacity, while the other gets background 0
     * (none) and alpha 0.48. Values other than the two constants leave the styling untouched.
     */
    private fun changeState(state: Int) {
        when (state) {
            STATE_LINK -> {
                mBinding.titleText.setBackgroundResource(R.drawable.tab_bg_shape)
                mBinding.subtitleText.setBackgroundResource(0)
                mBinding.titleText.alpha = 1f
                mBinding.subtitleText.alpha = 0.48f
            }

            STATE_PIC -> {
                mBinding.titleText.setBackgroundResource(0)
                mBinding.subtitleText.setBackgroundResource(R.drawable.tab_bg_shape)
                mBinding.subtitleText.alpha = 1f
                mBinding.titleText.alpha = 0.48f
            }
        }
    }

    fun getState(): Int {
        return mState
    }

    /**
     * Any int is stored as is; an unknown value changes getState but not the tabs.
     */
    fun setState(state: Int) {
        mState = state
        changeState(state)
    }

    fun setCallback(callback: (Int) -> Unit) {
        mCallback = callback
    }


    companion object {

        const val STATE_LINK = 1
        const val STATE_PIC = 2
    }
}
