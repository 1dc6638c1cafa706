package com.bridania.atp.activity.partner.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R

class AiPartnerAdapter :
    BaseQuickAdapter<AiPartnerAdapter.AiPartnerItem, BaseViewHolder>(R.layout.item_ai_partner) {

    /**
     * Only the icon is bound. It is chosen by isSelectedState, so toggling that var has no visible
     * effect until the item is rebound.
     */
    override fun convert(holder: BaseViewHolder, item: AiPartnerItem) {
        holder.getView<ImageView>(R.id.ivIcon)
            .setImageResource(if (item.isSelectedState) item.selectedRes else item.unSelectedRes)
    }

    /**
     * isSelectedState and audioPlaying are mutable so items can be updated in place.
     */
    data class AiPartnerItem(
        val id: Int,
        var isSelectedState: Boolean,
        val isBindState: Boolean,
        val selectedRes: Int,
        val unSelectedRes: Int,
        val personRes: String,
        val name: String,
        val audioUrl: String,
        var audioPlaying: Boolean,
        val templateName: String,
    )
}
