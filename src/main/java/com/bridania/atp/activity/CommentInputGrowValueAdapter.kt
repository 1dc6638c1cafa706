/*
 * Shows reward amounts as selectable chips, greying out any amount above maxGrowValue. A tap on an
 * affordable chip stores its position, redraws every row so exactly one is highlighted, and
 * reports the amount through callback; a tap on an unaffordable chip shows a toast and changes
 * nothing.
 */
package com.bridania.atp.activity

import android.graphics.Color
import android.widget.TextView
import app.util.showToastForObject
import com.baidu.homework.common.statistics.StatisticsBase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import com.bridania.atp.model.CommentConfReq

class CommentInputGrowValueAdapter(
    layoutResId: Int,
    data: MutableList<CommentConfReq.RewardOption>?,
    private var maxGrowValue: Int,
    private val callback: (growValue: Int) -> Unit
) : BaseQuickAdapter<CommentConfReq.RewardOption, BaseViewHolder>(layoutResId, data) {

    /**
     * Defaults to 0, so the first row starts highlighted if its amount is affordable.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: CommentConfReq.RewardOption) {
        val textView = holder.getViewOrNull<TextView>(R.id.tv_grow_value_item)
        holder.setText(R.id.tv_grow_value_item, item.amount.toString())
        // A null amount counts as 0; with maxGrowValue 30, an amount of 20 is styled selectable
        // and 50 is greyed.
        if ((item.amount ?: 0) <= maxGrowValue) {
            if (selectedPosition == holder.layoutPosition) {
                holder.setBackgroundResource(
                    R.id.tv_grow_value_item, R.drawable.bg_ffead7_top_a50_bottom_8
                )
                holder.setTextColor(
                    R.id.tv_grow_value_item, Color.parseColor("#ffFA7A50")
                )
            } else {
                holder.setBackgroundResource(
                    R.id.tv_grow_value_item, R.drawable.bg_f5f5f5_top_a50_bottom_8
                )
                holder.setTextColor(
                    R.id.tv_grow_value_item, Color.parseColor("#ff626466")
                )
            }
        } else if ((item.amount ?: 0) > maxGrowValue) {
            holder.setBackgroundResource(
                R.id.tv_grow_value_item, R.drawable.bg_f5f5f5_a_50
            )
            holder.setTextColor(
                R.id.tv_grow_value_item, Color.parseColor("#ffB9BABD")
            )
        }

        textView?.setOnClickListener {
            StatisticsBase.logEvent(
                "I17_067", "bonus_data_type", item.amount.toString()
            )
            // The limit is checked again at click time, so greyed chips can never become the
            // selection.
            if ((item.amount ?: 0) > this.maxGrowValue) {
                showToastForObject("成长值不足")
                return@setOnClickListener
            }
            this.selectedPosition = holder.layoutPosition
            // Rebinding all rows clears the highlight from the previously selected row.
            this.notifyDataSetChanged()
            // A null amount is reported as 0.
            callback.invoke(item.amount ?: 0)
        }
    }

    /**
     * Existing rows keep their old styling until they are bound again, for example after
     * notifyDataSetChanged.
     */
    fun setMaxGrowValue(maxGrowValue: Int) {
        this.maxGrowValue = maxGrowValue
    }
}
