package audio.player

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

/**
 * Plays 16-bit PCM written to it piece by piece (a stream) through a streaming AudioTrack with
 * the sample rate, channel count and buffer size of params (16000 Hz, mono, 8192 bytes when
 * unset).
 */
open class PcmPlayerDelegate(params: AudioParams) : BasePlayer(params) {
    protected var track: AudioTrack? = null
    private var framesWritten = 0L
    private val bytesPerFrame = 2 * (params.numChannels ?: 1)

    override fun prepare() {
        val sampleRate = params.sampleRate ?: 16000
        val channelMask =
            if ((params.numChannels ?: 1) == 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO
        val minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        val audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRate,
            channelMask,
            AudioFormat.ENCODING_PCM_16BIT,
            maxOf(minBufferSize, params.bufferSize ?: 8192),
            AudioTrack.MODE_STREAM
        )
        track = audioTrack
        framesWritten = 0
        audioTrack.play()
        notifyState(PlayerListener.PlayerState.Playing)
    }

    /** Blocks until the data is queued in the track; returns the bytes taken. */
    override fun write(data: ByteArray): Int {
        val audioTrack = track ?: return 0
        val written = audioTrack.write(data, 0, data.size)
        if (written > 0) {
            framesWritten += written / bytesPerFrame
        }
        return written
    }

    override fun pause() {
        track?.let {
            it.pause()
            notifyState(PlayerListener.PlayerState.Paused)
        }
    }

    override fun resume() {
        track?.let {
            it.play()
            notifyState(PlayerListener.PlayerState.Playing)
        }
    }

    override fun stop() {
        track?.let {
            track = null
            try {
                it.stop()
            } finally {
                it.release()
            }
            notifyState(PlayerListener.PlayerState.Stop)
        }
    }

    /**
     * Waits (on the calling thread) until the track has played every frame written, then reports
     * Completed. A track stopped meanwhile ends the wait.
     */
    override fun drain(callback: CompletionCallback) {
        while (true) {
            val audioTrack = track ?: break
            val played = audioTrack.playbackHeadPosition.toLong() and 0xffffffffL
            if (played >= framesWritten || audioTrack.playState == AudioTrack.PLAYSTATE_STOPPED) {
                break
            }
            Thread.sleep(20)
        }
        if (track != null) {
            notifyState(PlayerListener.PlayerState.Completed)
        }
        callback.onComplete()
    }
}
