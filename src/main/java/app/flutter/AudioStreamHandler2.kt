/*
 * Connects a Flutter event channel to the text-to-voice stream. Listening hands the channel
 * arguments and sink to Text2VoiceStreamApi, and cancelling releases the AudioCache player.
 */
package app.flutter

import android.os.Handler
import app.speech.AudioCache
import app.util2.Logger2
import com.bridania.atp.di.ServiceLocator
import io.flutter.plugin.common.EventChannel

class AudioStreamHandler2(private val handler: Handler) : EventChannel.StreamHandler {

    private val logTag = "AudioHandler"
    private var started = false

    override fun onCancel(arguments: Any?) {
        AudioCache.releasePlayer()
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        Logger2.logInfo(logTag, "arguments  $arguments")
        if (!started) {
            // A non-map argument becomes null through the safe cast, and the request then goes out
            // with empty params.
            Text2VoiceStreamApi.startStream(
                ServiceLocator.appContext,
                arguments as? Map<String?, Any?>,
                events
            )
        }
    }

}
