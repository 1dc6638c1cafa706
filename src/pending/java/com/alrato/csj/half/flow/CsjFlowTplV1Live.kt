/*
 * Builds a live-room feed ad card from an SDK feed ad, with an optional coupon badge and an
 * optional shake prompt. generateAdView runs fixed steps: read the live-room and coupon JSON, size
 * the layout, apply coupon margins, fill the shake and info areas, then insert the SDK media view.
 * Those steps pass data through shared fields. hasCoupon and liveRoomInfo must be set before any
 * view is filled. cardViewHeight must exist before the shake icon is sized. downgrade and destroy
 * stop the shake animation, and guard flags keep each of them from running twice.
 */
package com.alrato.csj.half.flow

import ad.config.AdType
import ad.config.DebugConfig
import ad.render2.DownloadViewBinder
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import listener.AdActionListener
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.R
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.common.model.InteractConfig
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.fastad.common.view.CouponView
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdTestFlags
import display.DensityUtils
import org.json.JSONObject
import random.KotlinRandom
import shake.ShakeShieldChecker

class CsjFlowTplV1Live(activity: Activity, ttAd: TTFeedAd, renderModel: RenderModel, adSlot: CsjAdSlot) : CsjBaseFlowExpressTemplate(activity, ttAd, renderModel, adSlot) {

    private var totalWidth = 0
    private var totalHeight = 0
    /**
     * Height given to the image card in dealAdView; showInteract later sizes the square shake icon
     * to half of it.
     */
    private var cardViewHeight = 0
    /**
     * Set only by dealBaseInfo, when the coupon JSON holds has_coupon as true; it switches
     * margins, avatar size and the button text.
     */
    private var hasCoupon = false

    private var liveRoomInfo: JSONObject? = null
    private var couponInfo: JSONObject? = null

    private var videoContainer: ViewGroup? = null

    /**
     * The order matters: dealBaseInfo fills hasCoupon and liveRoomInfo, which later steps read,
     * and dealAdView computes cardViewHeight before showMore sizes the shake icon.
     * showImageOrVideo comes last because it calls generated().
     */
    override fun generateAdView(listener: AdActionListener?) {
        super.generateAdView(listener)
        var view = LayoutInflater.from(activity).inflate(R.layout.csj_flow_v1_live_layout, null)
        adView = view as? ViewGroup

        dealBaseInfo()

        dealAdView()

        dealCouponMargin()

        showMore()

        showImageOrVideo()
    }

    override fun destroy() {
        // getAndSet makes a second call return at once, so the animation is stopped and
        // super.destroy() runs only once.
        if (hasDestroyed.getAndSet(true)) return

        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
        super.destroy()
    }

