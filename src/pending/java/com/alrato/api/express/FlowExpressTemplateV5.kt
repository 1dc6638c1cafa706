/*
 * Builds a feed ad view and fills it with title, description, network logo and a download or look
 * button, then loads one material, either a Glide bitmap or a video in VideoPlayLayout.
 * generateAdView inflates itemView first, and every later step looks up child views from it, so
 * that order is required. Render success and exposure tracking start in generated() only once the
 * material is ready; failures go to adActionListener.onAdRenderFail. When shake interaction is
 * allowed, a ComplianceShakeController or a ShakeListener is started; downgrade swaps the listener
 * for the controller, and destroy releases the animation, video and shake objects once.
 */
package com.alrato.api.express

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ad.config.AdType
import ad.render2.DownloadViewBinder
import downsample.ImageDownsampleStrategy
import com.bumptech.glide.Glide
import com.alrato.api.R
import com.alrato.api.player.VideoPlayLayout
import com.alrato.api.util.AdExposurePost
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.PlayerListener
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.common.tool.ClickAreaHelper
import com.homework.fastad.common.tool.ComplianceShakeController
import com.homework.alrato.common.tool.ShakeListener
import com.homework.alrato.model.local.ShakeStartConfig
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.CodePosUtil
import com.homework.fastad.util.AdUtils
import display.DensityUtils
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import listener.AdActionListener
import tracking.AccData

