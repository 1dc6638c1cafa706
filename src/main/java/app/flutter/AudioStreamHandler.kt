/*
 * Plays audio from a URL for a Flutter event-channel subscriber and streams the playback state
 * back as events. onListen reads url and sampleRate from a map argument, records a sampled
 * statistics event and hands the URL to AudioCache. Player callbacks are posted onto the supplied
 * Handler before they touch the sink, and onCancel releases the cached player.
 */
package app.flutter

import android.os.Handler
import android.text.TextUtils
import app.speech.AudioCache
import app.speech.PcmPlayer
import app.util2.Logger2
import com.baidu.homework.common.statistics.StatisticsBase
import io.flutter.plugin.common.EventChannel

class AudioStreamHandler(
    private val handler: Handler
) : EventChannel.StreamHandler {

    private val tag = "AudioHandler"
    private var listening = false

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        Logger2.logInfo(tag, "arguments  $arguments")
        if (!listening) {
            val url = (arguments as? Map<*, *>)?.get("url") as? String
            // A missing or non-Int sampleRate falls back to 16000.
            val sampleRate = (arguments as? Map<*, *>)?.get("sampleRate") as? Int ?: 16000

            StatisticsBase.onSampledEvent(
                "IAS_010",
                100,
                "url",
                url.toString(),
                "sampleRate",
                sampleRate.toString()
            )
            // With an empty or missing url, nothing plays and no event is ever sent.
            if (!TextUtils.isEmpty(url)) {
                AudioCache.playUrl(url!!, sampleRate, object : PcmPlayer.PlayerListener2 {
                    override fun onPlay() {
                        // Posting through handler keeps sink calls on that handler's thread,
                        // whatever thread the player calls back on.
                        handler.post {
                            val resultMap: MutableMap<String, Any> = HashMap()
                            resultMap["state"] = 0
                            events?.success(resultMap)
                        }
                    }

                    override fun onStop() {
                        handler.post {
                            val resultMap: MutableMap<String, Any> = HashMap()
                            // State 1 is followed by endOfStream, so a stop also closes the
                            // stream; state 0 marks the start of playback.
                            resultMap["state"] = 1
                            events?.success(resultMap)
                            events?.endOfStream()
                        }
                    }
                    override fun onError(errNo: Int, msg: String) {
                        handler.post {
                            events?.error(errNo.toString(), msg, null)
                        }
                    }
                })
            }
        }
    }
    override fun onCancel(arguments: Any?) {
        AudioCache.releasePlayer()
    }
}
