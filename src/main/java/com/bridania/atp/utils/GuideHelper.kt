/*
 * Shows a highlight guide around one view and removes it on a tap on the target or by a delayed
 * call. showGuide builds a transparent-overlay guide with a rounded highlight and a tip layout
 * above the view. It stores the guide in currentGuide and posts dismissRunnable to the main-thread
 * handler. currentGuide, mainHandler and dismissRunnable are object-wide state shared by every
 * call, so one guide is tracked at a time.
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
import app.net.config.AppContextHolder
import com.bridania.atp.R
import com.bridania.atp.views.com.app.hubert.guide.core.GuideController
import display.DensityUtils
import app.request.factory.RequestManagerFactory
import app.ui.guide.GuideListener
import highlight.GuideBuilder
import highlight.GuideTip
import highlight.Highlight
import highlight.HighlightOptions

object GuideHelper {

    @SuppressLint("StaticFieldLeak")
    private var currentGuide: GuideController? = null

    /**
     * The handler is created lazily on first use and bound to the main looper, so posted
     * dismissals run on the UI thread.
     */
    val mainHandler by lazy { createHandler() }

    private var dismissRunnable = Runnable { dismissGuide() }

    /**
     * Once currentGuide is null, repeated calls do nothing.
     */
    fun dismissGuide(){
        currentGuide?.remove()
        currentGuide = null
    }

    fun showGuide(targetView: View){
        val shape = Highlight.HighlightShape.ROUND_RECTANGLE

        val optBuilder = HighlightOptions.HighlightOptionsBuilder()
        optBuilder.setOnClickListener{ onTargetClick(it) }
        val options = optBuilder.build()
        options.tip = GuideBottomMarginAdapter()

        val enterAnimation = AnimationUtils.loadAnimation(targetView.context, R.anim.guide_fade_in)
        val exitAnimation = AnimationUtils.loadAnimation(targetView.context, R.anim.guide_fade_out)

        // Without a current activity, the method returns before anything is shown or scheduled.
        val currentActivity = AppContext.getCurrentActivity() ?: return

        val manager = RequestManagerFactory.create(currentActivity)
        currentGuide = manager.tag("search_mode_show_once").guide(
            GuideBuilder.create()
                .setDismissOnTouch(true)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
                .addViewHighlightWithOptions(targetView, shape, DensityUtils.dp2px(AppContextHolder.getContext(), 32f), 0,0,0,0, options)
                .setOverlayColor(Color.TRANSPARENT))
            .listener(GuideShowListener())
            .show()

        // The timed dismissal runs 3000 ms later on the main looper. If onGuideShow runs after
        // this post, it removes the pending call, leaving a touch or a target click to close the
        // guide.
        mainHandler.postDelayed(dismissRunnable, 3000)
    }

    class GuideShowListener: GuideListener{
        override fun onGuideShow(guide: GuideController?) {
            // This removes only a dismissal that is already posted at the moment the callback
            // runs.
            mainHandler.removeCallbacks(dismissRunnable)
        }

        override fun onGuideDismiss(guide: GuideController?) {}
    }

    /**
     * The tip layout is placed with Gravity.TOP against the highlight. After the base class lays
     * it out, it gets a 3dp bottom margin.
     */
    class GuideBottomMarginAdapter : GuideTip(R.layout.view_guide_tip_bottom, Gravity.TOP) {

        override fun onLayoutInfo(
            marginInfo: GuideTip.MarginInfo?,
            parent: ViewGroup?,
            view: View?
        ) {
            super.onLayoutInfo(marginInfo, parent, view)
            val layoutParams = view?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.apply {
                bottomMargin = DensityUtils.dp2px(AppContextHolder.getContext(), 3f)
            }
            // Reassigning layoutParams makes the view pick up the changed margin.
            view?.layoutParams = layoutParams
        }
    }

    /**
     * This calls the runnable directly instead of posting it, so removal happens at once. A timed
     * copy that is still pending later finds currentGuide null and does nothing.
     */
    private fun onTargetClick(view: View?) {
        // 点击目标视图后，直接消失遮罩
        dismissRunnable.run()
    }

    private fun createHandler(): Handler = Handler(Looper.getMainLooper())
}
