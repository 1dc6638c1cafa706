/*
 * Binds avatar list rows for a BaseQuickAdapter: each row shows either a remote avatar loaded with
 * Coil or a default icon, plus a loading ring drawn over it. The image chosen depends on the
 * status of the item's existItem. The ring appears only while the item is both selected and
 * loading.
 */
package com.bridania.atp.activity.camera.head.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import coil.clear
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.activity.camera.head.view.LoadingRingDrawable
import com.syronix.design.widget.RoundRecyclingImageView
import com.dradenor.camera.R
import avatar.IconItem

class UserHeadIconAdapter(layoutResId: Int, data: MutableList<IconItem>?) :
    BaseQuickAdapter<IconItem, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: IconItem) {
        val ivUserHeadIcon: RoundRecyclingImageView? =
            holder.getViewOrNull(R.id.user_head_icon)
        ivUserHeadIcon?.let {
            val status = item.existItem
            // Only an existing item with status 0 loads its avatarUrl; a null existItem or any
            // other status falls through to the default icon.
            if (status != null && status.status == 0) {
                val path = item.existItem?.avatarUrl
                val context = it.context
                context.imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(path)
                        .target(it)
                        .build()
                )
            } else {
                // Clearing cancels any Coil request still running from an earlier item bound to
                // this recycled holder, which could otherwise replace the default icon when it
                // finishes.
                it.clear()
                it.setImageResource(com.bridania.atp.R.drawable.icon_user_default_head)
            }
        }

        val ivUserHeadLoading = holder.getViewOrNull<ImageView>(com.bridania.atp.R.id.iv_user_head_loading)
        ivUserHeadLoading?.let {
            // A new ring drawable is built on every bind, whether or not the ring ends up visible.
            val drawable = LoadingRingDrawable().apply {
                setCircle(true)
            }
            it.background = drawable
            // A null selected or loading counts as false, so the ring stays hidden.
            it.visibility =
                if (item.selected == true && item.loading == true) View.VISIBLE else View.GONE
        }

    }
}
