/*
 * Shows a captured photo while it is uploaded for recognition, then hands the result to
 * WrongBookDetailActivity. The image bytes arrive through a static field rather than the Intent.
 * createIntent must store them before the activity starts, and onCreate copies them into
 * imageBytes; onDestroy clears the shared field. startSearch resets the loading views and, when
 * bytes exist, requestDetailBean builds a PrefetchRequest and attaches a callback. A clean result
 * opens the detail screen in a new task and finishes; a positive interceptCode goes to
 * handleResultError. That method chooses between logging in, opening a web page, returning to the
 * camera or just finishing.
 */
package com.bridania.atp.activity.search.wrongbook

import com.bridania.atp.activity.search.translate.TranslateWordActivity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.net.config.AppContextHolder
import app.net.prefetch.PrefetchRequest
import app.model.state.ModeStats
import app.search2.SearchUtils
import app.session.UserSession
import app.ui.blur.CameraHelper
import app.ui.blur.ParamBuilder
import app.util.showToastForObject
import app.util.startActivityNewTask
import app.util2.ViewUtils

import animation.ImageUtils2

import toast.ToastHelper

import display.DensityUtils

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView
import com.bridania.atp.activity.login.LoginDialog
import com.bridania.atp.activity.search.base.AbstractSearchActivity
import com.bridania.atp.activity.search.fuse.CorrectBubble
import com.bridania.atp.activity.search.fuse.FuseBean
import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior
import com.bridania.atp.activity.search.entity.SearchResult
import com.bridania.atp.activity.search.fuse.ImageDecorFuseContainer
import com.bridania.atp.activity.search.fuse.ViewPagerBottomSheetBehaviorCorrect
import com.bridania.atp.activity.search.translate.ScanLayerHelper
import com.bridania.atp.activity.search.translate.model.TranslateLocalResult
import com.bridania.atp.activity.search.view.SearchResultPagerAdapter
import com.bridania.atp.activity.search.view.TopicNumberIndicator
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.utils.DimensionUtils
import com.bridania.atp.utils.SystemUiUtils

/**
 * 错题本识题Activity
 */
open class WrongBookLoadingActivity : AbstractSearchActivity<TranslateLocalResult>() {

    private var maskView: View? = null
    private var decorHelper: ScanLayerHelper? = null
    private var tipLayout: ConstraintLayout? = null
    private var saveButton: ImageView? = null
    private var hintView: View? = null
    private var emptyOverlay: FrameLayout? = null
    private var detailBean: WrongBookDetailBean? = null

