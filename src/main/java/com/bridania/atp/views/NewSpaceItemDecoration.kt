/*
 * Adds `space` pixels to the right of every item except the last, so gaps appear only between
 * items.
 */
package com.bridania.atp.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NewSpaceItemDecoration(@JvmField var space: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // Compared with the item count of the current layout pass, so an item that becomes last
        // loses its gap on the next pass.
        var position = parent.getChildViewHolder(view).adapterPosition
        if (position != state.itemCount - 1) {
            outRect.right = space
        }
    }
}
