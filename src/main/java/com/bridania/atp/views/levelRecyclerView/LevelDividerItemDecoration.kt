/*
 * Insets RecyclerView items horizontally. Interior items get edgeSpacing on both sides, and the
 * first and last items get half the parent's free width on their outer side so they can sit
 * centered.
 */
package com.bridania.atp.views.levelRecyclerView

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LevelDividerItemDecoration(
    val edgeSpacing: Int,
    val dividerHeight: Int,
    color: Int = Color.parseColor("#3A3A3C")
) : RecyclerView.ItemDecoration() {

    val dividerDrawable = ColorDrawable(color)
    val dividerBounds = Rect()


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val parentWidth = parent.measuredWidth
        val itemWidth = view.measuredWidth

        // This is the last index, not the count, and it is 0 when there is no adapter. Position 0
        // is tested first, so a lone item gets only the leading inset.
        val itemCount = parent.adapter?.itemCount?.minus(1) ?: 0
        val adapterPosition = parent.getChildAdapterPosition(view)

        // The first and last items get half the free width on their outer side so they can be centered
        if (adapterPosition == 0) {
            // The indexed assignment calls set(left, top, right, bottom). For example, a parent
            // 1080 wide and an item 800 wide give a left inset of 140.
            outRect[((parentWidth - itemWidth) * 0.5).toInt(), 0, edgeSpacing] = 0
        } else if (adapterPosition == itemCount) {
            outRect[edgeSpacing, 0, ((parentWidth - itemWidth) * 0.5).toInt()] = 0
        } else {
            outRect[edgeSpacing, 0, edgeSpacing] = 0
        }
    }

}
