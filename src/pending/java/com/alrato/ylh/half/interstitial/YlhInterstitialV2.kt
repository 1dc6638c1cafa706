/*
 * Renders a native interstitial ad in a full-screen Dialog on the caller's Activity. showAdView is
 * the entry point: it stores the activity and listener, picks the file material and inflates the
 * layout. It then runs dealView, showOtherView and showImageOrVideo in that order, so the
 * container holds the ad view and click targets are bound before media loading starts. The dialog
 * appears only after Glide delivers the image or the video player reports init. Ad SDK callbacks
 * reach the AdActionListener2 as exposure, click, render success or failure, and closing dismisses
 * the dialog and calls destroy, which runs its body once.
 */
package com.alrato.ylh.half.interstitial

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alrato.ylh.R
import com.alrato.ylh.half.open.YlhBaseTemplate
import com.alrato.ylh.util.YlhAdViewUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.AppInfoLayout
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.AdConfigManager
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.util.AdUtils
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import listener.AdActionListener2
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Works through members it does not declare (adView, clickList, needDowngrade, hasDestroyed,
 * isOptimizeShake), which it inherits, and fills them per show.
 */
class YlhInterstitialV2(
    ad: NativeUnifiedADData,
    renderModel: RenderModel,
    adSlot: AdSlot,
) : YlhBaseTemplate(ad, renderModel, adSlot) {
    private var activity: Activity? = null
    /**
     * Built from activity on first access, which is dealView after showAdView has set activity;
     * touching it earlier would construct the container with a null activity.
     */
    private val mContainer by lazy {
        NativeAdContainer(activity)
    }
    /**
     * Set by showDialog and cleared by dismissDialog or destroy.
     */
    private var dialog: Dialog? = null
    /**
     * fileType 2 takes the video branch and 1 the image branch in showImageOrVideo; any other
     * value fails rendering.
     */
    private var fileMaterial: AdMaterials.FileMaterials? = null
    private var adActionListener: AdActionListener2? = null

    private var adImage: ImageView? = null
    private var mediaView: MediaView? = null

    /**
     * 处理广告的view，添加广告view
     */
    private fun dealView() {
        // The container wraps the inflated view so that bindAdToView in showOtherView can register
        // clicks on it.
        mContainer.addView(adView)
        adImage = adView?.findViewById(R.id.id_ad_image)
        mediaView = adView?.findViewById(R.id.id_ad_video)
    }

    /**
     * Does nothing when the activity is finishing or destroyed; the dialog reference and adView
     * are cleared only if the dialog was showing.
     */
    private fun dismissDialog() {
        activity?.let {
            if (it.isFinishing) {
                return
            }
            if (it.isDestroyed) {
                return
            }
            dialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                    adView = null
                    this.dialog = null
                }
            }
        }
    }

    /**
     * The label depends on downloadType: 1 gets the download text, any other value the details
     * text; the interaction check then decides shake or downgrade.
     */
    private fun setShakeAnim(lookTxt: TextView?) {
        lookTxt?.visibility = View.VISIBLE
        if (renderModel.downloadType == 1) {
            lookTxt?.text = "立即下载"
        } else {
            lookTxt?.text = "查看详情"
        }
        showInteract()
    }

    /**
     * Returns silently, with no failure callback, when activity or adView is null or the activity
     * is finishing or destroyed.
     */
    private fun showDialog() {
        activity?.let {
            adView?.let { view ->
                if (it.isFinishing) {
                    return
                }
                if (it.isDestroyed) {
                    return
                }
                // The event listener is installed before the dialog is shown, so the exposure from
                // showing is delivered here.
                ad.setNativeAdEventListener(object : NativeADEventListener {
                    override fun onADExposed() {
                        // needDowngrade is set by showInteract when the shake interaction is not
                        // allowed.
                        if (needDowngrade) {
                            downgrade()
                        }
                        adActionListener?.onAdExposure()
                    }

                    override fun onADClicked() {
                        // Click type is 2 when the optimized shake is active (its frequency is
                        // also updated), otherwise 1; downgrade always follows the report.
                        val clickType = if (isOptimizeShake) {
                            updateOptimizeFreq(AdType.INTERSTITIAL)
                            2
                        } else {
                            1
                        }
                        adActionListener?.onAdClick(AdSlot2(clickType, isOptimizeShake))
                        downgrade()
                    }

                    override fun onADError(error: AdError?) {
                        if (error != null) {
                            adActionListener?.onAdRenderFail(error.errorCode, error.errorMsg)
                        } else {
                            // A null error is still reported, with code 1.
                            adActionListener?.onAdRenderFail(1, "ylh insert onADError")
                        }
                    }

                    override fun onADStatusChanged() {
                    }
                })
                dialog = Dialog(it).apply {
                    setContentView(mContainer)
                    // Not cancelable, so back or outside touches don't close it; only the close
                    // button does.
                    setCancelable(false)
                    show()

                    // Attributes are applied after show(), so the match-parent size and
                    // transparent background override the dialog's default window.
                    val params = window?.attributes
                    params?.width = WindowManager.LayoutParams.MATCH_PARENT
                    params?.height = WindowManager.LayoutParams.MATCH_PARENT
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    if (params != null) {
                        window?.attributes = params
                    }
                }
                // Success is reported right after the dialog is shown, not on exposure.
                adActionListener?.onAdRenderSuccess()
            }
        }
    }

    /**
     * 显示广告视频/图片
     */
    private fun showImageOrVideo() {
        // Load time is stamped before either media branch starts.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        when (fileMaterial?.fileType) {
            2 -> {
                adSlot.adCodePos.materialType = 2
                adImage?.visibility = View.GONE
                mediaView?.visibility = View.VISIBLE
                // 视频预览图做模糊背景
                val adBlur: ImageView? = adView?.findViewById(R.id.id_ad_blur)
                // The blur is skipped when the view is missing or the preview URL is empty; a
                // failed load hides the blur view.
                if (adBlur != null && !fileMaterial?.videoPreviewUrl.isNullOrEmpty()) {
                    Glide.with(adBlur.context)
                        .asBitmap()
                        .load(fileMaterial?.videoPreviewUrl)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                bitmap: Bitmap,
                                continuation: Transition<in Bitmap>?,
                            ) {
                                BlurUtil.blur(adBlur, bitmap)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                adBlur.visibility = View.GONE
                            }
                        })
                }
                // Video autoplays muted with no progress bar; the autoplay policy comes from
                // adSlot.adPos.
                val videoOption = VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(YlhAdViewUtil.getVideoAutoPlayOption(adSlot.adPos))
                    .setDetailPageMuted(true)
                    .setNeedProgressBar(false)
                    .build()

                ad.bindMediaView(mediaView, videoOption, object : NativeADMediaListener {
                    override fun onVideoInit() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoInit")
                        }
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoLoaded")
                        }
                        // In both branches materialLoadStatus gets 1 as its last argument on load
                        // success and 2 on failure, with the second argument matching the material
                        // type.
                        materialLoadStatus(AdType.INTERSTITIAL, 2, 1)
                        // The dialog is shown at player init, not at playback start.
                        showDialog()
                    }

                    override fun onVideoResume() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoResume")
                        }
                    }

                    override fun onVideoPause() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoPause")
                        }
                    }

                    override fun onVideoClicked() {}

                    override fun onVideoError(error: AdError?) {
                        // A null error gives code 1.
                        adActionListener?.onAdRenderFail(
                            error?.errorCode ?: 1,
                            "video player error" + error?.errorMsg
                        )
                        materialLoadStatus(AdType.INTERSTITIAL, 2, 2)
                    }

                    override fun onVideoLoading() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoLoading")
                        }
                    }

                    override fun onVideoStop() {}

                    override fun onVideoReady() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoReady")
                        }
                    }

                    override fun onVideoStart() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoStart")
                        }
                    }

                    override fun onVideoCompleted() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.debug("onVideoCompleted")
                        }
                    }

                    override fun onVideoLoaded(videoDuration: Int) {}
                })
            }

            1 -> {
                adSlot.adCodePos.materialType = 1
                adImage?.visibility = View.VISIBLE
                mediaView?.visibility = View.GONE
                // After starting the async load, return skips the failure call below; that call is
                // reached when the url is empty or adImage is null.
                if (!fileMaterial?.url.isNullOrEmpty()) {
                    adImage?.apply {
                        Glide.with(context)
                            .load(fileMaterial?.url)
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    continuation: Transition<in Drawable>?,
                                ) {
                                    // The drawable is set before the dialog is shown, so the image
                                    // is visible when the dialog opens.
                                    this@apply.setImageDrawable(resource)
                                    materialLoadStatus(AdType.INTERSTITIAL, 1, 1)
                                    showDialog()
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    if (DebugConfig.isDebug()) {
                                        AlraToLogger.error("InterstitialAd load image error")
                                    }
                                    adActionListener?.onAdRenderFail(1, "InterstitialAd load image error")
                                    materialLoadStatus(AdType.INTERSTITIAL, 1, 2)
                                }
                            })
                        return
                    }
                }
                adActionListener?.onAdRenderFail(1, "fileMaterials image url is null")
            }

            else -> {
                adActionListener?.onAdRenderFail(1, "fileMaterials type is not match:" + fileMaterial?.fileType)
            }
        }
    }

    /**
     * Shake is allowed only when all three hold: the global interact switch is 1, the config has
     * enable 1, and the config type is 2 with no slot shield and shake status 1. For example,
     * switch 1, enable 1 and type 1 fail, so needDowngrade is set and exposure triggers downgrade.
     */
    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        val isAdnControl = AdConfigManager.getInstance().getInteractSwitch() == 1
        val isInteractEnable = interactConfig != null && interactConfig.enable == 1
        val isSdkShake = interactConfig != null && interactConfig.type == 2 &&
                renderModel.isAdSlotShakeShield == 0 &&
                ShakeShieldChecker.getShakeStatus(adSlot, AdType.INTERSTITIAL, renderModel.strategyConfig) == 1
        val isValid = isAdnControl && isInteractEnable && isSdkShake
        if (isValid) {
            setOptimizeShakeStatus(1)
        } else {
            needDowngrade = true
        }
    }

    /**
     * 显示其余view
     */
    private fun showOtherView() {
        // The download flag selects the app-info mode: true only for downloadType 1.
        val appInfoLayout = adView?.findViewById<AppInfoLayout>(R.id.id_app_info)
        AdViewHelper.bindAppInfo(
            appInfoLayout,
            renderModel.downloadType == 1,
            renderModel.downloadAppInfo,
            com.homework.fastad.R.color.c_9DA0A3
        )
        AdViewHelper.loadImage(adView?.findViewById(R.id.id_adn_logo), renderModel.adnLogo)
        // The hot area falls back to 3 when waterfallConfig is null.
        AdViewHelper.setupCloseButton(
            adView?.findViewById(R.id.id_ad_close),
            renderModel.waterfallConfig?.hotAreaClose ?: 3
        ) {
            // Order on close: dismiss, notify the listener, then destroy.
            dismissDialog()
            adActionListener?.onAdClosed()
            destroy()
        }

        AdViewHelper.bindOwnerInfo(
            adView?.findViewById(R.id.id_ad_owner_layout),
            adView?.findViewById(R.id.id_ad_owner_logo),
            adView?.findViewById(R.id.id_ad_owner_title),
            adView?.findViewById(R.id.id_ad_owner_desc),
            adView?.findViewById(R.id.id_ad_owner_rate),
            renderModel.adOwner,
            renderModel.adMaterial?.title,
            renderModel.adMaterial?.desc
        )
        val lookTxt: TextView? = adView?.findViewById(R.id.id_ad_look_text)
        setShakeAnim(lookTxt)
        val clickLookView: FrameLayout? = adView?.findViewById(R.id.id_ad_click_look)


        // A missing config means 2; type 1 makes the whole ad view clickable, and any other value
        // makes only the click-look frame clickable.
        when (renderModel.waterfallConfig?.hotAreaHitType ?: 2) {
            1 -> {
                adView?.let { clickList.add(it) }
            }

            else -> {
                clickLookView?.let { clickList.add(it) }
            }
        }
        // The zero-size layout params are passed with clickList, which holds the views chosen
        // above.
        ad.bindAdToView(
            activity,
            mContainer,
            FrameLayout.LayoutParams(0, 0),
            clickList
        )
    }

    fun destroy() {
        // getAndSet makes repeat calls return at once, so the SDK ad is destroyed only once.
        if (hasDestroyed.getAndSet(true)) return
        // The dialog is dismissed here too, because dismissDialog skips it when the activity is
        // finishing.
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
        ad.destroy()
    }

    /**
     * 渲染广告view
     */
    fun showAdView(activity: Activity?, adActionListener: AdActionListener2?) {
        // A finishing or destroyed activity is rejected up front, so no view is inflated for it.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onAdRenderFail(1, "activity is null or finish")
            return
        }
        this.activity = activity
        this.adActionListener = adActionListener
        // A null result stops rendering with a failure callback.
        this.fileMaterial = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList)
        if (fileMaterial == null) {
            adActionListener?.onAdRenderFail(1, "无素材")
        } else {
            // Inflated with a null root; as? yields null if the root isn't a ViewGroup, which is
            // reported as a failure.
            adView = LayoutInflater.from(activity).inflate(R.layout.ylh_interstitial_v2_layout, null) as? ViewGroup
            if (adView == null) {
                adActionListener?.onAdRenderFail(1, "adView is null")
                return
            }
            // The order matters: the container must hold adView before showOtherView binds clicks,
            // and media loading, which shows the dialog, comes last.
            dealView()
            showOtherView()
            showImageOrVideo()
        }
    }
}
