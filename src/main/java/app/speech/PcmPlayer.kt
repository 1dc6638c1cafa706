/*
 * Plays one in-memory buffer of 16-bit mono PCM at the given sample rate through a streaming
 * AudioTrack on the music stream. The track is built in init, and any failure there is stored
 * instead of thrown, then reported by play() as error code 3. play() writes the whole buffer in
 * one blocking call and calls onStop when the write returns. The listener must be set before
 * play() to receive onPlay, onStop or onError.
 */
package app.speech

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

class PcmPlayer(private val buffer: ByteArray, val sampleRate: Int) {

    private var track: AudioTrack? = null

    private val channelMask = AudioFormat.CHANNEL_OUT_MONO  //单通道
    private val encoding = AudioFormat.ENCODING_PCM_16BIT

    private var listener: PlayerListener2? = null

    private var initError: String? = null

    init {
        try {
            val minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)
            track = AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelMask,
                encoding,
                minBufferSize,
                AudioTrack.MODE_STREAM
            )

            // The marker sits at half the track's buffer size in frames, so 4096 frames puts it at
            // 2048. PositionListener's callbacks do nothing.
            val markerPosition = track!!.bufferSizeInFrames
            track!!.setVolume(AudioTrack.getMaxVolume())
            track?.setNotificationMarkerPosition(markerPosition / 2)
            track?.setPlaybackPositionUpdateListener(PositionListener())
        } catch (e: Exception) {
            // Falls back to an empty message, so initError is non-null after any failure and
            // play() still reports it.
            initError = e.message ?: ""
        }
    }

    class PositionListener : AudioTrack.OnPlaybackPositionUpdateListener {
        override fun onMarkerReached(track: AudioTrack?) = Unit

        override fun onPeriodicNotification(track: AudioTrack?) = Unit
    }

    fun setListener(listener: PlayerListener2) {
        this.listener = listener
    }

    fun pause() {
        track?.pause()
    }

    /**
     * The listener is told onPlay before the track starts. The same error code 3 is used for init
     * failures and for playback exceptions.
     */
    fun play() {
        try {
            val error = initError
            if (error != null) {
                listener?.onError(3, error)
                return
            }
            listener?.onPlay()
            track?.play()
            track?.write(buffer, 0, buffer.size)
            listener?.onStop()
        } catch (e: Exception) {
            listener?.onError(3, e.message ?: "")
        }
    }

    fun release() {
        track?.release()
    }

    /**
     * Only a playing track is stopped and reported, so calling this on a paused or idle track
     * produces no onStop.
     */
    fun stop() {
        if (track?.playState == AudioTrack.PLAYSTATE_PLAYING) {
            track?.stop()
            listener?.onStop()
        }
    }

    interface PlayerListener2 {
        fun onError(errorCode: Int, errorMessage: String)
        fun onPlay()
        fun onStop()
    }
}
