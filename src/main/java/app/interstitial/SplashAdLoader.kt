package app.interstitial

import android.app.Activity
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.splash.AdLoadStrategy
import java.lang.ref.SoftReference
import app.lifecycle.AdAdapter

abstract class SplashAdLoader(
    activityRef: SoftReference<Activity>?,
    adListener: AdLoadStrategy?,
    adPos: AdPos,
    codePos: CodePos
) : AdAdapter(activityRef, adListener, adPos, codePos) {

    /**
     * Null when the base listener is absent or is not an AdLoadStrategy; the safe cast never throws.
     */
    val mSplashSetting: AdLoadStrategy?
        get() {
            return baseListener as? AdLoadStrategy
        }
}
