/*
 * Lists speech-speed options as text rows and draws the row equal to selected with the selected
 * shape and white text.
 */
package com.bridania.atp.activity.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import com.bridania.atp.activity.index.bean.PartnerListBean

class PartnerSpeedListAdapter(layoutResId: Int, data: MutableList<PartnerListBean.SpeechSpeed>?) :
    BaseQuickAdapter<PartnerListBean.SpeechSpeed, BaseViewHolder>(layoutResId, data) {

    private var selected:PartnerListBean.SpeechSpeed? = null

    override fun convert(holder: BaseViewHolder, item: PartnerListBean.SpeechSpeed) {
        holder.setText(R.id.title, item.name);

        if(selected == item) {
            holder.itemView.setBackgroundResource(R.drawable.shape_partner_speed_selected)
            holder.setTextColor(R.id.title, context.getColor(R.color.white))
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_partner_speed)
            holder.setTextColor(R.id.title, context.getColor(R.color.PartnerTextColor))
        }
    }

    fun getSelected():PartnerListBean.SpeechSpeed? {
        return selected
    }

    /**
     * Accepts null, which leaves every row unselected; it does not redraw rows, so the list must
     * be rebound for the change to show.
     */
    fun setSelected(item:PartnerListBean.SpeechSpeed?) {
        selected = item
    }
}
