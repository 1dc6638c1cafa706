/*
 * Shows the prompt panel for voice recording, switching visible layouts, prompt text and
 * background among four states chosen by changeState. Every constructor inflates the binding into
 * this view and then applies STATE_INIT, so the panel starts in its recording look with the timer
 * at 0:00. Callers call changeState as the gesture changes and setTime to update the timer text.
 * Neither method checks the current state, so any order of calls is accepted.
 */
package com.bridania.atp.activity.index.fragment.chat.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.logChat
import com.bridania.atp.R
import com.bridania.atp.databinding.UiAudioTipViewBinding

class AudioTipView : FrameLayout {
    /**
     * Set in each constructor after inflation; the null-safe calls below make updates do nothing
     * while it is unset.
     */
    private var mBinding: UiAudioTipViewBinding? = null

    constructor(context: Context) : super(context) {
        mBinding = UiAudioTipViewBinding.inflate(LayoutInflater.from(context), this, true)
        changeState(State.STATE_INIT)
    }

    /**
     * Changes only text1, the visible layouts and the background, so leaving this state needs
     * changeRecord or init to restore the recording background.
     */
    private fun changeCancel() {

        logChat("changeCancel :: ")

        mBinding?.apply {
            text1.text = "松开手指，取消发送"
            layout3.visibility = GONE
            layout1.visibility = VISIBLE
            layout2.setBackgroundResource(R.drawable.bg_audio_cancel)
        }
    }

    /**
     * 录音中 初始化
     */
    private fun changeRecord() {
        mBinding?.apply {
            layout1.visibility = VISIBLE
            text1.text = "松开发送，上滑取消"
            layout3.visibility = GONE
            text3.visibility = VISIBLE
            animation.visibility = VISIBLE
            layout2.setBackgroundResource(R.drawable.bg_audio_record)
        }
    }

    /**
     * 时长不够
     */
    private fun changeTip() {
        // Only swaps which of layout3 and layout1 is visible; text and background stay as the
        // previous state left them.
        mBinding?.apply {
            layout3.visibility = VISIBLE
            layout1.visibility = GONE
        }
    }

    /**
     *  普通状态
     */
    private fun init() {
        // Unlike changeRecord, this resets the timer text but leaves the visibility of text3 and
        // the animation unchanged.
        mBinding?.apply {
            text3.text = "0:00"

            // 录音中状态 进行初始化
            text1.text = "松开发送，上滑取消"
            layout3.visibility = GONE
            layout1.visibility = VISIBLE
            layout2.setBackgroundResource(R.drawable.bg_audio_record)
        }
    }

    fun changeState(state: State) {
        when (state) {
            State.STATE_INIT -> {
                init()
            }

            State.STATE_RECORD -> {
                changeRecord()
            }

            State.STATE_CANCEL -> {
                changeCancel()
            }

            State.STATE_TIP -> {
                changeTip()
            }
        }
    }

    /**
     * Sets the text as given; formatting such as 0:00 is up to the caller.
     */
    fun setTime(time: String) {
        mBinding?.text3?.text = time
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mBinding = UiAudioTipViewBinding.inflate(LayoutInflater.from(context), this, true)
        changeState(State.STATE_INIT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBinding = UiAudioTipViewBinding.inflate(LayoutInflater.from(context), this, true)
        changeState(State.STATE_INIT)
    }

    enum class State {
        STATE_INIT, STATE_RECORD, STATE_CANCEL, STATE_TIP
    }
}
