/*
 * Binds the AI mode list: for each ModeListItem it fills an avatar, an unavailable mask, a loading
 * ring, a new tag and the mode name. The avatar uses a bitmap held by the item when asked to, and
 * otherwise loads the model's icon URL with Coil. Every view is looked up with getViewOrNull, so a
 * layout lacking one of these ids just skips that part.
 */
package com.bridania.atp.activity.camera.head.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.clear
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import com.bridania.atp.activity.camera.head.view.LoadingRingDrawable
import com.syronix.design.widget.RoundRecyclingImageView
import avatar.ModeListItem

class UserHeadModeAdapter(layoutResId: Int, data: MutableList<ModeListItem>?) :
    BaseQuickAdapter<ModeListItem, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: ModeListItem) {
        //头像
        val ivAiHead = holder.getViewOrNull<RoundRecyclingImageView>(R.id.iv_ai_head)
        ivAiHead?.let {
            // The held bitmap is used only when showBitmap is true and bitmap is non-null; if
            // showBitmap is true but bitmap is null, the icon URL is requested instead.
            if(item.showBitmap == true && item.bitmap != null){
                // Cancels any Coil request still pending on this recycled view so it cannot later
                // replace the bitmap set next.
                it.clear()
                it.setImageBitmap(item.bitmap)
            }else{
                val net = item.model
                // With a null model the request is built with null data.
                val path = net?.iconUrl
                val context = it.context
                context.imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(path)
                        .target(it)
                        .build()
                )
            }
        }
        //不可用遮罩
        val ivAiBg = holder.getViewOrNull<RoundRecyclingImageView>(R.id.iv_ai_bg)
        ivAiBg?.let {
            // The mask shows unless available is exactly true, so a null value counts as
            // unavailable.
            it.visibility = if(item.available == true) View.GONE else View.VISIBLE
        }
        //头像loading
        val ivAiCircleLoading = holder.getViewOrNull<RoundRecyclingImageView>(R.id.iv_ai_circle_loading)
        ivAiCircleLoading?.let {
            if(item.loading == true){
                // A new ring drawable is built on each bind where loading is true.
                val drawable = LoadingRingDrawable()
                it.background = drawable
                it.visibility = View.VISIBLE
            }else{
                it.visibility = View.GONE
            }
        }
        //新标签
        val ivNewTags = holder.getViewOrNull<ImageView>(R.id.iv_new_tags)
        ivNewTags?.let {
            it.visibility = if(item.isNew) View.VISIBLE else View.GONE
        }
        //AI名称
        val tvModeName = holder.getViewOrNull<TextView>(R.id.tv_mode_name)
        tvModeName?.let {
            // A null model leaves the name text null.
            it.text = item.model?.name
        }
    }

}