class FlowExpressTemplateV5(activity: Activity, apiAdModel: RenderModel, apiAdSlot: AdSlot) : BaseFlowExpressTemplate(
    activity,
    apiAdModel,
    apiAdSlot
) {
    private var animationDrawable: AnimationDrawable? = null

    private var complianceShake: ComplianceShakeController? = null

    private var shakePhone: ShakeListener? = null

    private var videoLayout: VideoPlayLayout? = null

    /**
     * True only when hotAreaHitType is exactly 1; a null waterfallConfig gives false.
     * showRightInfo reads it to choose whether the whole itemView or only the download area takes
     * clicks.
     */
    private val allAreaClick: Boolean = apiAdModel.waterfallConfig?.hotAreaHitType == 1

    override fun generateAdView(actionListener: AdActionListener?) {
        // The base class runs first; its state, such as adActionListener, is used by the steps
        // below.
        super.generateAdView(actionListener)
        // Double-express slots get their own layout. Inflating with a null parent leaves the view
        // unattached until the host adds it.
        itemView = if (apiAdSlot.adCodePos.isDoubleExpress) {
            LayoutInflater.from(activity).inflate(R.layout.flow_express_v5_double_layout, null)
        } else {
            LayoutInflater.from(activity).inflate(R.layout.flow_express_v5_layout, null)
        }
        itemView?.setTag(R.id.fast_ad_10012_tpl, true)
        DownloadViewBinder.applyMatchWidth(itemView, DensityUtils.dpToPx(activity, 60f))
        DownloadViewBinder.bindDownloadStatus(
            itemView?.findViewById(R.id.id_banner_app_info),
            apiAdModel.downloadType,
            apiAdModel.downloadAppInfo
        )
        // Texts, shake and click areas are bound synchronously before the asynchronous material
        // load, so they are in place when generated() reports success.
        showMore()
        showImageOrVideo()
    }

    private fun showImageOrVideo() {
        val materials = AdUtils.findFileMaterials(apiAdModel.adMaterial?.fileList)
        // No usable file material ends rendering with a failure; no view is reported.
        materials ?: run {
            adActionListener?.onAdRenderFail(1, "图片和视频皆无")
            return
        }
        // Glide.with throws on a destroyed activity, so this check must come before any load.
        if (activity.isFinishing || activity.isDestroyed){
            adActionListener?.onAdRenderFail(1, "加载图片页面被销毁")
            return
        }
        // The slot is stamped with elapsedRealtime just before the material request starts.
        apiAdSlot.startLoadTime = SystemClock.elapsedRealtime()

        val imageView = itemView?.findViewById<ImageView>(R.id.id_ad_image)
        videoLayout = itemView?.findViewById(R.id.id_ad_video)
        val blurImageView = itemView?.findViewById<ImageView>(R.id.id_ad_blur)
        // Only fileType 1 takes the image path; any other value is treated as video.
        if (materials.fileType == 1) {
            apiAdSlot.adCodePos.materialType = 1
            videoLayout?.visibility = View.GONE
            imageView?.let { iv ->
                val srcHeight = activity.resources.getDimensionPixelSize(R.dimen.height_cardview_10012)
                // The requested size keeps a 3:2 ratio from the card height, e.g. a 200 px
                // dimension requests 300×200 px.
                Glide.with(activity).asBitmap().load(materials.url)
                    .override(srcHeight * 3 / 2, srcHeight)
                    .downsample(ImageDownsampleStrategy.DEFAULT)
                    .into(object : SimpleTarget<Bitmap>() {
                        // A failed load reports failure and load status 2; generated() is never
                        // called, so no success or exposure follows.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            adActionListener?.onAdRenderFail(1, "图片加载失败")
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }

                        // The bitmap also feeds the blurred background before generated() reports
                        // success and starts exposure tracking.
                        override fun onResourceReady(srcBitmap: Bitmap, transition: Transition<in Bitmap>?) {
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            iv.setImageBitmap(srcBitmap)
                            BlurUtil.blurAndSetBackground(blurImageView, srcBitmap)
                            generated()
                        }
                    })
            }

        } else {
            apiAdSlot.adCodePos.materialType = 2
            imageView?.visibility = View.GONE
            // If the layout has no video view, nothing here runs and neither success nor failure
            // is reported.
            videoLayout?.apply {
                setAdPosData(
                    AdType.FLOW,
                    apiAdSlot.adCodePos,
                    apiAdSlot.adPos
                )
                setPreviewImageUrl(materials.videoPreviewUrl)
                setVideoPlayReportUrls(apiAdModel.reportInfo?.videoPlay, apiAdModel.adnId, AdType.FLOW)
                setSourceUrl(materials.url, object : PlayerListener {
                    // Success for video means the player is prepared, not that a frame is shown.
                    override fun onVideoPrepared() {
                        materialLoadStatus(AdType.FLOW, 2, 1)
                        generated()
                    }

                    override fun onFirstBitmapCreated() {
                        // The blurred background comes from the first decoded video frame, since
                        // no bitmap exists earlier.
                        BlurUtil.blurAndSetBackground(blurImageView, this@apply.getFrameBitmap())
                    }

                    override fun onVideoPlayError(what: Int, extra: Int, currentPosition: Int, errorMsg: String) {
                        adActionListener?.onAdRenderFail(1, "video player error")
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
        val interactConfig = apiAdModel.interactConfig
        val instance = StrategyManager.getInstance()
        val shakeStatus = instance.getShakeStatus() == 1
        // All five conditions must hold: the global shake switch, a config, enable 1, type 2 and
        // no slot-level shake shield.
        val canShow =
            shakeStatus && interactConfig != null && interactConfig.enable == 1 && interactConfig.type == 2
                    && apiAdModel.isAdSlotShakeShield == 0
        if (canShow) {
            val shakeImageView = itemView?.findViewById<ImageView>(R.id.id_ad_interact)
            shakeImageView?.let { iv ->
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.drawable.anim_flow_shake)
                // The safe cast leaves the field null if the drawable is not an AnimationDrawable,
                // and the start is then skipped.
                animationDrawable = iv.drawable as? AnimationDrawable
                animationDrawable?.start()

                // A result of 0 selects ComplianceShakeController; any other value selects
                // ShakeListener, which also receives the value.
                val shakeShield = ShakeShieldChecker.checkShield(
                    apiAdSlot,
                    AdType.FLOW,
                    apiAdModel.strategyConfig
                )
                val onShakeAction: (accData: AccData) -> Unit = { accData ->
                    onAdClickAction(2, 3, accData = accData)
                }
                // Shared by both shake paths: clears the animation image and hides the shake icon.
                val onFinish: () -> Unit = {
                    iv.setImageResource(0)
                    iv.visibility = View.GONE
                }
                if (shakeShield == 0) {
                    // The field holds whatever start() returns; destroy releases it through that
                    // reference.
                    complianceShake = ComplianceShakeController(
                        activity,
                        apiAdModel.interactConfig,
                        itemView,
                        onShakeAction,
                        onFinish
                    ).start()
                } else {
                    shakePhone = ShakeListener(
                        act = activity,
                        triggerView = itemView,
                        shakeConfig = ShakeStartConfig(
                            AdType.FLOW,
                            apiAdSlot,
                            apiAdModel.interactConfig,
                            apiAdModel.strategyConfig?.clickStrategyConfig
                        ),
                        shakeShakeShield = shakeShield,
                        onShakeAction = onShakeAction,
                        onFinish = onFinish
                    ).attachToView()
                }
            }
        }
    }

    private fun showRightInfo() {
        val title = itemView?.findViewById<TextView>(R.id.id_ad_title)
        val desc = itemView?.findViewById<TextView>(R.id.id_ad_description)
        AdViewBinder.bindTexts(title, desc, apiAdModel.adMaterial?.title, apiAdModel.adMaterial?.desc)
        // The network logo load is skipped for a destroyed activity.
        if (!CodePosUtil.isActivityDestroyed(activity)) {
            AdViewHelper.loadImage(itemView?.findViewById(R.id.id_adn_icon), apiAdModel.adnLogo)
        }

        val downloadLayout = itemView?.findViewById<LinearLayout>(R.id.id_ad_download)
        val title2 = itemView?.findViewById<TextView>(R.id.id_ad_click_look)
        DownloadViewBinder.bindTitleAndIcon(title2, itemView?.findViewById(R.id.id_ad_download_img), apiAdModel.downloadType == 1)

        // Whole-view clicks report codes 1 and 0; otherwise only the download layout is clickable
        // and reports 1 and 1.
        if (allAreaClick || apiAdSlot.adCodePos.isDoubleExpress) {
            ClickAreaHelper.bindClick(itemView) {
                onAdClickAction(1, 0, it)
            }
        } else {
            ClickAreaHelper.bindClick(downloadLayout) {
                onAdClickAction(1, 1, it)
            }
        }
    }

    private fun generated() {
        // Called from the image-ready and video-prepared callbacks; success is reported before
        // exposure tracking starts.
        adActionListener?.onAdRenderSuccess(itemView)
        itemView?.let {
            // A new AdExposurePost replaces mAdExposurePost each time this runs.
            mAdExposurePost = AdExposurePost(AdType.FLOW, it, apiAdSlot.adCodePos)
            mAdExposurePost?.startPostExposure {
                adActionListener?.onAdExposure()
            }
        }
    }

    /**
     * Acts only when an unreleased ShakeListener exists; in every other case, including the
     * compliance path, nothing happens and the base downgrade is not called.
     */
    override fun downgrade() {
        // 从shakePhone切换到complianceShake
        shakePhone?.let { shake ->
            if (shake.isReleased()) return
            // The finish callback is cleared before release, so the old listener can no longer
            // hide the shake icon that the new controller keeps using.
            shake.setOnFinish(null)
            shake.release()
            shakePhone = null
            val shakeImageView = itemView?.findViewById<ImageView>(R.id.id_ad_interact)
            // The shake action reports the same click codes as in showInteract, and the new
            // onFinish hides the same icon.
            complianceShake = ComplianceShakeController(
                activity,
                apiAdModel.interactConfig,
                itemView,
                onShakeAction = { accData ->
                    onAdClickAction(2, 3, accData = accData)
                },
                onFinish = {
                    shakeImageView?.setImageResource(0)
                    shakeImageView?.visibility = View.GONE
                }
            ).start()?.attach()
            // Base downgrade runs only after the swap is done.
            super.downgrade()
        }
    }

    override fun destroy() {
        // getAndSet makes destroy run its body at most once, even if called repeatedly.
        if (!hasDestroyed.getAndSet(true)) {
            super.destroy()
            animationDrawable?.stop()
            // Resets the animation to its first frame after stopping it.
            animationDrawable?.selectDrawable(0)
            animationDrawable = null
            videoLayout?.destroy()
            complianceShake?.release()
            // Both shake fields are released if set; a downgrade has already nulled shakePhone.
            shakePhone?.release()
        }
    }
}
