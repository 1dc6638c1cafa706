/*
 * Shows a list of selectable search modes, one row per mode. Each ModeItem2 pairs a mutable
 * selected flag with a Mode, and convert reads that flag on every bind to pick the text colours,
 * the check mark's visibility and which of the mode's two icon URLs to load. The adapter never
 * changes selection itself, so whoever flips the flag must also get the row rebound. All views are
 * looked up as nullable, so a row layout missing one of them still binds the rest.
 */
package com.bridania.atp.activity.search.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContext
import com.bumptech.glide.Glide
import com.bytedance.sdk.open.aweme.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchModeAdapter(layoutResId: Int, data: MutableList<SearchModeAdapter.ModeItem2>?) : BaseQuickAdapter<SearchModeAdapter.ModeItem2, BaseViewHolder>(layoutResId, data) {

    class ModeItem2(
        var selected: Boolean,
        val mode: Mode
    ) {
        /**
         * Equality and hashCode both include the mutable selected flag, so flipping it changes the
         * item's hash and makes it unequal to an otherwise identical item.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ModeItem2) return false

            if (selected != other.selected) return false
            if (mode != other.mode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = selected.hashCode()
            result = 31 * result + mode.hashCode()
            return result
        }

        override fun toString(): String {
            return "Data(isSelect=$selected, mServerData=$mode)"
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: ModeItem2) {

        val isSelect: Boolean = item.selected
        val tvTitle = holder.getViewOrNull<TextView>(R.id.tv_title)
        val tvDesc = holder.getViewOrNull<TextView>(R.id.tv_desc)
        val ivSelectTag = holder.getViewOrNull<ImageView>(R.id.iv_selected)
        val ivIcon = holder.getViewOrNull<ImageView>(R.id.iv_icon)

        // A null icon URL on the mode falls back to an empty string, so the load call below always
        // gets a non-null value.
        var allUrlStr = ""

        if (isSelect) {
            tvTitle?.setTextColor(Color.parseColor("#3375FF"))
            // Eight-digit colour strings are read as alpha first, so this is the title's blue with
            // an alpha byte of CC, drawn slightly lighter.
            tvDesc?.setTextColor(Color.parseColor("#CC3375FF"))
            ivSelectTag?.visibility = View.VISIBLE
            allUrlStr = item.mode.selectedIcon ?: ""
        } else {
            tvTitle?.setTextColor(Color.parseColor("#141414"))
            tvDesc?.setTextColor(Color.parseColor("#87888A"))
            ivSelectTag?.visibility = View.GONE
            allUrlStr = item.mode.unselectedIcon ?: ""
        }

        if (ivIcon != null) {
            // The request is tied to the application context, not to the row's activity or
            // fragment.
            Glide.with(AppContext.application).load(allUrlStr).into(ivIcon)
        }

        tvTitle?.text = item.mode.modeName
        tvDesc?.text = item.mode.modeDesc
    }

}
