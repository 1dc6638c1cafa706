/*
 * Lists partner results as text rows and highlights the row equal to selected with its own shape
 * and white text.
 */
package com.bridania.atp.activity.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import com.bridania.atp.activity.index.bean.PartnerListBean

class PartnerListAdapter(layoutResId: Int, data: MutableList<PartnerListBean.Result>?) :
    BaseQuickAdapter<PartnerListBean.Result, BaseViewHolder>(layoutResId, data) {

    private var selected:PartnerListBean.Result? = null

    override fun convert(holder: BaseViewHolder, item: PartnerListBean.Result) {
        holder.setText(R.id.title, item.name);

        if(selected == item) {
            holder.itemView.setBackgroundResource(R.drawable.shape_classify)
            holder.setTextColor(R.id.title, context.getColor(R.color.white))
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_partner_speaker)
            holder.setTextColor(R.id.title, context.getColor(R.color.PartnerTextColor))
        }
    }

    fun getSelected():PartnerListBean.Result? {
        return selected
    }

    /**
     * Only stores the item; rows change their look the next time the adapter rebinds them, so the
     * list must be refreshed for the change to show.
     */
    fun setSelected(item:PartnerListBean.Result) {
        selected = item
    }
}
