/*
 * Shows a native ad as a full-screen, non-cancelable interstitial dialog. showAdView is the entry
 * point: it picks one file material, inflates the layout and binds the surrounding views, then
 * loads the image or video. Only when that load succeeds does showDialog register click and
 * exposure handling and open the dialog. Outcomes go back through the AdActionListener stored in
 * showAdView: render success or failure, exposure, click and close. The shake animation, the
 * needDowngrade flag and the click map shared with the base template decide how clicks are typed,
 * and destroy and downgrade each run at most once.
 */
package com.alrato.ks.half.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alrato.ks.R
import com.alrato.ks.half.open.KsBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdUtils
import com.homework.alrato.util.AlraToLogger
import com.kwad.sdk.api.KsNativeAd

import ad.event.AdSlot2

import shake.ShakeShieldChecker

import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.request.target.SimpleTarget

import ad.config.AdType

import ad.config.DebugConfig

import listener.AdActionListener

/**
 * ad may be null; the dialog still opens, but no click registration or video play reports happen.
 */
class KsInterstitialV2(val ad: KsNativeAd?, private val renderModel: RenderModel, adSlot: AdSlot) : KsBaseTemplate(adSlot) {
    private var dialog: Dialog? = null
    private var videoView: BaseVideoPlayLayout? = null
    private var adImage: ImageView? = null
    private var fileMaterial: AdMaterials.FileMaterials? = null
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Set by showAdView before any view work; later methods silently skip their work while it is
     * null.
     */
    private var activity: Activity? = null
    private var adActionListener: AdActionListener? = null

    /**
     * Must run after adView is inflated; showImageOrVideo toggles the visibility of both views.
     */
    private fun dealView() {
        adImage = adView?.findViewById(R.id.id_ad_image)
        videoView = adView?.findViewById(R.id.id_ad_video)
    }

    /**
     * Does nothing while the activity is finishing or destroyed, or while the dialog is not
     * showing; otherwise it also drops the ad view reference. The close handler calls destroy
     * right after, which dismisses a dialog still left showing.
     */
    private fun dismissDialog() {
        activity?.apply {
            if (isFinishing || isDestroyed) {
                return
            }
            dialog?.apply {
                if (isShowing) {
                    dismiss()
                    dialog = null
                    setAdView(null)
                }
            }
        }
    }

    /**
     * The label is the download text when downloadType is 1 and the details text otherwise. The
     * animation plays only if interactEnable and interactConfig.enable are both 1, type is 2,
     * isAdSlotShakeShield is 0 and the checker returns 1. With type 1, needDowngrade is set, and
     * showDialog then hides the shake view.
     */
    private fun setShakeAnim(shakeView: ImageView?, lookText: TextView?) {
        lookText?.visibility = View.VISIBLE
        if (renderModel.downloadType == 1) {
            lookText?.text = "立即下载"
        } else {
            lookText?.text = "查看详情"
        }
        val enable = StrategyManager.instance.interactEnable()
        val interactConfig = renderModel.interactConfig
        val enableShakeAnim = enable == 1 && interactConfig?.enable == 1
        val shakeShieldStatus =
                interactConfig != null && interactConfig.type == 2 && renderModel.isAdSlotShakeShield == 0 && ShakeShieldChecker.getShakeShieldStatus(adSlot, AdType.INTERSTITIAL, renderModel.strategyConfig) == 1
        if (enableShakeAnim && shakeShieldStatus) {
            setOptimizeShakeStatus(1)
            shakeView?.setImageResource(R.drawable.anim_intertitial_shake)
            val drawable = shakeView?.drawable
            // Stays null if the resource is not an AnimationDrawable, which makes the later start
            // and stop calls no-ops.
            animationDrawable = if (drawable is AnimationDrawable) {
                drawable
            } else {
                null
            }
            animationDrawable?.start()
        } else {
            needDowngrade = true
        }
    }


