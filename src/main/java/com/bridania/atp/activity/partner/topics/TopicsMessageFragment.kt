/*
 * Hosts a hybrid message page and, once that page reports it has rendered, lays a guide highlight
 * over a box near the top-right corner, but only for learn pages. newInstance wraps the page URL
 * in a HybridPageConfig stored in the arguments under "hybridInfo". showTopicsTip reads
 * hybridInfo's inputUrl to decide whether to show the guide. It then builds the highlight
 * rectangle and hands it, with a TipPositionCallback, to a guide request. That callback places the
 * tip layout under the box and shifts it left.
 */
package com.bridania.atp.activity.partner.topics

import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.net.config.AppContextHolder
import app.request.factory.RequestManagerFactory
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.AbsFeMessageContainer
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.utils.DisplayUtils
import display.DensityUtils
import highlight.GuideBuilder
import highlight.GuideTip
import highlight.Highlight

class TopicsMessageFragment : AbsFeMessageContainer() {

    override fun onRenderReady() {
        showTopicsTip()
    }

    fun showTopicsTip() {
        val targetView = hybridInfo
        // Only a URL containing "pageType=learn" gets the tip; a missing config or any other URL
        // skips it entirely.
        if (!targetView?.inputUrl.isNullOrEmpty() && targetView?.inputUrl.orEmpty().contains("pageType=learn")) {
            val statusTop = StatusBarUtils.getStatusBarHeight(activity).toFloat()

            val offsetTop = DensityUtils.dpToPx(AppContextHolder.get(), 5f + 14)
            val offsetRight = DensityUtils.dpToPx(AppContextHolder.get(), 10f)
            val tipRight = DisplayUtils.getScreenWidthWithContext(activity) - offsetRight
            // The box is 78dp wide and 28dp tall, its right edge 10dp in from the screen edge and
            // its top 19dp below the status bar; e.g. at 2px per dp, a 1080px-wide screen and a
            // 24px status bar give left 904, top 62, right 1060, bottom 118.
            val highlightRect = RectF(
                (tipRight - DensityUtils.dpToPx(
                    AppContextHolder.get(),
                    78f
                )).toFloat(),
                statusTop + offsetTop,
                tipRight.toFloat(),
                (statusTop + offsetTop + DensityUtils.dpToPx(AppContextHolder.get(), 28f))
            )
            // The request is tagged "topics_tip" and stays up when touched, and the 28dp corner
            // radius matches the 28dp box height.
            RequestManagerFactory.create(activity)
                .tag("topics_tip")
                .guide(
                    GuideBuilder.create().addRectHighlight(
                        highlightRect,
                        Highlight.HighlightShape.ROUND_RECTANGLE,
                        DensityUtils.dpToPx(AppContextHolder.get(), 28f),
                        TipPositionCallback()
                    )
                )
                .dismissOnTouch(false)
                .show()
        }
    }

    /**
     * Tip layout anchored below the highlighted box by the base class, then pulled left by a
     * negative margin in onLayoutInfo.
     */
    class TipPositionCallback :
        GuideTip(R.layout.view_highlight_top_tip_layout, Gravity.BOTTOM) {
        override fun onLayoutInfo(
            info: GuideTip.MarginInfo?,
            parent: ViewGroup?,
            view: View?
        ) {
            super.onLayoutInfo(info, parent, view)
            // The margin is set after the base layout runs, so the -160dp left margin replaces
            // whatever left margin the base placement gave.
            val p = view?.layoutParams as? ViewGroup.MarginLayoutParams
            p?.leftMargin = DensityUtils.dpToPx(AppContextHolder.get(), -160f)
            view?.layoutParams = p
        }
    }

    companion object {
        /**
         * The URL travels as a Serializable HybridPageConfig in the fragment arguments, which
         * Android keeps when it re-creates the fragment.
         */
        fun newInstance(uri: String): TopicsMessageFragment {
            return TopicsMessageFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable("hybridInfo",
                        HybridPageConfig().apply {
                            this.inputUrl = uri
                        }
                    )
                }
            }
        }
    }
}
