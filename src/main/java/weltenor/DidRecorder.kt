package weltenor

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.weltenor.DidData
import app.weltenor.DidError
import app.weltenor.DidSource
import java.util.UUID

/**
 * Keeps the app's device id (did): made once, stored in the app's preferences and given again on
 * every later start. The business name and id the app sets are stored beside it.
 */
class DidRecorder private constructor() {
    private var appName: String = ""
    private var business: String = ""

    fun setBusiness(appName: String, business: String): DidRecorder {
        this.appName = appName
        this.business = business
        return this
    }

    /** Looks up (or makes) the did and hands it to the callback on the main thread. */
    fun start(context: Context, callback: DidReadyCallback) {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cached = prefs.getString(KEY_DID, null)
        val data = if (cached != null) {
            DidData(cached, DidError.NONE, DidSource.CACHE)
        } else {
            val did = UUID.randomUUID().toString().replace("-", "")
            val stored = prefs.edit()
                .putString(KEY_DID, did)
                .putString(KEY_APP, appName)
                .putString(KEY_BUSINESS, business)
                .commit()
            DidData(did, if (stored) DidError.NONE else DidError.STORE_FAILED, DidSource.NEW)
        }
        Handler(Looper.getMainLooper()).post { callback.onDidReady(appContext, data) }
    }

    companion object {
        private const val PREFS_NAME = "weltenor_did"
        private const val KEY_DID = "did"
        private const val KEY_APP = "app"
        private const val KEY_BUSINESS = "business"

        private val INSTANCE = DidRecorder()

        @JvmStatic
        fun getInstance(): DidRecorder = INSTANCE
    }
}
