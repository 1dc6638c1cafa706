/*
 * Shows a search result summary in a panel at the bottom of the screen, filled from a FuseResult.
 * Each constructor inflates the same layout into this view and caches its children.
 * showBottomContent is the entry point: it restores the default layout with resetInitState, picks
 * one of five cases from SearchUtils.getResultType, and reports back through the caller's
 * callbacks. In one case showLottieAnim plays an animation, and LottieEndListener hides it again
 * when it ends. getContentLayout lets a caller move the content part out of this view.
 */
package com.bridania.atp.activity.search.fuse

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.net.config.AppContextHolder
import app.search2.SearchUtils
import app.util.setTopMargin
import com.bridania.atp.R
import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior
import com.bridania.atp.activity.search.entity.FuseResult
import com.cyrebex.college.share.dxlibshare.widget.ShareLottieAnimationView
import display.DensityUtils

class FuseBottomView : RelativeLayout {
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var reTakePicButton: TextView? = null
    private var contentImage: ImageView? = null
    private var contentTextDesc: TextView? = null
    private var titleTextDesc: TextView? = null
    private var allRightRoot: ViewGroup? = null
    private var contentLayout: ViewGroup? = null
    /**
     * Stays null until the first resetInitState. It then holds the title's top margin as first
     * read from the layout, so the 24dp margin set in cases 2 and 4 can be undone on the next
     * result.
     */
    private var titleTopMargin: Int? = null

