/*
 * A horizontal row that inflates item_share_view into itself, then fills an icon, a channel label
 * and an optional reward image from setData. The three child views are looked up lazily on first
 * access, which is safe because the field initializer has already inflated and attached the layout
 * by then.
 */
package com.cyrebex.college.share.dxlibshare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyrebex.college.share.dxlibshare.R

class ShareConsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this with attachToRoot true adds the inflated views as children of this row.
     */
    private val shareLayoutView: View =
        LayoutInflater.from(context).inflate(R.layout.item_share_view, this, true)
    val imgStroke: ImageView by lazy {
        shareLayoutView.findViewById(R.id.img_stroke)
    }

    val tvChannel: TextView by lazy {
        shareLayoutView.findViewById(R.id.tv_channel)
    }

    val imgReward: ImageView by lazy {
        shareLayoutView.findViewById(R.id.img_reward)
    }

    init {
        orientation = HORIZONTAL
    }

    fun setData(imageRes: Int, channel: String, rewardUrl: String?){
        tvChannel.text = channel
        imgStroke.setImageResource(imageRes)
        // A null, empty or whitespace-only URL sets the reward image to GONE so it takes no space;
        // otherwise the image is made visible and Glide loads the URL into it.
        if (rewardUrl.isNullOrBlank()) {
            imgReward.visibility = View.GONE
        } else {
            imgReward.visibility = View.VISIBLE
            Glide.with(context).load(rewardUrl).into(imgReward)
        }
    }
}
