/*
 * Fills the reward screen's bottom ad card from the render model and file materials, runs a
 * looping scale animation on the optional reward hand, and binds the ad click area. bind() is the
 * single entry point: it loads image, text, network logo and action label, starts the animation,
 * and then binds clicks. Clicks reach the caller through onAdClick with code 0 when the whole root
 * view is clickable and 1 when only the info card is. destroy() cancels the animators that bind()
 * created.
 */
package com.alrato.api.reward

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alrato.api.R
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.common.model.RenderModel
import com.homework.fastad.common.tool.ClickAreaHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import tracking.ClickMotionData

class RewardBottomAdController(
    private val activity: Activity,
    private val adModel: RenderModel,
    private val fileMaterials: AdMaterials.FileMaterials,
    private val rootView: ViewGroup,
    private val rewardHand: ImageView?,
    private val allAreaClick: Boolean,
    private val onAdClick: (Int, ClickMotionData?) -> Unit,
) {
    private val bottomAdInfoLayout: View = activity.findViewById(R.id.id_bottom_ad_info)
    private val bottomAdInfoImage: ImageView = activity.findViewById(R.id.id_ad_image)

    private val adTitle: TextView = activity.findViewById(R.id.id_ad_title)
    private val adDesc: TextView = activity.findViewById(R.id.id_ad_description)

    private val adnIcon: ImageView = activity.findViewById(R.id.id_adn_icon)
    private val adClickLook: TextView = activity.findViewById(R.id.id_ad_click_look)

    private var animatorSet: AnimatorSet? = null
    private var scaleUp: ObjectAnimator? = null
    private var scaleUpY: ObjectAnimator? = null
    private var scaleDown: ObjectAnimator? = null
    private var scaleDownY: ObjectAnimator? = null

    private fun bindActionText() {
        // A downloadType of exactly 1 selects the first label; any other value, including a
        // missing one, selects the second.
        adClickLook.text = if (adModel.downloadType == 1) "立即下载" else "查看详情"
    }

    private fun bindAdnLogo() {
        adnIcon.visibility = View.VISIBLE
        // The icon is made visible even when no logo URL exists, so it keeps whatever the layout
        // sets as its image.
        if(!TextUtils.isEmpty(adModel.adnLogo)){
            Glide.with(adnIcon).load(adModel.adnLogo).into(adnIcon)
        }
    }

    private fun bindImage() {
        // An owner logo is shown whole with FIT_CENTER; without one, the video preview frame fills
        // the view with CENTER_CROP.
        val image = if (!TextUtils.isEmpty(adModel.adOwner?.logo)) {
            bottomAdInfoImage.scaleType = ImageView.ScaleType.FIT_CENTER
            adModel.adOwner?.logo
        } else if (TextUtils.isEmpty(adModel.adOwner?.logo)) {
            bottomAdInfoImage.scaleType = ImageView.ScaleType.CENTER_CROP
            fileMaterials.videoPreviewUrl
        } else ""

        // If the chosen URL is empty, the bundled reward box drawable is shown; a failed load is
        // ignored and leaves the current image in place.
        if(!TextUtils.isEmpty(image)){
            Glide.with(activity).load(image).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    bottomAdInfoImage.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) = Unit
            })
        }
        else bottomAdInfoImage.setImageResource(R.drawable.reward_box)
    }

    private fun bindText() {
        // Title falls back from the owner title to the material title to DEFAULT_TITLE, skipping
        // null or empty values at each step.
        adTitle.text = adModel.adOwner?.title.takeIf { !TextUtils.isEmpty(it) }
            ?: adModel.adMaterial.takeIf { !TextUtils.isEmpty(it?.title) }?.title
                    ?: DEFAULT_TITLE

        // Description falls back through the owner and material descriptions, then reuses the
        // title unless it is the default. For example, an empty owner block and a material with
        // title "X" and no desc give "X" for both views.
        adDesc.text = adModel.adOwner?.desc.takeIf { !TextUtils.isEmpty(it) }
            ?: adModel.adMaterial.takeIf { !TextUtils.isEmpty(it?.desc) }?.desc
                    ?: adTitle.text.takeIf { it != DEFAULT_TITLE }
                    ?: DEFAULT_DESCRIPTION
    }

    // 奖励手势的缩放动画
    private fun startRewardHandAnimation(){
        // Each animator targets rewardHand, which may be null.
        scaleUp = ObjectAnimator.ofFloat(rewardHand, "scaleX", 0.8f, 1.2f)
        scaleUpY = ObjectAnimator.ofFloat(rewardHand, "scaleY", 0.8f, 1.2f)
        scaleDown = ObjectAnimator.ofFloat(rewardHand, "scaleX", 1.2f, 0.8f)
        scaleDownY = ObjectAnimator.ofFloat(rewardHand, "scaleY", 1.2f, 0.8f)

        // Set up the animation
        animatorSet = AnimatorSet()
        listOf(scaleUp, scaleUpY, scaleDown, scaleDownY).forEach {
            // Each animator runs 500 ms and repeats forever; with REVERSE mode every other cycle
            // plays backward.
            it?.duration = 500
            it?.repeatCount = ObjectAnimator.INFINITE
        }
        scaleUp?.repeatMode = ObjectAnimator.REVERSE
        scaleUpY?.repeatMode = ObjectAnimator.REVERSE
        scaleDown?.repeatMode = ObjectAnimator.REVERSE
        scaleDownY?.repeatMode = ObjectAnimator.REVERSE
        // Play the animations together
        animatorSet?.play(scaleUp)?.with(scaleUpY)?.with(scaleDown)?.with(scaleDownY)

        // Start the animation
        animatorSet?.start()
    }

    fun bind() {
        bindImage()
        bindText()
        bindAdnLogo()
        bindActionText()
        startRewardHandAnimation()
        // Runs last, after all views are filled, so the card is clickable only once its content is
        // bound.
        restoreClickArea()
    }

    fun destroy() {
        try {
            // Each animator is cancelled individually as well as through the set, and any
            // exception is swallowed, so destroy() can be called before bind().
            scaleUp?.cancel()
            scaleUpY?.cancel()
            scaleDown?.cancel()
            scaleDownY?.cancel()

            animatorSet?.cancel()
        } catch (e: Exception) {
        }
    }

    /**
     * Public so the click area can be re-bound after another handler has replaced the listeners on
     * these views.
     */
    fun restoreClickArea() {
        if (allAreaClick) {
            ClickAreaHelper.bindClick(rootView) { onAdClick.invoke(0, it) }
        } else {
            ClickAreaHelper.bindClick(bottomAdInfoLayout) { onAdClick.invoke(1, it) }
        }
    }

    private companion object {
        const val DEFAULT_TITLE = "揭秘！这里藏着你意想不到的惊喜"
        const val DEFAULT_DESCRIPTION = "别让惊喜从指尖溜走，惊喜就藏在不经意的探索里"
    }
}
