/*
 * Interstitial template whose showAd inflates the layout and binds image or video material, and
 * whose setTextInfo then fills in the download text, ad network logo, close button, owner info,
 * shake animation and click area before showing the view as a dialog. setTextInfo depends on
 * parentView, so showAd must run first. destroy releases the base state and the video player only
 * on its first call.
 */
package com.alrato.api.interstitial

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.alrato.api.R
import com.alrato.api.player.VideoPlayLayout
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.fastad.util.AdUtils

import listener.AdActionListener

class InterstitialTemplateV2(apiAdModel: RenderModel, apiAdSlot: AdSlot) :
    BaseInterstitialTemplate(apiAdModel, apiAdSlot) {

    /**
     * Held so destroy can release the player after the view is gone.
     */
    private var adVideo: VideoPlayLayout? = null

    /**
     * Each lookup is null when parentView has not been inflated yet.
     */
    private fun setAdOwner() {
        val adInfo = parentView?.findViewById<View>(R.id.id_ad_owner_layout)
        val logo = parentView?.findViewById<ImageView>(R.id.id_ad_owner_logo)
        val title = parentView?.findViewById<TextView>(R.id.id_ad_owner_title)
        val desc = parentView?.findViewById<TextView>(R.id.id_ad_owner_desc)
        val rate = parentView?.findViewById<RatingBar>(R.id.id_ad_owner_rate)

        setAdOwnerContent(adInfo, logo, title, desc, rate)
    }

    override fun destroy() {
        // getAndSet makes destroy run only once, even if it is called repeatedly.
        if (hasDestroyed.getAndSet(true)) {
            return
        }
        super.destroy()
        adVideo?.destroy()
        adVideo = null
    }

    override fun setTextInfo(type: Int) {
        super.setTextInfo(type)
        // If the activity is missing, finishing or destroyed, render failure code 1 is reported
        // and no view is bound or shown.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            adActionListener?.onAdRenderFail(1, "activity is null or finish")
            return
        }
        setDownloadText(parentView?.findViewById(R.id.id_app_info))
        setAdnLogo(parentView?.findViewById(R.id.id_adn_logo))
        val close = parentView?.findViewById<ImageView>(R.id.id_ad_close)
        setCloseArea(activity!!, close)
        setAdOwner()
        val shakeArea = parentView?.findViewById<ImageView>(R.id.id_ad_shake)
        val shakeTitle = parentView?.findViewById<TextView>(R.id.id_ad_look_text)
        setShakeAnim(
            activity!!,
            shakeArea,
            shakeTitle,
            R.drawable.anim_intertitial_shake
        )

        val clickView = parentView?.findViewById<FrameLayout>(R.id.id_ad_click_look)
        setClickView(activity!!, parentView, clickView)
        // parentView must already be inflated by showAd, or the !! throws.
        showDialog(activity!!, parentView!!)
    }

    override fun showAd(activity: Activity, actionListener: AdActionListener?) {
        super.showAd(activity, actionListener)
        // The layout is inflated with no parent because it is later handed to showDialog.
        parentView = LayoutInflater.from(activity)
            .inflate(R.layout.interstitial_v2_layout, null)
        parentView?.let {
            val bigImg = it.findViewById<ImageView>(R.id.id_ad_image)
            val video = it.findViewById<VideoPlayLayout>(R.id.id_ad_video)
            adVideo = video
            // The result of findFileMaterials on the file list is passed to the base class to fill
            // the image and video views.
            setFileMaterials(
                bigImg,
                video,
                apiAdModel.adMaterial?.fileList.findFileMaterials()
            )
        }
    }
}
