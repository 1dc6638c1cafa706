/*
 * Builds the strip of close, feedback, no-ad and member ad-free buttons laid over a flow ad. The
 * companion's attachToGroup is the entry point. It stops when the image group already holds a
 * groupImage view and replaces any earlier strip in the container, found by tag. It takes feedback
 * visibility and the member button text from the ad position config, then adds a new strip at the
 * container's end edge. The constructor inflates the layout, shrinks it if asked, wires clicks to
 * callbacks and decides which buttons are visible.
 */
package com.homework.fastad.flow.tool

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ad.config.DebugConfig
import com.homework.fastad.R
import com.homework.alrato.model.AdPos
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.view.MarqueeTextView
import display.DensityUtils

@SuppressLint("ViewConstructor")
class FlowExpressMultiButtonView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
    showFeedBack: Boolean = true,
    showNoAd: Boolean,
    showVipAdFree: Boolean,
    vipAdFreeText: String,
    useSmallTextStyle: Boolean,
    private val vipAdFreeClick: () -> Unit,
) : RelativeLayout(context, attrs, defStyleAttr) {

    val closeBtn: TextView
    val noAdBtn: MarqueeTextView
    val vipAdFreeBtn: MarqueeTextView
    val feedBackBtn: TextView

    /**
     * These are read when a button is clicked, not at construction, so values assigned afterwards
     * (as attachToGroup does in apply) are the ones invoked; a null callback makes the click do
     * nothing.
     */
    var onCloseClick: (() -> Unit)? = null
    var onFeedClick: (() -> Unit)? = null
    var onNoAdClick: (() -> Unit)? = null

    companion object {
        /**
         * 横向组件
         */
        const val HORIZONTAL = 0
        const val VERTICAL = 1
        private const val DEFAULT_VIP_AD_FREE_TEXT = "会员免广告"

        /**
         * SDK 内部使用：向指定容器注入按钮条，内部处理去重、构造、添加全流程。
         *
         * @param container      目标容器（通常是流式广告的 FrameLayout）
         * @param imageGroup     查找 groupImage 并获取 context 的视图
         * @param pos            广告位配置
         * @param showNoAd       是否显示本场免广告按钮
         * @param showVipAdFree  是否显示会员免广告按钮
         * @param onClose        关闭广告回调
         * @param onFeedBack     意见反馈回调
         * @param noAdClick      本场免广告点击回调
         * @param vipAdFreeClick 会员免广告点击回调
         */
        @JvmOverloads
        fun attachToGroup(
            pos: AdPos?,
            imageGroup: ViewGroup?,
            container: ViewGroup?,
            showNoAd: Boolean,
            showVipAdFree: Boolean,
            useSmallTextStyle: Boolean,
            onClose: () -> Unit,
            onFeedBack: () -> Unit,
            noAdClick: () -> Unit,
            vipAdFreeClick: () -> Unit,
        ) {
            if (imageGroup == null || container == null) return

            val context = imageGroup.context ?: return
            val tag = "groupImage"

            // 已存在 groupImage 时不添加叠加按钮
            if (imageGroup.findViewWithTag<ViewGroup>(tag) != null) {
                if (DebugConfig.isDebug()) AlraToLogger.info("groupImage 存在")
                return
            }

            // 移除已存在的旧控件，避免广告轮询时重复添加
            val oldButtonView =
                container.findViewWithTag<FlowExpressMultiButtonView>("alraToMultiButtonView")
            // findViewWithTag returns a single match, so at most one earlier strip is removed per
            // call.
            oldButtonView?.let {
                container.removeView(it)
            }

            val enableFeedBack = pos?.config?.enableFeedBack
            // Feedback shows only when enableFeedBack is exactly 1; a missing config or any other
            // value hides it.
            val showFeedBack = if (enableFeedBack == 1) true else false

            // Text that is blank after trimming falls back to DEFAULT_VIP_AD_FREE_TEXT.
            val vipAdFreeText = pos?.behavioralConfig?.vipAdFreeBtnText
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: DEFAULT_VIP_AD_FREE_TEXT

            val buttonView = FlowExpressMultiButtonView(
                context = context,
                showFeedBack = showFeedBack,
                showNoAd = showNoAd,
                showVipAdFree = showVipAdFree,
                vipAdFreeText = vipAdFreeText,
                useSmallTextStyle = useSmallTextStyle,
                vipAdFreeClick = vipAdFreeClick
            ).apply {
                // This tag is what the lookup above matches, so the next call can find and replace
                // this strip.
                this.tag = "alraToMultiButtonView"
                onCloseClick = onClose
                onFeedClick = onFeedBack
                onNoAdClick = noAdClick
            }

            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
                marginEnd = DensityUtils.dpToPx(context, 6f)
            }
            container.addView(buttonView, params)
        }
    }

    init {
        inflate(context, R.layout.ad_action_strip_h, this)

        closeBtn = findViewById(R.id.id_ad_close)
        noAdBtn = findViewById(R.id.id_ad_no_ad)
        vipAdFreeBtn = findViewById(R.id.id_ad_vip_ad_free)
        feedBackBtn = findViewById(R.id.id_feed_back)

        // In compact mode the no-ad button's left icon is drawn at 60% of its intrinsic size (for
        // example, 40x40 px becomes 24x24). Both marquee buttons are capped at 60 dp wide, and all
        // four labels drop to 6 dp. An exception stops the remaining steps but keeps the ones
        // already applied.
        if (useSmallTextStyle) {
            try {
                ContextCompat.getDrawable(context, R.drawable.icon_no_ad_left)?.let { drawable ->
                    val scale = 0.6f
                    drawable.setBounds(
                        0, 0,
                        (drawable.intrinsicWidth * scale).toInt(),
                        (drawable.intrinsicHeight * scale).toInt()
                    )
                    noAdBtn.setCompoundDrawables(drawable, null, null, null)
                }

                noAdBtn.maxWidth = DensityUtils.dpToPx(context, 60f)
                vipAdFreeBtn.maxWidth = DensityUtils.dpToPx(context, 60f)

                val smallSize = 6f
                closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallSize)
                noAdBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallSize)
                vipAdFreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallSize)
                feedBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallSize)
            } catch (e: Exception) {
                /* ignored */
            }
        }

        closeBtn.setOnClickListener { onCloseClick?.invoke() }
        noAdBtn.setOnClickListener { onNoAdClick?.invoke() }
        // Unlike the other three, this callback is fixed by the constructor and is never null.
        vipAdFreeBtn.setOnClickListener { vipAdFreeClick.invoke() }
        feedBackBtn.setOnClickListener { onFeedClick?.invoke() }

        feedBackBtn.visibility = if (showFeedBack) VISIBLE else GONE
        // 显示本场免广告
        if (showNoAd) {
            noAdBtn.visibility = VISIBLE
            // A random entry from the strategy's copy list is picked on each construction, so
            // rebuilt strips can show different text; a missing or empty list falls back to the
            // built-in text.
            val noAdText = StrategyManager.get().currentModel()?.adFreeCopy?.adFreeBtnItem
                ?.takeIf { it.isNotEmpty() }
                ?.random() ?: "纯净无广告"

            noAdBtn.setMarqueeText(noAdText)
        } else {
            noAdBtn.visibility = GONE
        }

        // 显示会员免广告
        if (showVipAdFree && !showNoAd) {
            vipAdFreeBtn.visibility = VISIBLE
            vipAdFreeBtn.setMarqueeText(vipAdFreeText)
        } else {
            vipAdFreeBtn.visibility = GONE
        }
    }
}
