/*
 * Renders a native flow ad into an inflated layout. The layout is single or double, depending on
 * the ad slot. It binds the shake badge, title, description, logo and download button first, then
 * loads the image or video material. Rendering finishes asynchronously: generated() is reached
 * only when Glide delivers the bitmap or the player reports it is prepared, and failures go to the
 * listener's onAdRenderFail. The shake animation and the video layout are kept in fields so that
 * downgrade() and destroy() can stop and release them later; both methods are guarded so repeat
 * calls return early.
 */
package com.alrato.ks.half.flow

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

import com.bumptech.glide.Glide
import com.alrato.ks.R
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.AdConfigManager
import com.homework.fastad.util.AdUtils
import com.kwad.sdk.api.KsNativeAd

import display.DensityUtils

import ad.config.AdType

import ad.render2.DownloadViewBinder

import shake.ShakeShieldChecker

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import listener.AdActionListener

class KsFlowExpressTemplateV5(
    activity: Activity,
    ksAd: KsNativeAd,
    renderModel: RenderModel,
    adSlot: AdSlot
) : KsBaseFlowExpressTemplate(activity, ksAd, renderModel, adSlot) {

    /**
     * Computed once at construction. It is false when waterfallConfig is null; when true,
     * showRightInfo registers the whole root view as the click target.
     */
    private val allAreaClick = renderModel.waterfallConfig?.hotAreaHitType == 1

    /**
     * Looked up in showImageOrVideo even for image material, where it is only hidden; destroy()
     * releases it.
     */
    private var videoLayout: BaseVideoPlayLayout? = null

    /**
     * Set only when shake interaction passes its checks and the drawable is an AnimationDrawable;
     * downgrade and destroy stop it and reset it to frame 0.
     */
    private var animationDrawable: AnimationDrawable? = null

    override fun generateAdView(listener: AdActionListener?) {
        super.generateAdView(listener)
        // The inflated view is cast with as?, so adView becomes null if the root is not a
        // ViewGroup, and every later lookup through ?. then quietly does nothing.
        adView = if (adSlot.adCodePos.isDoubleExpress) {
            LayoutInflater.from(activity).inflate(R.layout.ks_flow_express_v5_double_layout, null)
        } else {
            LayoutInflater.from(activity).inflate(R.layout.ks_flow_express_v5_layout, null)
        } as? ViewGroup
        adView?.setTag(R.id.fast_ad_10012_tpl, true)

        DownloadViewBinder.applyMatchWidth(adView, DensityUtils.dp2px(activity, 60f))

        DownloadViewBinder.bindDownloadStatus(adView?.findViewById<TextView>(R.id.id_banner_app_info), renderModel.downloadType, renderModel.downloadAppInfo)

        // Text, click areas and the badge are bound before the material load starts, so they are
        // in place whichever callback later calls generated().
        showMore()
        showImageOrVideo()
    }

    private fun showImageOrVideo() {
        // With no file material, rendering fails with code 1 and returns before the load start
        // time is recorded.
        val files = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList) ?: let {
            adActionListener?.onAdRenderFail(1, "\u56fe\u7247\u548c\u89c6\u9891\u7686\u65e0")
            return
        }
        // elapsedRealtime is a monotonic clock, so wall-clock changes cannot skew the measured
        // load time.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        val imageView = adView?.findViewById<ImageView>(R.id.id_ad_image)
        videoLayout = adView?.findViewById<BaseVideoPlayLayout>(R.id.id_ad_video)
        val blurImageView = adView?.findViewById<ImageView>(R.id.id_ad_blur)
        // fileType 1 is an image, anything else is played as a video
        if (files.fileType == 1) {
            adSlot.adCodePos.materialType = 1
            videoLayout?.visibility = View.GONE
            imageView?.let {
                // The request size comes from the card height: a 200 px dimension asks for 300 x
                // 200, a 3:2 box.
                val halfHeight = activity.resources.getDimensionPixelSize(R.dimen.height_cardview_10012)
                Glide.with(it.context).asBitmap().load(files.url)
                    .override(halfHeight * 3 / 2, halfHeight)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .into(object : SimpleTarget<Bitmap>() {
                        // On failure, generated() is never called; the listener and the load
                        // status both record the failure.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            adActionListener?.onAdRenderFail(1, "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25")
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            it.setImageBitmap(resource)
                            // A blurred copy of the same bitmap fills the background behind the
                            // image.
                            BlurUtil.blurAndSetBackground(blurImageView, resource)
                            generated()
                        }
                    })
            }
        } else {
            adSlot.adCodePos.materialType = 2
            imageView?.visibility = View.GONE
            videoLayout?.let { layout ->
                layout.setAdPosData(AdType.FLOW, adSlot.adCodePos, adSlot.adPos)
                layout.setPreviewImageUrl(files.videoPreviewUrl)
                layout.setSourceUrl(files.url, object : PlayerListener {
                    override fun onFirstBitmapCreated() {
                        // The blurred background comes from the first decoded video frame, since
                        // there is no bitmap before it.
                        BlurUtil.blurAndSetBackground(blurImageView, layout.frameBitmap)
                    }

                    override fun onVideoPlayStart(position: Int) {
                        ksAd.reportAdVideoPlayStart()
                    }

                    // Preparation, not the start of playback, is what counts as a successful
                    // render here.
                    override fun onVideoPrepared() {
                        materialLoadStatus(AdType.FLOW, 2, 1)
                        generated()
                    }

                    override fun onVideoPlayEnd(position: Int) {
                        ksAd.reportAdVideoPlayEnd()
                    }

                    // The player's own code and description are passed straight to onAdRenderFail.
                    override fun onVideoPlayError(type: Int, code: Int, extra: Int, desc: String) {
                        adActionListener?.onAdRenderFail(code, desc)
                        materialLoadStatus(AdType.FLOW, 2, 2)
                    }
                })
            }
        }
    }

    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        // Both flags must hold: the global switch is 1 and the config is enabled, and the type is
        // 2 with no slot shield and the checker returns 1. Otherwise the ad is marked for
        // downgrade and the badge stays hidden.
        val interactEnabled =
            AdConfigManager.getInstance().interactSwitch() == 1 && interactConfig != null && interactConfig.enable == 1
        val shakeEnabled =
            interactConfig != null && interactConfig.type == 2 && renderModel.isAdSlotShakeShield == 0 &&
                    ShakeShieldChecker.shakeState(adSlot, AdType.FLOW, renderModel.strategyConfig) == 1
        if (!(interactEnabled && shakeEnabled)) {
            setNeedDowngrade(true)
            return
        }
        setOptimizeShakeStatus(1)
        // A missing strategy or click config reads as false here.
        setEnableCtrMutex(renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1)
        val interactView = adView?.findViewById<ImageView>(R.id.id_ad_interact)
        if (interactView != null) {
            interactView.visibility = View.VISIBLE
            interactView.setImageResource(R.drawable.anim_flow_shake)
            val drawable = interactView.drawable
            // If the resource is not an AnimationDrawable, the field stays null and nothing
            // animates.
            animationDrawable = if (drawable is AnimationDrawable) drawable else null
            animationDrawable?.start()
        }
    }

    private fun showRightInfo() {
        val titleText = adView?.findViewById<TextView>(R.id.id_ad_title)
        val descText = adView?.findViewById<TextView>(R.id.id_ad_description)
        val adLogoView = adView?.findViewById<ImageView>(R.id.id_adn_icon)
        DownloadViewBinder.setTexts(titleText, descText, renderModel.adMaterial?.title, renderModel.adMaterial?.desc)
        DownloadViewBinder.loadImage(adLogoView, renderModel.adnLogo)

        val downloadContainer = adView?.findViewById<LinearLayout>(R.id.id_ad_download)
        val downloadText = adView?.findViewById<TextView>(R.id.id_ad_click_look)
        val downloadImg: ImageView? = adView?.findViewById(R.id.id_ad_download_img)
        DownloadViewBinder.bindTitleAndIcon(downloadText, downloadImg, renderModel.downloadType == 1)

        // With full-area click or the double layout, the whole root goes into clickMap; otherwise
        // only the download container does, so taps elsewhere are not mapped here.
        if (allAreaClick || adSlot.adCodePos.isDoubleExpress) {
            adView?.let { clickMap[it] = 3 }
        } else {
            downloadContainer?.let { clickMap[it] = 3 }
        }
    }

    override fun downgrade() {
        // hasDowngraded makes this one-shot. It undoes what showInteract set up, clearing the
        // image with resource 0, before the base downgrade runs.
        if (hasDowngraded) {
            return
        }
        hasDowngraded = true
        setOptimizeShakeStatus(0)
        val interactView = adView?.findViewById<ImageView>(R.id.id_ad_interact)
        if (interactView != null) {
            interactView.setImageResource(0)
            interactView.visibility = View.GONE
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    override fun destroy() {
        // getAndSet checks and marks in one atomic step, so only the first call, even among
        // concurrent ones, releases the animation and the player.
        if (hasDestroyed.getAndSet(true)) {
            return
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        // Cleared so the template no longer holds the drawable after destroy.
        animationDrawable = null
        videoLayout?.destroy()
        super.destroy()
    }
}
