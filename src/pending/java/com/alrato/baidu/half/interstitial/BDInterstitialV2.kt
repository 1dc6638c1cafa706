/*
 * Shows a native ad from the Baidu SDK as a full-screen interstitial inside a non-cancelable
 * Dialog. showAdView is the entry point and must run first: it stores the activity and listener,
 * picks a file material, inflates the layout into the inherited adView, and then calls dealView,
 * showOtherView and showImageOrVideo in that order. showOtherView fills the inherited clickList,
 * and showDialog later registers that list with the SDK, so click areas must be bound before any
 * media finishes loading. The close button, destroy and downgrade tear down the dialog, the video
 * and the optional shake view, and they share the inherited shakeContainerView and
 * optimizeShakeStatus state.
 */
package com.alrato.baidu.half.interstitial

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.baidu.mobads.sdk.api.INativeVideoListener
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.XNativeView
import com.bumptech.glide.Glide
import com.alrato.baidu.R
import com.alrato.baidu.half.open.BaiduBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.util.AdUtils

import shake.ShakeShieldChecker

import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import listener.AdActionListener2

/**
 * Keeps one activity, listener and dialog per instance, so each showAdView call replaces the
 * previous references.
 */
class BDInterstitialV2(ad: NativeResponse, renderModel: RenderModel, adSlot: AdSlot): BaiduBaseTemplate(ad, renderModel, adSlot) {

    /**
     * Set only by showAdView after it passes the finishing/destroyed check; showDialog and
     * dismissDialog check it again because the activity can finish while media loads.
     */
    private var activity: Activity? = null

    /**
     * Chosen in showAdView; fileType 1 takes the image path and 2 the video path, and any other
     * value is reported as a render failure.
     */
    private var fileMaterial: AdMaterials.FileMaterials? = null
    /**
     * Both views come from dealView and stay null if the inflated layout lacks the ids; each use
     * is null-checked.
     */
    private var adImage: ImageView? = null
    private var xNativeView: XNativeView? = null

    private var adActionListener: AdActionListener2? = null
    private var dialog: Dialog? = null

