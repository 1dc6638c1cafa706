/*
 * Shows a photographed page with tappable answer bubbles drawn over it, lets the user pick some,
 * and submits the picks. createIntent parks the image bytes in a companion slot and puts the JSON
 * and bean in extras. onCreate reads these back, then loadContent decodes the bitmap, builds the
 * bubbles, links the overlay to the image's matrix, shows and rotates the image, and sets the
 * button count. Bubble taps go through handleBubbleEvent, and the submit button posts the selected
 * results, then opens a web page and finishes. The bubbles list and binding are shared by all of
 * these steps.
 */
package com.bridania.atp.activity.search.wrongbook

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.ImageUrlUtil
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.databinding.ActivityWrongBookDetailBinding
import com.bridania.atp.utils.UrlUtils
import com.syronix.page.activity.CompatTitleActivity
import app.net.config.ResultCallback
import animation.ImageUtils2
import app.search2.BubbleUtils
import app.util.dpToPxNumber
import app.util.startActivityNewTask
import display.DensityUtils
import json.JsonUtils
import toast.ToastHelper

class WrongBookDetailActivity : CompatTitleActivity() {
    private var binding: ActivityWrongBookDetailBinding? = null
    private var imageBytes: ByteArray? = null
    private var bitmap: Bitmap? = null
    private var detailBean: WrongBookDetailBean? = null
    private var inputJson: String? = null
    /**
     * Goes up by one on each success-type bubble event and is stored as that bubble's bubbleIndex,
     * so the latest-touched bubble holds the highest number. renderBubbles does not reset it.
     */
    private var orderCounter = 0

    companion object {
        private const val STATUS_SUCCESS = 1

        // Image bytes handed over by createIntent and picked up in onCreate
        private var pendingImageBytes: ByteArray? = null

        /**
         * The slot lives in the companion object, so a later createIntent overwrites it. onCreate
         * reads it but never clears it, so the bytes stay referenced afterwards.
         */
        fun storeImageBytes(bytes: ByteArray?) {
            pendingImageBytes = bytes
        }

        @JvmStatic
        fun createIntent(context: Context, imageBytes: ByteArray?, inputJson: String?, detailBean: WrongBookDetailBean?): Intent {
            storeImageBytes(imageBytes)
            return Intent(context, WrongBookDetailActivity::class.java).apply {
                putExtra("INPUT_UNVARNISHED_JSON", inputJson)
                putExtra("data", detailBean)
            }
        }
    }

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val resultCallback = ResultCallback<IntArray> { info -> onImageLoaded(info) }

    private val bubbles = mutableListOf<WrongBubble>()

