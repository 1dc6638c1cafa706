/*
 * Attaches FlowExpressMultiButtonView to a flow ad container and hands it the close, feedback,
 * ad-free and VIP ad-free callbacks. addMultiButtonView first finds or creates a tagged
 * FrameLayout inside the container, then calls doAddMultiButtonView. That method decides from the
 * code position's render type and the strip-SDK switch whether to attach at all. It also computes
 * the two button flags from app-level ad-free config and the AdPos.
 */
package com.homework.alrato.flow.tool

import android.view.ViewGroup
import android.widget.FrameLayout
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.strategy.AdConfigManager
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import ad.config.AlraToDebugConfig

object FlowAdExtendHelper {
    fun addMultiButtonView(
        adContainer: ViewGroup,
        codePos: CodePos?,
        adPos: AdPos?,
        isNoAd: Boolean,
        onCloseAd: () -> Unit,
        onFeedBackClick: () -> Unit,
        onAdFreeClick: (noAdButtonState: Int) -> Unit,
        onVipAdFreeClick: () -> Unit,
    ) {
        // Any exception from lookup, config access or attaching is swallowed and logged only in
        // debug builds, so ad display continues.
        try {
            val extendViewContainer = getOrCreateExtendContainer(adContainer)
            doAddMultiButtonView(
                adContainer,
                extendViewContainer,
                codePos,
                adPos,
                isNoAd,
                onCloseAd,
                onFeedBackClick,
                onAdFreeClick = onAdFreeClick,
                onVipAdFreeClick = onVipAdFreeClick
            )
        } catch (e: Exception) {
            if (AlraToDebugConfig.isDebug()) {
                AlraToLogger.error("添加额外视图 发生异常:${e.message}")
            }
        }
    }

    private fun getOrCreateExtendContainer(adContainer: ViewGroup): FrameLayout {
        // The tag lets repeated calls reuse one extend container instead of stacking new ones.
        // findViewWithTag also checks adContainer itself as well as its descendants.
        var extendViewContainer =
            adContainer.findViewWithTag<FrameLayout?>("alraToExtendViewContainer")
        if (extendViewContainer == null) {
            extendViewContainer = FrameLayout(adContainer.context)
            extendViewContainer.tag = "alraToExtendViewContainer"
            // Added last with full width and content height. FrameLayout params are used whatever
            // type adContainer is.
            adContainer.addView(
                extendViewContainer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        return extendViewContainer
    }

    fun doAddMultiButtonView(
        adContainer: ViewGroup,
        extendViewContainer: ViewGroup,
        codePos: CodePos?,
        adPos: AdPos?,
        isNoAd: Boolean,
        onCloseAd: () -> Unit,
        onFeedBackClick: () -> Unit,
        onAdFreeClick: (noAdButtonState: Int) -> Unit,
        onVipAdFreeClick: () -> Unit,
    ) {
        if (AlraToDebugConfig.isDebug()) {
            AlraToLogger.info("开始添加 FlowExpressMultiButtonView")
        }
        // SDK template rendering hides the buttons unless strip SDK is enabled
        if (codePos == null || !CodePosUtil.isSDKRender(codePos) || codePos.renderType != 1 ||
            AdConfigManager.getInstance().isStripSDKEnable()
        ) {
            // This branch runs when codePos is null, when it is not SDK-rendered, when renderType
            // is not 1, or when strip SDK is enabled.
            val showNoFreeAdButton = isAdFreeButtonShown(adPos)
            val showVipNoAdButton =
                isVipAdFreeEnabled(adPos, showNoFreeAdButton)
            // The ad-free click always reports button state 1 to the caller.
            FlowExpressMultiButtonView.attach(
                adPos,
                adContainer,
                extendViewContainer,
                showNoFreeAdButton,
                showVipNoAdButton,
                isNoAd,
                { onCloseAd.invoke() },
                { onFeedBackClick.invoke() },
                { onAdFreeClick(1) },
                { onVipAdFreeClick.invoke() },
            )
        } else if (AlraToDebugConfig.isDebug()) {
            AlraToLogger.info("SDK模版渲染 FlowExpressMultiButtonView被stripSDKEnable给控制了，不展示")
        }
    }

    /**
     * All three must hold: a non-empty "flowAdEntrance1" slot entry, a button duration above 0,
     * and adFreeButtonEnabled equal to 1. A duration of 0 hides the button even when it is
     * enabled.
     */
    private fun isAdFreeButtonShown(adPos: AdPos?): Boolean {
        val showNoFreeAdSequence = AdConfigManager.getInstance().appInfo?.adFreeCopy
            ?.adFreeSlotConfig?.get("flowAdEntrance1")?.toString() ?: ""
        val freeDurationTime =
            adPos?.adFreeConfig?.adFreeButtonDuration
                ?: 0
        val noAdButtonEnable: Boolean =
            adPos?.adFreeConfig?.adFreeButtonEnabled == 1
        val canShowNoFreeAd = 0 < freeDurationTime
        val showNoFreeAd = !showNoFreeAdSequence.isNullOrEmpty() &&
                canShowNoFreeAd &&
                noAdButtonEnable
        return showNoFreeAd
    }

    private fun isVipAdFreeEnabled(adPos: AdPos?, isNotAdFree: Boolean): Boolean {
        // The VIP button is offered only when the ordinary ad-free button is hidden, so at most
        // one of the two flags is true.
        return if (isNotAdFree) false else (adPos?.behavioralConfig?.enableVipAdFree == 1)
    }
}
