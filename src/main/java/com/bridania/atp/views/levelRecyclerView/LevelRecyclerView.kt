/*
 * When a scroll settles, compares each attached child's horizontal midpoint with the view's
 * midpoint and passes the closest child's adapter position to the listener from setLevelListener.
 * Only the listener is kept as state, so each result depends on the children laid out at that
 * moment.
 */
package com.bridania.atp.views.levelRecyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A horizontal list that, each time a scroll comes to rest, reports the item nearest its centre.
 */
class LevelRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface LevelListener {
        fun onLevelSelected(position: Int)
    }

    private var levelListener: LevelListener? = null

    fun setLevelListener(listener: LevelListener?) {
        levelListener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) {
            return
        }
        val center = width / 2f
        var nearest: android.view.View? = null
        var nearestDistance = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // For a child from left 100 to right 300, the midpoint is 200; with a width of 500 the
            // centre is 250, so the distance is 50. On a tie, the earlier child wins because the
            // comparison is strict.
            val distance = abs((child.left + child.right) / 2f - center)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = child
            }
        }
        // With no children, or a child without an adapter position, nothing is reported.
        val position = nearest?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        if (position != NO_POSITION) {
            levelListener?.onLevelSelected(position)
        }
    }
}
