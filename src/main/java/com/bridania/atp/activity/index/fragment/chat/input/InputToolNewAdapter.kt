/*
 * Binds each tool item to one of two frames: an image-backed frame when bgImage is set, otherwise
 * a plain frame filled from bgColor or from a fixed drawable. The title text color, the menu icon
 * and an optional tips icon are set on every bind. Colors that are empty or fail to parse fall
 * back to default colors parsed lazily. The first time an item id is bound, a sampled statistics
 * event is sent and the id is recorded in stateNames, so later binds of the same id send nothing.
 */
package com.bridania.atp.activity.index.fragment.chat.input

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.util.dpToPx
import app.util.isActivityAlive
import com.baidu.homework.common.statistics.StatisticsBase
import com.bumptech.glide.Glide
import com.bridania.atp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import display.DensityUtils
import session.state.ABTestManager

/**
 * description: 首页的输入框的工具adapter
 */
class InputToolNewAdapter(layoutResId: Int, data: MutableList<InputToolViewModel.InputToolUiBean>?): BaseQuickAdapter<InputToolViewModel.InputToolUiBean, BaseViewHolder>(layoutResId,data) {

    private var liveData: MutableLiveData<View>? = null

    /**
     * Each default color is parsed at most once, on first use, and then shared by all binds.
     */
    private val darkTextColor = lazy { computeDarkTextColor() }
    private val whiteColor = lazy { computeWhiteColor() }
    private val borderColor = lazy { computeBorderColor() }

    /**
     * A null or empty value returns the given color. An unparseable value also returns the given
     * color.
     */
    private fun parseColorOrDefault(colorValue: String?, color: Int): Int {
        return try {
            // Empty strings become null before parseColor, so only non-empty values can throw and
            // the catch covers those. For example, "red" parses and "#12" falls back to the given
            // color.
            colorValue?.run { if (TextUtils.isEmpty(this)) null else colorValue }?.let { Color.parseColor(it) } ?: color
        } catch (e: Exception) {
            color
        }
    }

    fun getWhiteColor():Int{
        return whiteColor.value
    }

    internal fun computeWhiteColor() = Color.parseColor("#FFFFFF")

    private fun getBorderColor():Int{
        return borderColor.value
    }

    private fun getDarkTextColor(): Int {
        return darkTextColor.value
    }

    private fun computeBorderColor():Int{
        return Color.parseColor("#65A9B5CE")
    }

    internal fun computeDarkTextColor() = Color.parseColor("#141414")

    fun setLiveData(liveData: MutableLiveData<View>){
        this.liveData = liveData
    }

