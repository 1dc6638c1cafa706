/*
 * Plays an ad video inside a FrameLayout, with a lazily created texture view at index 0 for
 * MediaPlayer output and an image view above it for a still preview frame. setSourceUrl is the
 * entry point and takes effect only on its first call: it resets state, then either extracts a
 * preview frame only, extracts a preview and then starts a player, or starts a player directly.
 * The player's data source is set on an IO coroutine and it is prepared on the main thread;
 * onPrepared first touches the texture view, and when its surface becomes available the player
 * gets the surface and starts. The render-start event hides the preview and begins a one-second
 * tick that counts progress in whole seconds. PlayFlagState holds one-shot latches so each
 * listener callback fires at most once per session, and every asynchronous callback checks that
 * its player is still current and the session active, so work outliving a reset or destroy is
 * dropped.
 */
package com.homework.alrato.common.player

import ad.config.AdType
import ad.config.DebugConfig
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.homework.common.utils.INoProguard
import com.bumptech.glide.Glide
import com.homework.alrato.common.tool.VideoPlayTextureView
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.strategy.AdConfigManager
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.CodePosUtil
import com.homework.alrato.util.AlraToLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import task.BackgroundTask

open class BaseVideoPlayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INoProguard {
    companion object {
        private const val TAG = "VideoPlayView"
        /**
         * After the first extraction fails, justLoadPreviewFrameWithRetry tries this many more
         * times, so there are at most three extractions.
         */
        private const val MAX_PRE_FRAME_RE_TRY_TIMES = 2
        /**
         * Spacing for both texture-grab retries in getFrameFromTexture and preview-extraction
         * retries.
         */
        private const val GET_FRAME_RETRY_DELAY_MS = 200L
    }

    /**
     * One-shot flags for one playback session. Each try method returns true only on its first call
     * after reset. Each notify method forwards to the listener at most once, but a null listener
     * does not consume the latch, so a later call that has a listener still fires.
     */
    internal class PlayFlagState {
        private var active = false
        private var started = false
        private var completed = false
        private var infoRenderBegun = false
        /**
         * Once set it stays set until reset, so getFrameFromTexture schedules a grab at most once
         * per session even though onSurfaceTextureUpdated fires on every frame.
         */
        @Volatile
        private var frameGrabPending = false
        private var prepared = false
        private var renderStarted = false
        private var firstBitmapNotified = false
        private var errorReported = false
        /**
         * reset leaves this alone, so a setSound call made before setSourceUrl carries into the
         * session and is applied by initMediaPlayer.
         */
        private var soundEnabled = false

        val isActive: Boolean get() = active
        val isStarted: Boolean get() = started
        val isCompleted: Boolean get() = completed

        /**
         * This is the only place active becomes true. Before setSourceUrl, initMediaPlayer and
         * destroy therefore return early.
         */
        fun reset() {
            active = true
            started = false
            completed = false
            infoRenderBegun = false
            frameGrabPending = false
            prepared = false
            renderStarted = false
            firstBitmapNotified = false
            errorReported = false
        }

        /**
         * Only active and started are cleared. The other latches keep their values, and every
         * asynchronous path checks isActive before doing anything.
         */
        fun deactivate() {
            active = false
            started = false
        }

        fun setSoundEnabled(enabled: Boolean) { soundEnabled = enabled }
        fun isSoundEnabled(): Boolean = soundEnabled

        fun tryMarkStarted(): Boolean {
            if (started) return false
            started = true
            return true
        }

        fun tryBeginInfoRender(): Boolean {
            if (infoRenderBegun) return false
            infoRenderBegun = true
            return true
        }

        fun tryMarkPlayEnded(): Boolean {
            if (completed) return false
            completed = true
            return true
        }

        fun tryStartFrameGrab(): Boolean {
            if (frameGrabPending) return false
            frameGrabPending = true
            return true
        }

        fun notifyVideoPrepared(listener: PlayerListener?) {
            if (listener != null && !prepared) {
                prepared = true
                listener.onVideoPrepared()
            }
        }

        fun notifyRenderStart(listener: PlayerListener?) {
            if (listener != null && !renderStarted) {
                renderStarted = true
                listener.onRenderStart()
            }
        }

        /**
         * Fires prepared, render start and first bitmap in that order when a preview frame stands
         * in for the video. Because those latches are now set, the real player's later events do
         * not repeat them.
         */
        fun notifyReady(listener: PlayerListener?) {
            notifyVideoPrepared(listener)
            notifyRenderStart(listener)
            notifyFirstBitmapCreated(listener)
        }

