/*
 * Renders a Baidu native response as a full-screen splash ad inside a host Activity and reports
 * each outcome through an AdActionListener3. showAdView checks the activity, inflates the layout
 * and reads the material info. beforeShowMainView then sets up the logo, app info, the shake or
 * pulse prompt and the skip controls, and dealMainView picks the image or video views for the
 * template. When the image bitmap arrives, or right after the video render call, dealOver starts
 * the countdown, registers the click views with the SDK and attaches the splash to the activity
 * content. Click targets collect in the inherited clickList, shake state lives in
 * shakeContainerView and optimizeShakeStatus, and destroy releases animations, countdown and video
 * once, guarded by hasDestroyed.
 */
package com.alrato.baidu.half.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mobads.sdk.api.INativeVideoListener
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.XNativeView
import com.bumptech.glide.Glide
import com.alrato.baidu.R
import com.alrato.baidu.half.open.BaiduBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.fastad.common.template.SplashInteractionComponentHelper
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.BlurUtil
import com.homework.alrato.common.tool.PulseAnimationUtils
import com.homework.fastad.splash.tool.SplashLayoutHelper
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger
import ad.event.AdSlot2
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import ad.config.AdType
import ad.config.DebugConfig
import display.DensityUtils
import listener.AdActionListener3
import ad.render2.SplashInteractionRenderState
import ad.render2.SplashSkipHelper

/**
 * showAdView is the only public method that draws and destroy releases what it started; the fields
 * below carry state between those phases and the asynchronous callbacks.
 */
