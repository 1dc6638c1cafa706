/*
 * Stops ancestor views from intercepting any gesture that starts on this list, by asking them at
 * every ACTION_DOWN.
 */
package com.bridania.atp.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerView: RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mLastX = 0

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            mLastX = event.x.toInt()
            // Parents clear this flag at the start of each gesture, so it must be requested again
            // on every ACTION_DOWN.
            requestDisallowInterceptTouchEvent(true)
        }

        return super.dispatchTouchEvent(event)
    }
}
