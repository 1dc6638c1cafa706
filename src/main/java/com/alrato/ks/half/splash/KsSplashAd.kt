/*
 * Shows a native splash ad as an image or video, with a shake or tap prompt and a skip countdown.
 * showAdView checks the activity, inflates the layout and reads the material info.
 * beforeShowMainView then sets up the logo, interaction views, download info and skip controls,
 * and dealMainView picks views by template id. showImageOrVideo loads the media, and only when the
 * media is ready does dealWithOther/dealOver start the countdown, register the views in clickMap,
 * attach the layout and report render success. Every failure goes to onRenderFail with code 1, and
 * destroy tears down animations, callbacks and the player once, guarded by hasDestroyed.
 */
package com.alrato.ks.half.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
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
import com.alrato.ks.R
import com.alrato.ks.half.open.KsBaseTemplate
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerListener
import com.homework.fastad.common.template.SplashInteractionComponentHelper
import com.homework.alrato.common.tool.AdViewHelper
import com.homework.fastad.common.tool.BlurUtil
import com.homework.alrato.common.tool.PulseAnimationUtils
import com.homework.fastad.splash.tool.SplashLayoutHelper
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger
import com.kwad.sdk.api.KsNativeAd

import ad.event.AdSlot2

import shake.ShakeShieldChecker

import ad.config.AdType
import ad.config.DebugConfig

import ad.render2.SplashInteractionRenderState
import ad.render2.SplashSkipHelper

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import listener.AdActionListener3

