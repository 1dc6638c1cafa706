/*
 * Turns a press on this text view into a hold-to-record gesture and reports each step to an
 * OnStateListener. A long click moves the view from idle to recording and fires onStart. Touch
 * moves then switch it between inside and outside its own on-screen bounds. Release, or any other
 * single-finger action, ends the gesture with end, cancel or too-short callbacks. The press time
 * stored on ACTION_DOWN and the state field carry across one gesture, and canStart is asked on
 * each press before anything else.
 */
package com.bridania.atp.activity.index.fragment.chat.input

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class AudioRecordView : TextView {
    private val TAG = AudioRecordView::class.java.simpleName
    private var mStartTime: Long = 0
    /**
     * Reused on every ACTION_MOVE, so no Rect is allocated per event.
     */
    private val mRect: Rect by lazy { Rect() }
    private var mState: Int = STATE_INIT
    var onStateListener: OnStateListener? = null

    constructor(context: Context) : super(context) {
        initLongClick()
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLongClick()
    }

    /**
     * Called by every constructor. Returning true consumes the long click, and this listener is
     * the only place that fires onStart.
     */
    private fun initLongClick() {
        setOnLongClickListener {
            mState = STATE_START
            onStateListener?.onStart()
            true
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLongClick()
    }

    /**
     * True when under 1000 ms have passed since the last ACTION_DOWN; for example, a release 999
     * ms after the press is short and one at 1000 ms is not.
     */
    private fun checkShort(): Boolean {
        return System.currentTimeMillis() - mStartTime < 1000
    }

    /**
     * Used only when canStart refuses a press: it returns to idle and still fires onComplete, so
     * the listener gets one closing callback for that press.
     */
    private fun reset() {
        mState = STATE_INIT
        onStateListener?.onComplete()
    }

    /**
     * Marks recording without firing onStart, so the next ACTION_UP follows the recording rules.
     */
    fun changeToStateState() {
        mState = STATE_START
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Super runs first, so normal click and long-click handling sees every event, including
        // those ignored below.
        val isSuper = super.onTouchEvent(event)

        // 多点触控 禁止录音
        if ((event?.pointerCount ?: 1) > 1) {
            // A second finger returns before any state change, so the gesture keeps its current
            // state until a single-finger event arrives.
            return isSuper
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下的时间
                mStartTime = System.currentTimeMillis()
                // A new press starts idle: the end or cancel state of the last one is no recording.
                mState = STATE_INIT

                val canStart = onStateListener?.canStart()?:false
                // With no listener canStart counts as false, so no press can start. Returning
                // false on ACTION_DOWN means this view receives no further events of the gesture,
                // so the MOVE and UP handling never runs for a refused press.
                if (!canStart){
                    // Super has armed the long click, which no later event of this gesture cancels.
                    cancelLongPress()
                    reset()
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (mState >= STATE_START) {
                    // Stops the parent from taking over the drag, which would send ACTION_CANCEL
                    // and end the gesture in the cancel branch below.
                    parent.requestDisallowInterceptTouchEvent(true)
                    getGlobalVisibleRect(mRect)
                    // getGlobalVisibleRect gives screen coordinates, matching rawX and rawY rather
                    // than the view-local x and y.
                    val isInRect = mRect.contains(event.rawX.toInt(), event.rawY.toInt())
                    // Each crossing fires once. A finger dragged above the top edge fires
                    // onMoveOut, further moves outside fire nothing, and the first move back
                    // inside fires onMoveIn.
                    if (!(mState == STATE_OUTER || isInRect)) {
                        // 状态从 start的时候 滑动出了当前区域
                        mState = STATE_OUTER
                        onStateListener?.onMoveOut()
                    } else if (mState == STATE_OUTER && isInRect) {
                        mState = STATE_START
                        onStateListener?.onMoveIn()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // A release outside cancels, however long the press lasted.
                if (mState == STATE_OUTER) {
                    mState = STATE_CANCEL
                    onStateListener?.onCancel()
                    onStateListener?.onComplete()
                } else if (mState == STATE_START && !checkShort()) {
                    // 状态录制中 结束录制 时间大于1S
                    mState = STATE_END
                    onStateListener?.onEnd()
                    onStateListener?.onComplete()
                } else if (checkShort() && mState != STATE_START) {
                    // 状态初始 时间小于 1S
                    mState = STATE_INIT
                    onStateListener?.onComplete()
                    onStateListener?.onTooShort()
                } else {
                    // 录音 被取消 没有在STATE_OUTER状态下 的ACTION_UP
                    // 跳过在外面的一步 直接在里面松开手
                    mState = STATE_CANCEL
                    onStateListener?.onCancel()
                    onStateListener?.onComplete()
                }
            }

            else -> {
                // ACTION_CANCEL and any other single-finger action, as well as a null event, end
                // the gesture as a cancel.
                mState = STATE_CANCEL
                onStateListener?.onCancel()
                onStateListener?.onComplete()
            }
        }

        return isSuper
    }

    /**
     * Each branch that ends a gesture fires onComplete once. canStart is called on each
     * ACTION_DOWN before any other callback.
     */
    interface OnStateListener {
        fun onStart()
        fun onMoveOut()
        fun onTooShort()
        fun onMoveIn()
        fun onCancel()
        fun onComplete()
        fun onEnd()
        fun canStart():Boolean
    }


    companion object {
        /**
         * Order matters: ACTION_MOVE treats every value from STATE_START upward as recording.
         */
        private const val STATE_INIT = 0
        private const val STATE_START = 1
        private const val STATE_END = 2
        private const val STATE_CANCEL = 3
        private const val STATE_OUTER = 4
    }
}
