/*
 * Renders a feed ad card from image or video material, with title, description, logo, download
 * button and an optional animated shake prompt. generateAdView inflates the single or double
 * layout. showMore then settles the shake state and fills the click list, and showImageOrVideo
 * starts the material load. Only when the image is ready or the video is prepared does it call
 * generated(), which registers clicks and reports render success. Load failures report
 * onAdRenderFail instead, and downgrade and destroy each run once behind their flags.
 */
package com.alrato.csj.half.flow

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
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.R
import com.alrato.csj.R.id
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.AdConfigManager
import com.homework.fastad.util.AdUtils
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import ad.config.AdType
import display.DensityUtils
import listener.AdActionListener
import ad.render2.DownloadViewBinder
import org.json.JSONException

/**
 * Description: 穿山甲信息流模版
 */
class CsjFlowTpl2V5(
    activity: Activity,
    ttAd: TTFeedAd,
    renderModel: RenderModel,
    adSlot: CsjAdSlot
) : CsjBaseFlowExpressTemplate(activity, ttAd, renderModel, adSlot) {

    /**
     * Kept so destroy() can release the player.
     */
    private var videoLayout: BaseVideoPlayLayout? = null

    private fun showImageOrVideo() {
        // With no usable material the render fails with code 1 and nothing loads; the trailing run
        // { } only turns the call into the Unit that is returned.
        val materials =
            AdUtils.findFileMaterials(renderModel.adMaterial?.fileList) ?: return adActionListener?.onAdRenderFail(1, "图片和视频皆无").run { }
        // The load start time is stored on the slot before either branch begins.
        getAdSlot().startLoadTime = SystemClock.elapsedRealtime()
        val imageView: ImageView? = getAdView()?.findViewById(R.id.id_ad_image)
        //视频
        videoLayout = getAdView()?.findViewById(R.id.id_ad_video)
        val blurImageView: ImageView? = getAdView()?.findViewById(R.id.id_ad_blur)
        // fileType 1 is handled as an image; any other value takes the video branch.
        if (materials.fileType == 1) {
            getAdSlot().getAdCodePos().materialType = 1
            videoLayout?.setVisibility(View.GONE)
            imageView?.apply {
                // Requests a 3:2 bitmap bounded by the card height; e.g. a 200 px dimension gives
                // 300 × 200.
                val halfMax = activity.resources.getDimensionPixelSize(R.dimen.height_cardview_10012)
                val createRequestBuilder = Glide.with(context).asBitmap().load(materials.url).override(halfMax * 3 / 2, halfMax)
                createRequestBuilder.downsample(DownsampleStrategy.DEFAULT)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Records status (FLOW, image 1, success 1), shows the bitmap, blurs a
                            // copy into the background view, and only then runs generated().
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            setImageBitmap(resource)
                            BlurUtil.applyBlurOverlay(blurImageView, resource)
                            generated()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // After a failure generated() never runs, so no interaction is
                            // registered for this ad.
                            adActionListener?.onAdRenderFail(1, "图片加载失败")
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }
                    })
            }
        } else {
            getAdSlot().getAdCodePos().materialType = 2
            imageView?.setVisibility(View.GONE)
            videoLayout?.apply {
                setAdPosData(AdType.FLOW, getAdSlot().getAdCodePos(), getAdSlot().getAdPos())
                setPreviewImageUrl(materials.videoPreviewUrl)
                setSourceUrl(materials.url, object : PlayerListener {
                    // Blurs the first decoded frame into the background, as the image branch does
                    // with its bitmap.
                    override fun onFirstBitmapCreated() {
                        BlurUtil.applyBlurOverlay(blurImageView, getFrameBitmap())
                    }

                    override fun onVideoPrepared() {
                        materialLoadStatus(AdType.FLOW, 2, 1)
                        // For video, render success waits until the player is prepared.
                        generated()
                    }

                    override fun onVideoPlayStart(startTime: Int) {
                        ttAd.getCustomVideo().reportVideoAutoStart()
                    }

                    override fun onVideoPlayEnd(playTime: Int) {
                        // End and destroy share one flag, so the tracker gets either a finish or a
                        // break report, once.
                        if (hasCallEndOrBreak) return
                        ttAd.getCustomVideo().reportVideoFinish()
                        hasCallEndOrBreak = true
                    }

                    override fun onVideoPlayError(errorWhat: Int, errorExtra: Int, errorMsg: Int, description: String) {
                        ttAd.getCustomVideo().reportVideoError(errorWhat, errorExtra, errorMsg)
                        // The player's errorExtra becomes the failure code passed to the listener.
                        adActionListener?.onAdRenderFail(errorExtra, description)
                        materialLoadStatus(AdType.FLOW, 2, 2)
                    }

                    override fun onVideoPlayDestroy(position: Int) {
                        if (hasCallEndOrBreak) return
                        ttAd.getCustomVideo().reportVideoBreak(position)
                        hasCallEndOrBreak = true
                    }
                })
            }
        }
    }

    /**
     * Set once an end or a break has been reported to the ad's custom video tracker.
     */
    var hasCallEndOrBreak = false

    private fun showInteract() {
        val interactConfig = renderModel.interactConfig
        val shakeToggle = AdConfigManager.getInstance().getShakeSwitch()
        // Interaction is on only when both the global shake switch and the slot config's enable
        // equal 1.
        val interactEnable = if (shakeToggle == 1 && interactConfig?.enable == 1) {
            1
        } else {
            0
        }
        // Shake needs config type 2, a slot that is not shielded and a checker status of 1; e.g.
        // type 1 yields 0 and forces a downgrade.
        val shakeType =
            if (interactConfig != null && interactConfig.type == 2 && renderModel.isAdSlotShakeShield == 0
                && ShakeShieldChecker.getShakeStatus(getAdSlot(), AdType.FLOW, renderModel.strategyConfig) == 1
            ) {
                1
            } else {
                0
            }
        // The downgrade is only flagged here; generated() performs it after registration.
        if (interactEnable == 0 || shakeType == 0) {
            setNeedDowngrade(true)
            return
        }
        setOptimizeShakeStatus(1)
        // The CTR mutex flag comes from the click strategy and is sent with each click report.
        setEnableCtrMutex(renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1)
        val imageView: ImageView? = getAdView()?.findViewById(id.id_ad_interact)
        imageView?.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.anim_flow_shake)
            // The drawable is kept so downgrade and destroy can stop it; a non-animation drawable
            // leaves it null.
            animationDrawable = drawable as? AnimationDrawable
            animationDrawable?.start()
        }
    }

    private fun showMore() {
        //摇一摇
        showInteract()
        //其他信息
        showRightInfo()
    }

    private fun showRightInfo() {
        val title: TextView? = getAdView()?.findViewById(id.id_ad_title)
        val desc: TextView? = getAdView()?.findViewById(id.id_ad_description)
        val logoImg: ImageView? = getAdView()?.findViewById(id.id_adn_icon)
        DownloadViewBinder.setTexts(title, desc, renderModel.adMaterial?.title, renderModel.adMaterial?.desc)
        DownloadViewBinder.loadImage(logoImg, renderModel.adnLogo)
        val downloadContainer: LinearLayout? = getAdView()?.findViewById(id.id_ad_download)
        val clickLook: TextView? = getAdView()?.findViewById(id.id_ad_click_look)
        DownloadViewBinder.bindTitleAndIcon(clickLook, getAdView()?.findViewById(id.id_ad_download_img), renderModel.downloadType == 1)
        // The whole card is clickable for all-area configs or the double layout; otherwise only
        // the download container is.
        if (allAreaClick || getAdSlot().getAdCodePos().isDoubleExpress) {
            getAdView()?.let { getClickList().add(it) }
        } else {
            downloadContainer?.let { getClickList().add(it) }
        }
        // If the layout lacks the download container, the whole card becomes the click area.
        if (getClickList().isEmpty()) {
            getAdView()?.let { getClickList().add(it) }
        }
    }

    override fun destroy() {
        // getAndSet makes cleanup run once, even if both the dislike callback and the host call
        // destroy.
        if (getHasDestroyed().getAndSet(true)) return
        animationDrawable?.stop()
        // Resets to frame 0 so a mid-animation frame is not left showing.
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
        videoLayout?.destroy()
        super.destroy()
    }

    override fun downgrade() {
        // Clicks call this repeatedly; only the first call clears the shake state.
        if (getHasDowngraded()) return
        setHasDowngraded(true)
        setOptimizeShakeStatus(0)
        getAdView()?.apply {
            val interactImageView: ImageView? = findViewById(R.id.id_ad_interact)
            interactImageView?.apply {
                // Resource 0 clears the shake image before the view is hidden.
                setImageResource(0)
                visibility = View.GONE
            }
        }
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    @Throws(JSONException::class)
    override fun generateAdView(adActionListener: AdActionListener?) {
        super.generateAdView(adActionListener)
        // Double-express slots use their own layout, inflated without a parent until the host
        // attaches it.
        val root: ViewGroup? = if (getAdSlot().getAdCodePos().isDoubleExpress) {
            LayoutInflater.from(activity).inflate(R.layout.csj_flow_v5_double_layout, null) as? ViewGroup
        } else {
            LayoutInflater.from(activity).inflate(R.layout.csj_flow_v5_layout, null) as? ViewGroup
        }
        setAdView(root)
        getAdView()?.setTag(R.id.fast_ad_10012_tpl, true)
        DownloadViewBinder.applyMatchWidth(getAdView(), DensityUtils.dp2px(activity, 60.0f))
        DownloadViewBinder.bindDownloadStatus(getAdView()?.findViewById(R.id.id_banner_app_info), renderModel.downloadType, renderModel.downloadAppInfo)
        // Order matters: showMore must run before showImageOrVideo, whose callbacks call
        // generated().
        showMore()
        showImageOrVideo()
    }
}
