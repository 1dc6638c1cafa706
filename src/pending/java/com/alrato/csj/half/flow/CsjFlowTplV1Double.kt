/*
 * Builds a feed ad view from a TTFeedAd: it inflates a layout, sizes it, binds the text, icon and
 * click views, may show a shake interaction, then loads either an image through Glide or a video
 * into a player layout. generateAdView sets the order: base setup, inflate, sizing, interaction
 * and side info, then media. Sizing must run first because the shake icon and the image request
 * both read totalHeight. A media load that succeeds calls generated(), and one that fails reports
 * onAdRenderFail and materialLoadStatus. The video end and destroy callbacks share
 * hasCallEndOrBreak, so only one of the finish or break reports is sent.
 */
package com.alrato.csj.half.flow

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.R
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.player.BaseVideoPlayLayout
import com.homework.alrato.common.player.PlayerEventDispatch
import com.homework.alrato.common.player.PlayerListener
import com.homework.alrato.common.tool.AdViewBinder
import com.homework.fastad.common.tool.BlurUtil
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdUtils
import ad.config.AdType
import ad.render2.DownloadViewBinder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import display.DensityUtils
import shake.ShakeShieldChecker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONException
import listener.AdActionListener

class CsjFlowTplV1Double(
  activity: Activity, ttAd: TTFeedAd,
  renderModel: RenderModel, adSlot: CsjAdSlot
) : CsjBaseFlowExpressTemplate(activity, ttAd, renderModel, adSlot) {
  private var videoLayout: BaseVideoPlayLayout? = null
  /**
   * Stays 0 until dealAdView runs; the image request size and the shake icon size are both derived
   * from it.
   */
  private var totalHeight = 0
  private var totalWidth = 0

  /**
   * Set by whichever of onVideoPlayEnd or onVideoPlayDestroy fires first; this class never resets
   * it.
   */
  var hasCallEndOrBreak = false

  private fun dealAdView() {
    with(activity) {
      // applyLayoutSize returns a width/height pair that is destructured here and stored for later
      // sizing.
      val (width, height) = DownloadViewBinder.applyLayoutSize(
          this, adView, adSlot.width,
          adSlot.height, 80f
      )
      totalWidth = width
      totalHeight = height
    }
  }

  private fun showImageOrVideo() {
    val fileMaterials = AdUtils.findFileMaterials(renderModel.adMaterial?.fileList)
    // With no usable image or video, the render fails before the load timer starts, so generated()
    // is never reached.
    if (fileMaterials == null) {
      adActionListener?.onAdRenderFail(1, "图片和视频皆无")
      return
    }
    // Marks the start of the material load, before either the image or the video branch begins.
    adSlot.startLoadTime = SystemClock.elapsedRealtime()
    val imgFlowImage = adView?.findViewById<ImageView>(R.id.id_ad_image)
    videoLayout = adView?.findViewById(R.id.id_ad_video)
    val blurImageView = adView?.findViewById<ImageView>(R.id.id_ad_blur)

    // Only fileType 1 takes the image path; every other value is treated as video.
    when (fileMaterials.fileType) {
      1 -> {
        adSlot.adCodePos.materialType = 1
        videoLayout?.visibility = View.GONE
        // If the image view is missing, no load starts, and neither generated() nor a failure is
        // reported.
        if (imgFlowImage != null) {
          // Example: totalHeight 300 with 10dp mapping to 30px gives size 270, so the request is
          // overridden to 202 x 270 (270 * 3 / 4 with integer division).
          val size = totalHeight - DensityUtils.dpToPx(activity, 10f)
          Glide.with(imgFlowImage.context).asBitmap().load(fileMaterials.url).override(size * 3 / 4, size)
              .downsample(DownsampleStrategy.AT_LEAST)
              .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                  adActionListener?.onAdRenderFail(1, "图片加载失败")
                  materialLoadStatus(AdType.FLOW, 1, 2)
                }

                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                  materialLoadStatus(AdType.FLOW, 1, 1)
                  imgFlowImage.setImageBitmap(bitmap)
                  // The same bitmap is blurred to fill the background behind the fitted image.
                  BlurUtil.blurAndSetBackground(blurImageView, bitmap)
                  generated()
                }
              })
        }
      }
      else -> {
        adSlot.adCodePos.materialType = 2
        imgFlowImage?.visibility = View.GONE
        videoLayout?.let {
          it.setAdPosData(AdType.FLOW, adSlot.adCodePos, adSlot.adPos)
          it.previewImageUrl = fileMaterials.videoPreviewUrl
          it.setSourceUrl(fileMaterials.url, object : PlayerListener {
            override fun onVideoPlayStart(position: Int) {
              ttAd.customVideo.reportVideoAutoStart()
            }

            override fun onVideoPrepared() {
              // For video, the ad counts as rendered once the player is prepared, not when
              // playback starts.
              materialLoadStatus(AdType.FLOW, 2, 1)
              generated()
            }

            override fun onVideoPlayError(type: Int, errorCode: Int, extra: Int, desc: String) {
              ttAd.customVideo.reportVideoError(type, errorCode, extra)
              adActionListener?.onAdRenderFail(errorCode, desc)
              materialLoadStatus(AdType.FLOW, 2, 2)
            }

            override fun onVideoPlayEnd(position: Int) {
              // The first end-or-destroy callback wins, so a finish is never followed by a break
              // report, nor the reverse.
              if (hasCallEndOrBreak) return
              ttAd.customVideo.reportVideoFinish()
              hasCallEndOrBreak = true
            }

            override fun onFirstBitmapCreated() {
              // Uses the player's first decoded frame as the blurred background, in the same way
              // the image path does.
              BlurUtil.blurAndSetBackground(blurImageView, it.frameBitmap)
            }

            override fun onVideoPlayProgress(currentTime: Int, totalTime: Int) {
              // Passes this listener itself as the event source.
              PlayerEventDispatch.dispatchVideoPlayProgress(this, currentTime, totalTime)
            }

            override fun onVideoPlayDestroy(position: Int) {
              if (hasCallEndOrBreak) return
              ttAd.customVideo.reportVideoBreak(position)
              hasCallEndOrBreak = true
            }

            override fun onRenderStart() {
              PlayerEventDispatch.dispatchRenderStart(this)
            }
          })
        }
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun showInteract() {
    val interactConfig = renderModel.interactConfig
    val shakeSwitch = StrategyManager.instance.shakeSwitch == 1
    // The interaction needs both the ad's own enable flag and the global shake switch to equal 1.
    val enable = interactConfig?.enable == 1 && shakeSwitch

    // Shake is used only for interaction type 2 when the slot is not shielded and the checker
    // returns 1.
    val shake = interactConfig != null && interactConfig.type == 2 &&
        renderModel.isAdSlotShakeShield == 0 &&
        ShakeShieldChecker.check(adSlot, AdType.FLOW, renderModel.strategyConfig) == 1
    if (enable && shake) {
      optimizeShakeStatus = 1
      enableCtrMutex = renderModel.strategyConfig?.clickStrategyConfig?.enableCtrMutex == 1
      val interactArea = adView?.findViewById<View>(R.id.id_ad_interact_area)
      val shakeView = adView?.findViewById<ImageView>(R.id.id_ad_interact)
      val shakeText = adView?.findViewById<TextView>(R.id.id_ad_interact_text)
      interactArea?.visibility = View.VISIBLE
      shakeView?.let {
        // Example: totalHeight 330 gives (320 / 8) * 3 = 120px for the square icon. The 10 here is
        // raw pixels, unlike the dp margin used for the image.
        it.layoutParams.height = ((totalHeight - 10) / 8) * 3
        it.layoutParams.width = ((totalHeight - 10) / 8) * 3
        it.setImageResource(R.drawable.anim_flow_shake)
        // Stored so that downgrade and destroy can stop the animation later.
        animationDrawable = it.drawable as? AnimationDrawable
        animationDrawable?.start()
      }
      shakeText?.let {
        it.visibility = View.VISIBLE
        it.text = "摇动了解更多"
      }
    } else {
      // Any unmet condition marks the view for downgrade instead of showing the shake prompt.
      needDowngrade = true
    }
  }

  private fun showMore() {
    showInteract()
    showRightInfo()
  }

  private fun showRightInfo() {
    val adDescription = adView?.findViewById<TextView>(R.id.id_ad_description)
    val adIcon = adView?.findViewById<ImageView>(R.id.id_adn_icon)
    val adClick = adView?.findViewById<TextView>(R.id.id_ad_click_look)
    val adDownloadImg = adView?.findViewById<ImageView>(R.id.id_ad_download_img)
    AdViewBinder.bindAdView(
        adDescription,
        adIcon, adClick, adDownloadImg, renderModel.adMaterial?.desc,
        renderModel.adMaterial?.title,
        renderModel.adnLogo, renderModel.downloadType == 1
    )
    adView?.let { clickList.add(it) }
    if (clickList.isEmpty()) adView?.let { clickList.add(it) }
  }

  override fun downgrade() {
    // The guard makes repeated calls do nothing, so the base downgrade runs at most once.
    if (hasDowngraded) return
    hasDowngraded = true
    optimizeShakeStatus = 0
    adView?.findViewById<View>(R.id.id_ad_interact_area)?.visibility = View.GONE
    adView?.findViewById<ImageView>(R.id.id_ad_interact)?.let {
      // Resource 0 clears the animated drawable from the view before it is hidden.
      it.setImageResource(0)
      it.visibility = View.GONE
    }
    animationDrawable?.stop()
    // Resets the animation to its first frame so that it is not left on a mid-animation frame.
    animationDrawable?.selectDrawable(0)
    super.downgrade()
  }

  @Throws(JSONException::class)
  override fun generateAdView(listener: AdActionListener?) {
    super.generateAdView(listener)
    // Inflated without a parent, so the layout params come from the layout root alone until the
    // view is attached.
    adView = LayoutInflater.from(activity).inflate(R.layout.csj_flow_v1_double_layout, null) as ViewGroup
    dealAdView()
    showMore()
    this.showImageOrVideo()
  }

  override fun destroy() {
    // getAndSet makes only the first call proceed, even if calls overlap.
    if (hasDestroyed.getAndSet(true)) return
    animationDrawable?.stop()
    animationDrawable?.selectDrawable(0)
    animationDrawable = null
    // Releases the player; image-only ads have no video resources to free here.
    videoLayout?.destroy()
    super.destroy()

  }
}
