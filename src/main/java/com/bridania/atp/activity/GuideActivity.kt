/*
 * Runs a two-page onboarding guide that is shown before the main screen. Each page shows a title,
 * a description, an image and an asset video. The user moves forward by tapping the button,
 * flinging sideways or letting the video finish, and all three paths end in onSwipeNext or
 * onSwipePrevious. Those methods move the shared pageIndex within 0..2, then either redraw through
 * refreshContent or, on reaching the Finish step, open the index screen and close this activity.
 * onCreate must run initView before the first refreshContent so the gesture detector, button and
 * video listener exist.
 */
package com.bridania.atp.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.config.server.AppPreferences
import app.flutter.IndexNavigator
import app.tracking.PageTimingTracker
import app.util.dpToPx
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.base.BaseActivity
import com.bridania.atp.common.video.TransparentVideoView
import com.bridania.atp.databinding.ActivityGudieBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.NodeStats
import com.bridania.atp.viewmodel.GuideViewModel

class GuideActivity : BaseActivity<GuideViewModel>() {

    private lateinit var binding: ActivityGudieBinding

    override fun getLayoutId(): Int = R.layout.activity_gudie

    override fun shouldUseImmersive(): Boolean = true

    /**
     * Current step: 0 is Chat, 1 is Ai and 2 is Finish. Both navigation methods clamp it to this
     * range because getCurrentGuide uses it to index a three-element list.
     */
    private var pageIndex = 0

    private var gestureDetector: GestureDetector? = null

    /**
     * Per-page content that refreshContent reads by position: title string, description string,
     * image resource, then video asset path. Finish has no entry, so it never renders content.
     */
    private val guideContents: Map<ActivityState, List<Any>> = mapOf(
        ActivityState.Chat to listOf(
            R.string.guide_title_chat,
            R.string.guide_desc_chat,
            R.mipmap.guide_chat,
            "partner/guide_chat.mp4"   // assets 路径
        ),
        ActivityState.Ai to listOf(
            R.string.guide_title_ai,
            R.string.guide_desc_ai,
            R.mipmap.guide_gpt,
            "partner/guide_ai.mp4"     // assets 路径
        )
    )

    /**
     * Minimum horizontal travel, in pixels, between the down and up points of a fling before it
     * counts as a page swipe.
     */
    private val swipeThreshold = 50f

