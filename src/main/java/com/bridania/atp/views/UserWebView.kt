/*
 * Web view that decides, for each touch gesture, whether its parent may take over horizontal
 * swipes. A touch listener on the inner system web view records the down point and blocks parent
 * interception. On horizontal-dominant moves it keeps blocking only when the move passes the touch
 * slop and mEnable is false. register lets the loaded page set mEnable through the
 * squareGestureListener action. The touch listener always returns false, so the web view still
 * handles every event.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.widget.CacheHybridWebView
import kotlin.math.abs

/**
 * 覆写WebView，解决手势冲突的问题
 */
@SuppressLint("ClickableViewAccessibility")
class UserWebView : CacheHybridWebView {

    /**
     * false keeps horizontal drags in the web view. Each ACTION_DOWN resets it to true, so a
     * page's setting only matters if it arrives after the gesture starts.
     */
    private var mEnable: Boolean = false
    private var mLastX = 0
    private var mLastY = 0
    private val mTouchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    fun register() {
        listeners.add(HybridWebView.ActionListener { action, jsonObject, _ ->
            if ("squareGestureListener" == action) {
                // A missing enable field reads as false.
                val enable = jsonObject.optBoolean("enable")
                mEnable = enable
            }
        })
    }

    private fun init() {
        systemWebView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mLastX = event.x.toInt()
                mLastY = event.y.toInt()
                mEnable = true
                requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val disX = event.x - mLastX
                val disY = event.y - mLastY
                // Vertical-dominant moves leave the current interception request unchanged.
                if (abs(disX) > abs(disY)) {
                    // 横向移动：超过 touchSlop 且未启用时禁止父布局拦截，否则允许拦截
                    if (abs(disX) > mTouchSlop && !mEnable) {
                        requestDisallowInterceptTouchEvent(true)
                    } else {
                        requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            false
        }
    }

    init {
        this.init()
    }

    constructor(context: Context) : super(context)
    constructor (context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle,
    )

    constructor (context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
    )

    constructor (
        context: Context,
        useSystemWebView: Boolean,
        uCCore: Int,
        goodSoCore: Int,
    ) : super(context, useSystemWebView, uCCore, goodSoCore)

    constructor (context: Context, useSystemWebView: Boolean) : super(context, useSystemWebView)
}
