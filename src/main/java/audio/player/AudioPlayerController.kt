/*
 * Each play replaces the player: the new one is created and given the forwarding listener, the old
 * one is stopped, and prepare runs on the single worker. feed and drain queue on that same worker,
 * so they run after prepare and in order. pause and resume run on the caller's thread. stopPlayer
 * shuts the worker down, and the next play starts a fresh one. Every caught failure goes through
 * fail.
 */
package audio.player

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Drives one player: creates it for the audio type, prepares it and writes fed data on its own
 * worker thread (both may block), and passes the player's states to the current listener.
 */
class AudioPlayerController {
    @Volatile
    private var listener: PlayerListener? = null
    @Volatile
    private var player: BasePlayer? = null
    @Volatile
    private var worker: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Players report to this fixed forwarder rather than to the listener itself, so setListener
     * also takes effect for a player that is already running.
     */
    private val stateForwarder = object : PlayerListener {
        override fun onStateChanged(state: PlayerListener.PlayerState) {
            listener?.onStateChanged(state)
        }
    }

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    fun play(uri: String?, audioType: String, numChannels: Int, sampleRate: Int, bufferSize: Int) {
        val params = AudioParams.Builder()
            .setUri(uri)
            .setSampleRate(sampleRate)
            .setNumChannels(numChannels)
            .setBufferSize(bufferSize)
            .build()
        params.event.setType(audioType)
        params.event.setUri(uri)
        params.event.setSampleRate(sampleRate)
        params.event.setNumChannels(numChannels)
        params.event.setBufferSize(bufferSize)
        // An unknown audio type is reported on the event and sent to the listener as Error. The
        // previous player is left playing.
        val newPlayer = try {
            AudioPlayerFactory.createPlayer(audioType, params)
        } catch (e: IllegalArgumentException) {
            params.event.setErrorMsg(e.message)
            params.event.report()
            stateForwarder.onStateChanged(PlayerListener.PlayerState.Error)
            return
        }
        newPlayer.setListener(stateForwarder)
        val previous = player
        // The old player is stopped before the new one is stored. If that stop throws, it goes
        // through fail and does not hold up the new player.
        if (previous != null) {
            try {
                previous.stop()
            } catch (e: Exception) {
                fail(previous, e)
            }
        }
        player = newPlayer
        // stopPlayer shuts the worker down, and a shut-down executor rejects new tasks, so a play
        // after a stop needs a fresh executor.
        if (worker.isShutdown) {
            worker = Executors.newSingleThreadExecutor()
        }
        worker.execute {
            try {
                newPlayer.prepare()
            } catch (e: Exception) {
                fail(newPlayer, e)
            }
        }
    }

    fun feed(data: ByteArray) {
        // Data fed before any play or after stopPlayer is dropped.
        val current = player ?: return
        worker.execute {
            try {
                current.write(data)
            } catch (e: Exception) {
                fail(current, e)
            }
        }
    }

    fun pausePlayer() {
        val current = player ?: return
        try {
            current.pause()
        } catch (e: Exception) {
            fail(current, e)
        }
    }

    fun resumePlayer() {
        val current = player ?: return
        try {
            current.resume()
        } catch (e: Exception) {
            fail(current, e)
        }
    }

    /**
     * No more data will come: the player plays out what it holds and completes.
     */
    fun drainPlayer() {
        val current = player ?: return
        // The drain is queued behind any pending writes, so it comes after all data fed so far.
        worker.execute {
            try {
                current.drain(object : CompletionCallback {
                    override fun onComplete() = Unit
                })
            } catch (e: Exception) {
                fail(current, e)
            }
        }
    }

    fun stopPlayer() {
        val current = player
        // The field is cleared first, so later feed, pause, resume and drain calls return at once.
        player = null
        if (current != null) {
            try {
                current.stop()
            } catch (e: Exception) {
                fail(current, e)
            }
        }
        worker.shutdown()
    }

    /** Reports the error, then releases the failed player without further states. */
    private fun fail(failed: BasePlayer, e: Exception) {
        // The error is reported while the listener is still attached, so the listener sees Error.
        // Detaching it afterwards keeps the following stop from reaching the listener.
        failed.reportError(e)
        failed.setListener(null)
        try {
            failed.stop()
        } catch (ignored: Exception) {
        }
    }
}
