/*
 * Exposes properties whose storage comes from the PreferenceHost delegates, and it fetches the
 * context from ServiceLocator on each read. hadGuideState is built once, on first access. It is a
 * BooleanState that starts at false and takes each value that NetworkStateMonitor reports. Each
 * such update is handed to MainThreadPoster before it is applied.
 */
package app.config.server

import android.content.Context
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.MainThreadPoster
import network.NetworkStateMonitor
import app.prefs.PreferenceHost

object AppPreferences : PreferenceHost {

    override val context: Context
        get() = ServiceLocator.getAppContext()

    /**
     * 用户信息
     */
    var userName by stringPreference(name = "USER_NAME", default = "")

    var antispamCacheHost by stringPreference(name = "ANTISPAM_CACHE_HOST", default = "")

    /**
     * DP CUID
     */
    var dpCuid by stringPreference(name = "DP_CUID", default = "")

    /**
     * HAD_GUIDE
     */
    var hadGuide by booleanPreference(name = "HAD_GUIDE", defaultValue = false)

    val hadGuideState: BooleanState by lazy {
        createState()
    }

    private fun createState(): BooleanState {

        val state = BooleanState(false)

        // 订阅状态变化，并同步到 state
        NetworkStateMonitor.create(ServiceLocator.getAppContext()) {
            onGuideChanged(state, it)
        }

        return state
    }

    private fun onGuideChanged(state: BooleanState, guide: Boolean) {
        // The update is deferred, so getValue can still return the old value just after a report
        // arrives.
        MainThreadPoster.postDelayed {
            updateState(state, guide)
        }
    }

    private fun updateState(state: BooleanState, guide: Boolean) {
        state.setValue(guide)
    }

}