    private val loadingAnimation: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.loading_animation) }

    /**
     * Built on its first bubble flight, which only happens after onCreate has set binding. The !!
     * would throw if it were used earlier.
     */
    private val touchHelper: BubbleFlyAnimator by lazy { BubbleFlyAnimator(this, binding?.root!!) }

    private var lastTouchPoint = PointF()

    override fun checkStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar styling is applied before super.onCreate runs.
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.applyDarkMode(this)
        super.onCreate(savedInstanceState)
        binding = ActivityWrongBookDetailBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // These fields must be filled before loadContent runs, since it reads all three.
        imageBytes = pendingImageBytes
        detailBean = intent.getSerializableExtra("data") as? WrongBookDetailBean
        inputJson = intent.getStringExtra("INPUT_UNVARNISHED_JSON")

        loadContent()
        initView()

        StatisticsBase.logEvent("J0D_001", 100)
    }

    private fun initView() {
        binding?.touchImageView?.setImageDectorContainer(binding?.decorContainer)
        // After 3000 ms the toolbar hint is hidden for good.
        handler.postDelayed({
            hideHint()
        }, 3000)
        binding?.firstImageView?.setOnClickListener { onBackClick(it) }
    }

    private fun hideHint() {
        binding?.toolbarLayout?.visibility = View.GONE
    }

    fun loadContent() {
        imageBytes?.let { bytes ->
            bitmap = try {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (e: OutOfMemoryError) {
                ToastHelper.show("内存不足图片加载失败")
                finish()
                return
            }
        }

        // Bubbles, the overlay hookup and tap handling are set up only when a bean arrived.
        if (detailBean != null) {
            renderBubbles()
            dispatchResult()
            bindBubbleCallback()
        }

        // showBitmap runs here and again at the end of applyRotation.
        bitmap?.let {
            showBitmap(it)
            applyRotation()
        }

        updateAddButton()
    }

    private fun bindBubbleCallback() {
        binding?.decorContainer?.setiClickCall { event ->
            handleBubbleEvent(event)
        }
    }

    private fun renderBubbles() {
        bubbles.clear()
        val cutResults = detailBean?.resultList
        if (!cutResults.isNullOrEmpty()) {
            // The index i becomes the bubble id, which handleBubbleEvent later uses to index the
            // bubbles list.
            cutResults.forEachIndexed { i, cut ->
                val linePath = BubbleUtils.parseQuadPath(cut?.loc)
                val item = WrongBubble(i, 0, linePath!!).apply {
                    result = cut
                }
                bubbles.add(item)
            }
        }
        binding?.decorContainer?.setBubbles(bubbles)
    }

    private fun showBitmap(bmp: Bitmap) {
        binding?.touchImageView?.let {
            val width = DensityUtils.screenWidth()
            binding?.touchImageView?.setDoubleClickDisable(false)
            // The usable height is the screen height less 48dp and 68dp converted to pixels. This
            // region is used to centre the image.
            val height = DensityUtils.screenHeight() - (dpToPxNumber(48).toFloat() + dpToPxNumber(68).toFloat())
            binding?.touchImageView?.setCenterRegion(RectF(0f, 0f, width.toFloat(), height.toFloat()))
            binding?.touchImageView?.showBitmapCenterCropForWrongBook(bmp, 0, 2f)
        }
    }

    private fun applyRotation() {
        val angle = detailBean?.rotateAngle ?: 0
        val source = bitmap
        // Only positive angles rotate. The view is first cleared with null, and the old bitmap is
        // recycled only if rotateBitmap returned a different object.
        if (source != null && angle > 0) {
            binding ?.touchImageView?.showBitmapCenterCropForWrongBook(null, 0, 2f)
            val rotated = ImageUtils2.rotateBitmap(source, angle)
            if (source != rotated) {
                source.recycle()
                bitmap = rotated
            }
        }
        bitmap?.let { showBitmap(it) }
    }

    private fun dispatchResult() {
        // The fixed array passes onImageLoaded's guard because its first element is 0, and its
        // second element, 1, becomes the overlay's image scale.
        resultCallback.callback(intArrayOf(0, 1, 0))
        binding?.touchImageView?.invalidate()
    }

    fun handleBubbleEvent(event: BubbleClickEvent) {
        if (event.type == STATUS_SUCCESS) {
            // event.bubbleId indexes the list built by renderBubbles.
            val target = bubbles[event.bubbleId]
            orderCounter += 1
            target.bubbleIndex = orderCounter
            if (event.checked) {
                // When checked, the count is refreshed only after the bubble reaches the button;
                // unchecking refreshes it at once.
                // The bubble's centre comes in screen coordinates; the flight is drawn in the window.
                val origin = IntArray(2)
                // Worked example: a bubble centre at screen (500, 900) with the decor view at (0,
                // 75) flies from (500, 825).
                window.decorView.getLocationOnScreen(origin)
                touchHelper.flyBubble(PointF(event.pointX - origin[0], event.pointY - origin[1]), computeButtonCenter(), ::onBubbleAnimationEnd)
            } else {
                updateAddButton()
            }

            StatisticsBase.logEvent("J0D_002", 100)
        }

        // The overlay is redrawn for every event type, including non-success ones.
        binding?.decorContainer?.invalidate()
    }

    fun onBubbleAnimationEnd(id: Int?) {
        updateAddButton()
    }

    fun onImageLoaded(info: IntArray) {
        // Only a zero first element proceeds.
        if (info[0] != 0)return

        if (binding?.touchImageView == null || binding?.decorContainer == null || bubbles == null) return
        binding?.decorContainer?.setImgScale(info[1])
        binding?.decorContainer?.setBubbles(bubbles)
        // On each draw, the overlay gets the image's current matrix, bounds and width, so bubbles
        // stay lined up after pan or zoom.
        binding?.touchImageView?.setOnDrawListener { view -> updateDecorMatrix(view) }
        binding?.touchImageView?.invalidate()
    }

    fun updateDecorMatrix(view: ImageView) {
        val rect = view.drawable?.bounds
        binding?.decorContainer?.setMatrixAndBounds(view.imageMatrix, rect, view.width)
    }

    fun onSubmitClick(view: View?) {
        submitWrongBubbles()
    }

    /**
     * When disabled, the button is dimmed to alpha 0.4 and its click goes to a no-op, so taps do
     * nothing.
     */
    fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            binding?.titleView?.alpha = 1.0f
            binding?.titleView?.setOnClickListener { view -> onSubmitClick(view) }
        } else {
            binding?.titleView?.alpha = 0.4f
            binding?.titleView?.setOnClickListener { view -> ignoreDisabledClick(view) }
        }
    }

    fun ignoreClick(view: View?) {}

    fun ignoreDisabledClick(view: View?) {}

    fun onBackClick(view: View?) {
        finish()
    }

    fun submitWrongBubbles() {
        showLoading()

        // Results come from the bubbles' selected flags, in list order. Each result is taken as it
        // stands from the bean's result list.
        val selected = bubbles.filter { it.selected }
        val results = selected.map { it.result }

        // gtParams is pulled out of the raw input JSON string, and a missing rotation is sent as
        // 0.
        val input = SearchAppendInput.buildInput(
            JsonUtils.optString("gtParams", inputJson),
            detailBean?.orgImg?.oid,
            detailBean?.dpInfo,
            detailBean?.rotateAngle ?: 0,
            detailBean?.searchType,
            detailBean?.sid,
            results
        )

        Net.post(this, input, object : Net.SuccessListener<WrongBookDetailBean?>() {
            override fun onResponse(json: WrongBookDetailBean?) {
                // The response is dropped if the activity is already finishing or destroyed.
                if (isFinishing || isDestroyed) return
                hideLoading()
                // The course comes only from the first selected result.
                val first = results.firstOrNull()
                val subject = ImageUrlUtil.toText(first?.course)

                val params = linkedMapOf(
                    "course" to subject,
                    "showToast" to "1",
                    "from" to "camera"
                )
                val baseUrl = "zyb://h5-chat-atp/page/pages/mistake-record/index?ZybHideTitle=1&ZybScreenFull=1"
                // linkedMapOf keeps insertion order, so the course, showToast and from parameters
                // are appended in that order.
                val url = UrlUtils.addQueryParams(baseUrl, params)

                val intent = WebActivity.createIntent(this@WrongBookDetailActivity, url)
                intent.startActivityNewTask(this@WrongBookDetailActivity)
                finish()
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(err: NetError?) {
                // On failure only the loading state is removed, and the selection stays as it was
                // for a retry.
                hideLoading()
            }
        })

        StatisticsBase.logEvent("J0D_003", 100)
    }

    fun updateAddButton() {
        // Example: three selected bubbles enable the button and show a count of 3, while zero
        // selected disables it.
        val total = bubbles.count { it.selected }
        setSubmitEnabled(total > 0)
        binding?.titleView?.text = "添加到错题本($total)"
    }

    fun computeButtonCenter(): PointF {
        val coords = IntArray(2)
        binding?.titleView?.getLocationInWindow(coords)
        // The centre is in window coordinates, the same frame as the flight origin. Before layout
        // the measured sizes are 0, so this yields the view's top-left corner.
        lastTouchPoint = PointF(
            (coords[0] + (binding?.titleView?.measuredWidth ?: 0) / 2).toFloat(),
            (coords[1] + (binding?.titleView?.measuredHeight ?: 0) / 2).toFloat()
        )
        return lastTouchPoint
    }

    fun showLoading() {
        // The overlay gets a no-op click listener, so it takes taps meant for views beneath it
        // while the request runs.
        binding?.bottomLayout?.visibility = View.VISIBLE
        binding?.bottomLayout?.setOnClickListener { view -> ignoreClick(view) }
        binding?.secondImageView?.startAnimation(loadingAnimation)
    }

    fun hideLoading() {
        // The animation is cleared before the overlay is hidden.
        binding?.secondImageView?.clearAnimation()
        binding?.bottomLayout?.visibility = View.GONE
    }

}
