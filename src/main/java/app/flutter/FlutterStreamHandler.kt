/*
 * Connects a Flutter event channel to FlutterStreamApi. The start is posted to the handler's
 * thread and runs with the application context. Cancelling depends on Flutter passing the same
 * requestId when it stops listening.
 */
package app.flutter

import android.os.Handler
import app.stream.StreamRegistry
import app.util2.Logger2
import com.bridania.atp.di.ServiceLocator
import io.flutter.plugin.common.EventChannel

/**
 * EventChannel.StreamHandler that starts a stream request on the given Handler
 * when Flutter listens, and cancels it by its request id.
 */
class FlutterStreamHandler(private val handler: Handler) : EventChannel.StreamHandler {

    companion object {
        /**
         * This is kept in the companion so it needs no handler instance, and the posted runnable
         * calls it.
         */
        fun handleListen(arguments: Any?, events: EventChannel.EventSink?) {
            FlutterStreamApi.startStream(
                ServiceLocator.appContext.applicationContext,
                arguments as? Map<String?, Any?>,
                events
            )
        }
    }

    private val logTag = "FlutterStream"
    private var started = false

    override fun onCancel(arguments: Any?) {
        // A cancel with no string requestId in its arguments does nothing.
        val requestId = (arguments as? Map<*, *>)?.get("requestId") as? String ?: return
        StreamRegistry.cancelStream(requestId)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        Logger2.logInfo(logTag, "arguments  $arguments")
        if (!started) {
            handler.post { handleListen(arguments, events) }
        }
    }

}
