// Stand-in for ScaleLayoutManager (com.leochuan:viewpagerlayoutmanager), which is not served:
// pages away from the centre shrink towards minScale.
package com.leochuan

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class ScaleLayoutManager(context: Context?, private val itemSpace: Int) : ViewPagerLayoutManager(context) {

    private var minScale = 0.8f

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val center = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val childWidth = (child.width + itemSpace).coerceAtLeast(1)
            val fraction = min(1f, abs(childCenter - center) / childWidth)
            val scale = 1f - (1f - minScale) * fraction
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