class KsSplashAd(val ad: KsNativeAd?, private val renderModel: RenderModel, adSlot: AdSlot) :
    KsBaseTemplate(
        adSlot
    ) {
    companion object {
        /**
         * Fallback handed to SplashSkipHelper.getShowDuration, and the value of splashDuration
         * until beforeShowMainView replaces it.
         */
        const val SPLASH_DURATION = 5000
    }

    private var adActionListener: AdActionListener3? = null
    /**
     * Assigned in showAdView only after the null and finishing checks pass; Glide and
     * dealWithOther read it later, so they must not run before showAdView.
     */
    private lateinit var activity: Activity
    private var fileMaterial: AdMaterials.FileMaterials? = null
    /**
     * 1 selects the image branch and 2 the video branch in showImageOrVideo; any other value ends
     * in onRenderFail.
     */
    private var fileType = 1
    private var mainUrl: String? = null
    private var skipView: TextView? = null
    private var videoView: BaseVideoPlayLayout? = null
    private var imageView: ImageView? = null
    /**
     * Only "10001" and "10003" are matched in dealMainView; any other id, including the empty
     * default, fails the render.
     */
    private var templateId: String = ""
    private var imageViewBackGround: ImageView? = null
    /**
     * Set to 2 only on the shake path and otherwise left at 0; passed to buildInteractionViews, so
     * dealInteractionView must run first.
     */
    private var trueInteractionType: Int = 0
    private var interactionRenderState: SplashInteractionRenderState? = null
    private var animationDrawable: AnimationDrawable? = null
    /**
     * A non-null value also stops startSkipCountDown from binding the skip view twice, and destroy
     * uses it to remove the pending countdown.
     */
    private var countDownRun: Runnable? = null
    /**
     * Bound to the main looper so countdown callbacks run on the UI thread with the views they
     * touch.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var waveAnim: Triple<ValueAnimator, ValueAnimator, *>? = null
    /**
     * Holds the view and the runnable posted to it, so the pending pulse start can be removed
     * before it runs.
     */
    private var waveAnimPost: Pair<View, Runnable>? = null
    private var splashDuration: Int = SPLASH_DURATION
    /**
     * When true, the horizontal template shows the image with CENTER_INSIDE instead of the
     * layout's own scale type.
     */
    private var useIcon = false

    /**
     * Order matters: splashDuration must be set before dealOver starts the countdown, and
     * dealInteractionView must run before prepareSplashControlViews reads trueInteractionType.
     */
    private fun beforeShowMainView() {
        splashDuration =
            SplashSkipHelper.getShowDuration(renderModel, SPLASH_DURATION)
        AdViewHelper.loadImage(
            adView?.findViewById(R.id.id_adn_logo),
            renderModel.adnLogo
        )
        dealInteractionView()
        /******** 下载信息相关  */AdViewHelper.bindAppInfo(
            adView?.findViewById(R.id.id_app_download_layout),
            renderModel.downloadType == 1,
            renderModel.downloadAppInfo,
            com.homework.fastad.R.color.c_A3000000
        )
        prepareSplashControlViews()
    }

    /**
     * Removes any pending pulse start so that a runnable queued earlier cannot start an animation
     * after a repost or after destroy.
     */
    private fun cancelWaveAnimPost() {
        val pair = waveAnimPost
        pair?.also {
            it.first.removeCallbacks(it.second)
        }
        waveAnimPost = null
    }

    private fun dealInteractionView() {
        val interactSwitch = StrategyManager.getInstance().getInteractSwitch()
        val hasInteract = (renderModel.interactConfig?.enable == 1)

        // Shake needs the strategy switch to be 1 and interactConfig.enable to be 1. It also needs
        // type 2, an unshielded slot and the shake checker returning 1. A null interactConfig
        // makes shakeAllowed false, so the click style is used.
        val interactEnabled = interactSwitch == 1 && hasInteract

        // run yields null only when interactConfig is null, and the elvis turns that into false.
        val shakeAllowed =
            renderModel.interactConfig?.run { type == 2 && renderModel.isAdSlotShakeShield == 0 && ShakeShieldChecker.check(adSlot, AdType.SPLASH, renderModel.strategyConfig) == 1 }
                ?: false
        if (interactEnabled && shakeAllowed) {
            // 摇一摇
            trueInteractionType = 2
            val shakeLayout = adView?.findViewById<View>(R.id.id_anim_layout)
            val shakeFrame = adView?.findViewById<ImageView>(R.id.id_anim_frame)
            shakeLayout?.visibility = View.VISIBLE
            shakeFrame?.also {
                // Every view this class puts in clickMap gets the value 2; the map is handed to
                // registerViewForInteraction in dealOver.
                clickMap[it] = 2
            }

            // Reset to 0 by downgrade, which runs after the first click.
            optimizeShakeStatus = 1
            shakeLayout?.setBackgroundResource(R.drawable.splash_slide_bg)
            shakeFrame?.setImageResource(R.drawable.anim_reward_shake)
            // The safe cast leaves animationDrawable null if the resource is not an animation
            // list, so start, stop and destroy are then skipped.
            animationDrawable = shakeFrame?.drawable as? AnimationDrawable
            animationDrawable?.start()
            var shakeTitle: TextView? = null
            adView?.findViewById<TextView>(R.id.id_anim_title)?.also {
                shakeTitle = it
            }
            shakeTitle?.also {
                val config = renderModel.interactConfig
                val title = if (config != null) {
                    config.title ?: ""
                } else {
                    ""
                }
                it.text = title
            }
        } else {
            // 点击
            needDowngrade = true
            // This path sets needDowngrade, so dealOver calls downgrade after attaching the view,
            // which hides the shake layout.
            val clickLayout = adView?.findViewById<View>(R.id.id_open_ad_layout)
            val twAdLayout = adView?.findViewById<View>(R.id.id_open_ad_text_layout)
            val rootClick = adView?.findViewById<View>(R.id.id_open_ad_anim)
            var twClick: View? = null
            adView?.findViewById<View>(R.id.id_open_ad_anim_1)?.also {
                twClick = it
            }
            clickLayout?.visibility = View.VISIBLE
            twAdLayout?.also {
                clickMap[it] = 2
            }
            twAdLayout?.also {
                cancelWaveAnimPost()
                val newRoot = rootClick
                val newTw = twClick
                // Posting to the view defers the pulse until after layout, so measuredWidth and
                // measuredHeight are real. The runnable clears waveAnimPost and does nothing once
                // the ad is destroyed.
                val pair = Runnable {
                    waveAnimPost = null
                    if (!hasDestroyed.get() && newRoot != null && newTw != null) {
                        waveAnim =
                            PulseAnimationUtils.startPulseAnimation(
                                newRoot,
                                newTw,
                                it.measuredWidth,
                                it.measuredHeight
                            )
                    }
                }
                waveAnimPost = it to pair
                it.post(pair)
            }
        }
    }

    /**
     * finished stays true unless one of the two template ids matches, and that case reports a
     * render failure.
     */
    private fun dealMainView() {
        var finished = true
        if (templateId == "10001") {
            val horLayout = adView?.findViewById<View>(R.id.id_hor_layout)
            horLayout?.visibility = View.VISIBLE
            imageView = adView?.findViewById(R.id.id_hor_image)
            if (useIcon) {
                imageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            imageViewBackGround =
                adView?.findViewById(R.id.id_splash_image)
            videoView =
                adView?.findViewById(R.id.id_hor_video)
            showImageOrVideo()
            finished = false
        } else if (templateId == "10003") {
            // For video, id_splash_image becomes the blurred background behind the player. For an
            // image it is the main image, and imageViewBackGround stays null, so no blur is
            // applied.
            if (fileType == 2) {
                imageViewBackGround = adView?.findViewById(R.id.id_splash_image)
            } else {
                imageView = adView?.findViewById(R.id.id_splash_image)
            }
            videoView = adView?.findViewById(R.id.id_splash_video)
            showImageOrVideo()
            finished = false
        }
        if (finished) {
            adActionListener?.onRenderFail(
                1,
                "template id not match"
            )
        }
    }

    /**
     * getAndSet makes teardown run at most once. The same flag makes late Glide results and queued
     * pulse runnables return early.
     */
    fun destroy() {
        if (!hasDestroyed.getAndSet(true)) {
            cancelWaveAnimPost()
            animationDrawable?.stop()
            animationDrawable?.selectDrawable(0)
            animationDrawable = null
            // Both animators are cancelled and have their listeners removed, so no update callback
            // touches the views after destroy.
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
            interactionRenderState?.runCleanupActions()
            interactionRenderState = null
            countDownRun?.also { handler.removeCallbacks(it) }
            videoView?.destroy()
        }
    }

    /**
     * hasDowngraded makes repeat calls no-ops. The shake frame is cleared and hidden, and the
     * animation is reset to its first frame before the base class runs its part.
     */
    override fun downgrade() {
        if (hasDowngraded) {
            return
        }
        hasDowngraded = true
        optimizeShakeStatus = 0
        adView?.findViewById<ImageView>(R.id.id_anim_frame)?.setImageResource(0)
        adView?.findViewById<View>(R.id.id_anim_layout)?.visibility = View.GONE
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
        super.downgrade()
    }

    /**
     * Runs only after the media is ready. The countdown starts first, then the views in clickMap
     * are registered, then the layout is attached to the activity content.
     */
    private fun dealOver() {
        startSkipCountDown()
        adView?.also {
            ad?.registerViewForInteraction(activity, it, clickMap,
                object : KsNativeAd.AdInteractionListener {
                    override fun onDownloadTipsDialogShow() {}
                    override fun onDownloadTipsDialogDismiss() {}
                    override fun onAdClicked(view: View, ad: KsNativeAd) {
                        // For example, a tap while isOptimizeShake is false reports clickType 1,
                        // while a tap when it is true also updates the frequency and reports 2.
                        var clickType = 1
                        if (isOptimizeShake) {
                            updateOptimizeFreq(AdType.SPLASH)
                            clickType = 2
                        }
                        adActionListener?.onAdClick(
                            AdSlot2(clickType, isOptimizeShake)
                        )
                        // Any click removes the shake prompt through downgrade; repeat clicks hit
                        // its guard.
                        downgrade()
                    }

                    override fun onAdShow(ad: KsNativeAd) {
                        adActionListener?.onAdExposure()
                    }

                    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener): Boolean {
                        return true
                    }
                })
        }
        SplashLayoutHelper.addViewToContent(activity, adView)
        // The tap path set needDowngrade earlier, so the shake layout is hidden before success is
        // reported.
        if (needDowngrade) {
            downgrade()
        }
        adActionListener?.onRenderSuccess()
    }

    /**
     * The activity is checked again because the image or video finished loading asynchronously and
     * the activity may have closed in the meantime.
     */
    private fun dealWithOther() {
        if (activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onRenderFail(
                1,
                "activity is null or finish"
            )
            return
        }
        dealOver()
    }

    /**
     * Builds the skip view and the shared interaction views, and adds their clickable parts to
     * clickMap. It then places the VIP free button, aligns the logo and download layout to the
     * skip view, and brings the skip elements to the front.
     */
    private fun prepareSplashControlViews() {
        skipView =
            SplashSkipHelper.createSkipView(activity, renderModel)
        interactionRenderState = SplashInteractionComponentHelper.buildInteractionViews(
            adView,
            skipView,
            renderModel,
            adSlot.adCodePos,
            trueInteractionType
        )
        interactionRenderState?.adActionView?.also {
            clickMap[it] = 2
        }
        interactionRenderState?.notificationView?.also {
            clickMap[it] = 2
        }
        interactionRenderState?.couponButtonView?.also {
            clickMap[it] = 2
        }
        SplashSkipHelper.addVipFreeButton(
            adView,
            skipView,
            adSlot.adPos.behavioralConfig?.enableVipAdFree ?: 0,
            adSlot.adPos.behavioralConfig?.vipAdFreeBtnText
        ) { adActionListener?.onVipAdFreeClick() }
        SplashSkipHelper.alignAdLogo(skipView)
        SplashSkipHelper.alignFreeButton(
            adView?.findViewById<View>(R.id.id_app_download_layout),
            skipView
        )
        SplashSkipHelper.bringSkipElementsToFront(skipView)
    }

    /**
     * Entry point. It fails early on an unusable activity, a failed inflate or missing material
     * info, and otherwise continues through beforeShowMainView and dealMainView.
     */
    fun showAdView(activity: Activity?, adActionListener: AdActionListener3?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            adActionListener?.onRenderFail(
                1,
                "activity is null or finish"
            )
            return
        }
        this.adActionListener = adActionListener
        this.activity = activity
        adView =
            LayoutInflater.from(activity).inflate(R.layout.ks_splash_layout, null, false) as? ViewGroup
        if (adView == null) {
            adActionListener?.onRenderFail(
                1,
                "adView is null"
            )
            return
        }
        // buildMaterialInfo reports its own failure reason through the lambda, and a null result
        // stops rendering here.
        val info = SplashSkipHelper.buildMaterialInfo(renderModel) {
            adActionListener?.onRenderFail(
                1,
                it
            )
        } ?: return

        fileMaterial = info.fileMaterial
        fileType = info.fileType
        mainUrl = info.mainUrl
        useIcon = info.useIcon
        // Stores the chosen file type on the slot's code position, next to the load timing set in
        // showImageOrVideo.
        adSlot.adCodePos.materialType = fileType
        templateId = info.templateId
        beforeShowMainView()
        dealMainView()
    }

    private fun showImageOrVideo() {
        // Records the load start before either branch begins loading.
        adSlot.startLoadTime = SystemClock.elapsedRealtime()
        if (fileType == 1 && imageView != null) {
            // 图片
            imageView?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
            imageViewBackGround?.visibility = View.VISIBLE
            Glide.with(activity).asBitmap().load(mainUrl).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap can arrive after destroy; it is then dropped, so no view is set
                    // up and no success is reported.
                    if (hasDestroyed.get()) {
                        return
                    }
                    materialLoadStatus(AdType.SPLASH, fileType, 1)
                    imageView?.setImageBitmap(bitmap)
                    // The main bitmap is blurred into the background; if that fails, the lambda
                    // falls back to the default splash background.
                    BlurUtil.blurAndSetBackground(
                        imageViewBackGround, bitmap
                    ) {
                        imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                    }
                    dealWithOther()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.error("SplashAd load image error")
                    }
                    adActionListener?.onRenderFail(
                        1,
                        "SplashAd load image error $mainUrl"
                    )
                    materialLoadStatus(AdType.SPLASH, fileType, 2)
                }
            })
        } else if (fileType == 2 && videoView != null) {
            // 视频
            imageView?.visibility = View.GONE
            videoView?.visibility = View.VISIBLE
            imageViewBackGround?.visibility = View.VISIBLE
            videoView?.setAdPosData(AdType.SPLASH, adSlot.adCodePos, adSlot.adPos)
            videoView?.setPreviewImageUrl(fileMaterial?.videoPreviewUrl)
            videoView?.setSourceUrl(mainUrl, object : PlayerListener {
                override fun onFirstBitmapCreated() {
                    // The first decoded video frame feeds the blurred background, with the same
                    // default-background fallback as the image path.
                    BlurUtil.blurAndSetBackground(
                        imageViewBackGround,
                        videoView?.frameBitmap
                    ) {
                        imageViewBackGround?.setBackgroundResource(R.drawable.splash_default_background)
                    }
                }

                // For video, the render proceeds only once the player is prepared, not when the
                // first frame appears.
                override fun onVideoPrepared() {
                    materialLoadStatus(AdType.SPLASH, fileType, 1)
                    dealWithOther()
                }

                override fun onVideoPlayError(
                    errCode: Int,
                    playType: Int,
                    curPosition: Int,
                    message: String
                ) {
                    // Playback errors report a render failure, even if one happens after success
                    // was already reported.
                    adActionListener?.onRenderFail(
                        1, "video player error:$message"
                    )
                    materialLoadStatus(AdType.SPLASH, fileType, 2)
                }

                override fun onVideoPlayEnd(playType: Int) {
                    ad?.reportAdVideoPlayEnd()
                }

                override fun onVideoPlayStart(playType: Int) {
                    ad?.reportAdVideoPlayStart()
                }
            })
        } else {
            adActionListener?.onRenderFail(
                1,
                "fileMaterials type is not match:$fileType"
            )
        }
    }

    /**
     * The guard keeps a second call from binding a second countdown.
     */
    private fun startSkipCountDown() {
        if (countDownRun != null) {
            return
        }
        // The callbacks passed are, in order, a destroyed check, the skip action and the show-over
        // report.
        countDownRun = SplashSkipHelper.bindSkipView(
            skipView,
            handler,
            splashDuration,
            { hasDestroyed.get() },
            {
                // Removes the pending countdown before reporting the skip, so onAdShowOver should
                // not also fire afterwards.
                countDownRun?.also { handler.removeCallbacks(it) }
                adActionListener?.onSkippedAd()
            },
            { adActionListener?.onAdShowOver() }
        )
    }
}
