/*
 * Renders a feed-style ad card from a RenderModel into an inflated layout, then hands it to the
 * base class for KsNativeAd registration. generateAdView runs setup in a fixed order: it sizes the
 * root from the slot, binds the app info row, sizes the media card from the remaining height, sets
 * up the shake widget, text and click area, and then loads the image or video. Sizes are kept in
 * fields because later steps read earlier results. In this file generated is called only from the
 * image-ready or video-prepared callback, so registration and render success wait for the
 * material, while failures go to onAdRenderFail. downgrade and destroy each run once and undo the
 * shake animation.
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
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.alrato.ks.R
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.AdConfigManager
import com.homework.fastad.util.AdUtils
import com.kwad.sdk.api.KsNativeAd
import ad.config.AdType
import downsample.ImageDownsampleStrategy
import listener.AdActionListener
import ad.render2.DownloadViewBinder
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class KsFlowExpressTemplateV1(
    activity: Activity,
    ksAd: KsNativeAd,
    renderModel: RenderModel,
    adSlot: AdSlot
) : KsBaseFlowExpressTemplate(activity, ksAd, renderModel, adSlot) {

    /**
     * True only when hotAreaHitType is 1. The elvis operator binds tighter than ==, so a missing
     * config becomes 2 and gives false, which limits clicks to the download row.
     */
    private val allAreaClick = if (renderModel.waterfallConfig?.hotAreaHitType ?: 2 == 1) {
        true
    } else {
        false
    }
    private var totalWidth = 0
    private var totalHeight = 0
    /**
     * Media card height from dealOtherView; it drives both the image decode size and the shake
     * icon size.
     */
    private var cardViewHeight = 0
    /**
     * Height of the app info row, set before dealOtherView so the card can leave room for it.
     */
    private var appInfoHeight = 0
    /**
     * Kept so downgrade and destroy can stop the shake animation and reset it to its first frame.
     */
    private var animationDrawable: AnimationDrawable? = null
    private var videoLayout: BaseVideoPlayLayout? = null

    /*
     * 按广告位尺寸设置广告视图并记录宽高
     */
    private fun dealAdView() = DownloadViewBinder.applyLayoutSize(
        activity,
        adView,
        adSlot.width,
        adSlot.height
    ) { width, height ->
        LinearLayout.LayoutParams(width, height)
    }.also {
        totalWidth = it.first
        totalHeight = it.second
    }

    /*
     * 设置图片区域高度
     */
    private fun dealOtherView() {
        val cardView = adView?.findViewById<CardView>(R.id.id_ad_image_layout)
        // setHeightByRatio gets the full size minus the app info height. showMore must come after
        // it because showInteract sizes its icon from cardViewHeight.
        cardViewHeight = AdViewBinder.setHeightByRatio(
            cardView,
            totalWidth,
            totalHeight,
            appInfoHeight
        )
        showMore()
    }

    /*
     * 展示图片和视频
     */
    private fun showImageOrVideo() {
        // With no usable file the render fails with code 1 and generated is never called, so the
        // ad is not registered.
        val fileMaterial = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList) ?: run {
            adActionListener?.onAdRenderFail(1, "图片和视频皆无")
            return
        }
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        val imageView = adView?.findViewById<ImageView>(R.id.id_ad_image)
        videoLayout = adView?.findViewById(R.id.id_ad_video)
        val imageBlur = adView?.findViewById<ImageView>(R.id.id_ad_blur)
        // fileType 1 takes the image path and hides the player; any other type takes the video
        // path and hides the image.
        if (fileMaterial.fileType == 1) {
            adSlot.adCodePos.materialType = 1
            videoLayout?.visibility = View.GONE
            imageView?.let {
                Glide.with(it.context)
                    .asBitmap()
                    .load(fileMaterial.url)
                    .override(cardViewHeight * 3 / 2, cardViewHeight)
                    .downsample(ImageDownsampleStrategy.DEFAULT)
                    .into(object : SimpleTarget<Bitmap>() {
                        // On failure, render fail is reported and generated is skipped.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            adActionListener?.onAdRenderFail(1, "图片加载失败")
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }

                        // Registration happens only after the bitmap and its blurred backdrop are
                        // set.
                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            it.setImageBitmap(bitmap)
                            BlurUtil.blurAndSetBackground(imageBlur, bitmap)
                            generated()
                        }
                    })
            }
        } else {
            adSlot.adCodePos.materialType = 2
            imageView?.visibility = View.GONE
            videoLayout?.let {
                it.setAdPosData(AdType.FLOW, adSlot.adCodePos, adSlot.adPos)
                it.setPreviewImageUrl(fileMaterial.videoPreviewUrl)
                it.setSourceUrl(fileMaterial.url, object : PlayerListener {
                    override fun onFirstBitmapCreated() {
                        // The first video frame is blurred into the backdrop, as the image path
                        // does with its bitmap.
                        BlurUtil.blurAndSetBackground(imageBlur, it.getFrameBitmap())
                    }

                    // Video registration waits for the player to be prepared, not for playback to
                    // start.
                    override fun onVideoPrepared() {
                        materialLoadStatus(AdType.FLOW, 2, 1)
                        generated()
                    }

                    override fun onRenderStart() {
                        super.onRenderStart()
                    }

                    override fun onVideoPlayStart(preload: Int) {
                        // Play start and end are reported to ksAd.
                        ksAd.reportAdVideoPlayStart()
                    }

                    override fun onVideoPlayProgress(
                        progress: Int,
                        duration: Int
                    ) {
                        super.onVideoPlayProgress(
                            progress,
                            duration
                        )
                    }

                    override fun onVideoPlayDestroy(preload: Int) {
                        super.onVideoPlayDestroy(preload)
                    }

                    override fun onVideoPlayEnd(preload: Int) {
                        ksAd.reportAdVideoPlayEnd()
                    }

                    override fun onVideoPlayError(
                        preload: Int,
                        errorType: Int,
                        errorInt: Int,
                        message: String
                    ) {
                        // Any player error is reported with the player's errorType and message,
                        // and the material status is marked 2.
                        adActionListener?.onAdRenderFail(errorType, message)
                        materialLoadStatus(AdType.FLOW, 2, 2)
                    }
                })
            }
        }
    }

    /*
     * 展示互动组件
     */
    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        // Both the global shake mode and the ad's interact flag must be 1; a null interactConfig
        // gives false.
        val enableShake = if (AdConfigManager.shakeConfig.currentMode() == 1 && interactConfig?.enable == 1) {
            true
        } else {
            false
        }
        val adslotCheck = interactConfig?.type == 2 && renderModel.isAdSlotShakeShield == 0
        // Because of &&, checkShield runs only when the type is 2 and the slot shield flag is 0.
        val shakeSwitch = adslotCheck && ShakeShieldChecker.checkShield(
            adSlot,
            AdType.FLOW,
            renderModel.strategyConfig
        ) == 1
        // When shake is off, needDowngrade makes generated downgrade right after registration.
        if (enableShake && shakeSwitch) {
            setOptimizeShakeStatus(1)
            // enableCtrMutex is true only if the strategy value is 1; missing values become 0.
            enableCtrMutex =
                renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex ?: 0 == 1
            val idAdInteractArea = adView?.findViewById<View>(R.id.id_ad_interact_area)
            val interaction = adView?.findViewById<ImageView>(R.id.id_ad_interact)
            val interactText = adView?.findViewById<TextView>(R.id.id_ad_interact_text)
            idAdInteractArea?.visibility = View.VISIBLE
            // The icon is square at half the card height, for example 100 by 100 for a 200 card.
            interaction?.let { view ->
                view.layoutParams.height = cardViewHeight / 2
                view.layoutParams.width = cardViewHeight / 2
                view.setImageResource(R.drawable.anim_flow_shake)
                // The animation is started only if the resource yields an AnimationDrawable;
                // otherwise the field becomes null.
                animationDrawable =
                    (view.drawable as? AnimationDrawable)?.also { it.start() }
            }
            interactText?.let { textView ->
                textView.visibility = View.VISIBLE
                textView.text = "摇动了解更多"
            }
        } else {
            needDowngrade = true
        }

    }

    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    /*
     * 绑定文案并设置点击区域
     */
    private fun showRightInfo() {
        val idAdDescription = adView?.findViewById<TextView>(R.id.id_ad_description)
        val idAdnIcon = adView?.findViewById<ImageView>(R.id.id_adn_icon)
        val idAdClickLook = adView?.findViewById<TextView>(R.id.id_ad_click_look)
        val adDownloadImage = adView?.findViewById<ImageView>(R.id.id_ad_download_img)
        DownloadViewBinder.bindAdText(
            idAdDescription,
            idAdnIcon,
            idAdClickLook,
            adDownloadImage,
            renderModel.adMaterial?.desc,
            renderModel.adMaterial?.title,
            renderModel.adnLogo,
            renderModel.downloadType == 1
        )
        // Either the whole card or only the download row is put in clickMap with value 3, which
        // generated passes to registerViewForInteraction.
        val clickTarget = if (allAreaClick){
            adView
        }else{
            adView?.findViewById<LinearLayout>(R.id.id_ad_download)
        }
        clickTarget?.let {
            clickMap.put(it, 3)
        }
    }

    override fun generateAdView(adActionListener: AdActionListener?) {
        super.generateAdView(adActionListener)
        // Inflated with no parent; dealAdView then gives the root explicit LinearLayout params.
        adView = LayoutInflater.from(activity).inflate(R.layout.ks_flow_express_v1_layout, null) as ViewGroup
        dealAdView()
        // Needs totalWidth, so it must follow dealAdView, and its result must exist before
        // dealOtherView runs.
        appInfoHeight = DownloadViewBinder.bindDownloadInfo(
            adView?.findViewById(R.id.id_banner_app_info),
            renderModel.downloadType,
            renderModel.downloadAppInfo,
            totalWidth
        )
        dealOtherView()
        showImageOrVideo()
    }

    override fun downgrade() {
        // Runs once: it hides the interact area and icon, clears the shake status and rewinds the
        // animation before the base downgrade.
        if (hasDowngraded) {
            return
        }
        hasDowngraded = true
        setOptimizeShakeStatus(0)
        adView?.findViewById<View>(R.id.id_ad_interact_area)?.visibility = View.GONE
        adView?.findViewById<ImageView>(R.id.id_ad_interact)?.let { view ->
            view.setImageResource(0)
            view.visibility = View.GONE
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    override fun destroy() {
        // getAndSet lets only the first call stop the animation, drop it and destroy the player.
        if (hasDestroyed.getAndSet(true)) {
            return
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
        videoLayout?.destroy()
        super.destroy()
    }
}