    override fun convert(helper: BaseViewHolder, item: InputToolViewModel.InputToolUiBean) {
        // Branch order sets precedence: bgImage wins over bgColor, and bgColor wins over the fixed
        // drawable.
        if ( !TextUtils.isEmpty(item.bgImage)){
            // Both frames are set on each bind because a recycled holder may still show the other
            // frame from an earlier item.
            helper.setVisible(R.id.v_bg_frame,true)
            helper.setVisible(R.id.v_no_bg_frame,false)

            val ivBg = helper.getViewOrNull<ImageView>(R.id.iv_bg)
            // When the activity is no longer alive the load is skipped, and the view keeps
            // whatever it last showed.
            if (ivBg != null && ivBg.context.isActivityAlive()){
                Glide.with(ivBg.context).load(item.bgImage).into(ivBg)
            }
            val vBgFrame = helper.getViewOrNull<FrameLayout>(R.id.v_bg_frame)
            if (!TextUtils.isEmpty(item.borderColor)){
                if (vBgFrame!=null){
                    // The padding equals the 1 dp stroke width set below, so the content is inset
                    // by exactly the border.
                    val padding = 1f.dpToPx().toInt()
                    vBgFrame.setPadding(padding,padding,padding,padding)
                }
                val shape = GradientDrawable()
                shape.setCornerRadius(DensityUtils.dpToPx(context, 8f).toFloat())
                shape.setStroke(DensityUtils.dpToPx(context, 1f), parseColorOrDefault(item.borderColor, getBorderColor()))
                vBgFrame?.background = shape
            }else{
                // Clearing padding and background stops a recycled frame from keeping an earlier
                // item's border.
                vBgFrame?.setPadding(0,0,0,0)
                vBgFrame?.background = null
            }
        }else if (!TextUtils.isEmpty(item.bgColor)){
            helper.setVisible(R.id.v_no_bg_frame,true)
            helper.setVisible(R.id.v_bg_frame,false)
            val vNoBgFrame = helper.getViewOrNull<FrameLayout>(R.id.v_no_bg_frame)
            val shape = GradientDrawable()
            shape.setCornerRadius(DensityUtils.dpToPx(context, 8f).toFloat())
            shape.setColor(parseColorOrDefault(item.bgColor, getWhiteColor()))
            // Without a borderColor this frame gets no stroke at all, rather than the default
            // border color.
            if (!TextUtils.isEmpty(item.borderColor)) {
                shape.setStroke(DensityUtils.dpToPx(context, 1f), parseColorOrDefault(item.borderColor, getBorderColor()))
            }
            vNoBgFrame?.background = shape
        }else{
            helper.setVisible(R.id.v_no_bg_frame,true)
            helper.setVisible(R.id.v_bg_frame,false)
            val vNoBgFrame = helper.getViewOrNull<FrameLayout>(R.id.v_no_bg_frame)
            // Used when neither bgImage nor bgColor is set; the fixed drawable replaces any shape
            // left by an earlier bind.
            vNoBgFrame?.setBackgroundResource(R.drawable.drawable_f7f8fa_8)
        }
        val title = helper.getViewOrNull<TextView>(R.id.tv_title)
        title?.text = item.title
        // The text color is set on both branches, so a recycled title never keeps another item's
        // color; an empty or unparseable fontColor both give the dark default.
        if (!TextUtils.isEmpty(item.fontColor)){
            title?.setTextColor(parseColorOrDefault(item.fontColor, getDarkTextColor()))
        }else{
            title?.setTextColor(getDarkTextColor())
        }

        val ivMenuIcon = helper.getViewOrNull<ImageView>(R.id.iv_menu_icon)
        if (ivMenuIcon != null && ivMenuIcon.context.isActivityAlive()){
            Glide.with(ivMenuIcon.context).load(item.imageUrl).into(ivMenuIcon)
        }
        val ivMenuIconTips = helper.getViewOrNull<ImageView>(R.id.iv_menu_icon_tips)
        if (ivMenuIconTips!=null){
            // Visibility is set either way, so recycled holders hide stale tips.
            if (item.isShowTips){
                ivMenuIconTips.visibility = View.VISIBLE
                if (ivMenuIconTips.context.isActivityAlive()){
                    Glide.with(ivMenuIconTips.context).load(item.tipsUrl).into(ivMenuIconTips)
                }
            }else{
                ivMenuIconTips.visibility = View.GONE
            }
        }
        // stateNames acts as a seen-set keyed by id. The first bind of each id sends the event
        // with position always "0", and rebinding on scroll sends nothing.
        if (!stateNames.containsKey(item.id)) {
            StatisticsBase.onSampledEvent("GP6_125", 100,"Tab_name",item.title,"Tab_ID",item.id.toString(),"position","0","group_id",ABTestManager.getValue("group_id"))
            // A null title is stored as an empty string; this class only checks whether the key is
            // present.
            stateNames[item.id] = item.title?:""
        }
    }

    /**
     * Initialised with the instance, before any bind. No method here clears it, so an id is logged
     * once for the adapter's lifetime even if its title changes.
     */
    val stateNames = mutableMapOf<Int,String>()
}