    constructor(context: Context) : super(context) {
        // Inflating with attach set to true makes the layout's views children of this view, so the
        // finds below search inside it; the other two constructors repeat these same steps.
        val root = LayoutInflater.from(context).inflate(R.layout.content_fuse_bottom, this, true)
        titleText = root.findViewById(R.id.tv_content_title)
        contentText = root.findViewById(R.id.tv_content_text)
        reTakePicButton = root.findViewById(R.id.tv_content_bottom_pic)
        contentImage = root.findViewById(R.id.iv_auto_fuse_tag)
        contentTextDesc = root.findViewById(R.id.tv_auto_fuse_text)
        titleTextDesc = root.findViewById(R.id.tv_content_title_desc)
        allRightRoot = root.findViewById(R.id.ll_all_right)
        contentLayout = root.findViewById(R.id.rl_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(context).inflate(R.layout.content_fuse_bottom, this, true)
        titleText = root.findViewById(R.id.tv_content_title)
        contentText = root.findViewById(R.id.tv_content_text)
        reTakePicButton = root.findViewById(R.id.tv_content_bottom_pic)
        contentImage = root.findViewById(R.id.iv_auto_fuse_tag)
        contentTextDesc = root.findViewById(R.id.tv_auto_fuse_text)
        titleTextDesc = root.findViewById(R.id.tv_content_title_desc)
        allRightRoot = root.findViewById(R.id.ll_all_right)
        contentLayout = root.findViewById(R.id.rl_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root = LayoutInflater.from(context).inflate(R.layout.content_fuse_bottom, this, true)
        titleText = root.findViewById(R.id.tv_content_title)
        contentText = root.findViewById(R.id.tv_content_text)
        reTakePicButton = root.findViewById(R.id.tv_content_bottom_pic)
        contentImage = root.findViewById(R.id.iv_auto_fuse_tag)
        contentTextDesc = root.findViewById(R.id.tv_auto_fuse_text)
        titleTextDesc = root.findViewById(R.id.tv_content_title_desc)
        allRightRoot = root.findViewById(R.id.ll_all_right)
        contentLayout = root.findViewById(R.id.rl_content)
    }

    /**
     * Undoes whatever the previous showBottomContent changed, so each result starts from the same
     * visibility and margins.
     */
    private fun resetInitState() {
        allRightRoot?.visibility = View.GONE
        contentImage?.visibility = View.GONE
        contentTextDesc?.visibility = View.GONE
        // Layout params are read only on the first call, while the margin is still the layout's
        // own; later calls reuse the cached value, because the title may by then carry a changed
        // margin.
        val margin = titleTopMargin ?: (titleText?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
        titleTopMargin = margin
        margin?.let { titleText?.setTopMargin(it) }
        titleTextDesc?.visibility = View.GONE
        titleText?.visibility = View.VISIBLE
        contentText?.visibility = View.VISIBLE
    }

    /**
     * Detaches the content layout from its current parent, since a view can have only one parent,
     * so the caller can add it to another container.
     */
    fun getContentLayout(): ViewGroup {
        (contentLayout?.parent as ViewGroup).removeView(contentLayout)
        return contentLayout ?: this
    }

    /**
     * Each call replaces the listener set by the previous one.
     */
    fun setReTakePicCallBack(reTakePic: () -> Unit) {
        reTakePicButton?.setOnClickListener {
            reTakePic.invoke()
        }
    }

    fun showBottomContent(
        behavior: ViewPagerBottomSheetBehaviorCorrect<View?>,
        searchResult: FuseResult,
        refresh:() -> Unit,
        showNoResult: () -> Unit,
        addSlideContainer: (hasAnswer: Boolean) -> Unit,
        isCanPlayLottie: Boolean,
    ) {
        // Must run before the switch, because each case changes only some views and relies on the
        // rest being at their defaults.
        resetInitState()
        contentLayout?.setOnClickListener {
            behavior.state = BaseViewPagerBottomSheetBehavior.STATE_ANCHORED
        }

        // A value outside 0 to 4 leaves the reset layout with the texts from the previous result.
        when (SearchUtils.getResultType(searchResult)) {
            0 -> {
                // Only cases 0 and 1 pass true to addSlideContainer; cases 2, 3 and 4 pass false.
                addSlideContainer.invoke(true)

                titleText?.text = "检查完成"
                contentText?.text = "点击图片上的题目查看解析"
            }

            1 -> {
                addSlideContainer.invoke(true)

                // With correctNum 8 and errorNum 2, the markup puts 8 and 2 in two different font
                // colours, separated by non-breaking spaces, before each label.
                val title = "<font color='#10C772'>" + searchResult.correctNum +
                        "  </font>&nbsp;题正确<font color='#FE4033'>&nbsp;&nbsp;&nbsp;" +
                        searchResult.errorNum + "</font>&nbsp;题存疑"
                titleText?.text = Html.fromHtml(title)
                contentText?.text = "点击"
                contentImage?.visibility = View.VISIBLE
                contentTextDesc?.visibility = View.VISIBLE
            }

            2 -> {
                addSlideContainer.invoke(false)

                titleText?.text = "恭喜你！" + searchResult.correctNum + "道题全部正确"
                // The 24dp is converted to pixels with the application context; resetInitState
                // returns the title to its cached margin next time.
                titleText?.setTopMargin(DensityUtils.dip2px(AppContextHolder.getContext(), 24f))
                contentText?.visibility = View.GONE

                // Clears the listener set above, so tapping the panel no longer moves the sheet to
                // the anchored state.
                contentLayout?.setOnClickListener(null)
                // The isCanPlayLottie flag lets the caller decide whether the animation plays for
                // this result.
                if (isCanPlayLottie) {
                    showLottieAnim()
                }
            }

            3 -> {
                addSlideContainer.invoke(false)

                // Hiding the whole view is not undone by resetInitState, which restores only the
                // child views.
                showNoResult.invoke()
                // 隐藏掉底部结果，显示无字弹窗
                visibility = View.GONE
            }

            4 -> {
                addSlideContainer.invoke(false)

                titleText?.text = "网络好像出问题了，"
                titleText?.setTopMargin(DensityUtils.dip2px(AppContextHolder.getContext(), 24f))
                contentText?.visibility = View.GONE
                // The description view becomes the tap target that calls refresh, in place of the
                // panel's cleared listener.
                titleTextDesc?.visibility = View.VISIBLE
                // 再试一次
                titleTextDesc?.setOnClickListener {
                    refresh.invoke()
                }
                contentLayout?.setOnClickListener(null)
            }
        }
    }

    /**
     * Holds the view and this panel so that the end of playback can hide both the animation and
     * its container.
     */
    internal class LottieEndListener(
        private val lottieView: ShareLottieAnimationView,
        private val bottomView: FuseBottomView
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            lottieView.clearAnimation()
            // Removing itself keeps this listener from firing again if the same view is played
            // later.
            lottieView.removeAnimatorListener(this)
            lottieView.visibility = View.GONE
            bottomView.allRightRoot?.visibility = View.GONE
        }
    }

    /**
     * Looks the view up on each call and adds a new end listener each time; that listener removes
     * itself when playback ends.
     */
    private fun showLottieAnim() {
        allRightRoot?.visibility = View.VISIBLE
        val lottieView: ShareLottieAnimationView = findViewById(R.id.lottie_view_fuse_bottom)
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
        lottieView.addAnimatorListener(LottieEndListener(lottieView, this))
    }
}
