/*
 * Builds a row of views from a PickAdapter inside one LinearLayout and tracks a single selected
 * index. setAdapter creates every position and sends its clicks to setSelectedPosition.
 * setSelectedPosition puts the old child back to its preview look, gives the new child its
 * selected look, scrolls the new child to the centre and notifies the listener. Nothing can be
 * selected until setAdapter has run, because setSelectedPosition returns early while adapter is
 * null.
 */
package com.dradenor.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * A horizontal row of picks (the camera's mode tabs); one is selected at a time.
 */
class HorizontalScrollPickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * Gives the views of the row and how each looks when previewed, unselected and selected.
     */
    abstract class PickAdapter {
        /**
         * This is checked on each tap, and false ignores the tap. A direct call to
         * setSelectedPosition still selects.
         */
        abstract fun isClickAllowed(): Boolean
        abstract fun getCount(): Int
        abstract fun getPositionView(position: Int, parent: ViewGroup, inflater: LayoutInflater): View
        /**
         * Applied to the previously selected view when another view takes the selection.
         */
        abstract fun preView(view: View)
        /**
         * Applied once to each view as the row is built, before any selection.
         */
        abstract fun initView(view: View)
        abstract fun selectView(view: View)
    }

    interface OnSelectedListener {
        fun onSelected(position: Int)
    }

    private val container = LinearLayout(context)
    private var adapter: PickAdapter? = null
    /**
     * The value -1 means nothing is selected, and setAdapter resets it so that any valid first
     * pick of the new row goes through.
     */
    private var selectedPosition = -1
    var onSelectedListener: OnSelectedListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(pickAdapter: PickAdapter) {
        adapter = pickAdapter
        // Clears the old children and the old selection so that positions match the new adapter's
        // indices.
        container.removeAllViews()
        selectedPosition = -1
        val inflater = LayoutInflater.from(context)
        for (i in 0 until pickAdapter.getCount()) {
            val view = pickAdapter.getPositionView(i, container, inflater)
            pickAdapter.initView(view)
            view.setOnClickListener {
                if (pickAdapter.isClickAllowed()) {
                    setSelectedPosition(i)
                }
            }
            container.addView(view)
        }
    }

    fun setSelectedPosition(position: Int) {
        val pickAdapter = adapter ?: return
        // Out-of-range positions and re-picking the current position are ignored, so the listener
        // does not fire twice for the same pick.
        if (position < 0 || position >= container.childCount || position == selectedPosition) {
            return
        }
        // Skips restoring when there is no previous pick, as at the -1 start.
        if (selectedPosition in 0 until container.childCount) {
            pickAdapter.preView(container.getChildAt(selectedPosition))
        }
        selectedPosition = position
        val view = container.getChildAt(position)
        pickAdapter.selectView(view)
        // Centres the child: a child at left 300 with width 100 in a 400-wide view scrolls to 300
        // + 50 - 200 = 150.
        smoothScrollTo(view.left + view.width / 2 - width / 2, 0)
        onSelectedListener?.onSelected(position)
    }

    fun getSelectedPosition(): Int = selectedPosition
}
