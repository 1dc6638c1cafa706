/*
 * Drives a guide overlay inside a container view: a dimmed mask, a swipeable pager of three
 * example images, a pulsing confirm view and close controls, all found by id. bind must run first;
 * it caches the views, puts the overlay in its hidden state and sets up the pager so that each
 * page change updates currentPage. Tapping nextButton shows the guide, and tapping an example's
 * badge hides it again. currentPage then decides which image createGuideBitmap loads and which
 * code getGuideType returns, while modeItem.autoCrop decides whether the mask and nextButton
 * appear.
 */
package com.bridania.atp.activity.camera.guide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.BitmapUtils
import com.bridania.atp.activity.search.extra.BaseModeItem
import com.bridania.atp.utils.DimensionUtils
import com.leochuan.CenterSnapHelper
import com.leochuan.ScaleLayoutManager
import com.leochuan.ViewPagerLayoutManager
import com.dradenor.fusesearch.zdres.R
import display.DensityUtils
import mode.ModeSupport

class CorrectGuidePresenter {
    private val transparentColor = Color.parseColor("#00ffffff")
    private val maskColor = Color.parseColor("#99000000")
    private var modeItem: BaseModeItem = BaseModeItem()
    private var container: View? = null
    private var adapter: CorrectExampleAdapter? = null
    private var mode: Int = 0
    private var maskView: View? = null
    private var cancelView: View? = null
    private var nextButton: ImageView? = null
    private var tipImage: ImageView? = null
    private var pager: RecyclerView? = null
    private var closeArea: View? = null
    private var currentPage: Int = 0
    var confirmListener: View.OnClickListener? = null
    var guideResIds: IntArray? = null
    /**
     * Computed once, on first use, as 20dp in pixels, for example 60 at density 3.
     */
    val cornerRadius: Int by lazy { computeCornerRadius() }

    fun setIsAutoCrop(modeItem: BaseModeItem) {
        this.modeItem = modeItem
        refreshVisibility()
    }

    fun createGuideBitmap(context: Context, style: Int): Bitmap {
        // Uses the default example drawable while the guide has not yet been shown and the adapter
        // is still null.
        val resId = adapter?.getImages()?.get(currentPage)
            ?: R.drawable.fuse_correct_guide_example
        return BitmapUtils.loadBitmap(context, resId, 915, 1317)
    }

    /**
     * Returns 0 for an unsupported style; otherwise pages 0, 1 and 2 give 105, 106 and 107, and
     * any other page gives 0.
     */
    fun getGuideType(style: Int): Int {
        if (!ModeSupport.isSupported(style)) {
            return 0
        }
        return when (currentPage) {
            0 -> {
                105
            }

            1 -> {
                106
            }

            2 -> {
                107
            }

            else -> {
                0
            }
        }
    }

    fun refreshVisibility() {
        val visibility = if (modeItem.autoCrop) View.VISIBLE else View.GONE
        maskView?.visibility = visibility
        nextButton?.visibility = visibility
    }

