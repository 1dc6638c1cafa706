/*
 * Connects Flutter channel calls to a single AudioPlayerController. startPlayer reads settings
 * from a map, replaces any current player and forwards its state changes to an EventSink.
 * handleCommand sends feed, pause, resume, stop and completeStream actions on to that player.
 * startPlayer stops the old player first, which also detaches its listener.
 */
package audio.player

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel.EventSink

object AudioPlayerService {

    /**
     * Null when no player is active; player calls made through the safe-call operator are then
     * skipped.
     */
    private var player: AudioPlayerController? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun release() {
        stopPlayer()
    }

    fun feedData(data: ByteArray) {
        player?.feed(data)
    }

    fun handleCommand(arg: Any?) {
        when (arg) {
            is Map<*, *> -> {
                val action = arg["action"]
                when (action) {
                    "feed" -> {
                        val data = arg["data"]
                        // The cast throws if "data" is missing or is not a ByteArray.
                        feedData(data as ByteArray)
                    }

                    "pause" -> {
                        player?.pausePlayer()
                    }

                    "resume" -> {
                        player?.resumePlayer()
                    }

                    "stop" -> {
                        stopPlayer()
                    }

                    "completeStream" -> {
                        player?.drainPlayer()
                    }
                }
            }

            else -> throw IllegalArgumentException()
        }
    }

    fun startPlayer(arg: Any?, sink: EventSink?) {
        stopPlayer()
        val map = arg as? Map<*, *>
        val uri = map?.get("uri") as? String
        // Missing or wrongly typed entries fall back to defaults. With no map at all, playback
        // uses MP3, a sample rate of 16000, 1 channel and a buffer size of 8192.
        val audioType: String = map?.get("audioType") as? String ?: "MP3"
        val sampleRate: Int = map?.get("sampleRate") as? Int ?: 16000
        val numChannels: Int = map?.get("numChannels") as? Int ?: 1
        val bufferSize: Int = map?.get("bufferSize") as? Int ?: 8192
        player = AudioPlayerController().apply {
            setListener(ChannelStateListener(sink))
        }
        player?.play(uri, audioType, numChannels, sampleRate, bufferSize)
    }

    fun stopPlayer() {
        // The listener is cleared before stopping, so a state change raised during the stop does
        // not reach the old sink.
        player?.setListener(null)
        player?.stopPlayer()
        player = null
    }

    enum class AudioType {
        MP3, PCM, PcmStream
    }

    class ChannelStateListener(private val sink: EventSink?) : PlayerListener {
        override fun onStateChanged(state: PlayerListener.PlayerState) {
            // Events must be delivered to Flutter on the main thread
            mainHandler.post {
                sendState(sink, state)
            }
        }

        companion object {
            private fun sendState(sink: EventSink?, state: PlayerListener.PlayerState) {
                // Each event is a map whose "action" key holds the state's enum name.
                sink?.success(mapOf("action" to state.name))
            }
        }
    }

    private const val TAG = "AudioPlayerService"
}