    /**
     * Removes the last TextView child and centers the last ImageView child with zero padding and
     * margins, then adds the shake view centered in materialView; any exception is printed so a
     * layout mismatch skips the shake view without stopping the render.
     */
    private fun addShakeView(materialView: CardView?, shakeView: View) {
        try {
            if (shakeView is ViewGroup) {
                var tv: View? = null
                var imageview: View? = null
                // When several children share a type, the loop keeps the last one of each.
                for (i in 0 until shakeView.childCount) {
                    val child = shakeView.getChildAt(i)
                    if (child is TextView) {
                        tv = child
                    }
                    if (child is ImageView) {
                        imageview = child
                    }
                }
                if (tv != null) {
                    shakeView.removeView(tv)
                }
                if (imageview is ImageView) {
                    // This cast assumes the shake view's children use RelativeLayout params; a
                    // different type throws and lands in the catch.
                    val lp = imageview.layoutParams as RelativeLayout.LayoutParams
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    imageview.setPadding(0, 0, 0, 0)
                    val layoutParams: ViewGroup.LayoutParams = imageview.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.setMargins(0, 0, 0, 0)
                    }
                    imageview.layoutParams = layoutParams
                }
            }
            // CardView is a FrameLayout, so addView gives the child FrameLayout params, which the
            // cast below relies on.
            materialView?.addView(shakeView)
            val shakeViewParams = shakeView.layoutParams as FrameLayout.LayoutParams
            shakeViewParams.gravity = Gravity.CENTER
            shakeView.layoutParams = shakeViewParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run after adView is assigned, because it searches inside that view.
     */
    private fun dealView() {
        adImage = adView?.findViewById(R.id.id_ad_image)
        xNativeView = adView?.findViewById(R.id.id_ad_video)
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed; otherwise it dismisses only
     * a showing dialog and then clears dialog and adView.
     */
    private fun dismissDialog() {
        if (activity != null) {
            if (activity!!.isFinishing) {
                return
            }else if (activity != null) {
                if (activity!!.isDestroyed) {
                    return
                }
            }
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
                adView = null
            }
        }
    }

    /**
     * Sets the button label by downloadType (1 means download, anything else means details), then
     * adds a shake view only if every gate below passes.
     */
    private fun setShakeAnim(tv: TextView?) {
        tv?.visibility = View.VISIBLE
        if (renderModel.downloadType == 1) {
            tv?.text = "立即下载"
        }else {
            tv?.text = "查看详情"
        }
        val punishStatus = StrategyManager.getInstance().getPunishStatus()
        val interactConfig = renderModel.interactConfig
        // Example: punishStatus 1 with enable 1, type 2, isAdSlotShakeShield 0 and a checker
        // result of 1 shows the view; any other value in that chain leaves it out.
        val hasPunish: Boolean =
            punishStatus == 1 && interactConfig?.enable == 1

        val shakeEnable = renderModel.interactConfig != null &&
                renderModel.interactConfig?.type == 2 && renderModel.isAdSlotShakeShield == 0


        // The shake view is requested at 80 by 80 even when it will not be shown; its callback
        // clears the shake state so downgrade later sees nothing to remove.
        val shakeView = ad.renderShakeView(80, 80){
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("baidu shakeView gone")
            }
            shakeContainerView = null
            optimizeShakeStatus = 0
        }
        // Short-circuiting means the shield checker runs only when the shake is enabled and the
        // SDK returned a view.
        val needCheckShield: Boolean = shakeEnable && shakeView != null &&
                ShakeShieldChecker.check(adSlot, AdType.INTERSTITIAL,renderModel.strategyConfig) == 1

        val showShake = hasPunish && needCheckShield
        val materialView: CardView? = adView?.findViewById(R.id.id_ad_material)
        if (showShake) {
            if (shakeView != null) {
                // Records the view so downgrade and the SDK callback can remove it or reset the
                // status.
                optimizeShakeStatus = 1
                shakeContainerView = shakeView
                addShakeView(materialView, shakeView)
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("baidu shakeView show")
                }
            } else {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.info("baidu shakeView cannot show")
                }
            }
        }
    }

    /**
     * Returns silently without reporting failure when the activity is gone or adView is null, so
     * the caller receives no render callback in that case.
     */
    private fun showDialog() {
        if (activity == null || adView == null || activity?.isFinishing == true) {
            return
        }else if (activity?.isDestroyed == true) {
            return
        }
        val listener = object : NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                adActionListener?.onAdExposure()
            }

            override fun onADExposureFailed(errorCode: Int) {
                adActionListener?.onAdRenderFail(errorCode, "")
            }

            // A click with the optimized shake active counts as clickType 2 and updates the
            // frequency record; downgrade then removes any shake view after every click.
            override fun onAdClick() {
                var clickType = 1
                if (isOptimizeShake) {
                    updateOptimizeFreq(AdType.INTERSTITIAL)
                    clickType = 2
                }
                adActionListener?.onAdClick(AdSlot2(clickType, isOptimizeShake))
                downgrade()
            }

            override fun onADStatusChanged() {

            }

            override fun adActRewardSuccess() {

            }

            override fun onAdUnionClick() {

            }

            override fun adActReward(rewardType: Int) {

            }
        }
        // Registration happens before the dialog opens, so the views collected by showOtherView
        // are already wired when the ad becomes visible.
        ad.registerViewForInteraction(adView, clickList, null, listener)

        dialog = Dialog(activity!!)
        dialog!!.setContentView(adView!!)
        dialog!!.setCancelable(false)
        dialog!!.show()
        // The window attributes are changed after show() and assigned back, which stretches the
        // dialog to full screen over a transparent background.
        val windowParams = dialog?.window?.attributes
        windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        if (windowParams != null) {
            dialog?.window?.attributes = windowParams
        }
        // Success is reported once the dialog is shown, before the SDK's exposure callback fires.
        adActionListener?.onAdRenderSuccess()
    }

    /**
     * Stores the load start time, then tags the material type on adSlot as 1 for image or 2 for
     * video before loading it.
     */
    private fun showImageOrVideo() {
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        if (fileMaterial?.fileType == 1) {
            adSlot.adCodePos.materialType = 1
            adImage?.visibility = View.VISIBLE
            xNativeView?.visibility = View.GONE
            if (!TextUtils.isEmpty(fileMaterial?.url)) {
                val fileMaterial = this.fileMaterial
                val adImage = this.adImage
                if (adImage != null && fileMaterial != null) {
                    // The dialog opens only in onResourceReady, so an image that fails to load
                    // never shows the ad and instead reports fail code 1 with a material status of
                    // 1, 2.
                    Glide.with(adImage.context).load(fileMaterial.url).into(object : SimpleTarget<Drawable>(){
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (DebugConfig.isDebug()) {
                                AlraToLogger.error("InterstitialAd load image error")
                            }
                            adActionListener?.onAdRenderFail(
                                1,
                                "InterstitialAd load image error"
                            )
                            materialLoadStatus(AdType.INTERSTITIAL, 1, 2)
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            adImage.setImageDrawable(resource)
                            materialLoadStatus(AdType.INTERSTITIAL, 1, 1)
                            showDialog()
                        }
                    })
                    // This early return skips the failure report below; that report is reached
                    // only when the URL is empty or the image view or material is missing.
                    return
                }

            }
            adActionListener?.onAdRenderFail(
                1,
                "fileMaterials image url is null"
            )
        } else if (fileMaterial?.fileType == 2) {
            adSlot.adCodePos.materialType = 2
            adImage?.visibility = View.GONE
            xNativeView?.visibility = View.VISIBLE
            val adBlur: ImageView? = adView?.findViewById(R.id.id_ad_blur)
            // The blurred preview is optional decoration: a failed load just hides the blur view
            // and does not fail the ad.
            if (adBlur != null && !fileMaterial?.videoPreviewUrl.isNullOrEmpty()) {
                Glide.with(adBlur.context).asBitmap().load(fileMaterial?.videoPreviewUrl).into(object : SimpleTarget<Bitmap>(){
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        adBlur.visibility = View.GONE
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        BlurUtil.applyBlurOverlay(adBlur, resource)
                    }
                })
            }
            // The video branch shows the dialog right after render() without waiting for playback,
            // unlike the image branch.
            if (xNativeView != null) {
                // 设置视频声音
                xNativeView!!.setVideoMute(true)
                xNativeView!!.setShowProgress(false)
                xNativeView!!.setUseDownloadFrame(false)
                xNativeView!!.setNativeItem(ad)
                xNativeView!!.setNativeVideoListener(object : INativeVideoListener {
                    override fun onRenderingStart() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.error("baidu 视频开始播放")
                        }
                        // autoPlayLimited comes from showAdView's autoPlay argument; when it is
                        // true, playback is stopped as soon as the first frame renders.
                        if (autoPlayLimited) {
                            xNativeView?.stop()
                        }
                    }

                    override fun onCompletion() {

                    }

                    override fun onError() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.error("baidu 视频播放错误")
                        }
                    }

                    override fun onPause() {

                    }

                    // Rendering again on resume restarts the video view after the host pauses it.
                    override fun onResume() {
                        xNativeView?.render()
                    }
                })

                xNativeView!!.render()
                showDialog()
            }

        }else {
            adActionListener?.onAdRenderFail(1, "fileMaterials type is not match:${fileMaterial?.fileType}")
        }
    }

    /**
     * The close hot area falls back to 3 when the waterfall config or its value is absent; a close
     * click dismisses the dialog, notifies onAdClosed and then destroys.
     */
    private fun showOtherView() {
        AdViewHelper.bindAppInfo(adView?.findViewById(R.id.id_app_info),
            renderModel.downloadType == 1,
            renderModel.downloadAppInfo,
            com.homework.fastad.R.color.c_9DA0A3
        )
        AdViewHelper.loadImage(adView?.findViewById(R.id.id_adn_logo), renderModel.adnLogo)
        AdViewHelper.setupCloseButton(adView?.findViewById(R.id.id_ad_close),
            renderModel.waterfallConfig?.hotAreaClose ?: 3){
            dismissDialog()
            adActionListener?.onAdClosed()
            destroy()
        }
        AdViewHelper.bindOwnerInfo(adView?.findViewById(R.id.id_ad_owner_layout),
            adView?.findViewById(R.id.id_ad_owner_logo),
            adView?.findViewById(R.id.id_ad_owner_title),
            adView?.findViewById(R.id.id_ad_owner_desc),
            adView?.findViewById(R.id.id_ad_owner_rate),
            renderModel.adOwner,
            renderModel.adMaterial?.title,
            renderModel.adMaterial?.desc
        )
        // Runs before showImageOrVideo, so any shake view is in place before the dialog opens.
        setShakeAnim(adView?.findViewById(R.id.id_ad_look_text))
        val hitArea = adView?.findViewById<FrameLayout?>(R.id.id_ad_click_look)
        // hotAreaHitType defaults to 2; only a value of 1 makes the whole adView clickable, and
        // any other value registers only the id_ad_click_look frame, if it exists.
        val type = renderModel.waterfallConfig?.hotAreaHitType ?: 2
        val defaultClick = type == 1
        if (defaultClick) {
            if (adView != null) {
                clickList.add(adView!!)
            }
        }else if (hitArea != null){
            clickList.add(hitArea)
        }
    }

    /**
     * getAndSet makes teardown run once even when both the close button and the host call it; it
     * leaves adView untouched.
     */
    fun destroy() {
        if (!hasDestroyed.getAndSet(true)){
            dialog?.let { if (it.isShowing) it.dismiss() }
            dialog = null
            xNativeView?.stop()
        }
    }

    /**
     * 降级处理
     */
    override fun downgrade() {
        // With no shake view recorded this returns before super.downgrade, so the parent's
        // downgrade runs only when a shake view was actually added.
        val shakeView = shakeContainerView
        if (shakeView == null) {
            return
        }
        optimizeShakeStatus = 0
        val shakeParent = shakeView.parent
        if (shakeParent is ViewGroup) {
            shakeParent.removeView(shakeView)
        }
        shakeContainerView = null
        super.downgrade()
    }

    /**
     * Each early failure reports code 1 through the listener and stops before anything is inflated
     * or shown.
     */
    fun showAdView(activity: Activity?, autoPlay: Boolean, adActionListener: AdActionListener2?){
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onAdRenderFail(1, "activity is null or finish")
            return
        }
        this.activity = activity
        autoPlayLimited = autoPlay
        this.adActionListener = adActionListener
        fileMaterial = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList)
        if (fileMaterial == null) {
            adActionListener?.onAdRenderFail(1, "无素材")
            return
        }

        // Inflating with a null root drops the layout's root params; the dialog window settings in
        // showDialog size it instead.
        val rootView: View =
            LayoutInflater.from(activity).inflate(R.layout.baidu_interstitial_v2, null)
        // A root view that is not a ViewGroup is treated the same as a failed inflate.
        adView = if (rootView is ViewGroup) {
            rootView
        } else {
            null
        }
        if(adView == null){
            adActionListener?.onAdRenderFail(1, "adView is null")
            return
        }
        dealView()
        showOtherView()
        showImageOrVideo()
    }
}
