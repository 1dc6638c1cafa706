/*
 * Wraps a MediaPlayer behind BasePlayer. prepare builds a new player and prepares it
 * asynchronously, and the player's listeners turn MediaPlayer callbacks into Playing, Completed
 * and Error states. pause and resume act only from the matching state. stop releases the player
 * and clears the field, so a second stop does nothing.
 */
package audio.player

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays an MP3 (or any format MediaPlayer reads) from params.uri, a URL or a file path.
 */
class AudioMediaPlayer(params: AudioParams) : BasePlayer(params) {
    private var player: MediaPlayer? = null

    override fun prepare() {
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        // Playback starts only once async preparation finishes, so Playing is reported here and
        // not when prepare returns.
        mediaPlayer.setOnPreparedListener {
            it.start()
            notifyState(PlayerListener.PlayerState.Playing)
        }
        mediaPlayer.setOnCompletionListener {
            notifyState(PlayerListener.PlayerState.Completed)
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            reportError(IllegalStateException("MediaPlayer error $what/$extra"))
            true
        }
        mediaPlayer.setDataSource(params.uri)
        mediaPlayer.prepareAsync()
    }

    /** A file player takes no written data. */
    override fun write(data: ByteArray): Int = 0

    override fun pause() {
        player?.let {
            if (it.isPlaying) {
                it.pause()
                notifyState(PlayerListener.PlayerState.Paused)
            }
        }
    }

    override fun resume() {
        player?.let {
            if (state == PlayerListener.PlayerState.Paused) {
                it.start()
                notifyState(PlayerListener.PlayerState.Playing)
            }
        }
    }

    override fun stop() {
        player?.let {
            // The field is cleared before stopping, so a repeated stop or a later pause or resume
            // finds no player.
            player = null
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // stop is not allowed in the error state; release still frees the player
            } finally {
                it.release()
            }
            notifyState(PlayerListener.PlayerState.Stop)
        }
    }
}
