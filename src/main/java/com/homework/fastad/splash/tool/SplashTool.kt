package com.homework.fastad.splash.tool

import ad.cache.ApiSplashCacheManager
import ad.config.AdType
import app.lifecycle.AdDispatcher
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.CodePosUtil

/** Splash helpers that run without a splash page. */
object SplashTool {

    /**
     * Loads the splash ad position once more in the background to fill the API splash disk cache:
     * an API winner is kept on disk, any other winner is let go.
     */
    @JvmStatic
    fun startExtraRequest(adId: String, isBoost: Boolean) {
        val dispatcher = object : AdDispatcher(null, null, AdType.SPLASH) {
            override fun getRequestExtra(): String? = if (isBoost) "boost" else "extra"

            override fun onAdPrepared(pos: CodePos?) {
                val adapter = winnerAdapter
                if (adapter != null && CodePosUtil.isApi(adapter.codePos)) {
                    ApiSplashCacheManager.saveCache(if (isBoost) adId else null, null, adapter.adPos, adapter.codePos)
                }
                destroy()
            }
        }
        dispatcher.loadAd(adId)
    }
}
