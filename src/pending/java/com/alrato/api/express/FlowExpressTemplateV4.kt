/*
 * Builds a feed-style express ad from a render model and an ad slot. generateAdView inflates the
 * layout, sizes it from the slot, sets up the shake interaction and the title, icon and click
 * area, then loads either an image or a video. Render success and exposure tracking start only
 * once the material is ready, through generated(), while failures go to onAdRenderFail. The phone
 * shake listener can later be swapped for the compliance controller by downgrade. destroy tears
 * everything down once, guarded by the hasDestroyed flag.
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
import android.widget.TextView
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
import com.homework.fastad.strategy.AdConfigManager
import com.homework.alrato.util.CodePosUtil
import com.homework.fastad.util.AdUtils
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import ad.config.AdType
import display.DensityUtils
import listener.AdActionListener
import tracking.AccData
import ad.render2.DownloadViewBinder

class FlowExpressTemplateV4(
        activity: Activity,
        apiAdModel: RenderModel,
        apiAdSlot: AdSlot
) : BaseFlowExpressTemplate(
        activity,
        apiAdModel,
        apiAdSlot) {
    /**
     * Filled in by dealAdView and read when sizing the image and the shake icon, so both stay 0
     * until dealAdView has run; generateAdView therefore calls it before showMore and
     * showImageOrVideo.
     */
    private var totalWidth: Int = 0
    private var totalHeight: Int = 0
    private var videoLayout: VideoPlayLayout? = null
    private var animationDrawable: AnimationDrawable? = null
    private var complianceShake: ComplianceShakeController? = null
    private var shakePhone: ShakeListener? = null

    /**
     * Asks DownloadViewBinder.applyLayoutSize to size itemView from the slot's requested width and
     * height plus the 80f argument, and keeps the returned pair as the ad's pixel size.
     */
    private fun dealAdView() {
        val sizeArray = DownloadViewBinder.applyLayoutSize(
            activity,
            itemView,
            apiAdSlot.width,
            apiAdSlot.height,
            80f
        )
        totalWidth = sizeArray.first
        totalHeight = sizeArray.second
    }

    /**
     * Reached only from the image-ready and video-prepared callbacks. It reports render success
     * and then attaches exposure posting to the item view. If itemView is null, success is still
     * reported but no exposure is ever posted.
     */
    private fun generated() {
        adActionListener?.onAdRenderSuccess(itemView)
        itemView?.let {
            mAdExposurePost = AdExposurePost(
                AdType.FLOW,
                it,
                apiAdSlot.adCodePos
            )
            mAdExposurePost?.startPostExposure { adActionListener?.onAdExposure() }
        }
    }

    /**
     * Picks the first usable material and renders it asynchronously. A missing material or a
     * destroyed activity ends with a render failure before any view is touched.
     */
    private fun showImageOrVideo() {
        val materials = AdUtils.findFileMaterials(apiAdModel.adMaterial?.fileList)
        if (materials == null) {
            adActionListener?.onAdRenderFail(1, "\u56fe\u7247\u548c\u89c6\u9891\u7686\u65e0")
            return
        }
        if (CodePosUtil.isActivityDestroyed(activity)) {
            adActionListener?.onAdRenderFail(1, "\u52a0\u8f7d\u56fe\u7247\u9875\u9762\u88ab\u9500\u6bc1")
            return
        }
        // Stamped on the slot just before the asynchronous load begins, so the load time is
        // measured from this point.
        apiAdSlot.startLoadTime = SystemClock.elapsedRealtime()
        val imageView = itemView?.findViewById<ImageView>(R.id.id_ad_image)
        videoLayout = itemView?.findViewById(R.id.id_ad_video)
        val blurView = itemView?.findViewById<ImageView>(R.id.id_ad_blur)

        // fileType 1 takes the image path; any other value is treated as video, and the unused
        // view is hidden in each branch.
        if (materials.fileType == 1) {
            apiAdSlot.adCodePos.materialType = 1

            videoLayout?.visibility = View.GONE
            imageView?.let {
                // Image height is the ad height minus 10dp, and the width keeps a 3:4 ratio with
                // integer division. For example, totalHeight 300 at density 3 gives 300-30=270
                // high and 270*3/4=202 wide.
                val imageHeight = totalHeight - DensityUtils.dp2px(activity, 10f)
                val imageWidth = imageHeight * 3 / 4
                // The override size together with AT_LEAST downsampling keeps the decoded bitmap
                // no smaller than the computed target while avoiding a full-size decode.
                Glide.with(activity)
                    .asBitmap()
                    .load(materials.url)
                    .override(imageWidth, imageHeight)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            adActionListener?.onAdRenderFail(
                                1,
                                "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25"
                            )
                            // The second argument matches the materialType set above (1 image, 2
                            // video), and the third is 1 on success or 2 on failure.
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            it.setImageBitmap(resource)
                            BlurUtil.applyBlurOverlay(blurView, resource)
                            // Called last, so the bitmap and its blurred backdrop are already in
                            // place when success and exposure fire.
                            generated()
                        }
                    })

            }
        } else {
            apiAdSlot.adCodePos.materialType = 2
            imageView?.visibility = View.GONE
            // The video view receives its tracking positions, preview image and play-report URLs
            // before setSourceUrl starts loading.
            videoLayout?.also { vv ->
                vv.setAdPosData(AdType.FLOW, apiAdSlot.adCodePos, apiAdSlot.adPos)
                vv.setPreviewImageUrl(materials.videoPreviewUrl)
                apiAdModel.reportInfo.let {
                    vv.setVideoPlayReportUrls(it?.videoPlay, apiAdModel.adnId, AdType.FLOW)
                }
                vv.setSourceUrl(
                    materials.url,
                    object : PlayerListener {
                        override fun onVideoPrepared() {
                            materialLoadStatus(AdType.FLOW, 2, 1)
                            generated()
                        }

                        // The blurred backdrop is built from the first decoded frame, because no
                        // bitmap exists before playback.
                        override fun onFirstBitmapCreated() {
                            BlurUtil.applyBlurOverlay(blurView, vv.frameBitmap)
                        }

                        // The error only reports failure and load status 2; generated() is not
                        // called, so no exposure starts.
                        override fun onVideoPlayError(
                            who: Int,
                            what: Int,
                            extra: Int,
                            msg: String
                        ) {
                            adActionListener?.onAdRenderFail(
                                1,
                                "video player error"
                            )
                            materialLoadStatus(AdType.FLOW, 2, 2)
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns early unless all of these hold: the global interact switch is 1, the ad's interact
     * config exists with enable 1 and type 2, and the slot's shake shield is 0.
     */
    private fun showInteract() {
        val interactConfig = apiAdModel.interactConfig
        val closeFlag = (AdConfigManager.getInstance().getInteractSwitch() == 1)
        val existFlag = (closeFlag && interactConfig != null && interactConfig.enable == 1)
        val typeFlag = (interactConfig?.type == 2 && apiAdModel.isAdSlotShakeShield == 0)
        if (!existFlag || !typeFlag) {
            return
        }

        val interactAreaView = itemView?.findViewById<View>(R.id.id_ad_interact_area)
        val imageView = itemView?.findViewById<ImageView>(R.id.id_ad_interact)
        val textView = itemView?.findViewById<TextView>(R.id.id_ad_interact_text)

        interactAreaView?.visibility = View.VISIBLE
        imageView?.also { iv ->
            iv.layoutParams.also { layoutParams ->
                val wh = (totalHeight - 10) / 8 * 3
                layoutParams.height = wh
                layoutParams.width = wh
            }
            iv.setImageResource(R.drawable.anim_flow_shake)
            // The safe cast leaves animationDrawable null if the resource is not frame-animated,
            // and then start is skipped.
            animationDrawable = iv.drawable as? AnimationDrawable
            animationDrawable?.start()

            // A detected shake is reported as a click with arguments 2 and 3, passing the sensor
            // data along.
            val shakeActionClick: (AccData) -> Unit = {
                onAdClickAction(
                    2,
                    3,
                    accData = it
                )
            }
            // Run when the shake helper ends the interaction: it clears the icon and hides the
            // whole interact area.
            val shakeActionAdDestroy = {
                iv.setImageResource(0)
                interactAreaView?.visibility = View.GONE
            }
            val shakeShieldCheckerValue = ShakeShieldChecker.checkShakeType(apiAdSlot, AdType.FLOW, apiAdModel.strategyConfig)
            // 0 selects the compliance shake, any other value is handed to the phone shake listener
            if (shakeShieldCheckerValue == 0) {
                complianceShake = ComplianceShakeController(
                    activity,
                    apiAdModel.interactConfig,
                    itemView,
                    shakeActionClick,
                    shakeActionAdDestroy
                ).attachToView()
            } else {
                shakePhone = ShakeListener(
                    activity, itemView,
                    ShakeStartConfig(
                        AdType.FLOW,
                        apiAdSlot,
                        apiAdModel.interactConfig,
                        apiAdModel.strategyConfig?.clickStrategyConfig
                    ),
                    shakeShieldCheckerValue,
                    shakeActionClick,
                    shakeActionAdDestroy
                ).attachToView()
            }
        }
        // The hint text is shown whenever the guard above passed, even if the icon view was not
        // found.
        textView?.also {
            it.visibility = View.VISIBLE
            it.text = "\u6447\u52a8\u4e86\u89e3\u66f4\u591a"
        }
    }

    /**
     * The shake interaction is set up before the title, icon and click area.
     */
    private fun showMore() {
        showInteract()
        showRightInfo()
    }

    private fun showRightInfo() {
        val textViewTitle = itemView?.findViewById<TextView>(R.id.id_ad_description)
        val text = apiAdModel.adMaterial?.desc
        AdViewBinder.setTitleText(textViewTitle, text, apiAdModel.adMaterial?.title)

        if (!CodePosUtil.isActivityDestroyed(activity)) {
            AdViewHelper.loadImage(itemView?.findViewById<ImageView>(R.id.id_adn_icon), apiAdModel.adnLogo)
        }
        // A tap anywhere on the item view goes through ClickAreaHelper and is reported as a click
        // with arguments 1 and 0, plus the motion data.
        ClickAreaHelper.setOnClickMotion(itemView) {
            onAdClickAction(1, 0, it)
        }
    }

    /**
     * getAndSet(true) lets only the first call run the teardown. Resetting to frame 0 after
     * stopping leaves the animation on its first frame.
     */
    override fun destroy() {
        if (!hasDestroyed.getAndSet(true)) {
            super.destroy()
            animationDrawable?.stop()
            animationDrawable?.selectDrawable(0)
            animationDrawable = null
            videoLayout?.destroy()
            complianceShake?.release()
            shakePhone?.release()
        }
    }

    /**
     * Acts only while a live phone shake listener exists. Its finish callback is detached, then it
     * is released and nulled, so a later call stops at the null check. It is replaced by a
     * compliance controller with the same click and hide behaviour, and the views are looked up
     * again because the ones from showInteract were locals.
     */
    override fun downgrade() {
        if (shakePhone != null) {
            if (shakePhone?.isReleased() == true) {
                return
            }
            shakePhone?.setOnFinish(null)
            shakePhone?.release()
            shakePhone = null
            val interactAreaView = itemView?.findViewById<View>(R.id.id_ad_interact_area)
            val imageView = itemView?.findViewById<ImageView>(R.id.id_ad_interact)

            complianceShake = ComplianceShakeController(
                activity,
                apiAdModel.interactConfig,
                itemView,
                {
                    onAdClickAction(
                        2,
                        3,
                        accData = it
                    )
                },
                {
                    imageView?.setImageResource(0)
                    interactAreaView?.visibility = View.GONE
                }
            ).attachToView()
            // The field is overwritten with whatever reset() returns, so the controller kept from
            // here on is that result.
            complianceShake = complianceShake?.reset()
            super.downgrade();
        }
    }

    /**
     * The order matters: the view must be inflated, then sized, before the interaction and the
     * material use totalHeight.
     */
    override fun generateAdView(actionListener: AdActionListener?) {
        super.generateAdView(actionListener)
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // here, and dealAdView sets the size afterwards.
        itemView = LayoutInflater.from(activity).inflate(R.layout.flow_express_v4_layout, null)
        dealAdView()
        showMore()
        showImageOrVideo()
    }

}
