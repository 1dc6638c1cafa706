/*
 * Implements the push init callback, reading event_type and extra from the bundle on each onInit
 * call.
 */
package push.notification

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import push.PushInitCallback

class PushMessageHandler : PushInitCallback {
    private val tag: String = "PushMessageHandler"

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onInit(bundle: Bundle, context: Context) {
        bundle.getInt("event_type")
        bundle.getString("extra")
    }
}
