/*
 * Lists voice models and marks the selected one with a highlighted background, white text, a
 * hidden underline and a Lottie animation. The selected row's animation plays while the model's
 * isPlaying is true; otherwise it stays visible at its first frame. Unselected rows hide the
 * animation. setSelected only stores the choice, so the list must be rebound for the change to
 * show.
 */
package com.bridania.atp.activity.index

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import com.bridania.atp.activity.index.bean.PartnerListBean

class PartnerVoiceListAdapter(layoutResId: Int, data: MutableList<PartnerListBean.SpeechModel>?) :
    BaseQuickAdapter<PartnerListBean.SpeechModel, BaseViewHolder>(layoutResId, data) {

    private var selected:PartnerListBean.SpeechModel? = null

    override fun convert(holder: BaseViewHolder, item: PartnerListBean.SpeechModel) {
        holder.setText(R.id.title, item.modelName);

        if(selected == item) {
            holder.itemView.setBackgroundResource(R.drawable.shape_partner_speed_selected)
            // setGone with true hides the underline on the selected row; unselected rows show it.
            holder.setGone(R.id.underline, true)
            holder.setTextColor(R.id.title, context.getColor(R.color.white))

            selected?.let {
                // play anime while the voice is playing
                if(it.isPlaying == true) {
                    val lav = holder.getViewOrNull<LottieAnimationView>(R.id.lav)
                    lav?.let {
                        it.visibility = View.VISIBLE
                        it.playAnimation()
                    }
                } else {
                    val lav = holder.getViewOrNull<LottieAnimationView>(R.id.lav)
                    lav?.let {
                        it.visibility = View.VISIBLE
                        it.cancelAnimation()
                        // Progress 0 resets the stopped animation to its start.
                        it.progress = 0f
                    }
                }
            }
        } else {
            holder.setTextColor(R.id.title, context.getColor(R.color.PartnerTextColor))
            holder.itemView.setBackgroundResource(R.drawable.shape_partner_speed)
            holder.setGone(R.id.underline, false)

            // not selected: stop and hide the animation
            val lav = holder.getViewOrNull<LottieAnimationView>(R.id.lav)
            lav?.let {
                it.clearAnimation()
                lav.visibility = View.GONE
            }
        }
    }

    fun getSelected():PartnerListBean.SpeechModel? {
        return selected
    }

    fun setSelected(item:PartnerListBean.SpeechModel?) {
        selected = item
    }

    var enabled = true
}
