/*
 * Shows a feed ad from the ad SDK as a full-screen, non-cancelable interstitial Dialog, either as
 * an image loaded with Glide or as a video in BaseVideoPlayLayout. showAdView checks the activity,
 * picks the file material and inflates the layout. It then binds the side views and click targets,
 * and starts the material load. The dialog is built in showDialog only once the image is ready or
 * the video is prepared, so showOtherView must run first: it fills clickList and sets
 * needDowngrade, and showDialog reads both. Clicks, the close button and destroy share the base
 * class's downgrade and destroy flags, so each of those steps runs at most once.
 */
package com.alrato.csj.half.interstitial

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.alrato.csj.R
import com.alrato.csj.half.open.CsjAdSlot
import com.alrato.csj.half.open.CsjBaseTemplate
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.AdConfigManager
import com.homework.fastad.util.AdUtils
import com.homework.alrato.util.AlraToLogger

import ad.event.AdSlot2

import shake.ShakeShieldChecker

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import ad.config.AdType
import ad.config.DebugConfig

import listener.AdActionListener

/**
 * 穿山甲插屏 V2，支持优化摇一摇
 */
class CsjInterstitialV2(
    ad: TTFeedAd?,
    renderModel: RenderModel,
    adSlot: CsjAdSlot
) : CsjBaseTemplate(adSlot) {

    private val renderModel: RenderModel
    val ad: TTFeedAd?
    private var fileMaterial: AdMaterials.FileMaterials? = null
    /**
     * Held from showAdView on, so later callbacks can check that the activity is still alive
     * before touching the dialog.
     */
    private var activity: Activity? = null
    private var adActionListener: AdActionListener? = null
    private var adImage: ImageView? = null
    private var videoView: BaseVideoPlayLayout? = null
    /**
     * Shake frame animation, present only when setShakeAnim enabled the shake; both downgrade and
     * destroy stop it and reset it to frame 0.
     */
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Created in showDialog after the material has loaded; null before that and after a dismiss or
     * destroy.
     */
    private var dialog: Dialog? = null

    init {
        this.ad = ad
        this.renderModel = renderModel
    }

    /**
     * Caches the two material views from the freshly inflated layout; either stays null if adView
     * is null or the id is absent.
     */
    private fun dealView() {
        adImage = adView?.findViewById(R.id.id_ad_image)
        videoView = adView?.findViewById(R.id.id_ad_video)
    }

    /**
     * Does nothing at all if the activity is finishing or destroyed; adView is cleared only when a
     * showing dialog was actually dismissed.
     */
    private fun dismissDialog() {
        val act = activity ?: return
        if (act.isFinishing) return
        if (act.isDestroyed) return
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
            adView = null
        }
    }

    /**
     * 设置摇一摇动画
     */
    private fun setShakeAnim(adShake: ImageView?, adLookText: TextView?) {
        // downloadType 1 selects the download label, any other value the details label.
        adLookText?.visibility = View.VISIBLE
        if (renderModel.downloadType == 1) {
            adLookText?.text = "立即下载"
        } else {
            adLookText?.text = "查看详情"
        }

        val shakeSwitch = AdConfigManager.instance.shakeSwitch()
        val interactConfig = renderModel.interactConfig
        // A missing interactConfig counts as enable 0, which forces the downgrade path below.
        val enable = interactConfig?.enable ?: 0
        val shakeEnabled = shakeSwitch == 1 && enable == 1
        // Example: switch 1, enable 1, type 2, slot shield 0 and checker state 1 turn on the
        // animated shake with optimizeShakeStatus 1; if any of these differs, needDowngrade is set
        // instead, and showDialog applies it once the dialog is up.
        val shakeAllowed = interactConfig != null && interactConfig.type == 2 &&
                renderModel.isAdSlotShakeShield == 0 &&
                ShakeShieldChecker.getShieldState(
                    adSlot,
                    AdType.INTERSTITIAL,
                    renderModel.strategyConfig
                ) == 1

        if (shakeEnabled && shakeAllowed) {
            optimizeShakeStatus = 1
            adShake?.setImageResource(R.drawable.anim_intertitial_shake)
            animationDrawable = adShake?.drawable as? AnimationDrawable
            animationDrawable?.start()
        } else {
            needDowngrade = true
        }
    }

    private fun showDialog() {
        // Runs from the asynchronous material callbacks, so the activity is checked again here; it
        // may have finished while the material was loading.
        if (activity == null || adView == null) return
        val act = activity ?: return
        if (act.isFinishing) return
        if (act.isDestroyed) return

        // Fallback when showOtherView found no hot-area view: the whole ad view becomes the click
        // target.
        if (clickList.isEmpty()) {
            clickList.add(adView!!)
        }

        try {
            ad?.registerViewForInteraction(
                adView!!, clickList, null, null,
                object : TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, TTNativeAd: TTNativeAd?) {
                        // An optimized-shake click reports action 2 and updates the shake
                        // frequency; a plain click reports 1. The downgrade afterwards removes the
                        // shake UI, so later clicks report 1.
                        val clickAction =
                            if (this@CsjInterstitialV2.isOptimizeShake) {
                                updateOptimizeFreq(AdType.INTERSTITIAL)
                                2
                            } else {
                                1
                            }
                        adActionListener?.onAdClick(
                            AdSlot2(
                                clickAction,
                                this@CsjInterstitialV2.isOptimizeShake
                            )
                        )
                        downgrade()
                    }

                    override fun onAdCreativeClick(view: View?, TTNativeAd: TTNativeAd?) {
                        val clickAction =
                            if (this@CsjInterstitialV2.isOptimizeShake) {
                                updateOptimizeFreq(AdType.INTERSTITIAL)
                                2
                            } else {
                                1
                            }
                        adActionListener?.onAdClick(
                            AdSlot2(
                                clickAction,
                                this@CsjInterstitialV2.isOptimizeShake
                            )
                        )
                        downgrade()
                    }

                    override fun onAdShow(TTNativeAd: TTNativeAd?) {
                        adActionListener?.onAdExposure()
                    }
                })
        } catch (t: Throwable) {
            // A registration failure is only logged in debug builds; the dialog is still shown,
            // just without SDK click and exposure tracking.
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("CSJ interstitial registerViewForInteraction error: ${t.message}")
            }
        }

        dialog = Dialog(activity!!)
        dialog!!.setContentView(adView!!)
        dialog!!.setCancelable(false)
        dialog!!.show()
        val params = dialog!!.window?.attributes
        // -1 is MATCH_PARENT, so together with the transparent background the ad layout fills the
        // whole window.
        params?.width = -1
        params?.height = -1
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        if (params != null) {
            dialog!!.window?.attributes = params
        }

        // Shake was not allowed in setShakeAnim, so the shake view is hidden as soon as the dialog
        // is visible.
        if (needDowngrade) {
            downgrade()
        }
        adActionListener?.onAdRenderSuccess()
    }

    private fun showImageOrVideo() {
        // Starts the load timer before either branch, so image and video loads are timed the same
        // way.
        adSlot.setStartLoadTime(SystemClock.elapsedRealtime())

        // fileType 1 means image and 2 means video; for video a non-empty URL is also required,
        // and anything else fails the render. The middle argument of materialLoadStatus follows
        // this type, and the last is 1 on success and 2 on failure.
        if (fileMaterial != null && fileMaterial!!.fileType == 1) {
            adSlot.adCodePos.materialType = 1
            adImage?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
            if (!TextUtils.isEmpty(fileMaterial?.url) && adImage != null) {
                adImage!!.let { img ->
                    val glide = Glide.with(img.context)
                    val url = fileMaterial?.url
                    glide.load(url).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            img.setImageDrawable(resource)
                            materialLoadStatus(AdType.INTERSTITIAL, 1, 1)
                            showDialog()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (DebugConfig.isDebug()) {
                                AlraToLogger.error("InterstitialAd load image error")
                            }
                            // On image failure no dialog is created; the listener gets only the
                            // failure.
                            adActionListener?.onAdRenderFail(1, "InterstitialAd load image error")
                            materialLoadStatus(AdType.INTERSTITIAL, 1, 2)
                        }
                    })
                }
            } else {
                adActionListener?.onAdRenderFail(1, "fileMaterials image url is null")
            }
        } else if (fileMaterial != null && fileMaterial!!.fileType == 2
            && fileMaterial!!.url?.isNotEmpty() == true
        ) {
            adSlot.adCodePos.materialType = 2
            adImage?.visibility = View.GONE
            videoView?.visibility = View.VISIBLE
            // Blur layer behind the video; it is filled from the first decoded frame in
            // onFirstBitmapCreated.
            val ivBlur = adView?.findViewById<ImageView>(R.id.id_ad_blur)
            videoView?.setAdPosData(AdType.INTERSTITIAL, adSlot.adCodePos, adSlot.adPos)
            videoView?.let {
                it.setPreviewImageUrl(fileMaterial?.videoPreviewUrl)
                it.setSourceUrl(fileMaterial?.url, object : PlayerListener {
                    // Ensures that only one of reportVideoBreak or reportVideoFinish reaches the
                    // SDK, whichever callback comes first.
                    private var hasCallEndOrBreak = false

                    override fun onVideoPrepared() {
                        materialLoadStatus(AdType.INTERSTITIAL, 2, 1)
                        showDialog()
                    }

                    override fun onVideoPlayStart(startTime: Int) {
                        this@CsjInterstitialV2.ad?.customVideo?.reportVideoAutoStart()
                    }

                    override fun onFirstBitmapCreated() {
                        BlurUtil.applyBlurOverlay(ivBlur, videoView?.frameBitmap)
                    }

                    override fun onVideoPlayDestroy(position: Int) {
                        if (hasCallEndOrBreak) return
                        this@CsjInterstitialV2.ad?.customVideo?.reportVideoBreak(position)
                        hasCallEndOrBreak = true
                    }

                    override fun onVideoPlayEnd(position: Int) {
                        if (hasCallEndOrBreak) return
                        this@CsjInterstitialV2.ad?.customVideo?.reportVideoFinish()
                        hasCallEndOrBreak = true
                    }

                    override fun onVideoPlayError(
                        extra: Int,
                        what: Int,
                        position: Int,
                        error: String
                    ) {
                        // Can also arrive after onVideoPrepared has already shown the dialog; the
                        // failure is reported either way.
                        adActionListener?.onAdRenderFail(1, "video player error:$error")
                        materialLoadStatus(AdType.INTERSTITIAL, 2, 2)
                    }
                })
            }
        } else {
            adActionListener?.onAdRenderFail(
                1,
                "fileMaterials type is not match:${fileMaterial?.fileType}"
            )
        }
    }

    private fun showOtherView() {
        val helper = AdViewHelper

        helper.bindAppInfo(
            adView?.findViewById(R.id.id_app_info),
            renderModel.downloadType == 1,
            renderModel.downloadAppInfo,
            com.homework.alrato.R.color.c_9DA0A3
        )
        helper.loadImage(adView?.findViewById(R.id.id_adn_logo), renderModel.adnLogo)

        val adClose = adView?.findViewById<ImageView>(R.id.id_ad_close)
        // Hot-area size defaults to 3 when there is no waterfall config; the close action
        // dismisses the dialog, notifies the listener, then destroys the player and animation.
        helper.setupCloseButton(
            adClose,
            renderModel.waterfallConfig?.hotAreaClose ?: 3
        ) {
            dismissDialog()
            adActionListener?.onAdClosed()
            destroy()
        }

        helper.bindOwnerInfo(
            adView?.findViewById(R.id.id_ad_owner_layout),
            adView?.findViewById(R.id.id_ad_owner_logo),
            adView?.findViewById(R.id.id_ad_owner_title),
            adView?.findViewById(R.id.id_ad_owner_desc),
            adView?.findViewById(R.id.id_ad_owner_rate),
            renderModel.adOwner,
            renderModel.adMaterial?.title,
            renderModel.adMaterial?.desc
        )

        val adShake: ImageView? = adView?.findViewById(R.id.id_ad_shake)
        val adLookText: TextView? = adView?.findViewById(R.id.id_ad_look_text)
        setShakeAnim(adShake, adLookText)

        val adLookLayout: FrameLayout? = adView?.findViewById(R.id.id_ad_click_look)
        // hotAreaHitType 1 makes the whole ad view clickable; any other value, including the
        // default of 2, limits clicks to the look-button layout.
        if ((renderModel.waterfallConfig?.hotAreaHitType ?: 2) == 1) {
            adView?.let { clickList.add(it) }
        } else {
            adLookLayout?.let { clickList.add(it) }
        }
    }

    fun destroy() {
        // getAndSet makes destroy idempotent, so the close button and an external call cannot tear
        // down twice.
        if (hasDestroyed.getAndSet(true)) return
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
        videoView?.destroy()
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
    }

    override fun downgrade() {
        // Guarded so the shake UI and the base-class downgrade run once, whether triggered by a
        // click or by needDowngrade in showDialog.
        if (hasDowngraded) return
        hasDowngraded = true
        optimizeShakeStatus = 0
        adView?.findViewById<ImageView>(R.id.id_ad_shake)?.let { v ->
            v.setImageResource(0)
            v.visibility = View.GONE
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    /**
     * Entry point; every early exit reports onAdRenderFail with code 1, and success is reported
     * later from showDialog.
     */
    fun showAdView(activity: Activity?, adActionListener: AdActionListener?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onAdRenderFail(1, "activity is null or finish")
            return
        }
        this.activity = activity
        this.adActionListener = adActionListener
        // Picks the usable material out of the ad's file list; a null result means the ad has
        // nothing to render.
        fileMaterial = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList)
        if (fileMaterial == null) {
            adActionListener?.onAdRenderFail(1, "无素材")
            return
        }

        // Inflated without a parent, because the view becomes the Dialog's content; the safe cast
        // yields null if the root is not a ViewGroup.
        adView = LayoutInflater.from(activity)
            .inflate(R.layout.csj_interstitial_v2_layout, null) as? ViewGroup
        if (adView != null) {
            dealView()
            showOtherView()
            showImageOrVideo()
        } else {
            adActionListener?.onAdRenderFail(1, "adView is null")
        }
    }
}
