/*
 * Thin helpers for ad download views. Several members forward straight to AdViewBinder. The others
 * set layout params, or show or hide a download text depending on whether downloadTips equals 1.
 * The WithActions variants hand the three optional callbacks to bindActions instead of calling
 * bindInfo.
 */
package ad.render2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.homework.alrato.common.model.DownloadAppInfo
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.fastad.common.tool.DownloadInfoBinder

object DownloadViewBinder {
    fun setTexts(tvTitle: TextView?, tvDesc: TextView?, title: String?, desc: String?) =
        AdViewBinder.bindTexts(tvTitle, tvDesc, title, desc)

    /**
     * Sizes come from AdViewBinder.getSizes, and only the width goes through layoutWidth. Existing
     * params are changed in place, new params are created only when the view has none, and a null
     * view is left alone.
     */
    fun applyLayoutSize(
        context: Context,
        view: View?,
        imgWidth: Int,
        imgHeight: Int,
        dpi: Float = 96f,
        layoutWidth: (Int) -> Int = { it },
        createLayoutParams: (Int, Int) -> ViewGroup.LayoutParams = ::ViewGroup.LayoutParams,
    ): Pair<Int, Int> {
        val (w, h) = AdViewBinder.getSizes(context, imgWidth, imgHeight, dpi)
        val resolvedWidth = layoutWidth(w)
        view?.layoutParams?.let { params ->
            params.width = resolvedWidth
            params.height = h
        } ?: run {
            view?.layoutParams = createLayoutParams(resolvedWidth, h)
        }
        // Returns the width from getSizes, not the layoutWidth result. With layoutWidth { it - 20
        // } and a width of 300, the view gets 280 but 300 is returned.
        return w to h
    }

    /**
     * Uses the same change-in-place-or-create pattern as applyLayoutSize, with the width fixed to
     * MATCH_PARENT.
     */
    fun applyMatchWidth(view: View?, height: Int) {
        view?.layoutParams?.let { params ->
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = height
        } ?: run {
            view?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    fun loadImage(imageView: ImageView?, url: String?) =
        AdViewBinder.loadImage(imageView, url)

    fun bindTitleAndIcon(
        tvTitle: TextView?,
        ivIcon: ImageView?,
        useIcon: Boolean
    ) = AdViewBinder.setActionButton(tvTitle, ivIcon, useIcon)

    fun bindDownloadInfo(
        tvDownload: TextView?,
        downloadTips: Int,
        info: DownloadAppInfo?,
        maxLines: Int
    ): Int {
        // Any downloadTips value other than 1, including 0, hides the view.
        if (downloadTips == 1) {
            tvDownload?.visibility = View.VISIBLE
            // A new DownloadInfoBinder is created on each call; none is kept between calls.
            DownloadInfoBinder().bindInfo(tvDownload, info)
            // Measured after bindInfo, so the newly bound text is what gets measured; maxLines is
            // passed through.
            return AdViewBinder.measureTextHeight(tvDownload, maxLines)
        }
        tvDownload?.visibility = View.GONE
        // A hidden view reports a height of 0.
        return 0
    }

    fun bindDownloadInfoWithActions(
        tvDownload: TextView?,
        downloadTips: Int,
        info: DownloadAppInfo?,
        maxLines: Int,
        onPrimary: (() -> Unit)?,
        onSecondary: (() -> Unit)?,
        onTertiary: (() -> Unit)?,
    ): Int {
        if (downloadTips == 1) {
            tvDownload?.visibility = View.VISIBLE
            DownloadInfoBinder().bindActions(
                tvDownload,
                info,
                primary = onPrimary?.let { { it() } },
                secondary = onSecondary?.let { { it() } },
                tertiary = onTertiary?.let { { it() } },
            )
            return AdViewBinder.measureTextHeight(tvDownload, maxLines)
        }
        tvDownload?.visibility = View.GONE
        return 0
    }

    /**
     * Same visibility rule as bindDownloadInfo, with no height measurement.
     */
    fun bindDownloadStatus(
        view: TextView?,
        downloadTips: Int,
        info: DownloadAppInfo?,
    ) {
        if (downloadTips == 1) {
            view?.visibility = View.VISIBLE
            DownloadInfoBinder().bindInfo(view, info)
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Same as bindDownloadInfoWithActions, minus the height measurement.
     */
    fun bindDownloadStatusWithActions(
        view: TextView?,
        downloadTips: Int,
        info: DownloadAppInfo?,
        onPrimary: (() -> Unit)?,
        onSecondary: (() -> Unit)?,
        onTertiary: (() -> Unit)?,
    ) {
        if (downloadTips == 1) {
            view?.visibility = View.VISIBLE
            DownloadInfoBinder().bindActions(
                view,
                info,
                primary = onPrimary?.let { { it() } },
                secondary = onSecondary?.let { { it() } },
                tertiary = onTertiary?.let { { it() } },
            )
        } else {
            view?.visibility = View.GONE
        }
    }

    fun bindAdText(
        tv1: TextView?,
        iv1: ImageView?,
        tv2: TextView?,
        iv2: ImageView?,
        text1 : String?,
        text2 : String?,
        text3 : String?,
        isLine : Boolean
    ) = AdViewBinder.bindAdView(tv1, iv1, tv2, iv2, text1, text2, text3, isLine)
}
