/*
 * Snap helper for a horizontal list that snaps to the child whose middle is nearest the list's
 * middle, and starts a snap scroll for fast flings. attachToRecyclerView keeps the list so onFling
 * can read its layout manager, adapter and minimum fling velocity. onFling hands flings that
 * qualify to snapFromFling, which gets the target from LinearSnapHelper's findTargetSnapPosition
 * and starts the scroller from createScroller. findSnapView returns null for layout managers that
 * cannot scroll horizontally.
 */
package com.bridania.atp.views

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class TabCenterSnapHelper : LinearSnapHelper() {
    private var recyclerView: RecyclerView? = null
    private var horizontalHelper: OrientationHelper? = null
    /**
     * The list is kept here because onFling needs its layout manager, adapter and min fling
     * velocity.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Builds a horizontal OrientationHelper for the given layout manager whenever horizontalHelper
     * holds none.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return horizontalHelper ?: OrientationHelper.createHorizontalHelper(layoutManager)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (null == layoutManager) {
            return null
        }
        if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager))
        }
        return null
    }

    /**
     * Example: padding 0 and a 1080 px space give a center of 540. A child at left 400 with width
     * 200 has its middle at 500, a distance of 40. On a tie the earlier child is kept, because the
     * comparison is strict. The child's raw left is used, so item decorations are not counted.
     */
    private fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        val center = helper.startAfterPadding + helper.totalSpace / 2
        var absClosest = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            if (null != child) {
                val childCenter = child.left + child.measuredWidth / 2
                val absDistance = abs(childCenter - center)
                if (absDistance < absClosest) {
                    absClosest = absDistance
                    closestChild = child
                }
            }
        }
        return closestChild
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val layoutManager = recyclerView?.layoutManager ?: return false
        val adapter = recyclerView?.adapter ?: return false
        val minFlingVelocity = recyclerView!!.minFlingVelocity
        // Only flings faster than minFlingVelocity on either axis are handled here. Slower ones
        // return false and are left to RecyclerView.
        return (abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity) && snapFromFling(
            layoutManager,
            velocityX,
            velocityY
        )
    }

    /**
     * Returns true only when a snap scroll has actually started, which tells RecyclerView the
     * fling is consumed. A layout manager without ScrollVectorProvider, a missing scroller or no
     * target position all return false, leaving the fling to normal handling.
     */
    private fun snapFromFling(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return false
        }
        val smoothScroller = createScroller(layoutManager) ?: return false
        val targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false
        }
        smoothScroller.targetPosition = targetPosition
        layoutManager.startSmoothScroll(smoothScroller)
        return true
    }
}
