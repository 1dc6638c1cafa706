package app.interstitial

import android.app.Activity
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.splash.SplashAdView
import java.lang.ref.SoftReference
import adcore.AdAdapter

abstract class SplashAdLoader(
    activityRef: SoftReference<Activity>?,
    adListener: SplashAdView?,
    adPos: AdPos,
    codePos: CodePos
) : AdAdapter(activityRef, adListener, adPos, codePos) {

    /**
     * Null when the base listener is absent or is not a SplashAdView; the safe cast never throws.
     */
    val mSplashSetting: SplashAdView?
        get() {
            return getBaseListener() as? SplashAdView
        }
}
