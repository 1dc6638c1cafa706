/*
 * Plays an asset video through a see-through TextureView that handles its own surface callbacks.
 * setVideoFromAssets needs a Surface, so until one exists the path waits in pendingAsset, and
 * onSurfaceTextureAvailable replays it. One MediaPlayer is reused and reset for each asset. If the
 * surface goes away while an asset is still preparing, its path goes back into pendingAsset so it
 * starts again on the next surface.
 */
package com.bridania.atp.common.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * Plays a video from the app's assets on a see-through surface, so the screen behind shows where
 * the video has no picture.
 */
class TransparentVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    /**
     * Kept here so that a player created later also gets the setting.
     */
    private var looping = false
    private var pendingAsset: String? = null
    /**
     * Set from prepareAsync until the prepared callback, so a surface lost during preparation can
     * tell which asset to replay.
     */
    private var preparingAsset: String? = null
    private var onVideoEnded: (() -> Unit)? = null

    init {
        // Non-opaque so that transparent video pixels show the views behind.
        isOpaque = false
        surfaceTextureListener = this
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        player?.isLooping = looping
    }

    fun setOnVideoEndedListener(listener: () -> Unit) {
        onVideoEnded = listener
    }

    /**
     * Starts the asset at path; until the surface exists, the path is kept and played once it
     * does.
     */
    fun setVideoFromAssets(path: String) {
        val target = surface
        if (target == null) {
            pendingAsset = path
            return
        }
        pendingAsset = null
        val mediaPlayer = player ?: MediaPlayer().also { player = it }
        // Returns a reused player to the idle state, where setDataSource is allowed.
        mediaPlayer.reset()
        context.assets.openFd(path).use { fd ->
            mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        }
        mediaPlayer.setSurface(target)
        mediaPlayer.isLooping = looping
        mediaPlayer.setOnCompletionListener { onVideoEnded?.invoke() }
        // prepareAsync returns at once, so playback starts only in this callback.
        mediaPlayer.setOnPreparedListener {
            preparingAsset = null
            it.start()
        }
        preparingAsset = path
        mediaPlayer.prepareAsync()
    }

    fun stop() {
        player?.let { if (it.isPlaying) it.stop() }
    }

    fun release() {
        player?.release()
        player = null
        preparingAsset = null
        surface?.release()
        surface = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        pendingAsset?.let { setVideoFromAssets(it) }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        stop()
        preparingAsset?.let {
            pendingAsset = it
            preparingAsset = null
            player?.reset()
        }
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
