/*
 * Renders a splash ad for a feed ad from its render model and reports each outcome through an
 * AdActionListener3. showAdView inflates the layout and reads the material info.
 * beforeShowMainView then builds the interaction, skip and app-info views, and dealMainView picks
 * the image or video views by template id and starts loading the material. Only when that load
 * succeeds does dealWithOther reach dealOver. dealOver starts the skip countdown, registers the
 * collected clickList with the SDK, attaches the view to the activity and reports success. destroy
 * runs at most once; the posted pulse runnable, the countdown and dealWithOther check its flag
 * before they act.
 */
package com.alrato.csj.half.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.alrato.csj.R
import com.alrato.csj.half.open.CsjAdSlot
import com.alrato.csj.half.open.CsjBaseTemplate
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.fastad.common.template.SplashInteractionComponentHelper
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.AppInfoLayout
import com.homework.fastad.common.tool.BlurUtil
import com.homework.alrato.common.tool.PulseAnimationUtils
import com.homework.fastad.splash.tool.SplashLayoutHelper
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger

import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import listener.AdActionListener3
import ad.render2.SplashInteractionRenderState
import ad.render2.SplashSkipHelper

class CsjSplashAd(
    val ad: TTFeedAd?,
    private val renderModel: RenderModel,
    adSlot: CsjAdSlot
) : CsjBaseTemplate(adSlot) {

    private var adActionListener: AdActionListener3? = null

    /**
     * Holds what PulseAnimationUtils returned; destroy cancels only the first two animators and
     * ignores the third element.
     */
    private var waveAnim: Triple<ValueAnimator?, ValueAnimator?, Any?>? = null
    /**
     * Keeps the view and runnable of a pending post so cancelWaveAnimPost can remove it from the
     * same view; null once it has run or been cancelled.
     */
    private var waveAnimPost: Pair<View, Runnable>? = null
    private var animationDrawable: AnimationDrawable? = null

    private lateinit var activity: Activity
    /**
     * Non-null once the countdown is bound, which makes startSkipCountDown a no-op on later calls.
     */
    private var countDownRun: Runnable? = null

    private var imageView: ImageView? = null
    private var skipView: TextView? = null
    private var videoView: BaseVideoPlayLayout? = null
    private var imageViewBackGround: ImageView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds; starts at 5000 and is replaced by the model's duration in beforeShowMainView.
     */
    private var splashDuration = SPLASH_DURATION
    private var fileMaterial : AdMaterials.FileMaterials? = null
    /**
     * 1 selects the image path and 2 the video path in showImageOrVideo; any other value fails the
     * render.
     */
    private var fileType = 1
    private var mainUrl : String? = null
    private var useIcon : Boolean = false
    private var templateId : String = ""
    private var interactionRenderState: SplashInteractionRenderState? = null


    /**
     * 0 unless the shake interaction is enabled, then 2. It is passed on as toastInteractionType,
     * so dealInteractionView must run before prepareSplashControlViews.
     */
    private var trueInteractionType = 0

    /**
     * Order matters: the interaction views and the control views add to clickList, which dealOver
     * registers after the material has loaded.
     */
    private fun beforeShowMainView() {
        splashDuration = SplashSkipHelper.getShowDuration(renderModel, SPLASH_DURATION)

        AdViewHelper.loadImage(adView?.findViewById(R.id.id_adn_logo), renderModel.adnLogo)
        dealInteractionView()
        AdViewHelper.bindAppInfo(
            adView?.findViewById<AppInfoLayout>(R.id.id_app_download_layout),
            renderModel.downloadType == 1,
            renderModel.downloadAppInfo,
            com.homework.alrato.R.color.c_A3000000
        )
        prepareSplashControlViews()
    }

    private fun cancelWaveAnimPost() {
        // Removes the runnable from the view it was posted on, so it never starts animations after
        // a rebuild or destroy.
        waveAnimPost?.first?.removeCallbacks(waveAnimPost!!.second)
        waveAnimPost = null
    }

    private fun dealInteractionView() {
        val interactionRequestSdk = StrategyManager.getInstance().getInteractSwitch()
        val interactConfig = renderModel.interactConfig
        var interactionSwitchFromCn = 0
        if (interactConfig != null) {
            interactionSwitchFromCn = interactConfig.enable
        }
        // Both switches must equal 1; with no interactConfig the config side stays 0, so the shake
        // path is off.
        val interactionTrueSwitch = interactionRequestSdk == 1 && interactionSwitchFromCn == 1
        // Requires interaction type 2, a slot that is not shake-shielded (flag 0) and a checker
        // result of 1; if any check fails, the open-ad fallback is used.
        val shakeShieldOn =
            interactConfig != null && interactConfig.type == 2 && renderModel.isAdSlotShakeShield == 0 &&
                ShakeShieldChecker.check(
                    adSlot,
                    AdType.SPLASH,
                    renderModel.strategyConfig
                ) == 1
        // The shake interaction is only used when both the strategy and the slot config allow it
        val trueInteractionOn = interactionTrueSwitch && shakeShieldOn
        if (trueInteractionOn) {
            trueInteractionType = 2
            val animLayout = adView?.findViewById<View>(R.id.id_anim_layout)
            val animFrame = adView?.findViewById<ImageView>(R.id.id_anim_frame)
            // The shake animation frame counts as a click target once it is registered.
            animFrame?.let { clickList.add(it) }
            // Marks the shake UI as active; downgrade resets this to 0.
            optimizeShakeStatus = 1
            animLayout?.visibility = View.VISIBLE
            animLayout?.setBackgroundResource(R.drawable.splash_slide_bg)
            animFrame?.setImageResource(R.drawable.anim_reward_shake)
            animationDrawable = animFrame?.drawable as? AnimationDrawable
            animationDrawable?.start()
            val animTitle = adView?.findViewById<TextView>(R.id.id_anim_title)
            if (animTitle != null) {
                val maTitle = renderModel.interactConfig?.title ?: ""
                animTitle.text = maTitle
            }
        } else {
            // Makes dealOver call downgrade right after the view is attached, since no shake UI is
            // shown.
            needDowngrade = true
            val openAdLayout = adView?.findViewById<View>(R.id.id_open_ad_layout)
            val openTextLayout = adView?.findViewById<View>(R.id.id_open_ad_text_layout)
            val animOpenAd = adView?.findViewById<View>(R.id.id_open_ad_anim)
            val animClickOpenAd = adView?.findViewById<View>(R.id.id_open_ad_anim_1)
            openAdLayout?.visibility = View.VISIBLE
            openTextLayout?.let { clickList.add(it) }

            openTextLayout?.let { clickView ->
                cancelWaveAnimPost()
                // Posted so the click view has been measured before the pulse animation is sized
                val runnable = Runnable {
                    // Cleared first so a later cancelWaveAnimPost does not try to remove a
                    // runnable that has already run; a destroyed ad starts no animation.
                    waveAnimPost = null
                    if (hasDestroyed.get()) return@Runnable
                    if (animOpenAd != null && animClickOpenAd != null) {
                        waveAnim = PulseAnimationUtils.startPulseAnimation(
                            animOpenAd,
                            animClickOpenAd,
                            clickView.measuredWidth,
                            clickView.measuredHeight
                        )
                    }
                }
                waveAnimPost = clickView to runnable
                clickView.post(runnable)
            }
        }
    }

    private fun dealMainView() {
        // "10001" uses the horizontal layout with a separate image view and blurred background;
        // "10003" uses the full-screen views; any other id fails the render.
        val isHSplash = (templateId == "10001")
        if (isHSplash) {
            adView?.findViewById<View?>(R.id.id_hor_layout)?.visibility = View.VISIBLE
            imageView = adView?.findViewById<ImageView>(R.id.id_hor_image)
            if (useIcon && imageView != null) {
                imageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            imageViewBackGround = adView?.findViewById<ImageView?>(R.id.id_splash_image)
            videoView = adView?.findViewById<BaseVideoPlayLayout>(R.id.id_hor_video)
            showImageOrVideo()
        } else if (templateId == "10003") {
            // For video the full-screen image view only serves as the blurred backdrop, so
            // imageView stays null and the image branch cannot be taken.
            if (fileType == 2) {
                imageViewBackGround = adView?.findViewById(R.id.id_splash_image)
            } else {
                imageView = adView?.findViewById(R.id.id_splash_image)
            }
            videoView = adView?.findViewById(R.id.id_splash_video)
            showImageOrVideo()
        } else {
            adActionListener?.onRenderFail(1, "template id not match")
        }
    }

    private fun dealOver() {
        // The countdown starts only once the material has loaded, not when the layout was
        // inflated.
        startSkipCountDown()
        val adView = adView
        if (adView != null) {
            // If no interaction view was added, the whole ad view becomes the click target.
            if (clickList.isEmpty()) {
                clickList.add(adView)
            }
            try {
                ad?.registerViewForInteraction(adView, clickList, null, null, object : TTNativeAd.AdInteractionListener {
                    override fun onAdCreativeClick(view: View?, ttFeedAd: TTNativeAd?) {
                        // A click counts as type 2 and updates the frequency record when
                        // isOptimizeShake is set, otherwise as type 1; downgrade then hides the
                        // shake UI and is guarded to run once.
                        val i = if (isOptimizeShake) {
                            updateOptimizeFreq(AdType.SPLASH)
                            2
                        } else {
                            1
                        }
                        adActionListener?.onAdClick(AdSlot2(i, isOptimizeShake))
                        downgrade()
                    }

                    override fun onAdShow(ad: TTNativeAd?) {
                        adActionListener?.onAdExposure()
                    }

                    override fun onAdClicked(view: View?, ttNativeAd: TTNativeAd?) {
                        val i = if (isOptimizeShake) {
                            updateOptimizeFreq(AdType.SPLASH)
                            2
                        } else {
                            1
                        }
                        adActionListener?.onAdClick(AdSlot2(i, isOptimizeShake))
                        downgrade()
                    }
                })
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.error("CSJ splash registerViewForInteraction error: ${e.message}")
                }
            }
        }
        SplashLayoutHelper.addViewToContent(activity, adView)
        if (needDowngrade) {
            downgrade()
        }
        // Reported last, after the view is in the activity content.
        adActionListener?.onRenderSuccess()
    }

    /**
     * Called from the image and video load callbacks, which can arrive after destroy or after the
     * activity has gone.
     */
    private fun dealWithOther() {
        // The ad may have been destroyed while the material was loading.
        if (hasDestroyed.get()) return
        if (!activity.isFinishing && !activity.isDestroyed) {
            dealOver()
        } else {
            adActionListener?.onRenderFail(1, "activity is null or finish")
        }
    }

    private fun prepareSplashControlViews() {
        // Created before the interaction views because the helper places those views relative to
        // the skip view.
        skipView = SplashSkipHelper.createSkipView(activity, renderModel)
        val interactionConfig = SplashInteractionComponentHelper.buildInteractionViews(
            adView = adView,
            skipView = skipView,
            renderModel = renderModel,
            adCodePos = adSlot.adCodePos,
            toastInteractionType = trueInteractionType
        )
        interactionRenderState = interactionConfig
        // Each optional view the interaction component built becomes a click target before
        // dealOver registers clickList.
        interactionConfig.adActionView?.let(clickList::add)
        interactionConfig.notificationView?.let(clickList::add)
        interactionConfig.couponButtonView?.let(clickList::add)

        // The VIP ad-free button is off (0) when the slot has no behavioral config; clicks on it
        // go to onVipAdFreeClick.
        SplashSkipHelper.addVipFreeButton(
            adView,
            skipView,
            adSlot.adPos.behavioralConfig?.enableVipAdFree ?: 0,
            adSlot.adPos.behavioralConfig?.vipAdFreeBtnText
        ) {
            adActionListener?.onVipAdFreeClick()
        }
        SplashSkipHelper.alignAdLogo(skipView)
        SplashSkipHelper.alignFreeButton(
            adView?.findViewById<View?>(R.id.id_app_download_layout),
            skipView
        )
        // Done after both align calls so the skip elements sit above the repositioned views.
        SplashSkipHelper.bringSkipElementsToFront(skipView)
    }

    private fun showImageOrVideo() {
        // Stamped before the image or video load starts.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        // The image path needs fileType 1 and a found image view, e.g. template 10003 with an
        // image sets imageView in dealMainView.
        if (fileType == 1 && imageView != null) {
            imageView?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
            imageViewBackGround?.visibility = View.VISIBLE
            Glide.with(activity).asBitmap().load(mainUrl)
                .into(
                    object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (DebugConfig.isDebug()) {
                                AlraToLogger.error("SplashAd load image error")
                            }
                            adActionListener?.onRenderFail(1, "SplashAd load image error： $mainUrl")
                            // Load status 2 is reported on failure and 1 on success, along with
                            // the file type.
                            materialLoadStatus(AdType.SPLASH, fileType, 2)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            materialLoadStatus(
                                AdType.SPLASH,
                                fileType,
                                1
                            )
                            imageView?.setImageBitmap(resource)
                            // The same bitmap is blurred into the background view; the passed
                            // callback sets the default splash background on that view.
                            BlurUtil.blurAndSetBackground(
                                imageViewBackGround,
                                resource,
                                onResourceLoad = {
                                    imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                                }
                            )
                            // Render completion waits until the bitmap is set, so the ad never
                            // shows an empty image.
                            dealWithOther()
                        }
                    }
                )
        } else if (fileType == 2 && videoView != null) {
            imageView?.visibility = View.GONE
            videoView?.visibility = View.VISIBLE
            imageViewBackGround?.visibility = View.VISIBLE
            videoView?.setAdPosData(
                AdType.SPLASH,
                adSlot.adCodePos,
                adSlot.adPos
            )
            videoView?.setPreviewImageUrl(fileMaterial?.videoPreviewUrl)
            videoView?.setSourceUrl(mainUrl, object : PlayerListener {
                // Makes sure only one of finish or break is reported for a single playback.
                private var hasCallEndOrBreak = false

                override fun onVideoPlayStart(duration: Int) {
                    ad?.customVideo?.reportVideoAutoStart()
                }

                override fun onVideoPlayEnd(progress: Int) {
                    if (hasCallEndOrBreak) return
                    ad?.customVideo?.reportVideoFinish()
                    hasCallEndOrBreak = true
                }

                override fun onVideoPlayError(
                    what: Int,
                    extra: Int,
                    progress: Int,
                    errorMsg: String
                ) {
                    adActionListener?.onRenderFail(1, "video player error:$errorMsg")
                    materialLoadStatus(AdType.SPLASH, fileType, 2)
                }

                override fun onVideoPrepared() {
                    materialLoadStatus(AdType.SPLASH, fileType, 1)
                    // Preparation, not playback start, is what completes the render and attaches
                    // the view.
                    dealWithOther()
                }

                override fun onVideoPlayDestroy(progress: Int) {
                    if (hasCallEndOrBreak) return
                    ad?.customVideo?.reportVideoBreak(progress.toLong())
                    hasCallEndOrBreak = true
                }

                // For video the blurred backdrop comes from the first decoded frame instead of the
                // preview image.
                override fun onFirstBitmapCreated() {
                    BlurUtil.blurAndSetBackground(
                        imageViewBackGround,
                        videoView?.frameBitmap,
                        onResourceLoad = {
                            imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                        }
                    )
                }
            })
        } else {
            // Reached for any other combination, e.g. fileType 2 when no video view was found, or
            // fileType 3.
            adActionListener?.onRenderFail(1, "fileMaterials type is not match:$fileType")
        }
    }

    private fun startSkipCountDown() {
        if (countDownRun != null) return
        // The helper stops when shouldStop turns true after destroy; a skip removes the countdown
        // runnable before it reports the skip, and onOver reports the normal end.
        countDownRun = SplashSkipHelper.bindSkipView(
            view = skipView,
            handler = handler,
            showDurationMs = splashDuration,
            shouldStop = { hasDestroyed.get() },
            onSkip = {
                countDownRun?.let(handler::removeCallbacks)
                adActionListener?.onSkippedAd()
            },
            onOver = { adActionListener?.onAdShowOver() }
        )
    }

    fun destroy() {
        // getAndSet makes teardown run only once, and it sets the flag that the pending callbacks
        // check.
        if (hasDestroyed.getAndSet(true)) {
            return
        }
        cancelWaveAnimPost()
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        animationDrawable = null
        // Listeners are removed as well as cancelled, so no late update reaches views of a
        // destroyed ad.
        waveAnim?.first?.apply {
            cancel()
            removeAllUpdateListeners()
            removeAllListeners()
        }
        waveAnim?.second?.apply {
            cancel()
            removeAllUpdateListeners()
            removeAllListeners()
        }
        waveAnim = null
        // Lets the interaction component undo whatever it registered, then drops the state.
        interactionRenderState?.runCleanupActions()
        interactionRenderState = null
        countDownRun?.let(handler::removeCallbacks)
        videoView?.destroy()
    }

    override fun downgrade() {
        // Clicks and the fallback path can both call this; the flag keeps the teardown and
        // super.downgrade to one run.
        if (hasDowngraded) return
        hasDowngraded = true
        optimizeShakeStatus = 0
        // Resource 0 clears the frame so the animation no longer holds its drawable.
        adView?.findViewById<ImageView?>(R.id.id_anim_frame)?.setImageResource(0)
        adView?.findViewById<View?>(R.id.id_anim_layout)?.visibility = View.GONE
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    fun showAdView(activity: Activity?, adActionListener: AdActionListener3?) {
        // Fails at once, before any state is kept, if there is no usable activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed()) {
            adActionListener?.onRenderFail(1, "activity is null or finish")
            return
        }
        this.adActionListener = adActionListener
        this.activity = activity
        // Inflated without a parent; dealOver attaches it to the activity content later.
        adView = LayoutInflater.from(activity).inflate(R.layout.csj_splash_layout, null, false) as? ViewGroup
        if (adView == null) {
            adActionListener?.onRenderFail(1, "adView is null")
            return
        }
        val materialInfo = SplashSkipHelper.buildMaterialInfo(
            model = renderModel,
            onFail = { reason -> adActionListener?.onRenderFail(1, reason) }
        ) ?: return
        fileMaterial = materialInfo.fileMaterial
        fileType = materialInfo.fileType
        mainUrl = materialInfo.mainUrl
        useIcon = materialInfo.useIcon
        // The file type is written into adCodePos before the views are built and the load begins.
        adSlot.adCodePos.materialType = fileType
        templateId = materialInfo.templateId
        // Must come before dealMainView so the skip view and clickList are ready when the load
        // callback calls dealOver.
        beforeShowMainView()
        dealMainView()
    }

    companion object {
        /**
         * Default display time in milliseconds, also the fallback passed to getShowDuration.
         */
        const val SPLASH_DURATION = 5000
    }
}
