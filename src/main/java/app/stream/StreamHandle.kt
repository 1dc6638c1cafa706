/*
 * Tracks one streaming request by id, using a volatile cancel flag that the reading thread checks
 * and a weak reference to its network call; once that reference is cleared, the handle counts as
 * released.
 */
package app.stream

import com.dradenor.net.v2.Call

import java.io.InputStream
import java.lang.ref.WeakReference

internal class StreamHandle(val requestId: String) : CancelableStream {
    @Volatile private var started = false
    @Volatile private var canceled = false
    private lateinit var callRef: WeakReference<Call<InputStream>>

    override fun isReleased(): Boolean = callRef.get() == null
    fun isCanceled(): Boolean = canceled
    fun setStarted(value: Boolean) { started = value }
    fun setCall(realCall: Call<InputStream>) { callRef = WeakReference(realCall) }

    override fun cancel() {
        canceled = true
        val call = callRef.get()
        if (call != null && !call.isCanceled) {
            call.cancel()
        }
    }
}
