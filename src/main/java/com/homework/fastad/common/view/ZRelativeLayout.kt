/*
 * Orders children by a zIndex carried in this layout's own params. Views added without a position
 * are inserted so that a higher zIndex comes later in the child list.
 */
package com.homework.fastad.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/** A RelativeLayout that keeps its children in zIndex order: a higher zIndex is drawn on top. */
class ZRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    class LayoutParams(width: Int, height: Int) : RelativeLayout.LayoutParams(width, height) {
        var zIndex: Int = 0
    }

    /**
     * An explicit index is kept as given; only an append (a negative index) gets a computed place.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        var at = index
        if (at < 0) {
            val zIndex = zIndexOf(params)
            // The new view goes before the first child with a strictly greater zIndex. Adding z 1
            // to children with z 0 and z 2 gives index 1, and views with equal zIndex keep the
            // order they were added.
            at = (0 until childCount).firstOrNull { zIndexOf(getChildAt(it).layoutParams) > zIndex } ?: -1
        }
        super.addView(child, at, params)
    }

    /**
     * Params of any other type count as zIndex 0.
     */
    private fun zIndexOf(params: ViewGroup.LayoutParams?): Int = (params as? LayoutParams)?.zIndex ?: 0
}