    /**
     * Returns to the hidden state: nextButton and cancelView shown, mask transparent, closeArea
     * and tipImage gone, and the confirm view's pulse stopped. A NullPointerException is printed
     * rather than thrown.
     */
    fun hideGuide() {
        try {
            val imageView = container?.findViewById<View?>(R.id.network_error)
            nextButton?.visibility = View.VISIBLE
            cancelView?.visibility = View.VISIBLE
            maskView?.setBackgroundColor(transparentColor)
            closeArea?.visibility = View.GONE
            tipImage?.visibility = View.GONE

            // 停止缩放动画
            imageView?.clearAnimation()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun setupPager() {
        pager?.let { viewPager ->
            val layoutManager =
                ScaleLayoutManager(
                    container?.context,
                    DimensionUtils.dpToPx(0f)
                )
            // Side pages are drawn at 93% of full size, and the snap helper settles scrolling so
            // that one page sits centred.
            layoutManager.setMinScale(0.93f)

            viewPager.layoutManager = layoutManager
            layoutManager.setOnPageChangeListener(object :
                ViewPagerLayoutManager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(page: Int) {
                    setCurrentPage(page)
                }
            })
            CenterSnapHelper().attachToRecyclerView(viewPager)
        }
    }

    fun bind(
        modeItem: BaseModeItem,
        guideResIds: IntArray?,
        mode: Int,
        container: View?,
        onConfirmClick: View.OnClickListener?
    ) {
        this.modeItem = modeItem
        this.container = container
        this.guideResIds = guideResIds
        this.mode = mode
        confirmListener = onConfirmClick
        maskView = container?.findViewById<View?>(R.id.badge_img)
        closeArea = container?.findViewById<View?>(R.id.tip_img)
        tipImage = container?.findViewById<ImageView?>(R.id.img)
        pager = container?.findViewById<RecyclerView?>(R.id.online_img)
        cancelView = container?.findViewById<View?>(com.dradenor.camera.R.id.cancle)
        // The click handler is set as soon as the view is found, so a tap on nextButton opens the
        // guide.
        nextButton = container?.findViewById<ImageView?>(R.id.card_img)?.apply {
            setOnClickListener { onCloseClick() }
        }
        resetGuide()
        setupPager()
        // A no-op click listener makes closeArea consume taps, so they do not reach the views
        // behind the overlay.
        closeArea?.setOnClickListener { ignoreClick(it) }
        // Runs after resetGuide because hideGuide always shows nextButton; this call hides it
        // again when autoCrop is off.
        refreshVisibility()
    }

    fun isAvailable() = modeItem.autoCrop

    private fun setCurrentPage(page: Int) {
        currentPage = page
    }

    private fun onCloseClick() {
        StatisticsBase.logEvent("HDV_004")
        showGuide()
    }

    private fun ignoreClick(view: View) {
        // 拦截点击，不做处理
    }

    private fun showGuide() {
        // Does nothing while the container's Activity is finishing or destroyed.
        if (!canAccess()) return
        nextButton?.visibility = View.GONE
        cancelView?.visibility = View.GONE
        closeArea?.visibility = View.VISIBLE
        maskView?.setBackgroundColor(maskColor)
        val adapterList = ArrayList<Int>()
        adapterList.addAll(listOf(R.drawable.fuse_correct_guide_example, 2131231513, 2131231514))
        // 计算 pager 精确高度: (屏幕宽度 - 2*cornerRadius) * 1317 / 915
        pager?.layoutParams?.let {
            // With a screen width of 1080 and cornerRadius 60, contentWidth is 960 and the height
            // is 960 * 1317 / 915 = 1381 after integer division, which keeps the 915:1317 ratio
            // used for the bitmap.
            val contentWidth = DensityUtils.getScreenWidth() - cornerRadius * 2
            it.height = contentWidth * 1317 / 915
        }
        tipImage?.setBackgroundResource(R.drawable.arc_camera_mode_intro_example_bg)
        // A new adapter is built each time the guide opens, and its badge listener closes the
        // guide. currentPage is reset to 0 to match the first page.
        adapter = pager?.context?.let {
            CorrectExampleAdapter(
                it,
                adapterList
            ) {
                hideGuide()
            }
        }
        pager?.adapter = adapter
        setCurrentPage(0)
        container?.findViewById<View>(R.id.network_error)?.apply {
            setOnClickListener(confirmListener)
            // Posting defers the pulse to a later turn of the message loop, after layout, so the
            // pivot reflects the view's measured size.
            post { startPulse(this) }
        }
        tipImage?.visibility = View.VISIBLE
    }

    /**
     * Shrinks to 80% over 800 ms and grows back, repeating until hideGuide clears it.
     */
    private fun startPulse(imageView: View) {
        ScaleAnimation(
            1f, 0.8f, 1f, 0.8f,
            imageView.pivotX, imageView.pivotY
        ).apply {
            duration = 800
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }.let { animation ->
            imageView.startAnimation(animation)
        }
    }

    /**
     * True when the container's context is not an Activity, or when that Activity is still live.
     */
    private fun canAccess() = (container?.context as? Activity)?.let {
        !it.isFinishing && !it.isDestroyed
    } ?: true

    fun resetGuide() {
        hideGuide()
    }

    companion object {
        private fun computeCornerRadius(): Int {
            // 20dp 转换为像素
            return DensityUtils.dp2px(20f)
        }
    }
}
