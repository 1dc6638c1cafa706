package device

import android.content.res.Configuration
import app.net.config.AppContextHolder

/**
 * What kind of device the app runs on.
 */
object DeviceChecker {

    /** A tablet: a screen of the large size class or bigger. */
    fun isPad(): Boolean {
        val configuration = AppContextHolder.getContext().resources.configuration
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
