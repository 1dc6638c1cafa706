/*
 * Builds a live-room feed ad from a CSJ TTFeedAd. The card shows a coupon over a black image card,
 * or embeds the SDK's own ad view in a video container. generateAdView inflates the layout and
 * then runs fixed steps. First, dealBaseInfo reads the live_room and coupon extras and sets
 * hasCoupon. Coupon styling, shake and click setup, and the image-or-video choice then read that
 * shared state. downgrade and destroy both stop and reset the shared animationDrawable, and each
 * is guarded so its work runs at most once.
 */
package com.alrato.csj.half.flow

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.R
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.fastad.common.view.CouponView
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdTestFlags

import shake.ShakeShieldChecker

import ad.config.DebugConfig
import ad.config.AdType

import org.json.JSONObject

import display.DensityUtils

import ad.render2.DownloadViewBinder

import listener.AdActionListener

class CsjFlowTplV6LiveDouble(
    activity: Activity,
    ttAd: TTFeedAd,
    renderModel: RenderModel,
    adSlot: CsjAdSlot
) : CsjBaseFlowExpressTemplate(activity, ttAd, renderModel, adSlot) {

    private var liveRoomInfo: JSONObject? = null
    private var couponInfo: JSONObject? = null
    /**
     * Stays false unless the coupon extra has has_coupon set to true; it decides both the coupon
     * styling and whether the SDK video view is embedded.
     */
    private var hasCoupon = false

    /**
     * Set only when hasCoupon is true; showRightInfo uses it to pick the click target.
     */
    private var adCoupon: CouponView? = null

    override fun generateAdView(listener: AdActionListener?) {
        super.generateAdView(listener)
        // If the inflated root is not a ViewGroup, adView becomes null and every later lookup
        // quietly does nothing.
        adView = LayoutInflater.from(activity).inflate(R.layout.csj_flow_v6_live_double_layout, null)
                as? ViewGroup
        adView?.setTag(R.id.fast_ad_10012_tpl, true)

        // dealBaseInfo must run first, because each later step reads hasCoupon, couponInfo or
        // liveRoomInfo.
        dealBaseInfo()
        DownloadViewBinder.applyMatchWidth(
            adView,
            DensityUtils.dp2px(activity, 60f)
        )
        dealCouponMargin()
        showMore()
        showImageOrVideo()
    }

    private fun dealBaseInfo() {
        // Each value is kept only when the extra under that key is a JSONObject; otherwise it
        // stays null.
        liveRoomInfo = ttAd.mediaExtraInfo?.get("live_room") as? JSONObject
        couponInfo = ttAd.mediaExtraInfo?.get("coupon") as? JSONObject
        //调试模式下使用固定的测试优惠券
        if (DebugConfig.isEnabled() && AdTestFlags.isOverridden()) {
            couponInfo = JSONObject()
            couponInfo?.put("has_coupon", true)
            couponInfo?.put("amount", 120)
        }

        // optBoolean gives false for a missing key, so an absent flag leaves hasCoupon false.
        if (couponInfo?.optBoolean("has_coupon") == true) {
            hasCoupon = true
        }
    }

    private fun dealCouponMargin() {
        if (hasCoupon) {
            adCoupon = adView?.findViewById(R.id.id_ad_coupon)
            adCoupon?.apply {
                setTagWrap(true)
                // hasCoupon guarantees couponInfo is non-null here, so this shows the amount:
                // "120" under the debug override, or "0" when amount is missing.
                setAmountText(couponInfo?.optInt("amount", 0).toString())
                setValidText("")
                visibility = View.VISIBLE
            }
            val adLive = adView?.findViewById<TextView>(R.id.id_ad_live)
            adLive?.setTextColor(Color.WHITE)
            // The top margin changes only when the params are MarginLayoutParams; assigning them
            // back below makes the view lay out again.
            val layoutParams = adLive?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.also {
                it.topMargin = DensityUtils.dp2px(activity, 5f)
            }
            adLive?.layoutParams = layoutParams
        }
    }

    private fun showImageOrVideo() {
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        val adVideoContainer = adView?.findViewById<ViewGroup>(R.id.id_ad_video_container)
        val adCoupon = adView?.findViewById<View>(R.id.id_ad_coupon)
        // With a coupon, material type 1 is reported and the SDK view is never added. Without one,
        // type 2 is reported and ttAd.adView goes into the container. Both paths end in
        // generated().
        if (hasCoupon) {
            adSlot.adCodePos.materialType = 1
            val adImageLayout = adView?.findViewById<CardView>(R.id.id_ad_image_layout)
            adImageLayout?.setCardBackgroundColor(Color.BLACK)
            adVideoContainer?.visibility = View.GONE
            adCoupon?.visibility = View.VISIBLE
            materialLoadStatus(AdType.FLOW, 1, 1)
            generated()
        } else {
            adSlot.adCodePos.materialType = 2
            adCoupon?.visibility = View.GONE
            adVideoContainer?.visibility = View.VISIBLE
            adVideoContainer?.addView(ttAd.adView)
            materialLoadStatus(AdType.FLOW, 2, 1)
            generated()
        }
    }

    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        // Shake needs the global switch and the slot config both equal to 1. It also needs type 2,
        // an unshielded slot and a checker result of 1. If any check fails, the view is marked for
        // downgrade instead.
        val enableShakeCard = StrategyManager.instance.interactSwitch() == 1
            && interactConfig?.enable == 1
        val enableShakeCtrMutex =
            interactConfig?.type == 2 && renderModel.isAdSlotShakeShield == 0
                && ShakeShieldChecker.check(adSlot, AdType.FLOW, renderModel.strategyConfig) == 1
        if (enableShakeCard && enableShakeCtrMutex) {
            setOptimizeShakeStatus(1)
            val clickStrategyConfig = renderModel.strategyConfig?.clickStrategyConfig
            val enableCtrMutex =
                renderModel.strategyConfig != null && clickStrategyConfig != null && clickStrategyConfig.enableCtrMutex == 1
            setEnableCtrMutex(enableCtrMutex)

            val adIndicator = adView?.findViewById<ImageView>(R.id.id_ad_interact)
            adIndicator?.apply {
                this.visibility = View.VISIBLE
                setImageResource(R.drawable.anim_flow_shake)
                // Kept in the field so downgrade and destroy can later stop it and reset it to
                // frame 0.
                animationDrawable = drawable as? AnimationDrawable
                animationDrawable?.start()
            }
        } else {
            setNeedDowngrade(true)
        }
    }

    private fun showRightInfo() {
        AdViewBinder.loadImage(adView?.findViewById(R.id.id_adn_icon), renderModel.adnLogo)

        val adLivePlaceName = adView?.findViewById<TextView>(R.id.id_ad_live_place_name)
        val authorNickname = liveRoomInfo?.optString("author_nickname")
        // The bottom margin is set only when a non-empty author nickname is shown.
        if (adLivePlaceName != null && authorNickname != null && authorNickname.isNotEmpty()) {
            adLivePlaceName.text = authorNickname
            val layoutParams = adLivePlaceName.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.also {
                it.bottomMargin = DensityUtils.dp2px(activity, 5f)
            }
            adLivePlaceName.layoutParams = layoutParams
        }
        // Uses the coupon view as the click target when dealCouponMargin found one, and the whole
        // ad view otherwise.
        adCoupon?.apply { clickList.add(this) } ?: run { adView?.apply { clickList.add(this) } }

        // Fallback so the ad view is still registered when nothing else was added.
        if (clickList.isEmpty()) {
            adView?.apply { clickList.add(this) }
        }
    }

    override fun downgrade() {
        // Runs once: it hides the indicator and rewinds the animation before the base downgrade.
        if (hasDowngraded) return
        hasDowngraded = true
        setOptimizeShakeStatus(0)
        adView?.findViewById<ImageView>(R.id.id_ad_interact)?.apply {
            setImageResource(0)
            visibility = View.GONE
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    override fun destroy() {
        // Only the first call passes getAndSet; the reference is cleared before the base class
        // tears down.
        if (hasDestroyed.getAndSet(true)) return
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
        super.destroy()
    }

}
