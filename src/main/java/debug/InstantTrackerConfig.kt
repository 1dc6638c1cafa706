/*
 * Persists debug switches for an instant tracker through PreferenceUtils. The URL getter reads the
 * enabled flag each time, so turning the tracker off hides the URL without erasing it.
 */
package debug

import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.core.perference.DebugSharePreference

object InstantTrackerConfig {

	var instantTracker: Boolean
		get() = PreferenceUtils.getBoolean(DebugSharePreference.KEY_INSTANT_TRACKER)
		set(value) {
			PreferenceUtils.setBoolean(DebugSharePreference.KEY_INSTANT_TRACKER, value)
		}

	// Only reported while the instant tracker is enabled
	var instantTrackerUrl: String
		get() = if (instantTracker) PreferenceUtils.getString(DebugSharePreference.KEY_INSTANT_TRACKER_URL) ?: "" else ""
		set(url) {
			// The URL is stored even while the tracker is off, so it shows up again once the
			// tracker is re-enabled.
			PreferenceUtils.setString(DebugSharePreference.KEY_INSTANT_TRACKER_URL, url)
		}

}
