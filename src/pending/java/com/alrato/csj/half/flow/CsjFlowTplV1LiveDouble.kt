/*
 * Builds a feed ad for a live-room template that shows either a coupon card or the SDK's own video
 * view, and reports which one it loaded. generateAdView drives everything in a fixed order: it
 * inflates the layout, reads the live_room and coupon objects from the ad's media extra info,
 * sizes the view, styles the coupon, sets up the shake interaction and click targets, and finally
 * shows the material. The steps share hasCoupon, totalHeight and adCoupon, which earlier steps
 * fill and later steps read, so reordering them changes the result. destroy and downgrade each run
 * at most once and stop the shake animation.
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
import ad.config.AdType
import ad.config.DebugConfig
import display.DensityUtils
import listener.AdActionListener
import org.json.JSONObject
import ad.render2.DownloadViewBinder
import shake.ShakeShieldChecker

class CsjFlowTplV1LiveDouble(
    activity: Activity, ttAd: TTFeedAd, renderModel: RenderModel, adSlot: CsjAdSlot,
) : CsjBaseFlowExpressTemplate(activity, ttAd, renderModel, adSlot) {


    private var liveRoomInfo: JSONObject? = null
    private var couponInfo: JSONObject? = null
    /**
     * Becomes true only when the coupon object has has_coupon set to true; it picks both the
     * coupon styling and the coupon-or-video branch.
     */
    private var hasCoupon = false

    /**
     * Filled by dealAdView and read by showInteract and showImageOrVideo; it stays 0 if those run
     * first.
     */
    private var totalHeight: Int = 0
    private var totalWidth: Int = 0
    private var adCoupon: CouponView? = null

    /**
     * A missing key or a value that is not a JSONObject leaves the field null, because of the safe
     * cast.
     */
    private fun dealBaseInfo() {
        liveRoomInfo = ttAd.mediaExtraInfo?.get("live_room") as? JSONObject
        couponInfo = ttAd.mediaExtraInfo?.get("coupon") as? JSONObject
        // Debug builds can force a test coupon
        if (DebugConfig.isDebug() && AdTestFlags.isOverridden()) {
            couponInfo = JSONObject().apply {
                put("has_coupon", true)
            }
            couponInfo?.put("amount", 120)
        }
        // optBoolean gives false for a missing key, and a null couponInfo gives null, so neither
        // case turns the coupon on.
        if (couponInfo?.optBoolean("has_coupon") == true) {
            hasCoupon = true
        }
    }

    /**
     * The width and height returned by applyLayoutSize become the sizes the later steps use.
     */
    private fun dealAdView() {
        val (width, height) =
            DownloadViewBinder.applyLayoutSize(activity, adView, adSlot.width, adSlot.height, 80f)
        totalWidth = width
        totalHeight = height
    }

    /**
     * Runs only with a coupon, so adCoupon stays null otherwise; showRightInfo relies on that to
     * choose the click target.
     */
    private fun dealCouponMargin() {
        if (hasCoupon) {
            adCoupon = adView?.findViewById(R.id.id_ad_coupon)
            adCoupon?.run {
                setTagWrap(true)
                // Since hasCoupon implies couponInfo is non-null, the text is the amount or "0".
                setAmountText(couponInfo?.optInt("amount", 0).toString())
                setValidText("")
                visibility = View.VISIBLE
            }

            val adLive = adView?.findViewById<TextView>(R.id.id_ad_live)?.apply {
                setTextColor(Color.WHITE)
            }
            val params = adLive?.layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = DensityUtils.dp(activity, 20f)
            adLive?.layoutParams = params
        }
    }

    /**
     * The load start time is stamped before the material is attached.
     */
    private fun showImageOrVideo() {
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        val videoLayout = adView?.findViewById<ViewGroup>(R.id.id_ad_video_container)
        val adCouponRoot = adView?.findViewById<View>(R.id.id_ad_coupon)

        if (hasCoupon) {
            // The material type, 1 for coupon and 2 for video, matches the second argument passed
            // to materialLoadStatus.
            adSlot.adCodePos.materialType = 1

            val adImageLayout = adView?.findViewById<CardView>(R.id.id_ad_image_layout)
            adImageLayout?.setCardBackgroundColor(Color.BLACK)
            videoLayout?.visibility = View.GONE
            adCouponRoot?.visibility = View.VISIBLE
            val couponParams = adCouponRoot?.layoutParams
            // For example, with totalHeight 300px and a density of 2, 44dp is 88px, so the coupon
            // gets 212px.
            couponParams?.height =
                totalHeight - DensityUtils.dp(activity, 44f)
            adCouponRoot?.layoutParams = couponParams
            adCouponRoot?.invalidate()
            materialLoadStatus(
                AdType.FLOW, 1, 1
            )
            generated()
        } else {
            adSlot.adCodePos.materialType = 2

            adCouponRoot?.visibility = View.GONE
            videoLayout?.visibility = View.VISIBLE
            videoLayout?.addView(ttAd.adView)
            materialLoadStatus(
                AdType.FLOW, 2, 1
            )
            generated()
        }
    }

    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        val openOptimize =
            StrategyManager.instance.optimizeSwitch == 1
                    && interactConfig?.enable == 1
        // Shake needs interaction type 2, an unshielded slot and a checker result of 1; it also
        // needs the optimize switch to be on.
        val openShake = interactConfig?.type == 2
                && renderModel.isAdSlotShakeShield == 0 && ShakeShieldChecker.getShakeStatus(
            adSlot, AdType.FLOW, renderModel.strategyConfig
        ) == 1

        if (openOptimize && openShake) {
            // If either condition fails, the else branch asks for a downgrade instead.
            setOptimizeShakeStatus(1)
            setEnableCtrMutex(renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1)

            val adInteractArea = adView?.findViewById<View>(R.id.id_ad_interact_area)
            val adInteractImage = adView?.findViewById<ImageView>(R.id.id_ad_interact)
            val adInteractText = adView?.findViewById<TextView>(R.id.id_ad_interact_text)

            adInteractArea?.visibility = View.VISIBLE
            adInteractImage?.let {
                // Integer division happens before the multiply: a totalHeight of 250 gives 240/8 =
                // 30, then ×3 = 90px for both sides.
                it.layoutParams.height = (totalHeight - 10) / 8 * 3
                it.layoutParams.width = (totalHeight - 10) / 8 * 3
                it.setImageResource(R.drawable.anim_flow_shake)
                animationDrawable = it.drawable as? AnimationDrawable
                animationDrawable?.start()
            }
            adInteractText?.let {
                it.visibility = View.VISIBLE
                it.text = "摇动了解更多"
            }
        } else {
            setNeedDowngrade(true)
        }
    }

    private fun showRightInfo() {
        val adLogo = adView?.findViewById<ImageView>(R.id.id_adn_icon)
        AdViewBinder.loadImage(adLogo, renderModel.adnLogo)

        val adPlace = adView?.findViewById<TextView>(R.id.id_ad_live_place_name)
        val author = liveRoomInfo?.optString("author_nickname")
        if (adPlace != null && !author.isNullOrEmpty()) {
            adPlace.text = author
            val params = adPlace.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dp(activity, 5f)
            adPlace.layoutParams = params
        }
        // The coupon view is preferred as the click target, and the whole root is used only when
        // there is no coupon.
        adCoupon?.let {
            clickList.add(adCoupon!!)
        } ?: adView?.let {
            clickList.add(it)
        }

        // This adds the root only when nothing at all has been registered so far.
        if (clickList.isEmpty()) {
            adView?.let {
                clickList.add(it)
            }
        }
    }

    /**
     * The interaction is set up before the click targets are registered.
     */
    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    override fun destroy() {
        // getAndSet lets only the first call proceed, even across repeated calls.
        if (hasDestroyed.getAndSet(true)) return
        animationDrawable?.stop()
        // The animation is reset to its first frame so that it does not stay on a mid-animation
        // frame.
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
        super.destroy()
    }

    override fun downgrade() {
        // The flag makes repeated downgrade calls do nothing after the first.
        if (hasDowngraded) return
        hasDowngraded = true
        setOptimizeShakeStatus(0)

        adView?.findViewById<View>(R.id.id_ad_interact_area)?.visibility = View.GONE
        adView?.findViewById<ImageView>(R.id.id_ad_interact)?.let {
            // Resource 0 clears the shake image.
            it.setImageResource(0)
            it.visibility = View.GONE
        }

        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    /**
     * showMore runs before showImageOrVideo, so the interaction and click targets exist before
     * generated() is called.
     */
    override fun generateAdView(listener: AdActionListener?) {
        super.generateAdView(listener)
        val root =
            LayoutInflater.from(activity).inflate(R.layout.csj_flow_v1_live_double_layout, null)
        // The layout is inflated without a parent, and a root that is not a ViewGroup leaves
        // adView null.
        adView = root as? ViewGroup
        dealBaseInfo()
        dealAdView()
        dealCouponMargin()
        showMore()
        showImageOrVideo()
    }
}
