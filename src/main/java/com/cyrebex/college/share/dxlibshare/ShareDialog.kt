/*
 * Shows a full-width dialog pinned to the bottom of the screen, listing share channels built from
 * a SharePanel, with an optional banner image, title and tip row. onCreate calls init, which binds
 * the panel fields to views, drops channels whose key maps to NONE_CHANNEL, sizes one
 * ShareConsLayout per channel and adds it, then collects ShareManager.shareDestroyFollowed on a
 * MainScope. Channel taps and tip-row taps go to callShareSelectBack, so it must be set before the
 * user taps. The tip row and cancel also close the dialog. dismiss cancels the scope, so the
 * collector lives only as long as the dialog.
 */
package com.cyrebex.college.share.dxlibshare

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.Companion.toShareNewChannel
import com.cyrebex.college.share.dxlibshare.bean.ShareChannelItem
import com.cyrebex.college.share.dxlibshare.bean.SharePanel
import com.cyrebex.college.share.dxlibshare.manager.ShareManager
import com.cyrebex.college.share.dxlibshare.widget.ShareConsLayout
import display.DensityUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ShareDialog constructor(val context: Activity, val sharePanel: SharePanel) :
    Dialog(context, R.style.BaseDialog) {
    companion object {
        /**
         * Largest number of channels given equal shares of the screen width; with more, each item
         * is a fixed width of about 1/5.3 of the screen.
         */
        const val SHARE_LIST_COUNT = 5
    }

    /**
     * Lazy, so it is created on first use in init and cancelled in dismiss.
     */
    private val mainScope by lazy { MainScope() }
    private val startMargin by lazy { DensityUtils.dp2px(context, 2.5f) }
    /**
     * Edge padding in px, used both in the item-width calculation and as the end margin of the
     * last item in a long row.
     */
    private val horizontalMargin by lazy { DensityUtils.dp2px(context, 8f) }
    private val rewardMargin by lazy { DensityUtils.dp2px(context, 7f) }
    private val strokeImageSize by lazy { DensityUtils.dp2px(context, 45f) }
    private var navigationBarColor: Int? = null

    /**
     * 处理选择分享渠道的回调
     */
    var callShareSelectBack: IShareCallBack? = null

    /**
     * 处理分享渠道选择与跳转链接的回调
     */
    interface IShareCallBack {
        fun onShareSelect(shareChannelItem: ShareChannelItem)
        fun onJumpActivity(btnJumpUrl: String)
    }

    /**
     * The scope is cancelled before closing. When the collector calls dismiss, it cancels its own
     * scope, so no later emission is handled.
     */
    override fun dismiss() {
        mainScope.cancel()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which init calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        init()
    }

    private fun init() {
        setContentView(R.layout.dialog_share)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.64f
        }
        window?.setGravity(Gravity.BOTTOM)
        // Setting attributes back on the window applies the width, height and dimAmount changes
        // made to the returned params object.
        window?.attributes = window?.attributes
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        navigationBarColor = context.window?.navigationBarColor
        with(findViewById<ImageView>(R.id.img_share_case)) {
            // The banner loads only when the URL is non-blank; otherwise the view is GONE and
            // takes no space.
            if (sharePanel.activity.banner.isNullOrBlank().not()) {
                Glide.with(this@ShareDialog.context).load(sharePanel.activity.banner).into(this)
            } else {
                visibility = View.GONE
            }
        }
        with(findViewById<TextView>(R.id.tv_share_title)) {
            if (sharePanel.title.isNullOrBlank()
                    .not()
            ) {
                text = sharePanel.title
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        val vTips = findViewById<LinearLayout>(R.id.ll_tips)
        vTips.setOnClickListener {
            // A null btnJumpUrl is passed on as an empty string.
            callShareSelectBack?.onJumpActivity(sharePanel.activity.btnJumpUrl.orEmpty())
            dismiss()
        }
        with(findViewById<TextView>(R.id.tv_detail)) {
            // The tip row's visibility depends only on btnText, so the row can show and be tapped
            // while btnJumpUrl is null.
            if (sharePanel.activity.btnText
                    .isNullOrBlank()
                    .not()
            ) {
                vTips.visibility = View.VISIBLE
                text = sharePanel.activity.btnText
            } else {
                vTips.visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        val containerLayout = findViewById<LinearLayout>(R.id.share_box_layout)
        // Keys that don't match a known channel get no item, so NONE_CHANNEL's -1 resId is never
        // passed to setData.
        val channelList =
            sharePanel.channelList.filter { it.shareChannelKey.toShareNewChannel() != ShareNewChannel.NONE_CHANNEL }
        // For example, on a 1080px screen at density 3, horizontalMargin is 24px. Four channels
        // give (1080-48)/4 = 258px each, and seven give (1080-24)/5.3 = 199px each.
        // coerceAtLeast(1) keeps an empty list from dividing by zero.
        val width = if (channelList.size <= SHARE_LIST_COUNT) {
            (DensityUtils.getScreenWidth(context) - horizontalMargin - horizontalMargin) / channelList.size.coerceAtLeast(1)
        } else {
            ((DensityUtils.getScreenWidth(context) - horizontalMargin) / 5.3f).toInt()
        }
        channelList.forEachIndexed { index, channel ->
            val itemView = ShareConsLayout(context)
            itemView.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
            itemView.gravity = Gravity.CENTER
            val shareChannel = channel.shareChannelKey.toShareNewChannel()
            itemView.setData(shareChannel.resId, shareChannel.channelName, channel.shareCornerMark)
            // Selecting a channel does not dismiss the dialog; that is left to the callback.
            itemView.setOnClickListener { callShareSelectBack?.onShareSelect(channel) }
            containerLayout.addView(itemView)
            // This holds only when there are at least six channels, so only the fixed-width layout
            // gets the trailing margin. The cast works because LinearLayout.LayoutParams extends
            // MarginLayoutParams.
            if (index == channelList.size - 1 && index >= SHARE_LIST_COUNT) {
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(horizontalMargin)
            }
        }
        // MainScope runs on the main thread, so calling dismiss from the collector touches views
        // on the right thread. Emissions of false are ignored.
        mainScope.launch {
            ShareManager.shareDestroyFollowed.collect {
                if (it) {
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //保持布局稳定并使用粘性沉浸模式
        window?.setWindowAnimations(R.style.popup_fade_animation)
        window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun show() {
        super.show()

    }

}
