/*
 * Shows a highlight guide over a target view in the current activity, with a tip layout above it
 * and a transparent overlay. The shown controller is kept in currentGuide so that dismissRunnable
 * can remove it, either when the highlight is tapped or when the delayed main-thread post fires.
 * The listener removes any still-queued dismissRunnable when a guide is shown.
 */
package com.bridania.atp.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.AppContext
import com.bridania.atp.R
import com.bridania.atp.views.com.app.hubert.guide.core.GuideController
import app.net.config.AppContextHolder
import display.DensityUtils
import app.request.factory.RequestManagerFactory
import app.ui.guide.GuideListener
import highlight.GuideBuilder
import highlight.GuideTip
import highlight.Highlight
import highlight.HighlightOptions

object MistakeGuideHelper {

    /**
     * Holds the showing controller until dismissRunnable clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private var currentGuide: GuideController? = null
    /**
     * The main-thread handler is created only on first use.
     */
    private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val mainHandler: Handler by mainHandlerLazy

    /**
     * Null-safe and then cleared, so a tap followed by the timer (or the reverse) removes the
     * guide once and the second run does nothing.
     */
    private var dismissRunnable = Runnable {
        currentGuide?.remove()
        currentGuide = null
    }

    fun showGuide(target: View) {
        val options = HighlightOptions.HighlightOptionsBuilder()
            .setOnClickListener {
                dismissRunnable.run()
            }
            .build()
        // The tip is attached after build(), so it is part of the options when the highlight is
        // added.
        options.tip = MistakeGuideComponent()
        val enterAnimation =
            AnimationUtils.loadAnimation(target.getContext(), R.anim.no_animation_time_500)
        val exitAnimation = AnimationUtils.loadAnimation(target.getContext(), R.anim.view_fade_out)
        val guide = RequestManagerFactory.create(AppContext.getCurrentActivity()).tag("mistake_show_once").guide(
        GuideBuilder.create()
            .setDismissOnTouch(true)
            .setEnterAnimation(enterAnimation)
            .setExitAnimation(exitAnimation)
            .addViewHighlightWithOptions(
                target,
                Highlight.HighlightShape.ROUND_RECTANGLE,

                DensityUtils.dp2px(AppContextHolder.getContext(), 32f),
                0,
                0,
                0,
                0,
                options
            )
            .setOverlayColor(Color.TRANSPARENT)
    ).listener(MistakeGuideListener()).show()
        // Stored before the delayed post so the runnable finds the controller.
        currentGuide = guide
        // Dismiss the guide automatically after three seconds
        mainHandler.postDelayed(dismissRunnable, 3000)
    }

    /**
     * Inflates the tip layout and places it at Gravity.TOP relative to the highlighted view.
     */
    class MistakeGuideComponent : GuideTip(R.layout.layout_mistake_guide, Gravity.TOP) {
        override fun onLayoutInfo(
            marginInfo: GuideTip.MarginInfo,
            contentView: ViewGroup,
            targetView: View?
        ) {
            super.onLayoutInfo(marginInfo, contentView, targetView)

            // The safe cast means no shift is applied when the params are not MarginLayoutParams.
            // The -52.5dp margin is converted to pixels.
            val layoutParams = targetView?.layoutParams as? ViewGroup.MarginLayoutParams

            // Shift the tip to the left
            layoutParams?.leftMargin = DensityUtils.dp2px(AppContextHolder.getContext(), -52.5f)
            targetView?.layoutParams = layoutParams
        }

    }

    class MistakeGuideListener : GuideListener {
        override fun onGuideShow(guide: GuideController) {
            // Removes the pending auto-dismiss post from the main handler.
            mainHandler.removeCallbacks(dismissRunnable)
        }

        override fun onGuideDismiss(guide: GuideController) {
        }

    }
}