        fun notifyFirstBitmapCreated(listener: PlayerListener?) {
            if (listener != null && !firstBitmapNotified) {
                firstBitmapNotified = true
                listener.onFirstBitmapCreated()
            }
        }

        /**
         * Only the first error of a session reaches the listener, whether it comes from URL
         * checks, frame extraction, player setup or onError.
         */
        fun notifyVideoPlayError(listener: PlayerListener?, position: Int, what: Int, extra: Int, message: String) {
            if (listener != null && !errorReported) {
                errorReported = true
                listener.onVideoPlayError(position, what, extra, message)
            }
        }
    }

    /**
     * Ties the texture view's surface lifecycle to the current player. It is only attached once
     * the texture view is first created, which happens in onPrepared.
     */
    private class VideoSurfaceListener(private val layout: BaseVideoPlayLayout) : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            if (DebugConfig.isEnabled()) {
                AlraToLogger.debug("VideoPlayView:onSurfaceTextureAvailable:" + width + ":" + height)
            }
            // When there is no player, as on the preview-only path, nothing happens.
            layout.mMediaPlayer?.let { mp ->
                if (layout.playFlagState.isCompleted) return
                try {
                    if (DebugConfig.isEnabled()) {
                        AlraToLogger.debug("VideoPlayView:setSurface:")
                    }
                    // Each availability event wraps a new Surface, so the previous one is released
                    // before mSurface is replaced.
                    layout.mSurface?.release()
                    val surfaceCreated = Surface(surface).also { layout.mSurface = it }
                    mp.setSurface(surfaceCreated)
                    mp.start()
                    if (DebugConfig.isEnabled()) {
                        AlraToLogger.debug("VideoPlayView:[DBG]start() called, isPlaying=" + mp.isPlaying)
                    }
                    // The first start reports onVideoPlayStart. A later availability, for example
                    // after the texture was destroyed and recreated, resumes playback instead and
                    // restarts the tick. It removes callbacks first so only one tick chain runs;
                    // two chains would advance mCurrentPosition twice per second.
                    if (layout.playFlagState.tryMarkStarted()) {
                        layout.videoPlayListener?.onVideoPlayStart(layout.mCurrentPosition)
                    } else {
                        layout.mainHandler.removeCallbacks(layout.tickRunnable)
                        layout.mainHandler.post(layout.tickRunnable)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        /**
         * Pauses and stops the tick, which freezes the counted position until the surface returns.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            if (DebugConfig.isEnabled()) {
                AlraToLogger.debug("VideoPlayView:onSurfaceTextureDestroyed")
            }
            layout.mMediaPlayer?.let { mp ->
                try {
                    mp.pause()
                    layout.mainHandler.removeCallbacks(layout.tickRunnable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true
        }

        /**
         * Runs on every frame; the frame-grab latch limits the real work to once per session.
         */
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            layout.getFrameFromTexture()
        }
    }

    /**
     * Holds either the extracted preview frame or a grab from the texture. recycleBitmap recycles
     * it on reset and destroy.
     */
    var frameBitmap: Bitmap? = null

    /**
     * All ticks and retries are posted here. The removeCallbacksAndMessages(null) calls in
     * resetState and destroy cancel them, including pending preview retries.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    internal val playFlagState = PlayFlagState()

    var sourceUrl: String? = null
    var previewUrl: String? = null
    var mAdType: AdType? = null
    var mCodePos: CodePos? = null
    var mAdPos: AdPos? = null
    /**
     * Reward ads are never limited. Otherwise videoPlaybackMode 1 always limits, mode 2 limits
     * when getNetworkType returns anything other than 1, and other modes or a missing position or
     * config do not limit. When limited, setSourceUrl never creates a MediaPlayer and only shows a
     * preview frame.
     */
    private val autoPlayLimited: Boolean
        get() {
            if (mAdType == AdType.REWARD) return false
            val pos = mAdPos ?: return false
            val config = pos.config ?: return false
            return when (config.videoPlaybackMode) {
                1 -> true
                2 -> CodePosUtil.getNetworkType() != 1
                else -> false
            }
        }
    internal var mSurface: Surface? = null
    /**
     * Counts texture-grab attempts; resetState sets it back to zero.
     */
    private var retryTimes = 0

    /**
     * A count of seconds kept by tickRunnable, not read from the player.
     */
    var mCurrentPosition: Int = 0
    var videoWidth = 0
    var videoHeight = 0
    /**
     * Whole seconds, set in onPrepared; -1 until then and after a reset.
     */
    var mVideoDuration: Int = -1

    /**
     * Created on first access and added after the texture view, so it draws on top of the video.
     */
    val mPreviewImageView: ImageView by lazy {
        ImageView(context).also {
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
    }

    /**
     * The current player. Callbacks compare their player to this by identity, so events from a
     * replaced or released player are ignored.
     */
    protected var mMediaPlayer: MediaPlayer? = null
    /**
     * Guards player construction and release, so a new player is never created while another is
     * being released.
     */
    private val MEDIA_PLAYER_LOCK = Any()

    /**
     * Inserted at index 0 so the preview image stays above it. It is created on first access in
     * getFrameFromTexture or onPrepared, and creating it registers the surface listener that later
     * starts playback.
     */
    private val mTextureView: VideoPlayTextureView by lazy {
        VideoPlayTextureView(context).also {
            it.surfaceTextureListener = VideoSurfaceListener(this)
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
    }

    private val sourceUrlSet = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * An atomic flag that is never cleared makes only the first call count; later calls return
     * silently, even with a different URL. A null or empty URL reports error -1/-2 after the
     * reset, and the listener is not stored in that case.
     */
    fun setSourceUrl(url: String?, listener: PlayerListener?) {
        if (!sourceUrlSet.compareAndSet(false, true)) return
        if (DebugConfig.isEnabled()) {
            AlraToLogger.debug("VideoPlayView:[DBG]setSourceUrl url=" + url + " thisCls=" + javaClass.simpleName)
        }
        resetState()
        if (url == null || url.isEmpty()) {
            playFlagState.notifyVideoPlayError(listener, mCurrentPosition, -1, -2, "empty sourceUrl")
            return
        }
        sourceUrl = url
        videoPlayListener = listener
        when {
            autoPlayLimited -> {
                justLoadPreviewFrameWithRetry(url, 0)
            }
            shouldUsePreVideoImage -> {
                initPreviewThenMediaPlayer(url)
            }
            else -> {
                initMediaPlayer()
            }
        }
    }

    /**
     * When the global mode is 1, a preview frame is extracted before the player is created.
     */
    private val shouldUsePreVideoImage: Boolean
        get() = AdConfigManager.getInstance().getPreVideoImageMode() == 1

    /**
     * For a bitmap that already exists from preview extraction, it only notifies. Otherwise it
     * reads tv.bitmap up to three times, 200 ms apart: runs 1 and 2 raise retryTimes to 1 and 2
     * and retry, and run 3 raises it to 3 and notifies without a bitmap so the listener is not
     * left waiting.
     */
    protected fun getFrameFromTexture() {
        if (!playFlagState.tryStartFrameGrab()) return
        if (frameBitmap != null) {
            playFlagState.notifyFirstBitmapCreated(videoPlayListener)
            return
        }
        mainHandler.post(object : BackgroundTask() {
            override fun work() {
                if (!playFlagState.isActive) return
                retryTimes++
                val tv = mTextureView
                if (frameBitmap != null) {
                    playFlagState.notifyFirstBitmapCreated(videoPlayListener)
                    return
                }
                val bitmap = tv.bitmap
                if (bitmap != null) {
                    frameBitmap = bitmap
                    playFlagState.notifyFirstBitmapCreated(videoPlayListener)
                    return
                }
                if (retryTimes <= 2) {
                    mainHandler.postDelayed(this, GET_FRAME_RETRY_DELAY_MS)
                } else {
                    playFlagState.notifyFirstBitmapCreated(videoPlayListener)
                }
            }
        })
    }

    var videoPlayListener: PlayerListener? = null

    /**
     * Each tick reports the current position, then either ends or reschedules and increments. With
     * a duration of 3, the ticks report 0, 1, 2 and 3, and the tick at 3 calls onPlayReachedEnd
     * and stops rescheduling.
     */
    val tickRunnable = object : Runnable {
        override fun run() {
            try {
                onProgressTick(mCurrentPosition)
                videoPlayListener?.let {
                    it.onVideoPlayProgress(mCurrentPosition, mVideoDuration)
                    if (DebugConfig.isEnabled()) {
                        AlraToLogger.error("VideoPlayView:" + mCurrentPosition + ":" + mVideoDuration)
                    }
                }
                when {
                    mCurrentPosition == mVideoDuration -> {
                        onPlayReachedEnd()
                        return
                    }
                    else -> {
                        mainHandler.postDelayed(this, 1000L)
                        mCurrentPosition++
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Blocking; callers run it on Dispatchers.IO. It asks for the closest sync frame at time 0,
     * falls back to the retriever's default frame, and returns null for an empty URL or on
     * failure. Release errors, including AssertionError, are swallowed so the bitmap is still
     * returned.
     */
    private fun getPreviewFrame(url: String?): Bitmap? {
        return if (TextUtils.isEmpty(url)) null else {
            try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                var bitmap: Bitmap? = null
                try {
                    mediaMetadataRetriever.setDataSource(url, hashMapOf())
                    bitmap = mediaMetadataRetriever.getFrameAtTime(
                        0,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    if (null == bitmap) {
                        bitmap = mediaMetadataRetriever.getFrameAtTime()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                } finally {
                    try {
                        mediaMetadataRetriever.release()
                    } catch (e: Exception) {
                    } catch (e: AssertionError) {
                    }
                }
                bitmap
            } catch (e: AssertionError) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Creates the player on the calling thread, sets the data source on IO because that can block
     * for a network URL, then returns to main to set the volume and call prepareAsync. Each stage
     * checks identity and active, so a reset or destroy in between abandons the old player. Setup
     * failures report what 1 with MEDIA_ERROR_IO.
     */
    internal fun initMediaPlayer() {
        if (!playFlagState.isActive) return
        val mp = synchronized(MEDIA_PLAYER_LOCK) { MediaPlayer() }
        mMediaPlayer = mp
        GlobalScope.launch(Dispatchers.IO) {
            var startError: Exception? = null
            try {
                // releaseMediaPlayer also locks mp, so release cannot run in the middle of
                // setDataSource.
                synchronized(mp) {
                    if (mMediaPlayer !== mp || !playFlagState.isActive) return@launch
                    val dataSource = sourceUrl
                    requireNotNull(dataSource) { "sourceUrl is null" }
                    mp.setDataSource(dataSource)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                startError = e
            }
            withContext(Dispatchers.Main) {
                if (mMediaPlayer !== mp || !playFlagState.isActive) return@withContext
                val setupError = startError
                if (setupError != null) {
                    playFlagState.notifyVideoPlayError(videoPlayListener, mCurrentPosition, 1, MediaPlayer.MEDIA_ERROR_IO, setupError.message.toString())
                    return@withContext
                }
                try {
                    // Volume 0.5 when sound is on, muted otherwise; setSound uses the same values.
                    if (!playFlagState.isSoundEnabled()) mp.setVolume(0.0f, 0.0f)
                    else mp.setVolume(0.5f, 0.5f)
                    setMediaPlayerListener(mp)
                    mp.prepareAsync()
                } catch (e: Exception) {
                    playFlagState.notifyVideoPlayError(videoPlayListener, mCurrentPosition, 1, MediaPlayer.MEDIA_ERROR_IO, e.message.toString())
                }
            }
        }
    }

    /**
     * Locks the player, then the global lock. stop and release are tried separately, so a stop
     * that throws, such as in a state where stop is not allowed, still leads to release.
     */
    private fun releaseMediaPlayer(mp: MediaPlayer) {
        synchronized(mp) {
            synchronized(MEDIA_PLAYER_LOCK) {
                try { mp.stop() }
                catch (t: Throwable) { t.printStackTrace() }
                try { mp.release() }
                catch (t: Throwable) { t.printStackTrace() }
            }
        }
    }

    /**
     * Clears the field first so pending callbacks fail the identity check at once; the blocking
     * release runs on IO.
     */
    private fun destroyMediaPlayer() {
        val mp = mMediaPlayer ?: return
        mMediaPlayer = null
        GlobalScope.launch(Dispatchers.IO) { releaseMediaPlayer(mp) }
    }

    /**
     * Clears the image view before recycling, so the view never draws a recycled bitmap.
     */
    private fun recycleBitmap() {
        try {
            frameBitmap?.let { bitmap ->
                mPreviewImageView.setImageBitmap(null)
                if (!bitmap.isRecycled) bitmap.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            frameBitmap = null
        }
    }

    /**
     * Starts a fresh session: flags become active, posted work is cancelled, the old player is
     * dropped, and the bitmap and counters are cleared.
     */
    private fun resetState() {
        playFlagState.reset()
        mainHandler.removeCallbacksAndMessages(null)
        destroyMediaPlayer()
        retryTimes = 0
        recycleBitmap()
        mCurrentPosition = 0
        mVideoDuration = -1
    }

    /**
     * Subclass hook called on every tick before the listener is told.
     */
    open fun onProgressTick(position: Int) {}
    /**
     * Called after the duration is set and the texture view is attached, before onVideoPrepared.
     */
    open fun onMediaPrepared() {}
    /**
     * Called when the tick count reaches the duration. This is separate from MediaPlayer
     * completion.
     */
    open fun onPlayReachedEnd() {}

    @SuppressLint("CheckResult")
    private fun completedShowImage() {
        when {
            frameBitmap != null -> {
                mPreviewImageView.visibility = View.VISIBLE
                mPreviewImageView.setImageBitmap(frameBitmap)
            }
            !TextUtils.isEmpty(previewUrl) -> {
                mPreviewImageView.visibility = View.VISIBLE
                try {
                    Glide.with(context).load(previewUrl).into(mPreviewImageView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows the extracted frame and reports ready before any video renders. The player is created
     * whether or not extraction succeeded.
     */
    private fun initPreviewThenMediaPlayer(url: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val frame = getPreviewFrame(url)
            withContext(Dispatchers.Main) {
                if (!playFlagState.isActive) return@withContext
                frame?.let { bitmap ->
                    frameBitmap = bitmap
                    mPreviewImageView.setImageBitmap(bitmap)
                    playFlagState.notifyReady(videoPlayListener)
                }
                initMediaPlayer()
            }
        }
    }

    /**
     * Retries are posted on mainHandler, so a reset or destroy cancels them. Trace: attempt 0
     * fails, then 1, then 2, and only then is an error reported.
     */
    private fun justLoadPreviewFrameWithRetry(url: String, retry: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            val frame = getPreviewFrame(url)
            withContext(Dispatchers.Main) {
                if (!playFlagState.isActive) return@withContext
                if (frame == null) {
                    if (retry < MAX_PRE_FRAME_RE_TRY_TIMES) {
                        val next = retry + 1
                        if (DebugConfig.isEnabled()) {
                            AlraToLogger.debug("VideoPlayView:initPreviewFrame retry=$next/$MAX_PRE_FRAME_RE_TRY_TIMES")
                        }
                        mainHandler.postDelayed({ justLoadPreviewFrameWithRetry(url, next) }, GET_FRAME_RETRY_DELAY_MS)
                    } else {
                        playFlagState.notifyVideoPlayError(videoPlayListener, mCurrentPosition, 1, MediaPlayer.MEDIA_ERROR_IO, "extract preview frame failed")
                    }
                } else {
                    frameBitmap = frame
                    mPreviewImageView.setImageBitmap(frame)
                    playFlagState.notifyReady(videoPlayListener)
                }
            }
        }
    }

    /**
     * Every callback ignores events from a player that is no longer current or from an inactive
     * session.
     */
    internal fun setMediaPlayerListener(mp: MediaPlayer) {
        mp.setOnPreparedListener { player ->
            if (mMediaPlayer !== player || !playFlagState.isActive) return@setOnPreparedListener
            try {
                if (DebugConfig.isEnabled()) {
                    AlraToLogger.debug("VideoPlayView:[DBG]onPrepared duration=" + player.duration)
                }
                // Integer division drops the fraction: 15500 ms gives 15, so the tick ends at 15.
                mVideoDuration = player.duration / 1000
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mCurrentPosition = 0
            // Touching mTextureView here creates it on the first session, which leads to
            // onSurfaceTextureAvailable and start. The width and height are those from the
            // size-changed callback, or 0 if none has arrived yet.
            mTextureView.adaptVideoSize(videoWidth, videoHeight)
            onMediaPrepared()
            playFlagState.notifyVideoPrepared(videoPlayListener)
        }
        mp.setOnInfoListener { player, what, extra ->
            if (mMediaPlayer !== player || !playFlagState.isActive) return@setOnInfoListener true
            if (DebugConfig.isEnabled()) {
                AlraToLogger.debug("VideoPlayView:[DBG]onInfo what=" + what + " extra=" + extra)
            }
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    // The latch keeps a repeated render-start event from posting a second tick
                    // chain.
                    if (playFlagState.tryBeginInfoRender()) {
                        mPreviewImageView.visibility = View.GONE
                        mainHandler.post(tickRunnable)
                        playFlagState.notifyRenderStart(videoPlayListener)
                    }
                }
            }
            // Reports the info as handled.
            true
        }
        mp.setOnVideoSizeChangedListener { player, width, height ->
            if (mMediaPlayer !== player || !playFlagState.isActive) return@setOnVideoSizeChangedListener
            videoHeight = height
            videoWidth = width
        }
        mp.setOnErrorListener { player, what, extra ->
            if (mMediaPlayer !== player || !playFlagState.isActive) return@setOnErrorListener true
            if (DebugConfig.isEnabled()) {
                AlraToLogger.error("VideoPlayView:[DBG]onError what=" + what + " extra=" + extra)
            }
            playFlagState.notifyVideoPlayError(videoPlayListener, mCurrentPosition, what, extra, "")
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // OnCompletionListener.
            true
        }
        mp.setOnCompletionListener { player ->
            if (mMediaPlayer !== player || !playFlagState.isActive) return@setOnCompletionListener
            // Fires once per session, reporting the tick-counted position and then showing the end
            // image.
            if (playFlagState.tryMarkPlayEnded()) {
                if (DebugConfig.isEnabled()) { AlraToLogger.debug("VideoPlayView:videoPlayEnd") }
                videoPlayListener?.onVideoPlayEnd(mCurrentPosition)
                completedShowImage()
            }
        }
    }

    fun onResume() {
        val mp = mMediaPlayer ?: return
        try {
            // Restarts only a session that has started, has not completed and is not already
            // playing.
            if (playFlagState.isStarted && !playFlagState.isCompleted && !mp.isPlaying) {
                if (DebugConfig.isEnabled()) { AlraToLogger.debug("VideoPlayView:onResume start") }
                mp.start()
                mainHandler.post(tickRunnable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPause() {
        val mp = mMediaPlayer ?: return
        try {
            if (mp.isPlaying) {
                if (DebugConfig.isEnabled()) { AlraToLogger.debug("VideoPlayView:onPause pause") }
                mp.pause()
                // Stopping the tick keeps the counted position in step with the paused player.
                mainHandler.removeCallbacks(tickRunnable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without reporting when there is no player, the duration is unknown or zero, the
     * position is zero, or any ad data is missing. Example: position 6 of 15 gives "40.0%".
     */
    open fun reportVideoProgress() {
        val mp = mMediaPlayer ?: return
        val duration = mVideoDuration
        if (duration <= 0 || mCurrentPosition <= 0) return
        val progress = (mCurrentPosition.toFloat() / duration * 100).toString() + "%"
        val type = mAdType ?: return
        val position = mCodePos ?: return
        val adPos = mAdPos ?: return
        AdReporter.reportPlayProgress(type, position, adPos, progress)
    }

    open fun onBeforeDestroyMedia() {}

    /**
     * Runs once per active session. It deactivates first so in-flight callbacks bail, and it calls
     * the hook and reportVideoProgress before the player is dropped because reporting needs
     * mMediaPlayer. The listener gets the final position last. setSourceUrl cannot restart the
     * layout afterwards because its flag stays set.
     */
    fun destroy() {
        if (!playFlagState.isActive) return
        playFlagState.deactivate()
        onBeforeDestroyMedia()
        reportVideoProgress()
        destroyMediaPlayer()
        recycleBitmap()
        mSurface?.let { it.release(); mSurface = null }
        mainHandler.removeCallbacksAndMessages(null)
        videoPlayListener?.onVideoPlayDestroy(mCurrentPosition)
    }

    fun setSound(open: Boolean) {
        // The preference is stored even without a player, so initMediaPlayer applies it later.
        playFlagState.setSoundEnabled(open)
        val mp = mMediaPlayer ?: return
        try {
            if (!open) mp.setVolume(0.0f, 0.0f)
            else mp.setVolume(0.5f, 0.5f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set these before setSourceUrl so autoPlayLimited sees them, and before destroy so progress
     * can be reported.
     */
    fun setAdPosData(type: AdType?, codePos: CodePos?, pos: AdPos?) {
        mAdType = type
        mCodePos = codePos
        mAdPos = pos
    }

    fun setPreviewImageUrl(url: String?) { previewUrl = url }
}