class BDSplashAd(
    ad: NativeResponse,
    renderModel: RenderModel,
    adSlot: AdSlot,
) :
    BaiduBaseTemplate(ad, renderModel, adSlot) {
    /**
     * Bound to the main looper so the countdown callbacks run on the UI thread and can be removed
     * from the same queue.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keeps the view together with its posted runnable, since a posted runnable can only be
     * removed through the view it was posted on.
     */
    private var waveAnimPost: Pair<View, Runnable>? = null
    /**
     * destroy cancels the first two animators and clears their listeners; the third value is never
     * touched.
     */
    private var waveAnim: Triple<ValueAnimator?, ValueAnimator?, Any?>? = null
    private var skipView: TextView? = null
    private var interactionRenderState: SplashInteractionRenderState? = null
    /**
     * Starts at the 5000 ms default and is replaced in beforeShowMainView by the value
     * SplashSkipHelper derives from renderModel.
     */
    private var splashDuration = SPLASH_DURATION
    /**
     * When true, the horizontal template shows its image with CENTER_INSIDE.
     */
    private var useIcon: Boolean = false;

    /*
    视频物料相关
     */
    private var templateId: String = ""
    /**
     * Assigned only for templates "10001" and "10003"; stays null otherwise.
     */
    private var xNativeView: XNativeView? = null
    /**
     * 1 selects the image path and 2 the video path in showImageOrVideo; any other value ends in a
     * render failure.
     */
    private var fileType = 1
    private var imageUrl: String? = null
    private var fileMaterial: AdMaterials.FileMaterials? = null
    /**
     * Set to 2 only when the shake view is shown, and passed on as toastInteractionType when the
     * interaction views are built.
     */
    private var trueInteractionType: Int = 0 //滑动\摇一摇互动广告是否展示
    private var imageView: ImageView? = null
    /**
     * In template "10003" with an image this stays null and the picture goes to imageView instead.
     */
    private var imageViewBackGround: ImageView? = null
    private var splashView: ViewGroup? = null

    /**
     * Set in showAdView; success, failure, exposure, click, skip, show-over and VIP free clicks
     * are all reported through it.
     */
    private var adActionListener: AdActionListener3? = null
    /**
     * Non-null once a countdown is bound; it blocks a second countdown and lets destroy and the
     * skip handler remove the pending callback.
     */
    private var countDownRun: Runnable? = null

    /**
     * Assigned only in showAdView, before any private method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    private fun beforeShowMainView() {
        splashDuration = SplashSkipHelper.getShowDuration(renderModel, SPLASH_DURATION)
        AdViewHelper.loadImage(
            splashView?.findViewById(R.id.id_adn_logo),
            renderModel.adnLogo
        )
        AdViewHelper.bindAppInfo(
            splashView?.findViewById(R.id.id_app_download_layout),
            renderModel.downloadType == 1,
            renderModel.downloadAppInfo,
            com.homework.fastad.R.color.c_A3000000
        )
        // dealInteractionView must run before prepareSplashControlViews because the
        // trueInteractionType it sets is read there.
        dealInteractionView()
        prepareSplashControlViews()
    }


    /**
     * The SDK shake view is shown only when the strategy interact type is 1, the interact config
     * has enable 1 and type 2, the slot has no shake shield, the SDK returns a view and
     * ShakeShieldChecker returns 1; any failed check falls back to the pulse-animated open-ad
     * prompt.
     */
    private fun dealInteractionView() {
        val interactConfig = renderModel.interactConfig
        val optimizeShakeSwitch =
            StrategyManager.getInstance().getInteractType() == 1
                    && interactConfig?.enable == 1
        // check shake config
        val isShakeEnable =
            interactConfig?.type == 2

                    && renderModel.isAdSlotShakeShield == 0
        //dp to px
        val size = DensityUtils.dpToPx(activity, 330f)
        // Requests a 330dp square even when the checks later reject it; the callback runs when the
        // shake view disappears and clears the shake state, so later clicks count as not
        // optimized.
        val shakeView: View? = ad.renderShakeView(size, size) {
            //摇一摇已消失
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("baidu shakeView gone")
            }
            shakeContainerView = null
            optimizeShakeStatus = 0
        }
        // check shake
        val isShakeCanShow =
            isShakeEnable &&
                    shakeView != null &&
                    //检查摇一摇底层数据，广告位配置等
                    ShakeShieldChecker.check(
                        adSlot,
                        AdType.SPLASH,
                        renderModel.strategyConfig
                    ) == 1

        if (optimizeShakeSwitch && isShakeCanShow) {
            trueInteractionType = 2
            val shakeAnimLayout: View? = splashView?.findViewById(R.id.id_anim_layout)
            val shakeAnimView: FrameLayout? = splashView?.findViewById(R.id.id_anim_frame)
            shakeAnimLayout?.visibility = View.VISIBLE
            val frameLayout = shakeAnimView
            frameLayout?.let {
                clickList.add(it)
            }
            shakeAnimLayout?.setBackgroundResource(R.drawable.splash_slide_bg)
            // 标记该广告进行过优化
            optimizeShakeStatus = 1
            shakeContainerView = shakeView

            shakeAnimView?.addView(shakeView)
            // shakeView cannot be null here because isShakeCanShow required it; its params are set
            // to center it in the frame.
            val layoutParams = shakeView!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("baidu shakeView show")
            }
        } else {
            val openAdLayout: View? = splashView?.findViewById(R.id.id_baidu_open_ad_layout)
            val openAdText: View? = splashView?.findViewById(R.id.id_baidu_open_ad_text)
            val openAdAnim: View? = splashView?.findViewById(R.id.id_baidu_open_ad_anim)
            val openAdAnim1: View? = splashView?.findViewById(R.id.id_baidu_open_ad_anim_1)
            openAdLayout?.visibility = View.VISIBLE
            if (openAdText != null) {
                clickList.add(openAdText)
                // Drops any earlier pending post so at most one pulse start is queued.
                cancelWaveAnimPost()
                // Posting waits for the text's layout pass, so its measuredWidth and
                // measuredHeight are set when the pulse is sized; the runnable exits if destroy
                // has already run.
                val runnable = Runnable {
                    waveAnimPost = null
                    if (hasDestroyed.get() || openAdAnim == null || openAdAnim1 == null) {
                        return@Runnable
                    }
                    waveAnim = PulseAnimationUtils.startPulseAnimation(
                        openAdAnim,
                        openAdAnim1,
                        openAdText.measuredWidth,
                        openAdText.measuredHeight
                    )
                }
                waveAnimPost = openAdText to runnable
                openAdText.post(runnable)
            }
        }
    }

    /**
     * Removes the pending pulse runnable from the view it was posted on; when nothing is pending
     * it only clears the field.
     */
    private fun cancelWaveAnimPost() {
        val post = waveAnimPost
        post?.let {
            post.first.removeCallbacks(post.second)
        }
        waveAnimPost = null
    }

    // 显示横版或者竖版内容。
    private fun dealMainView() {
        // "10001" uses the horizontal layout over a separate blurred background, "10003" fills the
        // screen, and any other id fails with "template id not match" and attaches nothing.
        when (templateId) {
            "10001" -> {
                val horiVideoLayout: View? = splashView?.findViewById(R.id.id_hor_layout)
                horiVideoLayout?.visibility = View.VISIBLE
                xNativeView = splashView?.findViewById(R.id.id_hor_video)
                imageView = splashView?.findViewById(R.id.id_hor_image)
                if (useIcon) {
                    imageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                imageViewBackGround = splashView?.findViewById(R.id.id_splash_image)
                showImageOrVideo()
            }
            "10003" -> {
                xNativeView = splashView?.findViewById(R.id.id_splash_video)
                // For a video the full-screen image view becomes the blurred background; for an
                // image it shows the picture itself.
                if (fileType == 2) {

                    imageViewBackGround = splashView?.findViewById(R.id.id_splash_image)
                } else {
                    imageView = splashView?.findViewById(R.id.id_splash_image)
                }
                showImageOrVideo()
            }
            else -> {
                adActionListener?.onRenderFail(1, "template id not match")
            }

        }
    }


    /**
     * Last rendering step, reached from the image load callback or right after the video render
     * call. It returns silently after destroy and reports a failure when the activity is finishing
     * or destroyed, so nothing is added to a dead window.
     */
    private fun dealOver() {
        if (hasDestroyed.get()) return
        if (activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onRenderFail(
                1,
                "activity is null or finish"
            )
            return
        }
        // The countdown starts before SDK registration; its own guard stops a repeated dealOver
        // from binding a second one.
        startSkipCountDown()
        splashView?.let {
            ad.registerViewForInteraction(splashView!!, clickList,
                null,
                object : NativeResponse.AdInteractionListener {
                    override fun onADExposed() {
                        adActionListener?.onAdExposure()
                    }

                    override fun onADExposureFailed(reason: Int) {
                        adActionListener?.onRenderFail(reason, "")
                    }

                    override fun onAdClick() {
                        // Any nonzero status means the shake view still counts, e.g. status 1
                        // gives AdSlot2(2, true) while status 0 gives AdSlot2(1, false).
                        val isOpenInteract = optimizeShakeStatus != 0
                        if (isOpenInteract) {
                            updateOptimizeFreq(AdType.SPLASH)
                        }
                        val slot = AdSlot2(
                            if (isOpenInteract) 2 else 1,
                            optimizeShakeStatus != 0
                        )
                        adActionListener?.onAdClick(slot)
                        // After any click the shake view is removed through downgrade.
                        downgrade()
                    }

                    override fun onAdUnionClick() {

                    }

                    override fun onADStatusChanged() {

                    }

                    override fun adActReward(type: Int) {

                    }

                    override fun adActRewardSuccess() {

                    }
                })
            // The view is attached and success reported only after registration with the SDK.
            SplashLayoutHelper.addViewToContent(activity, splashView!!)
            adActionListener?.onRenderSuccess()
        }
    }

    /**
     * Creates the skip view and the interaction views, adds the action, notification and coupon
     * views to clickList so dealOver registers them as click targets, adds the VIP ad-free button,
     * then aligns the logo and free button with the skip view and brings the skip elements to the
     * front.
     */
    private fun prepareSplashControlViews() {
        skipView = SplashSkipHelper.createSkipView(activity, renderModel)
        val interactionStateResult = SplashInteractionComponentHelper.buildInteractionViews(
            adView = splashView,
            skipView = skipView,
            renderModel = renderModel,
            adCodePos = adSlot.adCodePos,
            toastInteractionType = trueInteractionType
        )
        interactionRenderState = interactionStateResult
        interactionStateResult.adActionView?.let(clickList::add)
        interactionStateResult.notificationView?.let(clickList::add)
        interactionStateResult.couponButtonView?.let(clickList::add)

        SplashSkipHelper.addVipFreeButton(
            container = splashView,
            skipView = skipView,
            isVipAd = adSlot.adPos.behavioralConfig?.enableVipAdFree ?: 0,
            vipAdTip = adSlot.adPos.behavioralConfig?.vipAdFreeBtnText
        ) {
            adActionListener?.onVipAdFreeClick()
        }
        SplashSkipHelper.alignAdLogo(skipView)
        SplashSkipHelper.alignFreeButton(
            splashView?.findViewById(R.id.id_app_download_layout),
            skipView
        )
        SplashSkipHelper.bringSkipElementsToFront(skipView)
    }

    /**
     * Records the load start time, then loads the material into the views chosen by dealMainView.
     * An image calls dealOver only after its bitmap arrives, so a failed load reports failure and
     * never attaches the splash; a video calls dealOver right after render.
     */
    private fun showImageOrVideo() {
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        // Needs both fileType 1 and a bound imageView; fileType 1 without imageView falls through
        // to the final failure branch.
        if (fileType == 1 && imageView != null) {
            imageView?.visibility = View.VISIBLE
            xNativeView?.visibility = View.GONE
            imageViewBackGround?.visibility = View.VISIBLE
            // The catch turns exceptions raised while starting the Glide load into a type-mismatch
            // failure.
            try {
                Glide.with(activity).asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Load status 1 reports success and 2 reports failure for this material.
                        materialLoadStatus(AdType.SPLASH, fileType, 1)
                        imageView?.setImageBitmap(resource)
                        // If blurring fails, the lambda puts the default splash background on the
                        // background view.
                        BlurUtil.blurAndSetBackground(
                            imageViewBackGround,
                            resource
                        ) {
                            imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                        }
                        dealOver()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (DebugConfig.isDebug()) {
                            AlraToLogger.error("SplashAd load image error")
                        }
                        adActionListener?.onRenderFail(
                            1,
                            "SplashAd load image error $imageUrl"
                        )
                        materialLoadStatus(AdType.SPLASH, fileType, 2)
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
                adActionListener?.onRenderFail(
                    1,
                    "fileMaterials type is not match:$fileType"
                )
            }
        } else if (fileType == 2 && xNativeView != null) {
            xNativeView?.visibility = View.VISIBLE
            imageView?.visibility = View.GONE
            imageViewBackGround?.visibility = View.VISIBLE
            imageViewBackGround?.let {
                // An empty preview URL uses the default background at once; a null URL goes to
                // Glide, whose failure callback sets the same default.
                if (fileMaterial?.videoPreviewUrl?.isEmpty() == true) {
                    imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                } else {
                    Glide.with(imageViewBackGround!!.context).asBitmap()
                        .load(fileMaterial?.videoPreviewUrl)
                        .into(
                            object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    BlurUtil.blurAndSetBackground(
                                        it,
                                        resource
                                    ) {
                                        imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                                    }
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                                }

                            }
                        )

                }
            }
            // The video plays muted, without a progress bar or download frame, bound to this
            // native response.
            xNativeView?.setVideoMute(true)
            xNativeView?.setShowProgress(false)
            xNativeView?.setUseDownloadFrame(false)
            xNativeView?.setNativeItem(ad)
            xNativeView?.setNativeVideoListener(object : INativeVideoListener {
                override fun onPause() {}

                override fun onResume() {
                    //视频继续播放
                    xNativeView?.render()
                }

                override fun onError() {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.error("baidu 视频播放错误")
                    }
                }

                override fun onCompletion() {}

                override fun onRenderingStart() {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.error("baidu 视频开始播放")
                    }
                    // With autoplay limited, the video stops as soon as it starts rendering but
                    // stays on screen.
                    if (autoPlayLimited) {
                        xNativeView?.stop()
                    }
                }
            })
            xNativeView?.render()
            // dealOver does not wait for the video listener, so a playback error does not keep the
            // splash from being attached.
            dealOver()
        } else {
            adActionListener?.onRenderFail(
                1,
                "fileMaterials type is not match:$fileType"
            )
        }
    }

    /**
     * Binds the skip view to a splashDuration countdown on the main handler and returns early if
     * one is bound. shouldStop ends it after destroy, a skip removes the pending callback before
     * reporting onSkippedAd, and reaching the end reports onAdShowOver.
     */
    private fun startSkipCountDown() {
        if (countDownRun != null) return
        countDownRun = SplashSkipHelper.bindSkipView(
            view = skipView,
            handler = handler,
            showDurationMs = splashDuration,
            shouldStop = {
                hasDestroyed.get()
            },
            onSkip = {
                countDownRun?.let {
                    handler.removeCallbacks(it)
                }
                adActionListener?.onSkippedAd()
            },
            onOver = {
                adActionListener?.onAdShowOver()
            }
        )
    }

    fun destroy() {
        // getAndSet lets only the first call proceed, so repeated calls do nothing.
        if (hasDestroyed.getAndSet(true)) return
        cancelWaveAnimPost()
        waveAnim?.let {
            val animator = waveAnim?.first
            animator?.cancel()
            animator?.removeAllUpdateListeners()
            animator?.removeAllListeners()
            val animator2 = waveAnim?.second
            animator2?.cancel()
            animator2?.removeAllUpdateListeners()
            animator2?.removeAllListeners()
        }
        waveAnim = null
        interactionRenderState?.runCleanupActions()
        interactionRenderState = null
        countDownRun?.let {
            handler.removeCallbacks(it)
        }
        xNativeView?.stop()
    }

    /**
     * Does nothing when no shake view is held; otherwise resets the status, detaches the shake
     * view from its parent and clears it before the base downgrade runs.
     */
    override fun downgrade() {
        val slideContainer = shakeContainerView ?: return
        optimizeShakeStatus = 0
        (slideContainer.parent as? ViewGroup)?.removeView(slideContainer)
        shakeContainerView = null
        super.downgrade()
    }

    fun showAdView(
        activity: Activity?,
        autoPlayLimited: Boolean,
        adActionListener: AdActionListener3?,
    ) {
        // A null, finishing or destroyed activity reports a failure and leaves every field
        // unchanged.
        if (null == activity || activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onRenderFail(
                1,
                "activity is null or finish"
            )
        } else {
            this.adActionListener = adActionListener
            this.activity = activity
            this.autoPlayLimited = autoPlayLimited
            // Inflated without a parent; only a ViewGroup root is kept because later steps search
            // it by id and add views to it.
            val inflate: View = LayoutInflater.from(activity).inflate(R.layout.baidu_splash_layout, null, false)
            splashView = if (inflate is ViewGroup) {
                inflate
            } else {
                null
            }
            if (splashView == null) {
                adActionListener?.onRenderFail(1, "splashView is null")
                return
            }

            //展示模式判断
            val materialInfo = SplashSkipHelper.buildMaterialInfo(renderModel, allowVideo = true) {
                adActionListener?.onRenderFail(1, it)
            } ?: return
            // Reached only when buildMaterialInfo returned info; on invalid material it reports
            // the reason through the lambda and returns null, which ends the call above.
            fileMaterial = materialInfo.fileMaterial
            fileType = materialInfo.fileType
            imageUrl = materialInfo.mainUrl
            useIcon = materialInfo.useIcon
            adSlot.adCodePos.materialType = fileType
            templateId = materialInfo.templateId
            // Must precede dealMainView: for a video, dealMainView reaches dealOver synchronously,
            // which registers clickList, so every click target must already be added.
            beforeShowMainView()
            dealMainView()
        }
    }

    companion object {
        /**
         * Passed to SplashSkipHelper.getShowDuration as the default and used as splashDuration
         * until beforeShowMainView runs.
         */
        const val SPLASH_DURATION = 5000 // 展示时长，单位（毫秒)
    }

}