    private val viewModel: GuideViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ServiceLocator.VMFactory).get(GuideViewModel::class.java)
    }

    private val videoView by lazy {
        findViewById<TransparentVideoView>(R.id.transparent_video_view)
    }

    override fun setLayout() {
        binding = ActivityGudieBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Sets the layout width, gestures, the next button and video auto-advance. It must run before
     * refreshContent uses the video view.
     */
    private fun initView() {
        // 屏幕较宽时放大guideLayout
        try {
            val screenHeight = DisplayUtils.getRealScreenHeight(this)
            val screenWidth = DisplayUtils.getScreenWidth()
            // Example: 1080 by 2160 gives 0.5, so the guide layout is widened to 75% of its
            // constraints. 1080 by 2400 gives 0.45 and keeps the layout's own width.
            val ratio = screenWidth.toFloat() / screenHeight
            if (ratio >= 0.5) {
                val layoutParams = binding.guideLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth = 0.75f
                binding.guideLayout.layoutParams = layoutParams
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        gestureDetector = GestureDetector(
            this,
            object : GestureDetector.OnGestureListener {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // The first event can be null; then no distance can be measured and the fling
                    // is ignored.
                    e1 ?: return false
                    // Example: down at x=300 and up at x=200 gives swipeLeft 100, above 50, so the
                    // guide moves forward. Only x is compared, so vertical movement plays no part.
                    val swipeLeft = e1.x - e2.x
                    val swipeRight = e2.x - e1.x
                    if (swipeLeft > swipeThreshold) {
                        onSwipeNext()
                        return true
                    }
                    if (swipeRight > swipeThreshold) {
                        onSwipePrevious()
                        return true
                    }
                    return false
                }

                override fun onDown(e: MotionEvent): Boolean = false
                override fun onLongPress(e: MotionEvent) = Unit
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean = false

                override fun onShowPress(e: MotionEvent) = Unit
                override fun onSingleTapUp(e: MotionEvent): Boolean = false
            }
        )

        // Drawing the glyphs with fill plus a 0.6dp stroke thickens the button text.
        binding.nextButton.paint?.style = Paint.Style.FILL_AND_STROKE
        binding.nextButton.paint?.strokeWidth = 0.6f.dpToPx().toFloat()
        binding.nextButton.text = "下一页"

        // 下一页点击
        binding.nextButton.setOnClickListener {
            // Guards against advancing again once the activity is already closing after reaching
            // Finish.
            if (!isFinishing && !isDestroyed) {
                if (pageIndex == 0) {
                    // H02_004  cnt = 100
                    StatisticsBase.logEvent("H02_004", 100)
                }
                onSwipeNext()
            }
        }

        // 视频播放完毕自动切下一页
        videoView?.apply {
            setLooping(false)
            // When a video ends, the guide advances on its own. On the Ai page this reaches Finish
            // and leaves the guide.
            setOnVideoEndedListener {
                if (!isFinishing && !isDestroyed) onSwipeNext()
            }
        }
    }

    private fun onSwipeNext() {
        // Index 2 is Finish, so the increment is clamped there. From the Ai page this step leads
        // straight to the index screen instead of a redraw.
        pageIndex++
        if (pageIndex > 2) pageIndex = 2

        // The button label switches to 立即体验 on the second page. onSwipePrevious only restores 下一页
        // once back at page 0.
        if (pageIndex == 1) {
            StatisticsBase.logEvent("H02_001")
            binding.nextButton.text = "立即体验"
        }
        if (pageIndex == 2) {
            StatisticsBase.logEvent("H03_001")
        }

        if (getCurrentGuide() == ActivityState.Finish) {
            IndexNavigator.openIndex(this)
            finish()
            // Zero animations right after finish make the switch to the index screen happen
            // without a transition.
            overridePendingTransition(0, 0)
        } else {
            refreshContent()
        }
    }

    private fun onSwipePrevious() {
        // Clamped at 0 so the first page is the floor. The label is reset here because onSwipeNext
        // changed it on page 1.
        pageIndex--
        if (pageIndex <= 0) {
            pageIndex = 0
            binding.nextButton.text = "下一页"
        }
        refreshContent()
    }

    private fun getCurrentGuide(): ActivityState =
        listOf(ActivityState.Chat, ActivityState.Ai, ActivityState.Finish)[pageIndex]

    /**
     * Scans the map for the entry matching the current step, swaps in its video, image and texts,
     * and logs a page view. When pageIndex is at Finish nothing matches and the screen is left as
     * is.
     */
    private fun refreshContent() {
        for ((state, contents) in guideContents) {
            val guideTitle = contents[0] as Int
            val guideContent = contents[1] as Int
            val guideImage = contents[2] as Int
            val videoAsset = contents[3] as String   // assets 相对路径

            if (getCurrentGuide() == state) {

                // 展示视频 + 切换视频资源
                videoView?.visibility = View.VISIBLE
                videoView?.setVideoFromAssets(videoAsset)

                // 切换引导图
                findViewById<ImageView>(R.id.guide_image)?.setImageDrawable(
                    AppCompatResources.getDrawable(this, guideImage)
                )
                findViewById<TextView>(R.id.guideText)?.text = getString(guideTitle)
                findViewById<TextView>(R.id.guideContent)?.text = getString(guideContent)

                // Logs H02_003 for Chat and H03_002 for Ai. Each redraw counts, including one made
                // on returning to a page.
                if (getCurrentGuide() == ActivityState.Chat) {
                    // H02_003  cnt = 100
                    StatisticsBase.logEvent("H02_003", 100)
                } else {
                    // H03_002  cnt = 100
                    StatisticsBase.logEvent("H03_002", 100)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageTimingTracker.setEnabled(true)

        initView()
        // Shows page 0 at once, since no swipe has happened yet.
        refreshContent()

        // The guide is marked as seen as soon as it opens, not when the user completes it.
        AppPreferences.hadGuide = true

        NodeStats.reportStep3()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.stop()
        videoView?.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches that child views do not consume go to the gesture detector. super is used only
        // before initView has created it.
        return gestureDetector?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }
}