    /**
     * Raw photo bytes copied from sharedImageBytes in onCreate; they are decoded into sourceBitmap
     * and sent with the request, and are set to null in onDestroy.
     */
    private var imageBytes: ByteArray? = null
    private var requestTask: PrefetchRequest<WrongBookDetailBean>? = null
    private var pendingCallback: Runnable? = null
    private var contentContainer: FrameLayout? = null
    private var overlayView: View? = null
    private var resultContainer2: FrameLayout? = null
    private var backButton: ImageView? = null
    private var imageContainer: RelativeLayout? = null
    private var touchImageView: SearchResultTouchImageView? = null
    private var decorContainer: ImageDecorFuseContainer? = null
    private var topicLayer: RelativeLayout? = null
    private var topicIndicator: TopicNumberIndicator? = null
    private var sourceBitmap: Bitmap? = null
    private var bottomSheetBehavior: ViewPagerBottomSheetBehaviorCorrect<View>? = null
    private var requestId = ""
    private var requestExt = ""
    private val modeStats = ModeStats()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pageFrom = ""
    private var searchText = ""
    private var startTime = -1L
    private var bottomSheetState = BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED
    private var firstShow = true
    private val screenHeight = DimensionUtils.getScreenHeight()
    /**
     * The multiplication runs before the integer division. With a 2400 px screen at density 3,
     * this gives 2400*2/3 - 456 - 204 = 940 px.
     */
    private val imageMaxHeight =
        screenHeight * 2 / 3 - DensityUtils.dp2px(152f) - DensityUtils.dp2px(68f)
    private val titleBarHeight = DensityUtils.dp2px(54f)
    private val statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext())
    /**
     * Space taken by the status bar plus the 54dp title bar; it is subtracted from imageMaxHeight
     * to get the image view's bottom offset.
     */
    private val contentTopOffset = statusBarHeight + titleBarHeight
    private val bottomBarHeight = DensityUtils.dp2px(68f)
    private val allBubbles: List<CorrectBubble> = ArrayList()
    private val correctBubbleList = ArrayList<CorrectBubble>()
    private var currentPosition = -1
    private var bubblesVisible = true

    /**
     * Before any result is bound, searchResult holds an empty result instead of null.
     */
    init {
        searchResult = TranslateLocalResult.empty3()
    }

    /**
     * Passed into every page's JSON by showPageCrop.
     */
    private val bubbleTimestamps = HashMap<Int, Long>()
    private var firstResume = true

    private fun initLoadingViews() {
        maskView = findViewById(R.id.imgcorr_mask)
        maskView?.setBackgroundColor(-872415232)
        topicLayer = findViewById(R.id.topic_layout)
        decorHelper = ScanLayerHelper(maskView)
        overlayLayout = findViewById(R.id.misc_container)
        imageContainer = findViewById(R.id.image_container)

        // The cast assumes the image container sits in a FrameLayout. The top margin pushes the
        // image below the translucent status bar.
        val imageContainerLp = imageContainer?.layoutParams as FrameLayout.LayoutParams
        imageContainerLp.topMargin = statusBarHeight

        touchImageView = findViewById(R.id.picture_view)
        touchImageView?.let {
            it.setDoubleClickDisable(false)
        }
        touchImageView?.let {
            it.setOffBottomHeight(imageMaxHeight - contentTopOffset)
        }
        backButton = findViewById(R.id.back_button)
        backButton?.setOnClickListener {
            onFailure()
        }
        contentContainer = findViewById(R.id.content_container)
        resultContainer2 = findViewById(R.id.bottom_sheet_result_cut)
        emptyOverlay = findViewById(R.id.scan_translate_empty)
        // A listener that does nothing still makes the empty overlay consume taps, so they do not
        // reach the views beneath it.
        emptyOverlay?.setOnClickListener {
        }

        tipLayout = findViewById(R.id.tip_text_layout)
        saveButton = findViewById(R.id.save_button)
        // Opens the camera in mode 0 with the same JSON, then closes this screen.
        saveButton?.setOnClickListener {
            CameraHelper.startCamera(this, 0, unvarnishedJson)
            onFailure()
        }

        hintView = findViewById(R.id.imgcorr_hint_bg)
        hintView?.setOnClickListener {
            hintView?.visibility = View.GONE
            hideChatAndKeyboard()
        }

        decorContainer = findViewById(R.id.decoratorContainer)
        touchImageView?.setImageDectorContainer(decorContainer)
        bottomLayout = findViewById(R.id.bottom_layout)
        topicIndicator = findViewById(R.id.topic_number)
        topicIndicator?.setTopicNumberString(R.string.atp_index_camera_setting_download_topic)
        topicIndicator?.setOnItemClickListener {
        }
        topicIndicator?.visibility = View.GONE // 题目编号直接不显示了

        // Decoding happens here, after super.onCreate, because imageBytes is only filled in
        // onCreate. If memory runs out, a toast is shown and the activity finishes before it
        // displays anything.
        if (imageBytes != null) {
            sourceBitmap = try {
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes?.size ?: 0)
            } catch (e: OutOfMemoryError) {
                ToastHelper.showToast("内存不足图片加载失败")
                finish()
                return
            }
        }
        sourceBitmap?.let {
            displayBitmap(it)
        }
    }

    /**
     * Called for each pager page as it is created. It crops the source bitmap to the bubble path
     * at the same index and wraps the crop as a JPEG data URL. The page's data is then replaced
     * with JSON built from that image, the FuseBean, the timestamps and searchFrom. The work is
     * skipped only when selectedItems is empty.
     */
    private fun showPageCrop(position: Int, force: Boolean){
        val list = (searchResult as TranslateLocalResult).selectedItems
        if (list.size>0) {
            val fuseBean = list[position] as FuseBean
            var path = getBubblePath(position)
            val croppedBitmap = SearchUtils.cropBitmapByPath(sourceBitmap, path, getCropPadding(position), false, true, false)
            // The crop is compressed with the value 100 and Base64-encoded behind the data-URL
            // prefix, so the page can load it inline.
            val base64String = "data:image/jpg;base64," + Base64.encodeToString(
                BitmapUtils.compressToBytes(croppedBitmap, 100), Base64.DEFAULT
            )
            pagerAdapter.replaceData(
                SearchUtils.buildBase64Json(
                    base64String,
                    fuseBean,
                    bubbleTimestamps,
                    searchFrom
                ), position, false
            ) //替换指定pager的数据
        }
    }

    private fun getCropPadding(itemData: Int): Int {
        return 0
    }

    /**
     * Returns the path of the bubble at the given index, or null when the list has no such index.
     * A null path is passed straight to the crop call.
     */
    private fun getBubblePath(itemData: Int): Path? {
        if (correctBubbleList != null && correctBubbleList.size > itemData) {
            val t = RectF()
            correctBubbleList[itemData].path.isRect(t)
            return correctBubbleList[itemData].path
        }
        return null
    }

    /**
     * 按识别结果的旋转角度旋转原图
     */
    private fun scaleSourceBitmap() {
        // A missing result or angle counts as 0, and then nothing is rotated or redrawn.
        val degree = searchResult?.rotateAngle ?: 0
        sourceBitmap?.let {
            if (degree > 0) {
                // The view is cleared first so it no longer holds the bitmap that is recycled a
                // few lines below.
                touchImageView?.showBitmapCenterCropForCorrect(null, 0, 2f)
                val srcBitmap = it
                val saveBitmap = ImageUtils2.rotateBitmap(srcBitmap, degree)
                // The old bitmap is recycled only when rotation produced a new object, so a bitmap
                // that is still in use is never recycled.
                if (srcBitmap != saveBitmap) {
                    srcBitmap.recycle()
                    sourceBitmap = saveBitmap
                }
                displayBitmap(saveBitmap)
            }
        }
    }

    /**
     * Scales the bitmap to full screen width and returns the top offset that centres it vertically
     * in the screen height minus the search-bar padding. For example, a 2000x1000 bitmap on a 1080
     * px wide screen scales to a height of 540. With 2200 px available, the offset is 1100 - 270 =
     * 830. An image taller than the area gives a negative offset, and a null bitmap gives 0.
     */
    private fun computeImageTop(sourceBitmap: Bitmap?): Int {
        sourceBitmap ?: return 0
        val bitmapWidth = DensityUtils.getScreenWidth()
        val bitmapHeight = (sourceBitmap.height * 1f * bitmapWidth / sourceBitmap.width).toInt()
        val maxHeight =
            (DensityUtils.getScreenHeight() - resources.getDimension(R.dimen.atp_index_index_searchbar_padding_bottom)).toInt()
        return maxHeight / 2 - bitmapHeight / 2
    }

    private fun showHintOverlay() {
        // The hint layout is inflated once and reused on later calls.
        overlayView =
            overlayView ?: LayoutInflater.from(this).inflate(R.layout.scan_answer_hint, contentContainer, false)
        // The hint covers the result area. The bottom bar, app bar and result pager are hidden
        // until the user taps the click area.
        setBottomViewsVisible(false)
        contentContainer?.visibility = View.VISIBLE
        resultContainer2?.visibility = View.GONE
        overlayView?.setBackgroundColor(Color.RED)
        ViewUtils.attachView(contentContainer, overlayView)

        // Tapping restores the bottom views, moves the sheet to its anchored state and resumes the
        // current pager page.
        overlayView?.findViewById<View>(R.id.view_click_area)
            ?.setOnClickListener {
                hintView?.visibility = View.VISIBLE
                setBottomViewsVisible(true)
                resetChat()
                bottomSheetBehavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED)
                StatisticsBase.logEvent("I3U_002", 100)
                StatisticsBase.logEvent("I3U_005", 100)
                pagerAdapter?.resumeCurrentPage()
            }
        // Closing returns to the camera rather than just finishing.
        overlayView?.findViewById<ViewGroup>(R.id.btn_close)
            ?.setOnClickListener {
                finishWithBack()
                StatisticsBase.logEvent("I3U_003", 100)
            }
        overlayView?.findViewById<View>(R.id.translate_tips_text)
            ?.setOnClickListener {
                // Word translation opens only when translateMode is exactly 1; a null or any other
                // value shows a toast instead.
                val translateMode = searchResult?.rawResult?.translateMode
                if (translateMode == null || translateMode != 1) {
                    ToastHelper.showToast("英译中模式下才可以取词翻译哦~")
                } else {
                    startActivity(TranslateWordActivity.createIntent(this, imageBytes, unvarnishedJson))
                }
                StatisticsBase.logEvent("I3U_014", 100)
            }
    }


    /**
     * Shows the bitmap center-cropped, then shifts it down by computeImageTop so it sits centred.
     * The same bitmap is also handed to the scan layer.
     */
    private fun displayBitmap(sourceBitmap: Bitmap) {
        if (touchImageView != null) {
            val w = DensityUtils.getScreenWidth().toFloat()
            val h = 0F
            touchImageView?.setCenterRegion(RectF(0f, 0f, w, h))
            touchImageView?.showBitmapCenterCropForCorrect(sourceBitmap, 0, 2f)
            val top = computeImageTop(sourceBitmap).toFloat()
            touchImageView?.translate(0f, top)
            touchImageView?.isAutoEdgeEnable = false
        }
        decorHelper?.setScanBitmap(sourceBitmap)
    }

    /**
     * Removing the ABOVE rule frees the input container from being placed above its sibling in the
     * RelativeLayout.
     */
    override fun inflateOverlay(overlayContainer: FrameLayout) {
        View.inflate(this, R.layout.scan_translate_stop_input, overlayContainer)
        val inputContainer = findViewById<View>(R.id.scan_container)
        val inputContainerLayoutParams = inputContainer.layoutParams
        val params = inputContainerLayoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.ABOVE)
        inputContainer.setLayoutParams(params)
    }

    /**
     * These three views from the base class are always shown or hidden together.
     */
    private fun setBottomViewsVisible(visible: Boolean) {
        bottomLayout.visibility = if (visible) View.VISIBLE else View.GONE
        appBarLayout.visibility = if (visible) View.VISIBLE else View.GONE
        resultPager.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun addResultView() {
    }

    override fun initTopicIndicator() {

    }

    override fun initRightButton() {
        super.initRightButton()
        rightButton.visibility = View.GONE
    }

    override fun getScrollContainer(): ViewGroup? {
        return imageContainer
    }

    override fun getTouchImageView(): SearchResultTouchImageView? {
        return touchImageView
    }

    /**
     * The adapter is not resumed while the sheet is collapsed. If there is no behavior, it is
     * always resumed.
     */
    override fun shouldResumeAdapter(): Boolean {
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            return false
        }
        return true
    }

    /**
     * createRequest must run first, because it creates requestTask; each call replaces the
     * previous task.
     */
    fun requestDetailBean() {
        createRequest(this, imageBytes)
        requestTask?.addCallback(object : PrefetchRequest.ResultCallback<WrongBookDetailBean> {
            override fun onError(error: NetError) {
                // A missing error code counts as 0. Any error number other than 5994 shows a toast
                // and closes the screen; for 5994 the callback does nothing.
                val errorNo = error.errorCode?.errorNo ?: 0
                if (errorNo != 5994) {
                    showToastForObject("未识别到文字")
                    finish()
                }
            }

            override fun onSuccess(result: WrongBookDetailBean?) {
                // Stored before the intercept check, because handleResultError reads detailBean
                // rather than taking the result as a parameter.
                detailBean = result
                val interceptCode = result?.interceptCode ?: 0
                if (interceptCode > 0) {
                    handleResultError()
                    return
                }
                (WrongBookDetailActivity.createIntent(this@WrongBookLoadingActivity, getImageBytes(), unvarnishedJson, result)).startActivityNewTask(this@WrongBookLoadingActivity)
                finish()
            }

        })
    }

    /**
     * Hides the result, empty, topic and tip views and shows the scan layer over the image, so the
     * screen returns to its loading look.
     */
    open fun resetLoadingState() {
        bubblesVisible = true
        currentView.visibility = View.GONE
        emptyStub.visibility = View.GONE
        topicLayer?.visibility = View.GONE
        tipLayout?.visibility = View.GONE
        hideChatAndKeyboard()
        decorHelper?.show(touchImageView)
    }

    fun getImageBytes(): ByteArray? {
        return imageBytes
    }

    override fun showErrorState(data: SearchResult?) {
    }

    /**
     * After the base binds a result, the photo is rotated by the result's angle and the hint
     * overlay is shown.
     */
    override fun onResultBound(result: SearchResult?) {
        super.onResultBound(result)
        tipLayout?.visibility = View.GONE
        scaleSourceBitmap()
        showHintOverlay()
    }

    override fun switchLayoutMode(status: Int) {
        super.switchLayoutMode(status)
        hideKeyboard()
    }

    /**
     * Any request still running is cancelled before login, so its callbacks cannot fire during the
     * login flow.
     */
    override fun tryLogin() {
        requestTask?.let {
            it.cancel()
            requestTask = null
        }
        hideChatAndKeyboard()
        super.tryLogin()
    }

    /**
     * The request input is built from unvarnishedJson under "gtParams", and the bytes are sent as
     * type "image".
     */
    fun createRequest(context: Context, imageBytes: ByteArray?) {
        val input = SearchInput.create(ParamBuilder.build("gtParams", unvarnishedJson))
        requestTask = PrefetchRequest(context, input, "image", imageBytes)
    }

    /**
     * When imageBytes is null, only the views are reset and no request is sent.
     */
    override fun startSearch() {
        resetLoadingState()
        if (imageBytes != null) {
            requestDetailBean()
        }
    }

    override fun showContainer() {
    }

    override fun setIndicatorVisible(isVisible: Boolean) {
    }

    /**
     * Handles each intercept code in turn, and every branch returns. 6001 asks the user to log in:
     * success starts the search again, and failure closes the screen.
     */
    override fun handleResultError() {
        hideChatAndKeyboard()
        val finalResult = detailBean
        if (finalResult?.interceptCode == 6001) {
            UserSession.login(this, "wholesearch", object : LoginDialog.LoginCallback {
                override fun onResult(success: Boolean) {
                    if (success) startSearch() else onFailure()
                }

                override fun onDismiss() { }
            })
            return
        }
        // 6002 opens a web page and closes this screen.
        if (finalResult?.interceptCode == 6002) {
            startActivity(WebActivity.createIntent(this, "app://chat.example/page/pages/application/index?ZybHideTitle=1&ZybScreenFull=1"))
            onFailure()
            return
        }
        // 6105 shows the message if there is one, then finishes.
        if (finalResult?.interceptCode == 6105) {
            if (!TextUtils.isEmpty(finalResult.interceptMsg)) {
                showToastForObject(finalResult.interceptMsg)
            }
            onFailure()
            return
        }
        // 6111 shows the message and returns to the camera only when a message exists; with an
        // empty message the screen stays open.
        if (finalResult?.interceptCode == 6111) {
            if (!TextUtils.isEmpty(finalResult.interceptMsg)) {
                showToastForObject(finalResult.interceptMsg)
                finishWithBack()
            }
            return
        }
        // Any other code shows its message if present, then finishes.
        if (!TextUtils.isEmpty(finalResult?.interceptMsg)) {
            showToastForObject(finalResult?.interceptMsg)
        }
        onFailure()
    }

    /**
     * Every exit path of this screen ends in a plain finish.
     */
    override fun onFailure() {
        finish()
    }

    /**
     * Returns to the camera with the current JSON before finishing.
     */
    override fun finishWithBack() {
        CameraHelper.returnToCamera(this, unvarnishedJson)
        onFailure()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUiUtils.setNavigationBarColor2(this, Color.BLACK)
        // The bytes are read before super.onCreate, so anything the base class calls during its
        // onCreate already finds them.
        imageBytes = sharedImageBytes
        super.onCreate(savedInstanceState)
        initLoadingViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        requestTask?.let {
            it.cancel()
            requestTask = null
        }
        imageBytes = null
        // Unless the screen is being recreated, the shared field is cleared with the instance, so
        // the next screen only sees bytes handed over by a later createIntent call.
        if (!isChangingConfigurations) {
            sharedImageBytes = null
        }
        startTime = -1L
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Registered on every start. Each newly created page gets its cropped image through
     * showPageCrop.
     */
    override fun onStart() {
        super.onStart()
        pagerAdapter.setPositionListener(object : SearchResultPagerAdapter.PositionListener {
            override fun onPageCreated(position: Int) {
                showPageCrop(position, false)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        if (pendingCallback != null) {
            mainHandler.removeCallbacks(pendingCallback!!)
        }
    }

    fun getSourceTag(): String {
        return ""
    }

    /**
     * The base class gets no overlay or result view from this screen.
     */
    override fun createOverlayView(params: FrameLayout.LayoutParams): View? {
        return null
    }

    override fun createResultView(params: FrameLayout.LayoutParams): View? {
        return null
    }

    /**
     * This error footer's retake button goes back to the camera.
     */
    override fun createFooterView(params: FrameLayout.LayoutParams): View? {
        val view = LayoutInflater.from(this).inflate(R.layout.wrong_book_loading_error, null)
        view.findViewById<View>(R.id.retake_button).setOnClickListener {
            finishWithBack()
        }
        return view
    }

    override fun getPagerType(): Int {
        return 10
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    companion object {
        /**
         * Holds the bytes between createIntent and the new activity's onCreate. Only one image can
         * be pending at a time, because a later call overwrites it.
         */
        private var sharedImageBytes: ByteArray? = null

        /**
         * Stores the bytes as a side effect, so it must be called right before this activity is
         * started; the JSON goes in the Intent extra.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            imageBytes: ByteArray?,
            jsonValue: String?,
        ): Intent {
            setImage(imageBytes)
            val intent = Intent(context, WrongBookLoadingActivity::class.java)
            intent.putExtra("INPUT_UNVARNISHED_JSON", jsonValue)
            return intent
        }

        fun setImage(imageBytes: ByteArray?) {
            sharedImageBytes = imageBytes
        }
    }
}
