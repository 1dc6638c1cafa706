/*
 * Builds a Baidu native feed ad card from a NativeResponse and a RenderModel. generateAdView
 * inflates a single or double layout into adView and binds the app-info text. It then calls
 * showMore, which fills the title, description, logos and an optional shake view. Last,
 * showImageOrVideo loads the image with Glide or sets up the SDK video view, and calls
 * generatedAdView once the content is ready. Every helper finds its views through adView, so it
 * must run after inflation. adDownloadArea must be set before addClickView reads it. Shake state
 * (shakeContainerView, optimizeShakeStatus) is shared with downgrade and the SDK's gone callback.
 */
package com.alrato.baidu.half.flow

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.baidu.mobads.sdk.api.INativeVideoListener
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.alrato.baidu.R
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.AdConfigManager
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.util.AdUtils
import display.DensityUtils
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import ad.config.AdType
import ad.config.DebugConfig
import ad.render2.DownloadViewBinder
import listener.AdActionListener

class BaiduFlowExpressTemplateV5(
    activity: Activity,
    ad: NativeResponse,
    renderModel: RenderModel,
    adSlot: AdSlot
) : BaiduBaseFlowExpressTemplate(activity, ad, renderModel, adSlot) {
    private var adDownloadArea: LinearLayout? = null

    /**
     * A missing waterfallConfig or hotAreaHitType falls back to 2, so only an explicit value of 1
     * makes the whole card clickable.
     */
    private val allAreaClick =
        (renderModel.waterfallConfig?.hotAreaHitType ?: 2) == 1

    /**
     * Registers the click target: the whole adView for full-area or double layouts, otherwise only
     * the download area; if that view is null, nothing is added.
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

    private fun addShakeView(shakeView: View) {
        try {
            //移除多余的文字，图标垂直居中
            (shakeView as? ViewGroup)?.let {
                // If several children match, the loop keeps the last ImageView and the last
                // TextView it sees.
                var iconView: View? = null
                var button: View? = null
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    if (child is ImageView) {
                        iconView = child
                    }
                    if (child is TextView) {
                        button = child
                    }
                }
                button?.let { v ->
                    it.removeView(v)
                }
                (iconView as? ImageView)?.let {
                    // This cast throws if the icon's parent is not a RelativeLayout; the catch
                    // below then ends the method, so the shake view is never added to adView.
                    val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)

                    it.setPadding(0, 0, 0, 0)
                    val marginLayoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    marginLayoutParams?.setMargins(0, 0, 0, 0)
                    it.layoutParams = marginLayoutParams
                }
            }
            // The shake view gets a fixed 46dp height and wraps its width; the four parent
            // constraints set below center it over the card.
            adView?.addView(
                shakeView,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dpToPx(activity, 46f)
                )
            )
            (shakeView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }.also {
                shakeView.layoutParams = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showImageOrVideo() {
        val fileList = renderModel.adMaterial?.fileList
        // With no usable file, the method reports a render failure and returns before recording
        // the load time or registering any click view.
        val file = AdUtils.findFileMaterials(fileList) ?: run {
            adActionListener?.onAdRenderFail(1, "图片和视频皆无")
            return
        }
        // The load start time is stamped before either image or video loading begins.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        addClickView()
        val adImageView: ImageView? = adView?.findViewById(R.id.id_ad_image)
        xNativeView = adView?.findViewById(R.id.id_ad_video)
        val blurView: ImageView? = adView?.findViewById(R.id.id_ad_blur)
        // fileType 1 takes the image path; any other value is treated as video.
        if (file.fileType == 1) {
            adSlot.adCodePos.materialType = 1
            xNativeView?.visibility = View.GONE
            adImageView?.let {
                val imageHeight =
                    activity.resources.getDimensionPixelSize(R.dimen.height_cardview_10012)
                // Requests a 3:2 bitmap from the card height; for example, 200px gives 300x200,
                // with integer division rounding down odd sizes.
                Glide.with(it.context).asBitmap().load(file.url).override(imageHeight * 3 / 2, imageHeight)
                    .downsample(DownsampleStrategy.DEFAULT).into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            adActionListener?.onAdRenderFail(1, "图片加载失败")
                            // A failed load reports status 2 and never calls generatedAdView, so
                            // the card is not produced for a broken image.
                            materialLoadStatus(AdType.FLOW, 1, 2)
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Success reports status 1, then shows the bitmap, blurs it into the
                            // background view and finishes the card.
                            materialLoadStatus(AdType.FLOW, 1, 1)
                            it.setImageBitmap(resource)
                            BlurUtil.applyBlurOverlay(blurView, resource)
                            generatedAdView()
                        }
                    })
            }
        } else {
            adSlot.adCodePos.materialType = 2
            adImageView?.visibility = View.GONE

            // The preview image only feeds the background blur; a failed preview is ignored and
            // video setup goes on.
            blurView?.let {
                if (!file.videoPreviewUrl.isNullOrEmpty()) {
                    Glide.with(it.context).asBitmap().load(file.videoPreviewUrl).into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {

                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            BlurUtil.applyBlurOverlay(blurView, resource)
                        }
                    })
                }
            }

            xNativeView?.apply {
                setVideoMute(true)// 视频是否静音
                setShowProgress(false)// 是否显示进度
                setUseDownloadFrame(false)// 是否显示带进度的下载框
                setNativeItem(ad)
                setNativeVideoListener(object : INativeVideoListener {
                    override fun onRenderingStart() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.error("baidu 视频开始播放")
                        }
                        // When auto-play is limited, playback is stopped as soon as the first
                        // frame renders.
                        if (autoPlayLimited) {
                            xNativeView?.stop()
                        }
                    }

                    override fun onError() {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.error("baidu 视频播放错误")
                        }
                    }

                    override fun onResume() {
                        // Resuming re-renders the video view to continue playback.
                        this@apply.render() // 视频继续播放
                    }

                    override fun onPause() {

                    }

                    override fun onCompletion() {

                    }

                })
                // Unlike the image path, generatedAdView runs right after render without waiting
                // for a video frame or any error callback.
                xNativeView?.render()
                generatedAdView()
            }
        }
    }

    private fun showInteraction() {
        val interactionConfig = renderModel.interactConfig
        // The shake view needs the global shake mode to be 1 and the interaction config to be
        // enabled with 1.
        val shakeOpen = AdConfigManager.instance.getShakeMode() == 1
        val needShakeView =
            (shakeOpen && interactionConfig?.enable == 1)

        // The shield check applies only for interaction type 2 when this slot is not shielded for
        // shake.
        val needCheckShield = interactionConfig?.type == 2
                && renderModel.isAdSlotShakeShield == 0// 当次不屏蔽摇一摇
        // renderShakeView is called whatever the flags are; its callback clears the shake state
        // when the SDK reports the view gone.
        val shakeView = ad.renderShakeView(80, 80) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("baidu shakeView gone")
            }
            shakeContainerView = null
            optimizeShakeStatus = 0
        }
        // Shake is shown only when ShakeShieldChecker returns 1; a missing shake view or any other
        // checker result leaves the card without it.
        val hasShakeShield =
            needCheckShield && shakeView != null && ShakeShieldChecker.check(
                adSlot,
                AdType.FLOW,
                renderModel.strategyConfig
            ) == 1// 有屏蔽策略

        //创建摇一摇view
        if (needShakeView && hasShakeShield && shakeView != null) {
            optimizeShakeStatus = 1
            // The click mutex is set only when the shake view is actually shown.
            enableCtrMutex =
                renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1
            shakeContainerView = shakeView
            addShakeView(shakeView)
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("baidu shakeView show")
            }
        }
    }

    /**
     * The interaction view is added before the text and logo are bound; both run before
     * showImageOrVideo in generateAdView.
     */
    private fun showMore() {
        showInteraction()
        showRightInfo()
    }

    private fun showRightInfo() {
        val titleView: TextView? = adView?.findViewById(R.id.id_ad_title)
        val descriptionView: TextView? = adView?.findViewById(R.id.id_ad_description)
        val adLogo: ImageView? = adView?.findViewById(R.id.id_adn_icon)
        val adMaterial = renderModel.adMaterial
        DownloadViewBinder.setTexts(titleView, descriptionView, adMaterial?.title, adMaterial?.desc)
        DownloadViewBinder.loadImage(adLogo, renderModel.adnLogo)
        val clickLookView: TextView? = adView?.findViewById(R.id.id_ad_click_look)
        val downloadIcon: ImageView? = adView?.findViewById(R.id.id_ad_download_img)
        // A downloadType of 1 selects the download styling for the action label and icon.
        DownloadViewBinder.bindTitleAndIcon(clickLookView, downloadIcon, renderModel.downloadType == 1)
    }

    override fun destroy() {
        // getAndSet makes teardown run once; later calls return without touching the parent.
        if (hasDestroyed.getAndSet(true)) return
        super.destroy()
    }

    override fun downgrade() {
        // Downgrade acts only while a shake view is attached: it detaches that view and resets the
        // status. Without one, it returns and skips super.downgrade.
        shakeContainerView?.let {
            optimizeShakeStatus = 0
            val parent = it.parent as? ViewGroup
            parent?.removeView(it)
            shakeContainerView = null
        } ?: return
        super.downgrade()
    }


    override fun generateAdView(adActionListener: AdActionListener?) {
        // The parent setup runs first, and then this template inflates its own view.
        super.generateAdView(adActionListener)
        // The layout is inflated with a null root, so the root's layout params come from the
        // container that later receives adView.
        adView =
            LayoutInflater.from(activity).inflate(
                if (adSlot.adCodePos.isDoubleExpress) {
                    R.layout.baidu_flow_express_v5_double_layout
                } else {
                    R.layout.baidu_flow_express_v5_layout
                },
                null
            ) as? ViewGroup
        adView?.setTag(R.id.fast_ad_10012_tpl, true)
        // The card is stretched to match width, passing a 60dp value to the binder.
        DownloadViewBinder.applyMatchWidth(adView, DensityUtils.dpToPx(activity, 60f))

        adDownloadArea = adView?.findViewById(R.id.id_ad_download)

        val appInfo: TextView? = adView?.findViewById(R.id.id_banner_app_info)
        // The privacy, permission and function actions are wrapped in runCatching, so exceptions
        // thrown by the SDK click calls are swallowed.
        DownloadViewBinder.bindDownloadStatusWithActions(
            appInfo,
            renderModel.downloadType,
            renderModel.downloadAppInfo,
            onPrivacy = { runCatching { ad.privacyClick() } },
            onPermission = { runCatching { ad.permissionClick() } },
            onFunction = { runCatching { ad.functionClick() } }
        )

        // The text and shake view are bound before the media load, so they are in place when
        // generatedAdView is called.
        showMore()
        showImageOrVideo()
    }
}