    /**
     * Runs from the image-ready or video-prepared callback. It returns without notifying the
     * listener if the activity or view is gone.
     */
    private fun showDialog() {
        if (activity == null || adView == null) {
            return
        }

        activity?.apply {
            if (isFinishing || isDestroyed) {
                return
            }
        }
        adView?.let {
            // 关联点击
            ad?.registerViewForInteraction(activity, it, clickMap, object : KsNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, nativeAd: KsNativeAd?) {
                    // Type 1 is an ordinary click and type 2 a shake click; only shake clicks
                    // update the frequency. The downgrade that follows makes later clicks
                    // ordinary.
                    var clickType = 1
                    if (isOptimizeShake()) {
                        clickType = 2
                        updateOptimizeFreq(AdType.INTERSTITIAL)
                    }
                    adActionListener?.onAdClick(AdSlot2(clickType, isOptimizeShake()))
                    downgrade()
                }

                override fun onAdShow(nativeAd: KsNativeAd?) {
                    adActionListener?.onAdExposure()
                }

                override fun onDownloadTipsDialogShow() {}

                override fun onDownloadTipsDialogDismiss() {}

                override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                    return true
                }

            })
        }
        // Not cancelable, so the only way to close it is the close button wired in showOtherView.
        dialog = Dialog(activity!!)
        dialog?.setContentView(adView!!)
        dialog?.setCancelable(false)
        dialog?.show()

        // The window is stretched to match its parent in both directions, with a transparent
        // background, so the layout fills the screen.
        val lp = dialog?.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        if (lp != null) {
            dialog?.window?.attributes = lp
        }
        // needDowngrade comes from setShakeAnim; downgrading here hides the shake icon before
        // render success is reported.
        if (needDowngrade) {
            downgrade()
        }
        adActionListener?.onAdRenderSuccess()
    }

    /**
     * Records the load start time, then branches on fileType: 1 loads an image, and 2 with a
     * non-empty url plays a video. A video with an empty url falls into the type-mismatch failure.
     */
    private fun showImageOrVideo() {
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        if (fileMaterial?.fileType == 1) { // 图片
            adSlot.adCodePos.materialType = 1
            adImage?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
            // An image with an empty url skips this block and reaches the url-null failure below.
            if (!TextUtils.isEmpty(fileMaterial?.url)) {
                adImage?.apply {
                    Glide.with(context).load(fileMaterial?.url).into(object : SimpleTarget<Drawable>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if(DebugConfig.isDebug()) AlraToLogger.error("InterstitialAd load image error")
                            adActionListener?.onAdRenderFail(1, "InterstitialAd load image error")
                            // The arguments are material kind 1 or 2 (matching fileType) and
                            // status 1 for success or 2 for failure.
                            materialLoadStatus(AdType.INTERSTITIAL, 1, 2)
                        }

                        override fun onResourceReady(resource: Drawable, continuation: Transition<in Drawable>?) {
                            this@apply.setImageDrawable(resource)
                            materialLoadStatus(AdType.INTERSTITIAL, 1, 1)
                            showDialog()
                        }

                    })
                    // The return skips the failure report below; the result arrives later through
                    // the Glide callbacks.
                    return
                }
            }
            adActionListener?.onAdRenderFail(1, "fileMaterials image url is null")
        } else if (fileMaterial?.fileType == 2 && fileMaterial?.url?.isNotEmpty() == true) {//视频
            adSlot.adCodePos.materialType = 2
            adImage?.visibility = View.GONE
            videoView?.visibility = View.VISIBLE
            val adBlur = adView?.findViewById<ImageView>(R.id.id_ad_blur)
            videoView?.setAdPosData(AdType.INTERSTITIAL, adSlot.adCodePos, adSlot.adPos)
            videoView?.setPreviewImageUrl(fileMaterial?.videoPreviewUrl)
            videoView?.setSourceUrl(fileMaterial?.url, object : PlayerListener {
                override fun onFirstBitmapCreated() {
                    // Fills the blur view behind the video with a blurred copy of the first
                    // decoded frame.
                    BlurUtil.applyBlurOverlay(adBlur, videoView?.getFrameBitmap())
                }

                override fun onVideoPrepared() {
                    materialLoadStatus(AdType.INTERSTITIAL, 2, 1)
                    // The dialog opens only once the video is prepared, so it never shows an empty
                    // player.
                    showDialog()
                }

                override fun onVideoPlayStart(duration: Int) {
                    ad?.reportAdVideoPlayStart()
                }

                override fun onVideoPlayEnd(duration: Int) {
                    ad?.reportAdVideoPlayEnd()
                }

                override fun onVideoPlayError(what: Int, extra: Int, position: Int, message: String) {
                    adActionListener?.onAdRenderFail(1, "video player error:${message}")
                    materialLoadStatus(AdType.INTERSTITIAL, 2, 2)
                }
            })
        } else {
            adActionListener?.onAdRenderFail(1, "fileMaterials type is not match:${fileMaterial?.fileType}")
        }
    }

    /**
     * Binds the views around the material and fills clickMap; it must run before showDialog
     * registers that map.
     */
    private fun showOtherView() {
        val matchTool = AdViewHelper
        matchTool.bindAppInfo(adView?.findViewById(R.id.id_app_info),
                renderModel.downloadType == 1, renderModel.downloadAppInfo, com.homework.fastad.R.color.c_9DA0A3)
        matchTool.loadImage(adView?.findViewById<ImageView>(R.id.id_adn_logo), renderModel.adnLogo)
        //点击关闭
        val closeView = adView?.findViewById<ImageView>(R.id.id_ad_close)
        // The close hot-area value defaults to 3 when waterfallConfig or its value is missing.
        matchTool.setupCloseButton(closeView, renderModel.waterfallConfig?.hotAreaClose
                ?: 3) {
            // The dialog is dismissed before the close callback fires, and destroy then releases
            // the player and the animation.
            dismissDialog()
            adActionListener?.onAdClosed()
            destroy()
        }

        matchTool.bindOwnerInfo(adView?.findViewById<View>(R.id.id_ad_owner_layout),
                adView?.findViewById(R.id.id_ad_owner_logo),
                adView?.findViewById(R.id.id_ad_owner_title),
                adView?.findViewById(R.id.id_ad_owner_desc),
                adView?.findViewById(R.id.id_ad_owner_rate),
                renderModel.adOwner,
                renderModel.adMaterial?.title, renderModel.adMaterial?.desc)

        // 摇一摇
        setShakeAnim(adView?.findViewById(R.id.id_ad_shake),
                adView?.findViewById(R.id.id_ad_look_text))
        // 全局点击
        val lookLayout = adView?.findViewById<FrameLayout>(R.id.id_ad_click_look)
        // hotAreaHitType defaults to 2. A value of 1 makes the whole ad view clickable; otherwise
        // only the look layout is. Both are registered with value 2.
        if ((renderModel.waterfallConfig?.hotAreaHitType ?: 2) == 1) {
            adView?.apply { clickMap.put(this, 2) }
        } else {
            lookLayout?.let {
                clickMap.put(lookLayout, 2)
            }
        }
    }

    fun destroy() {
        // getAndSet turns every call after the first into a no-op, even if the calls race.
        if (hasDestroyed.getAndSet(true)) {
            return
        }
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
        videoView?.destroy()
        animationDrawable?.stop()
        // Resets to the first frame so a stopped animation does not stay frozen mid-shake.
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
    }

    override fun downgrade() {
        // hasDowngraded makes this run once, whether it comes from needDowngrade in showDialog or
        // from the first click.
        if (hasDowngraded) {
            return
        }
        hasDowngraded = true
        setOptimizeShakeStatus(0)
        adView?.apply {
            findViewById<ImageView?>(R.id.id_ad_shake)?.let {
                it.setImageResource(0)
                it.visibility = View.GONE
            }
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    /**
     * Validates the activity before storing anything, and reports every failure through
     * onAdRenderFail with code 1. The dialog appears later and asynchronously, once the material
     * has loaded.
     */
    fun showAdView(activity: Activity?, adActionListener: AdActionListener?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onAdRenderFail(1, "activity is null or finish")
            return
        }
        this.activity = activity
        this.adActionListener = adActionListener

        fileMaterial = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList)
        if (fileMaterial == null) {
            adActionListener?.onAdRenderFail(1, "无素材")
            return
        }
        // Inflated without a parent; the dialog window's match-parent params give the final size.
        val adView = LayoutInflater
                .from(activity).inflate(R.layout.ks_interstitial_v2_layout, null)
        this.adView = adView as? ViewGroup
        if (this.adView == null) {
            adActionListener?.onAdRenderFail(1, "adView is null")
            return
        }
        // Order matters: views are looked up first, then clickMap and needDowngrade are prepared,
        // and only then does loading start, since its success callbacks read all of them.
        dealView()
        showOtherView()
        showImageOrVideo()
    }
}
