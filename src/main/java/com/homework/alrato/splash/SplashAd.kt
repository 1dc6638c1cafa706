package com.homework.alrato.splash

import ad.config.AdType
import android.app.Activity
import app.lifecycle.AdDispatcher
import com.homework.alrato.model.CodePos
import com.homework.fastad.splash.AdLoadStrategy
import com.homework.fastad.splash.SplashVipListener

/**
 * The splash slot the host asks for a splash ad: loads the ad position, shows the winning
 * adapter's template on the activity, and tells the listener how the splash ended (time over,
 * skipped, or the VIP ad-free button). Splash adapters reach it as their AdLoadStrategy.
 */
class SplashAd(activity: Activity?, private val listener: SplashVipListener?) :
    AdDispatcher(activity, listener, AdType.SPLASH), AdLoadStrategy {

    private var adSkipped = false

    fun show(activity: Activity?) {
        showAd()
    }

    fun isAdSkipped(): Boolean = adSkipped

    /** The template's countdown ran out. */
    override fun showAd(codePos: CodePos) {
        adSkipped = false
        listener?.onAdClose()
    }

    /** The user skipped the ad. */
    override fun loadAd(codePos: CodePos) {
        adSkipped = true
        listener?.onAdClose()
    }

    /** The user tapped the VIP ad-free button. */
    override fun onClose() {
        listener?.onVipAdFreeClick()
    }
}
