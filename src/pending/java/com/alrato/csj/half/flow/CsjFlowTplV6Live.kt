/*
 * Builds a live-room style feed ad view for a TTFeedAd. generateAdView inflates the layout and
 * reads the live_room and coupon objects from the ad's mediaExtraInfo. It then fills in the coupon
 * block, the shake interaction, the room details and the video container, in that order. The
 * fields set while reading the extras (liveRoomInfo, couponInfo, hasCoupon) steer every later
 * step. The shake animation started here is stopped by both destroy and downgrade.
 */
package com.alrato.csj.half.flow

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.R
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.fastad.common.view.CouponView
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdTestFlags
import shake.ShakeShieldChecker
import random.DispatcherType
import ad.config.AdType
import ad.config.DebugConfig
import org.json.JSONObject
import display.DensityUtils
import listener.AdActionListener
import ad.render2.DownloadViewBinder

class CsjFlowTplV6Live(
    activity: Activity,
    ttAd: TTFeedAd,
    renderModel: RenderModel,
    adSlot: CsjAdSlot,
) : CsjBaseFlowExpressTemplate(activity, ttAd, renderModel, adSlot) {
    private var adCoupon: CouponView?= null
    private var videoContainer: ViewGroup? = null
    private var liveRoomInfo: JSONObject? = null
    private var couponInfo: JSONObject? = null
    /**
     * Only ever switched to true, and only when the coupon object has has_coupon true. It selects
     * the coupon layout, the button text and the smaller avatar size.
     */
    private var hasCoupon: Boolean = false

    private fun dealBaseInfo() {
        // A missing key, or a value that is not a JSONObject, leaves the field null, so later
        // optString calls yield null and their fallbacks apply.
        liveRoomInfo = ttAd.mediaExtraInfo?.get("live_room") as? JSONObject
        couponInfo = ttAd.mediaExtraInfo?.get("coupon") as? JSONObject
        // 调试开关打开时，使用测试用的couponInfo
        if (DebugConfig.isEnabled() && AdTestFlags.isOverridden()) {
            couponInfo = JSONObject().apply {
                put("has_coupon", true)
                put("amount", 120)
                put("start_time", "2026-01-01")
                put("expire_time", "2026-02-01")
            }
        }
        // Comparing with true treats a null couponInfo or a missing flag as no coupon.
        if (couponInfo?.optBoolean("has_coupon") == true) {
            hasCoupon = true
        }
    }

    private fun dealCouponMargin() {
        if (hasCoupon) {
            // adCoupon is only assigned here, so without a coupon it stays null and is never added
            // as a click target.
            adCoupon = adView?.findViewById<CouponView>(R.id.id_ad_coupon)
            val adCouponContainer = adView?.findViewById<View>(R.id.id_ad_coupon_container)
            adCoupon?.let { coupon ->
                coupon.amountText = "${couponInfo?.optInt("amount", 0)}"
                val startTime = couponInfo?.optString("start_time")
                coupon.validText = "有效期${startTime}至${couponInfo?.optString("expire_time")}"
            }
            adCouponContainer?.visibility = View.VISIBLE
            val livePlace = adView?.findViewById<View>(R.id.id_ad_live_place)
            livePlace?.let {
                val layoutParams = it.layoutParams
                val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                // With the coupon block visible, the live-place row drops its top margin.
                marginLayoutParams?.topMargin = 0
                it.layoutParams = marginLayoutParams
            }
        }
    }

    private fun showImageOrVideo() {
        // The load start time is recorded on the slot before the SDK view is attached.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        videoContainer = adView?.findViewById(R.id.id_ad_video_container)
        adSlot.adCodePos.materialType = 2
        // The SDK-provided ttAd.adView goes into the layout's video container, and generated() is
        // called right after the material status is reported.
        videoContainer?.addView(ttAd.adView)
        materialLoadStatus(AdType.FLOW, 2, 1)
        generated()
    }

    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        // 检查策略开关
        val hasInteract = StrategyManager.getInstance()
            .getInteractStrategy() == 1 && interactConfig != null && interactConfig.enable == 1
        // 检查摇一摇配置
        val isShaking = interactConfig != null && interactConfig.type == 2
        // Shake needs config type 2, a slot shake-shield flag of 0 and a ShakeShieldChecker result
        // of 1. For example, strategy 1, enable 1, type 2, shield 0 and checker 1 show the
        // animation, while any other value in that chain marks the view for downgrade instead.
        val shakeShieldEnable =
            isShaking
                    && renderModel.isAdSlotShakeShield == 0
                    && ShakeShieldChecker.getShakeStatus(
                adSlot,
                AdType.FLOW,
                renderModel.strategyConfig
            ) == 1
        if (hasInteract && shakeShieldEnable) {
            setOptimizeShakeStatus(1)
            // The click mutex is on only when clickStrategyConfig has enableCtrMutex equal to 1. A
            // null config turns it off.
            setEnableCtrMutex(
                renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1
            )
            val interactView = adView?.findViewById<ImageView>(R.id.id_ad_interact)
            interactView?.let {
                it.visibility = View.VISIBLE
                it.setImageResource(R.drawable.anim_flow_shake)
                // The running animation is kept in the inherited animationDrawable so that destroy
                // and downgrade can stop it.
                animationDrawable = it.drawable as? AnimationDrawable
                animationDrawable?.start()
            }
        } else {
            setNeedDowngrade(true)
        }
    }

    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    private fun showRightInfo() {
        val adnIcon = adView?.findViewById<ImageView?>(R.id.id_adn_icon)
        AdViewBinder.loadAdnLogo(adnIcon, renderModel.adnLogo)
        val avatarImg = adView?.findViewById<ImageView?>(R.id.id_ad_avatar_img)
        val avatarUrl = liveRoomInfo?.optString("avatar_url")
        val placeName = adView?.findViewById<TextView?>(R.id.id_ad_live_place_name)
        val liveRoomName = liveRoomInfo?.optString("author_nickname")
        val fansOnline = adView?.findViewById<TextView?>(R.id.id_ad_fans_online)
        // Missing or empty counts fall back to a number from DispatcherType.Default.nextInt with
        // the bounds given, so the text never shows an empty count.
        var fansCount = liveRoomInfo?.optString("follower_count")
        if (fansCount.isNullOrEmpty()) {
            fansCount = DispatcherType.Default.nextInt(
                1,
                100001
            ).toString()
        }
        var watchCount = liveRoomInfo?.optString("watchCount")
        if (watchCount.isNullOrEmpty()) {
            watchCount = DispatcherType.Default.nextInt(
                1000,
                5001
            ).toString()
        }
        avatarUrl?.let {
            if (avatarImg != null && it.isNotEmpty()) {
                // With a coupon, the avatar is resized to 15 by 8 dp before the image loads.
                if (hasCoupon) {
                    avatarImg.let {
                        val layoutParams = it.layoutParams
                        layoutParams.width = DensityUtils.dp2px(activity, 15f)
                        layoutParams.height = DensityUtils.dp2px(activity, 8f)
                        it.layoutParams = layoutParams
                    }
                }
                Glide.with(avatarImg.context)
                    .load(avatarUrl)
                    .into(avatarImg)
            }
        }
        liveRoomName?.let {
            if (it.isNotEmpty()) {
                placeName?.text = it
            }
        }
        // For example, follower_count 3200 and watchCount 1500 put 3200 followers and 1500 viewers
        // into this text.
        fansOnline?.text = "粉丝:${fansCount} | ${watchCount}人正在观看"
        if (hasCoupon) {
            val layoutParams = fansOnline?.layoutParams
            val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
            marginLayoutParams?.topMargin = 0
            fansOnline?.layoutParams = marginLayoutParams
        }
        val adDownload = adView?.findViewById<LinearLayout?>(R.id.id_ad_download)
        val adLook = adView?.findViewById<TextView>(R.id.id_ad_click_look)
        // The button text offers claiming the coupon when one exists, and otherwise going to the
        // live room.
        if (hasCoupon) {
            adLook?.text = "领劵购买"
        } else {
            adLook?.text = "去直播间"
        }
        // With full-area click, the whole view is the only target added here. Otherwise the
        // download row is added, plus the coupon view when a coupon exists.
        if (allAreaClick) {
            adView?.let {
                clickList.add(it)
            }
        } else {
            adDownload?.let {
                clickList.add(it)
            }
            adCoupon?.let {
                clickList.add(it)
            }
        }
        // Guarantees at least one click target, for example when neither the download row nor a
        // coupon view is found.
        if (clickList.isEmpty()) {
            adView?.let {
                clickList.add(it)
            }
        }
    }

    override fun destroy() {
        // getAndSet turns a second destroy call into a no-op, so the animation cleanup and
        // super.destroy run once.
        if (hasDestroyed.getAndSet(true)) return
        animationDrawable?.run {
            stop()
            // Selecting frame 0 leaves the drawable on its first frame after stopping.
            selectDrawable(0)
        }
        animationDrawable = null
        super.destroy()
    }

    override fun downgrade() {
        if (hasDowngraded) return
        hasDowngraded = true
        setOptimizeShakeStatus(0)
        adView?.findViewById<ImageView>(R.id.id_ad_interact)?.run {
            // Setting resource 0 removes the animation image from the view as it is hidden.
            setImageResource(0)
            visibility = View.GONE
        }
        animationDrawable?.run {
            stop()
            selectDrawable(0)
        }
        super.downgrade()
    }

    override fun generateAdView(listener: AdActionListener?) {
        // super runs first so that inherited state is ready before the layout is inflated.
        super.generateAdView(listener)
        adView =
            LayoutInflater.from(activity)
                .inflate(
                    R.layout.csj_flow_v6_live_layout,
                    null
                ) as? ViewGroup
        adView?.setTag(R.id.fast_ad_10012_tpl, true)
        // dealBaseInfo must come before the later steps because they read hasCoupon and
        // liveRoomInfo. dealCouponMargin must come before showMore because it assigns adCoupon,
        // which showRightInfo adds to the click targets.
        dealBaseInfo()
        // Passes a 60 dp value, converted to pixels, to DownloadViewBinder.adjustAdView for this
        // view.
        DownloadViewBinder.adjustAdView(
            adView,
            DensityUtils.dp2px(activity, 60f)
        )
        dealCouponMargin()
        showMore()
        showImageOrVideo()
    }
}
