// Stand-in for ViewPagerLayoutManager (com.leochuan:viewpagerlayoutmanager), which is not served:
// a horizontal LinearLayoutManager that reports the page nearest the centre when a scroll settles.
package com.leochuan

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class ViewPagerLayoutManager(context: Context?) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)

        fun onPageScrollStateChanged(state: Int)
    }

    private var onPageChangeListener: OnPageChangeListener? = null

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    /** The adapter position of the child nearest the horizontal centre, or NO_POSITION. */
    fun getCurrentPosition(): Int {
        val center = width / 2f
        var best = RecyclerView.NO_POSITION
        var bestDistance = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val distance = abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center)
            if (distance < bestDistance) {
                bestDistance = distance
                best = getPosition(child)
            }
        }
        return best
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        onPageChangeListener?.onPageScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val position = getCurrentPosition()
            if (position != RecyclerView.NO_POSITION) {
                onPageChangeListener?.onPageSelected(position)
            }
        }
    }
}
