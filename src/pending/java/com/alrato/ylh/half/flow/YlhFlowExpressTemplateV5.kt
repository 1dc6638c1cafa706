/*
 * Builds a native feed ad view from a NativeUnifiedADData and renders it into a 60dp-high
 * container. generateAdView drives the whole path in order: it inflates the single or double
 * layout, sizes it, and wires it into mContainer. It then fills the title, description, icon and
 * download texts and decides the shake interaction. Last, it picks the file material and shows it
 * as a Glide-loaded image or a bound video. Render success goes through generatedAdView and
 * materialLoadStatus, and failures go to adActionListener.onAdRenderFail. clickList must be filled
 * before bindAdToView, and destroy runs its base cleanup at most once.
 */
package com.alrato.ylh.half.flow

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import downsample.ImageDownsampleStrategy
import com.alrato.ylh.R
import com.alrato.ylh.util.YlhAdViewUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdUtils
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import ad.config.AdType
import display.DensityUtils
import listener.AdActionListener
import ad.render2.DownloadViewBinder

class YlhFlowExpressTemplateV5(
    activity: Activity,
    ad: NativeUnifiedADData,
    renderModel: RenderModel,
    adSlot: AdSlot
) : YlhBaseFlowExpressTemplate(activity, ad, renderModel, adSlot) {

    private var cardView: CardView? = null
    private var adDownloadArea: LinearLayout? = null
    /**
     * True only when hotAreaHitType is 1; a missing waterfall config or value falls back to 2,
     * which limits clicks to the download area.
     */
    private val allAreaClick =
        (renderModel.waterfallConfig?.hotAreaHitType ?: 2) == 1

    /**
     * Double-express slots and whole-area mode register the entire adView as clickable, while
     * other slots register only the download area. The list is read by bindAdToView, so this must
     * run first.
     */
    private fun addClickView() {
        if (allAreaClick || adSlot.adCodePos.isDoubleExpress) {
            adView?.let {
                clickList.add(it)
            }
        } else {
            adDownloadArea?.let {
                clickList.add(it)
            }
        }
    }

    private fun initView() {
        cardView = adView?.findViewById(R.id.id_ad_image_layout)
        adDownloadArea = adView?.findViewById(R.id.id_ad_download)
        // Fixes the container to full width and 60dp high, the same height generateAdView applies
        // to adView.
        mContainer.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 60f))
        mContainer.setTag(R.id.ylh_ad_container, "ylhAdContainer")
        adView?.apply { this.tag = "ylhAdView" }
        mContainer.addView(adView)
    }

    /**
     * A fileType of 1 takes the image branch, and every other type is treated as video. With no
     * material at all, rendering fails immediately and nothing is bound.
     */
    private fun showImageOrVideo() {
        val fileMaterial = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList)
        if (fileMaterial == null) {
            adActionListener?.onAdRenderFail(1, "图片和视频皆无")
            return
        }
        // Marks the load start with the monotonic clock before any image or video request begins.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        addClickView()
        ad.bindAdToView(activity, mContainer, FrameLayout.LayoutParams(0, 0), clickList)
        val adImageView = adView?.findViewById<ImageView>(R.id.id_ad_image)
        mediaView = adView?.findViewById(R.id.id_ad_video)
        val adBlur = adView?.findViewById<ImageView>(R.id.id_ad_blur)
        if (fileMaterial.fileType == 1) {
            adSlot.adCodePos.materialType = 1
            mediaView?.visibility = View.GONE
            adImageView?.run {
                val maxHeight = activity.resources.getDimensionPixelSize(R.dimen.height_cardview_10012)
                // The target size keeps a 3:2 ratio; for example, a 100px dimension yields a
                // 150x100 request.
                val maxWidth = maxHeight * 3 / 2 // width : height = 3 : 2
                Glide.with(context)
                    .asBitmap()
                    .load(fileMaterial.url)
                    .override(maxWidth, maxHeight)
                    .downsample(ImageDownsampleStrategy.AT_LEAST)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            adActionListener?.onAdRenderFail(1, "图片加载失败")
                            // Failure paths pass 2 as the last argument and success paths pass 1;
                            // the middle argument matches materialType (1 image, 2 video).
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            this@run.setImageBitmap(resource)
                            BlurUtil.blurAndSetBackground(adBlur, resource)
                            // For images, the render counts as finished only after the bitmap
                            // arrives, so a slow load delays generatedAdView.
                            generatedAdView()
                        }
                    })
            }
        } else {
            adSlot.adCodePos.materialType = 2
            adImageView?.visibility = View.GONE
            val videoPreviewUrl = fileMaterial.videoPreviewUrl
            // The preview frame only feeds the blurred background, and a failed preview load is
            // ignored because the video itself still renders.
            if (adBlur != null && !videoPreviewUrl.isNullOrEmpty()) {
                Glide.with(adBlur.context)
                    .asBitmap()
                    .load(fileMaterial.videoPreviewUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {}

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            BlurUtil.blurAndSetBackground(adBlur, resource)
                        }
                    })
            }
            mediaView?.run {
                // Playback starts muted with no progress bar, and the auto-play policy is chosen
                // from the slot's adPos.
                val videoOption = VideoOption.Builder().setAutoPlayMuted(true)
                    .setAutoPlayPolicy(YlhAdViewUtil.getVideoAutoPlayOption(adSlot.adPos))
                    .setDetailPageMuted(true).setNeedProgressBar(false).build()
                ad.bindMediaView(this, videoOption, object : NativeADMediaListener {
                    override fun onVideoInit() {
                        // For video, render completion is signalled at player init rather than on
                        // first frame or start.
                        generatedAdView()
                        materialLoadStatus(AdType.FLOW, 2, 1)
                    }

                    override fun onVideoClicked() {}

                    override fun onVideoError(error: AdError?) {
                        adActionListener?.onAdRenderFail(1, "video player error")
                        materialLoadStatus(AdType.FLOW, 2, 2)
                        // A player error tears the template down; the guard in destroy makes a
                        // repeated call harmless.
                        this@YlhFlowExpressTemplateV5.destroy()
                    }

                    override fun onVideoReady() {}
                    override fun onVideoLoading() {}
                    override fun onVideoLoaded(videoDuration: Int) {}
                    override fun onVideoCompleted() {}
                    override fun onVideoStart() {}
                    override fun onVideoPause() {}
                    override fun onVideoResume() {}
                    override fun onVideoStop() {}
                })
            }
        }
    }

    /**
     * Optimized shake requires all of: strategy mode 1, interactConfig enabled (1), interaction
     * type 2, the slot not shake-shielded (0), and checkShakeShield returning 1. Any missing
     * condition or a null config falls to the downgrade branch.
     */
    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        val useStrategyMode =
            StrategyManager.instance().getMode() == 1
        val allowOptimizeShake = (useStrategyMode && (interactConfig != null) && (interactConfig.enable == 1))
        val showShakeIcon =
            ((interactConfig?.type == 2) && (renderModel.isAdSlotShakeShield == 0) && ShakeShieldChecker.checkShakeShield(
                adSlot,
                AdType.FLOW,
                renderModel.strategyConfig
            ) == 1)

        if (allowOptimizeShake && showShakeIcon) {
            setOptimizeShakeStatus(1)
            // The mutex is enabled only when the value is exactly 1; a null anywhere in the chain
            // yields false.
            setEnableCtrMutex(renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1)
        } else {
            setNeedDowngrade(true)
        }
    }

    private fun showMore() {
        showRightInfo()
        showInteract()
    }

    private fun showRightInfo() {
        val adTitle = adView?.findViewById<TextView>(R.id.id_ad_title)
        val adDescription = adView?.findViewById<TextView>(R.id.id_ad_description)
        val adIcon = adView?.findViewById<ImageView>(R.id.id_adn_icon)
        // The material title and description are passed as nullable values straight from
        // adMaterial.
        DownloadViewBinder.setTexts(
            adTitle,
            adDescription,
            renderModel.adMaterial?.title,
            renderModel.adMaterial?.desc
        )
        DownloadViewBinder.loadImage(adIcon, renderModel.adnLogo)
        DownloadViewBinder.bindTitleAndIcon(
            adView?.findViewById<TextView>(R.id.id_ad_click_look),
            adView?.findViewById<ImageView>(R.id.id_ad_download_img),
            renderModel.downloadType == 1
        )
    }

    override fun destroy() {
        // getAndSet flips the flag atomically, so only the first caller reaches super.destroy.
        if (hasDestroyed.getAndSet(true)) return
        super.destroy()
    }

    override fun generateAdView(listener: AdActionListener) {
        super.generateAdView(listener)
        // Double-express slots get their own layout; every other slot uses the standard v5 layout.
        val adViewResId = if (adSlot.adCodePos.isDoubleExpress)
            R.layout.ylh_flow_express_v5_double_layout
        else
            R.layout.ylh_flow_express_v5_layout
        // The view is inflated without a parent. If the root is not a ViewGroup, the cast yields
        // null, and the later adView?. calls skip their work.
        setAdView(LayoutInflater.from(activity).inflate(adViewResId, null) as? ViewGroup)
        mContainer?.setTag(R.id.fast_ad_10012_tpl, true)
        val dp60 = DensityUtils.dp2px(activity, 60f)
        DownloadViewBinder.applyMatchWidth(adView, dp60)
        initView()
        DownloadViewBinder.bindDownloadStatus(
            adView?.findViewById<TextView>(R.id.id_banner_app_info),
            renderModel.downloadType,
            renderModel.downloadAppInfo
        )
        // Texts and interaction state are set up before the media step, which is the one that
        // binds the ad and may signal completion.
        showMore()
        showImageOrVideo()
    }
}
