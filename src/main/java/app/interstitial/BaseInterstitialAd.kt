/*
 * Base for interstitial ad adapters that passes the activity reference, listener and positions to
 * AdAdapter and exposes the listener typed as AdLoadListener.
 */
package app.interstitial

import android.app.Activity
import listener.AdLoadListener
import app.lifecycle.AdAdapter
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import java.lang.ref.SoftReference

abstract class BaseInterstitialAd(
    activitySoftReference: SoftReference<Activity?>?,
    baseListener: AdLoadListener?,
    adPos: AdPos,
    codePos: CodePos
) :
    AdAdapter(activitySoftReference, baseListener, adPos, codePos) {
    /**
     * Null whenever baseListener is not an AdLoadListener, null included.
     */
    val mInterstitialSetting: AdLoadListener?
        get() = if (baseListener is AdLoadListener) {
            baseListener as AdLoadListener?
        } else {
            null
        }

}
