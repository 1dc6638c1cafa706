/*
 * Binds ad data onto views supplied by callers; every view argument may be null and is skipped
 * when it is. bindOwnerInfo hides the whole owner block when there is no owner. Otherwise it fills
 * the logo, title, description and rating, using defaults or hiding each part when data is
 * missing. Images load through Glide. setupCloseButton sizes and wires the close button, and
 * bindAppInfo shows or hides the download-app panel.
 */
package com.homework.alrato.common.tool

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.ColorRes
import com.bumptech.glide.Glide
import com.homework.alrato.common.model.AdOwner
import com.homework.alrato.common.model.DownloadAppInfo
import com.homework.fastad.common.tool.AppInfoLayout
import display.DensityUtils

object AdViewHelper {
    fun bindOwnerInfo(
        ownerInfoRoot: View?,
        logo: ImageView?,
        title: TextView?,
        desc: TextView?,
        ratingBar: RatingBar?,
        ownerInfo: AdOwner?,
        defaultTitle: String?,
        defaultDesc: String?
    ) {
        if (ownerInfo == null) {
            ownerInfoRoot?.visibility = View.GONE
            return
        }
        // Only the root is made visible again here. Child views hidden by an earlier call stay
        // hidden when a view is bound a second time.
        ownerInfoRoot?.visibility = View.VISIBLE
        // logo
        logo?.let {
            // A null or empty logo hides the ImageView; otherwise Glide loads the URL into it.
            if (ownerInfo.logo.isNullOrEmpty()) it.visibility =
                View.GONE else Glide.with(it.context).load(ownerInfo.logo).into(it)
        }
        // 标题
        if (ownerInfo.title.isNullOrEmpty()) {
            // The owner's title wins. Failing that, a non-empty defaultTitle is used; if both are
            // empty, the TextView is hidden.
            if (!defaultTitle.isNullOrEmpty()) title?.text =
                defaultTitle else title?.visibility = View.GONE
        } else {
            title?.text = ownerInfo.title
        }
        // 描述
        if (ownerInfo.desc.isNullOrEmpty()) {
            // Follows the same fallback order as the title: owner description, then defaultDesc,
            // then hide.
            if (!defaultDesc.isNullOrEmpty()) desc?.text =
                defaultDesc else desc?.visibility = View.GONE
        } else {
            desc?.text = ownerInfo.desc
        }
        // 分数
        if (ownerInfo.rate in 1..5) ratingBar?.rating = ownerInfo.rate.toFloat()
        else ratingBar?.visibility = View.GONE
    }

    fun loadImage(imageView: ImageView?, url: String?) {
        // When the URL is null or empty, or the view is missing, the view is left untouched and
        // keeps whatever image it had.
        if (url == null || imageView == null || url.isEmpty()) return
        Glide.with(imageView.context).load(url).into(imageView)
    }

    fun setupCloseButton(btnClose: ImageView?, closeStyle: Int, onClose: () -> Unit) {
        btnClose?.visibility = View.VISIBLE
        // The side grows by 6dp per style step: closeStyle 1 gives 12dp, 2 gives 18dp and 3 gives
        // 24dp. With no button the size is 0 and the calls that follow do nothing.
        val dp: Int = btnClose?.let { DensityUtils.dpToPx(it.context, (12 + 6 * (closeStyle - 1)).toFloat())  } ?: 0
        btnClose?.layoutParams?.apply { height=dp;width=dp }
        btnClose?.setOnClickListener { onClose.invoke() }
    }
    fun bindAppInfo(
        infoView: AppInfoLayout?, shouldShow: Boolean, info: DownloadAppInfo?, @ColorRes colorId: Int
    ) {
        // The panel appears only when shouldShow is true and info is present. colorId is a colour
        // resource id handed to the panel's setTextColor.
        if (shouldShow && info != null) {
            infoView?.visibility = View.VISIBLE
            infoView?.setTextColor(colorId)
            infoView?.setDownloadAppInfo(info)
        } else {
            infoView?.visibility = View.GONE
        }
    }
}
