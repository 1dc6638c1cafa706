/*
 * Converts dp sizes to pixels, caps an ad image container's height, measures text height and fills
 * an ad's title, icon and action button. bindAdView runs the title, icon and button steps in that
 * order. The view helpers accept null views and skip them through early returns or safe calls. The
 * sizes returned by getSizes are plain pixel values that a caller can pass on to setHeightByRatio.
 */
package com.homework.alrato.common.tool

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import display.DensityUtils

/**
 * 广告通用 UI 绑定辅助。
 */
object AdViewBinder {

    /**
     * 计算广告尺寸：
     *  - [width] 传 0 时取屏幕宽，否则按 [width] 换算
     *  - [height] 传 0 时按 [heightRatio] 换算，否则按 [height] 换算
     */
    fun getSizes(context: Context, width: Int, height: Int, heightRatio: Float): Pair<Int, Int> {
        val imageWidth = if (width == 0) DensityUtils.getScreenWidth(context) else DensityUtils.dp2px(context, width.toFloat())
        // When height is 0, heightRatio is converted as a dp amount by itself and is not applied
        // to the width.
        val imageHeight = if (height == 0) DensityUtils.dp2px(context, heightRatio) else DensityUtils.dp2px(context, height.toFloat())
        return Pair(imageWidth, imageHeight)
    }

    /**
     * 按 3:2 比例限制图片容器高度。
     * 高度取 [imageHeight] 减去 10dp 与 [videoTotalHeight]，
     * 若其 3/2 超过上限（[videoTotalHeight] 为 0 时取 [imageWidth] 的一半，否则取 0.38 倍），
     * 则改用上限的 2/3。
     * 返回实际设置的高度。
     */
    fun setHeightByRatio(imageContainer: View?, imageWidth: Int, imageHeight: Int, videoTotalHeight: Int): Int {
        imageContainer ?: return 0
        val videoControlHeight = DensityUtils.dp2px(imageContainer.context, 10f)
        val baseHeight = imageHeight - videoControlHeight - videoTotalHeight
        // Integer math: at density 3 with imageWidth 1000, imageHeight 600 and videoTotalHeight 0,
        // the base is 600-30-0=570 and 3/2 of it is 855, which is above the cap of 500, so the
        // height becomes 333.
        val ratio3_2 = baseHeight * 3 / 2
        val maxImageHeight = if (videoTotalHeight == 0) imageWidth / 2 else (imageWidth * 0.38).toInt()
        val displayHeight = if (ratio3_2 > maxImageHeight) maxImageHeight * 2 / 3 else baseHeight
        // This changes the existing layoutParams in place, so it needs a view that already has
        // layout params.
        imageContainer.layoutParams.height = displayHeight
        return displayHeight
    }

    /**
     * 测量文本在给定父容器宽度下的布局高度（ padding 占比取 8dp）。
     */
    fun measureTextHeight(view: TextView?, parentWidth: Int, paddingWidth : Float = 8f): Int {
        view ?: return 0
        val childWidth = DensityUtils.dp2px(view.context, paddingWidth)
        val barWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth - childWidth, View.MeasureSpec.EXACTLY)
        // A height spec of 0 means UNSPECIFIED, so the text wraps at the exact width and reports
        // its natural height.
        view.measure(barWidthSpec, 0)
        return view.measuredHeight
    }

    fun setTitleText(title: TextView?, titleText: String?, desc: String?) {
        // The title is used first, then the description, then the fixed default text; an empty
        // string counts as missing.
        title?.text = when {
            !titleText.isNullOrEmpty() -> titleText
            !desc.isNullOrEmpty() -> desc
            else -> "精彩内容，不容错过"
        }
    }

    fun loadImage(image: ImageView?, iconUrl: String?) {
        // Only null hides the image; an empty URL still makes it visible and is passed to Glide.
        if (iconUrl != null) {
            image?.visibility = View.VISIBLE
            image?.let { Glide.with(it.context).load(iconUrl).into(it) }
        } else {
            image?.visibility = View.GONE
        }
    }

    fun setActionButton(cta: TextView?, video: ImageView?, isDownloadAd: Boolean) {
        if (isDownloadAd) {
            cta?.text = "立即下载"
        } else {
            cta?.text = "查看详情"
            // The video view is hidden only for non-download ads; for download ads its visibility
            // is left as it is.
            video?.visibility = View.GONE
        }
    }

    fun bindAdView(
        title: TextView?, icon: ImageView?, cta: TextView?, video: ImageView?,
        titleText: String?, desc: String?, iconUrl: String?, isDownloadAd: Boolean
    ) {
        setTitleText(title, titleText, desc)
        loadImage(icon, iconUrl)
        setActionButton(cta, video, isDownloadAd)
    }

    fun bindTexts(titleView: TextView?, descView: TextView?, title: String?, desc: String?) {
        titleView?.text = if (title.isNullOrEmpty()) "抢先体验" else title
        descView?.text = if (desc.isNullOrEmpty()) "精彩内容，不容错过" else desc
    }
}
