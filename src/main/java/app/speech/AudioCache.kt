/*
 * Plays PCM audio from a URL and caches the downloaded bytes in a "raw_file" folder under the app
 * cache directory, naming each file by the MD5 of the normalized URL. playUrl plays the cached
 * file if it exists, or downloads it first and lets DownloadListener2 continue on success.
 * playFile reads the bytes in a PlayFileTask, and playBytes then builds the player. Only one
 * player is kept in the shared player field: each new one stops and releases the previous one.
 * PlayListenerWrapper renumbers errors and, on stop, releases the player it was attached to.
 */
package app.speech

import app.AppContext
import com.baidu.android.common.security.MD5Util
import com.baidu.homework.common.utils.ImageUrlUtil
import com.bridania.atp.utils.FileDownloader
import com.baidu.homework.common.utils.FileUtils
import java.io.File
import task.AsyncRunner
import task.BackgroundTask

object AudioCache {
    private var player: PcmPlayer? = null
    /**
     * Each playUrl call overwrites this, and only playBytes reads it, so a second playUrl made
     * before a pending download or read finishes also changes the rate of the first clip.
     */
    private var sampleRate: Int = 16000

    class DownloadListener2(
        private val file: File,
        private val listener: PcmPlayer.PlayerListener2
    ) : FileDownloader.DownloadListener2 {
        override fun onResult(result: Boolean?) {
            // A null result counts as failure, the same as false.
            if (result == true) {
                playFile(file, listener)
            } else {
                // Error codes are fixed per stage: 1 for download, 2 for reading the file, 3 for
                // playback.
                listener.onError(1, "download file error..")
            }
        }

        override fun onProgress(progress: Int?) {
        }

        override fun onStart() {

        }
    }

    fun playUrl(url: String, rate: Int, listener: PcmPlayer.PlayerListener2) {
        sampleRate = rate
        var root: File = File(AppContext.getApplication().cacheDir, "raw_file")
        if (!root.exists()) {
            root.mkdirs()
        }

        // Identical URLs after normalization map to the same cached file, and the !! throws if
        // normalizeUrl returns null.
        val file: File = File(root, MD5Util.toMd5(ImageUrlUtil.normalizeUrl(url)!!.toByteArray(), false))
        if (file.exists()) {
            playFile(file, listener)
        }else {
            FileDownloader.download(file!!, url, DownloadListener2(file, listener))
        }
    }

    class PlayListenerWrapper(private val listener: PcmPlayer.PlayerListener2) :
        PcmPlayer.PlayerListener2 {
        /**
         * playBytes sets this right after construction, so onStop knows which player this wrapper
         * served.
         */
        var owner: PcmPlayer? = null

        override fun onPlay() {
            listener.onPlay()
        }

        override fun onError(code: Int, msg: String) {
            // The player's own code is replaced by 3, and its message is kept only inside the
            // text.
            listener.onError(3, "play file error...$msg")
        }

        override fun onStop() {
            val finished = owner
            finished?.release()
            // If playBytes has already installed a newer player, that player stays in the field
            // and only this wrapper's player is released.
            if (player === finished) {
                player = null
            }
            listener.onStop()
        }
    }

    private fun playBytes(bytes: ByteArray, listener: PcmPlayer.PlayerListener2) {
        // Stopping and releasing first keeps at most one player alive.
        if (player != null) {
            player!!.stop()
            player?.release()
            player = null
        }
        // Each clip gets its own player, built with whatever sampleRate holds at this moment.
        val newPlayer = PcmPlayer(bytes, sampleRate)
        player = newPlayer
        player!!.setListener(PlayListenerWrapper(listener).also { it.owner = newPlayer })
        player!!.play()
    }

    fun releasePlayer() {
        if (player != null) {
            player!!.stop()
            player?.release()
            player = null
        }
    }

    /**
     * The player is paused, not released, and stays in the field until releasePlayer or the next
     * playBytes call.
     */
    fun stopPlayer() {
        if (player != null) {
            player!!.pause()
        }
    }

    class PlayFileTask(private val file: File, private val listener: PcmPlayer.PlayerListener2) :
        BackgroundTask() {
        override fun work() {
            val bytes: ByteArray? = FileUtils.readFile(file)
            // An empty file is handled like an unreadable one and reported with code 2.
            if (bytes != null && bytes.size > 0) {
                playBytes(bytes, listener)
            }else {
               listener.onError(2, "read file error...")
            }
        }
    }

    private fun playFile(file: File, listener: PcmPlayer.PlayerListener2) {
        AsyncRunner.execute(PlayFileTask(file, listener))
    }
}
