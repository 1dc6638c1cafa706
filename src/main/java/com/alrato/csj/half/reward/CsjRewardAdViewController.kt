/*
 * Attaches a CSJ feed ad to a caller's FrameLayout and routes the ad's click and show events to
 * the constructor lambdas. bind registers the container for interaction, then adds the ad's view.
 * After destroy the ad reference is null, so bind returns false.
 */
package com.alrato.csj.half.reward

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.homework.alrato.util.AlraToLogger
import ad.config.DebugConfig

internal class CsjRewardAdViewController(
    private var feedAd: TTFeedAd?,
    private val onClick: () -> Unit,
    private val onExposure: () -> Unit,
    private val onMissingAdView: () -> Unit
) {

    fun bind(container: FrameLayout): Boolean {
        val activeFeedAd = feedAd ?: return false
        // A registration failure is only logged, and only in debug builds; bind still goes on to
        // add the ad view.
        runCatching {
            activeFeedAd.registerViewForInteraction(
                container,
                container,
                object : TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, ad: TTNativeAd?) = onClick()
                    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) = onClick()
                    override fun onAdShow(ad: TTNativeAd?) = onExposure()
                }
            )
        }.onFailure { error ->
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("CSJ reward registerViewForInteraction error: ${error.message}")
            }
        }

        // Uses the SDK's backup view when the feed ad has none; onMissingAdView runs only when
        // both are null.
        val adView = activeFeedAd.getAdView() ?: TTAdSdk.getEcMallBackUpView()
        if (adView == null) {
            onMissingAdView()
            return false
        }

        (adView.parent as? ViewGroup)?.removeView(adView)
        // The removeView call just above is needed because addView rejects a view that already has
        // a parent.
        container.addView(adView)
        return true
    }

    fun destroy() {
        val source = feedAd ?: return
        // The field is nulled before destroying, so repeat destroy calls return early.
        feedAd = null
        runCatching { source.destroy() }
            .onFailure { it.printStackTrace() }
    }
}