    override fun downgrade() {
        if (hasDowngraded) return
        hasDowngraded = true
        // Resetting to 0 undoes the 1 that showInteract sets when the shake prompt is shown.
        optimizeShakeStatus = 0

        adView?.findViewById<View>(R.id.id_ad_interact_area)?.let {
            it.visibility = View.GONE
        }
        adView?.findViewById<ImageView>(R.id.id_ad_interact)?.let {
            it.setImageResource(0)
            it.visibility = View.GONE
        }
        animationDrawable?.stop()
        // selectDrawable(0) rewinds the stopped animation to its first frame, so no mid-frame
        // image is left behind.
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    private fun dealBaseInfo() {
        // The as? casts leave these fields null when a key is missing or its value is not a
        // JSONObject.
        liveRoomInfo = ttAd.mediaExtraInfo?.get("live_room") as? JSONObject
        couponInfo = ttAd.mediaExtraInfo?.get("coupon") as? JSONObject

        // 这里做测试数据用
        if (DebugConfig.isDebug() && AdTestFlags.isCouponTestEnabled()) {
            couponInfo = JSONObject()
            couponInfo?.put("has_coupon", true)
            couponInfo?.put("amount", 120)
            couponInfo?.put("start_time", "2026-01-01")
            couponInfo?.put("expire_time", "2026-02-01")
        }

        // optBoolean returns false for a missing or non-boolean value, and a null couponInfo gives
        // null here, so only an explicit true turns the coupon on.
        if (couponInfo?.optBoolean("has_coupon") == true) {
            hasCoupon = true
        }
    }

    private fun dealCouponMargin() {
        if (hasCoupon) {
            adView?.findViewById<CouponView>(R.id.id_ad_coupon)?.let {
                // optInt falls back to 0 when amount is missing, so the badge then shows "0".
                it.setAmountText(couponInfo?.optInt("amount", 0).toString())
                val strValid = "有效期${couponInfo?.optString("start_time")}至${couponInfo?.optString("expire_time")}"
                it.setValidText(strValid)
                it.setDividerFromRight(DensityUtils.dpToPx(activity, 340 / 7f))
                it.getActionPaint().textSize = 20f
                it.visibility = View.VISIBLE
            }

            // With a coupon shown, the live-place block gets a 13dp top margin below the badge.
            adView?.findViewById<View>(R.id.id_ad_live_place)?.let {
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.topMargin = DensityUtils.dpToPx(activity, 13f)
                it.layoutParams = layoutParams
            }
        }
    }

    private fun dealAdView() {
        // applyLayoutSize returns the final card width and height, and both are kept for the card
        // sizing below.
        val (width, height) = DownloadViewBinder.applyLayoutSize(activity, adView, adSlot.width, adSlot.height)
        totalWidth = width
        totalHeight = height

        adView?.findViewById<CardView>(R.id.id_ad_image_layout)?.let {
            // Takes the card height minus 8dp and caps it at two thirds of a third of the width,
            // using integer math. For example, width 900px, height 300px and 8dp = 24px give 276.
            // Then 276*3/2 = 414 is more than 300, so the height becomes 900/3*2/3 = 200.
            cardViewHeight = totalHeight - DensityUtils.dpToPx(activity, 8f)
            if (cardViewHeight * 3 / 2 > totalWidth / 3) {
                //2:3的视图
                cardViewHeight = totalWidth / 3 * 2 / 3
            }
            it.layoutParams.height = cardViewHeight
        }
    }

    private fun showInteract() {
        var interactConfig: InteractConfig? = renderModel.interactConfig
        // The shake prompt shows only when both flags hold. The strategy shakeMode and the config
        // enable must both be 1. The config type must be 2, the slot shield flag must be 0, and
        // the shield check must return 1. Any other case marks the ad for downgrade.
        val flag_shake_config = StrategyManager.sharedState.get().shakeMode == 1 && interactConfig?.enable == 1
        val flag_shake_enable = (interactConfig?.type == 2
                && renderModel.isAdSlotShakeShield == 0
                && ShakeShieldChecker.isShieldOn(adSlot, AdType.FLOW, renderModel.strategyConfig) == 1
                )

        if (flag_shake_config && flag_shake_enable) {
            optimizeShakeStatus = 1
            enableCtrMutex = (renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1)
            adView?.findViewById<View>(R.id.id_ad_interact_area)?.let {
                it.visibility = View.VISIBLE
            }
            adView?.findViewById<ImageView>(R.id.id_ad_interact)?.let {
                // The icon is square, with each side half the card height; dealAdView must have
                // run already or this size is 0.
                it.layoutParams.height = cardViewHeight / 2
                it.layoutParams.width = cardViewHeight / 2
                it.setImageResource(R.drawable.anim_flow_shake)
                animationDrawable = (it.drawable as? AnimationDrawable)
                animationDrawable?.start()
            }
            adView?.findViewById<TextView>(R.id.id_ad_interact_text)?.let {
                it.visibility = View.VISIBLE
                it.text = "摇动了解更多"
            }
        } else {
            needDowngrade = true;
        }
    }

    /**
     * Records the load start time, then places the SDK-rendered ad view inside the video
     * container. It reports the material status and signals that the view is built.
     */
    private fun showImageOrVideo() {

        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        videoContainer = adView?.findViewById<ViewGroup>(R.id.id_ad_video_container)
        adSlot.adCodePos.materialType = 2
        videoContainer?.addView(ttAd.adView)
        materialLoadStatus(AdType.FLOW, 2, 1)
        generated()
    }

    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    private fun showRightInfo() {
        val adnLogo = adView?.findViewById<ImageView>(R.id.id_adn_icon)
        AdViewBinder.loadImage(adnLogo, renderModel.adnLogo)

        val liveUserAvatar = adView?.findViewById<ImageView>(R.id.id_ad_avatar_img)
        // optString returns an empty string for a missing key, so the isNotEmpty check skips Glide
        // and keeps the layout's default avatar.
        val liveUserAvatarUrl = liveRoomInfo?.optString("avatar_url")
        liveUserAvatarUrl?.let { url ->
            if (url.isNotEmpty()) {
                liveUserAvatar?.let {
                    // With a coupon, the avatar slot shrinks to 15dp by 8dp before the image
                    // loads.
                    if (hasCoupon) {
                        val layoutParams = it.layoutParams
                        layoutParams.width = DensityUtils.dpToPx(activity, 15f)
                        layoutParams.height = DensityUtils.dpToPx(activity, 8f)
                        it.layoutParams = layoutParams
                    }
                    Glide.with(it.context).load(url)
                        .into(it)
                }
            }
        }

        val liveUserName = adView?.findViewById<TextView>(R.id.id_ad_live_place_name)
        val liveUserNickName = liveRoomInfo?.optString("author_nickname")
        // An empty nickname leaves the layout's default text unchanged.
        liveUserNickName?.let {
            if (it.isNotEmpty()) {
                liveUserName?.text = liveUserNickName
            }
        }

        val liveOnlineInfo = adView?.findViewById<TextView>(R.id.id_ad_fans_online)
        val liveFansCount = liveRoomInfo?.optString("follower_count").takeIf { !it.isNullOrEmpty() }
            ?: KotlinRandom.nextInt(1, 100001).toString()
        val liveWatchCount = liveRoomInfo?.optString("watchCount").takeIf { !it.isNullOrEmpty() }
            ?: KotlinRandom.nextInt(1000, 5001).toString()

        liveOnlineInfo?.let { it.text = "粉丝:$liveFansCount | $liveWatchCount"+"人正在观看" }
        // Under a coupon, this line drops its top margin to make room for the coupon layout.
        if (hasCoupon) {
            val layoutParams = liveOnlineInfo?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.topMargin = 0
            liveOnlineInfo?.layoutParams = layoutParams
        }

        val adDownloadArea = adView?.findViewById<LinearLayout>(R.id.id_ad_download)
        val liveJump = adView?.findViewById<TextView>(R.id.id_ad_click_look)

        if (hasCoupon) {
            liveJump?.text = "领劵购买"
        } else {
            liveJump?.text = "去直播间"
        }

        // Click targets: the whole card when allAreaClick is set, otherwise just the download
        // area.
        if (allAreaClick) adView?.let {
            clickList.add(it)
        }
        else adDownloadArea?.let {
            clickList.add(it)
        }

        // Falls back to the whole card when the list is still empty, for example when the download
        // area is missing from the layout.
        if (clickList.isEmpty()) {
            adView?.let {
                clickList.add(it)
            }
        }
    }
}
