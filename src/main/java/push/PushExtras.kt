package push

import android.os.Bundle

/**
 * Extras a push notification puts on the launch intent.
 */
object PushExtras {
    /** Page the push opens. */
    const val KEY_URL = "url"

    fun getUrl(extras: Bundle): String? = extras.getString(KEY_URL)
}
