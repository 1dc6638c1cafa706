/*
 * Creates a SplashAdAdapter from the given VIP listener and splash parent, and returns it typed as
 * ToggleConfig.
 */
package ad.provider

import app.ui.callback.SplashAdAdapter
import app.ui.callback.ToggleConfig
import com.homework.alrato.splash.SplashParent
import com.homework.fastad.splash.SplashVipListener

object AdSplashFactory {
    fun newSplashAdapter(
        adPosId: String,
        splashVipListener: SplashVipListener?,
        parent: SplashParent,
    ): ToggleConfig {
        return SplashAdAdapter(splashVipListener, parent)
    }
}
