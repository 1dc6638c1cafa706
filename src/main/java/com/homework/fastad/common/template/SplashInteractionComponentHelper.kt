package com.homework.fastad.common.template

import ad.render2.SplashInteractionRenderState
import ad.render2.SplashSkipHelper
import android.view.View
import android.view.ViewGroup
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.model.CodePos

/** Puts the splash controls on the ad view: the skip control in its corner. */
object SplashInteractionComponentHelper {
    fun buildInteractionViews(
        adView: ViewGroup?,
        skipView: View?,
        renderModel: RenderModel,
        adCodePos: CodePos,
        toastInteractionType: Int
    ): SplashInteractionRenderState {
        SplashSkipHelper.attachViewToGroup(adView, skipView)
        return SplashInteractionRenderState(adActionView = null, notificationView = null)
    }
}
