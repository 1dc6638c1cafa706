/*
 * Connects a Flutter event channel to AudioPlayerService. Subscribing starts the player with the
 * channel arguments and sink, and cancelling releases the player.
 */
package app.flutter

import android.os.Handler
import audio.player.AudioPlayerService
import app.util2.Logger2
import io.flutter.plugin.common.EventChannel

class AudioChannelHandler(
    private val handler: Handler
) : EventChannel.StreamHandler {

    private val tag = "AudioHandler"
    private var listening = false

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        Logger2.logInfo(tag, "arguments  $arguments")
        // 监听
        if (!listening) {
            AudioPlayerService.startPlayer(arguments,events)
        }
    }
    /**
     * The release runs on every cancel, whatever arguments Flutter sends.
     */
    override fun onCancel(arguments: Any?) {
        AudioPlayerService.release()
    }

}
