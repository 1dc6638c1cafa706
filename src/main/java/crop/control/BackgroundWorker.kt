/*
 * Owns one HandlerThread at a time and exposes a Handler on its Looper; handler stays null until
 * startWorker first runs, and each restart quits the previous thread.
 */
package crop.control

import android.os.Handler
import android.os.HandlerThread

class BackgroundWorker {
    private var currentHandler: Handler? = null
    private var thread: HandlerThread? = null

    val handler: Handler?
        get() = currentHandler

    fun startWorker(name: String) {
        thread?.quitSafely()
        val ht = HandlerThread(name)
        thread = ht
        ht.start()
        currentHandler = Handler(ht.getLooper())
    }
}
