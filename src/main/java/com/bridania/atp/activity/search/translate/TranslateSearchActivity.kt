/*
 * Shows the result of translating a photographed page and lets the user switch the translation
 * direction, pick words or open the full result in a bottom sheet. A normal launch goes through
 * createIntent, which parks the image bytes in a companion field that onCreate reads back. A
 * history launch goes through launchFromHistory and passes chat ids and image URLs as extras.
 * startSearch then either uploads the bytes through a PrefetchRequest, or downloads the history
 * image and builds a TranslateResult locally. Both paths end in handleResult, which stores a
 * TranslateLocalResult in searchResult and shows it; onResultBound then rotates the bitmap and
 * builds the switcher. Bottom-sheet state changes drive the bars, chat panel and keyboard, and the
 * sheet state is mirrored in currentSheetState.
 */
package com.bridania.atp.activity.search.translate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.net.config.AppContextHolder
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.HashUtils
import com.baidu.homework.common.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bridania.atp.R
import com.bridania.atp.activity.imagepicker.CenterCircleLoadingView
import com.bridania.atp.activity.index.fragment.CameraFragment
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView
import com.bridania.atp.activity.login.LoginDialog
import com.bridania.atp.activity.search.base.AbstractSearchActivity
import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior
import com.bridania.atp.activity.search.entity.SearchResult
import com.bridania.atp.activity.search.fuse.CorrectBubble
import com.bridania.atp.activity.search.fuse.FuseBean
import com.bridania.atp.activity.search.fuse.ImageDecorFuseContainer
import com.bridania.atp.activity.search.fuse.ViewPagerBottomSheetBehaviorCorrect
import com.bridania.atp.activity.search.translate.model.TranslateLocalResult
import com.bridania.atp.activity.search.translate.model.TranslateResult
import com.bridania.atp.activity.search.view.CustomCoordinatorLayout
import com.bridania.atp.activity.search.view.SearchResultPagerAdapter
import com.bridania.atp.activity.search.view.TopicNumberIndicator
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.utils.DimensionUtils
import com.bridania.atp.utils.SystemUiUtils
import com.bridania.atp.utils.showTwoButtonDialog
import com.syronix.router.SPUtils
import app.AppContext
import display.DensityUtils
import app.util.showToastForObject
import app.util.startActivityNewTask
import animation.ImageUtils.rotateBitmap
import animation.ImageUtils.toPngBytes
import app.ui.blur.CameraHelper
import app.ui.blur.ParamBuilder
import app.net.prefetch.PrefetchRequest
import app.search2.BottomSheetFinder
import app.search2.SearchUtils
import app.session.UserSession
import app.model.state.ModeStats
import toast.ToastHelper
import translate.TranslateExchangeInput
import translate.TranslateInput
import app.util2.ViewUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Screen for one image translation; searchResult, inherited from AbstractSearchActivity, holds the
 * current TranslateLocalResult, and every result or error path replaces it before calling
 * showResult.
 */
class TranslateSearchActivity : AbstractSearchActivity<TranslateLocalResult>() {
    private var correctImageView: SearchResultTouchImageView? = null
    private var imageDecorContainer: ImageDecorFuseContainer? = null
    private var correctLayout: RelativeLayout? = null
    private var topicIndicator3: TopicNumberIndicator? = null
    private var bitmap: Bitmap? = null
    private var rotatedBitmap: Bitmap? = null
    private var bottomSheetBehavior: ViewPagerBottomSheetBehaviorCorrect<View>? = null
    private var peekHeight = 0
    private var dimBackground: View? = null
    private var resultImageHelper: ScanLayerHelper? = null
    private var switcherView: EnglishTranslateSwitcherViewNew? = null
    private var loadingView: CenterCircleLoadingView? = null
    private var errorLayout: ConstraintLayout? = null
    private var saveButton: ImageView? = null
    private var tipRow: View? = null
    private var maskLayout: FrameLayout? = null
    private var backButton: ImageView? = null
    private var switcherContainer: FrameLayout? = null
    private var switcherRoot: View? = null
    private var statusOverlay: FrameLayout? = null
    private var scrollContainer: FrameLayout? = null
    /**
     * Read only in handleResult, where the two source flags choose the image-size code passed to
     * createWithImageSize: gallery gives 2, camera gives 3, otherwise 1.
     */
    private var isCameraSource = false
    private var isGallerySource = false
    private var isHistory = false
    private var localFlag = false
    private var imageBytes: ByteArray? = null
    /**
     * Set in createTranslateRequest to a hash of the device ad id plus elapsed realtime, and reset
     * to -1 in onDestroy.
     */
    private var requestStartTime: Long = -1
    private var chatId: Long = 0
    private var sessionId: Long = 0
    private var translateRequest: PrefetchRequest<TranslateResult?>? = null
    /**
     * Tap toggle for the image view: true means the next tap loads the result image from its URL,
     * false means the next tap shows the local bitmap again.
     */
    private var showOriginalImage = true
    private var resetPending = true
    /**
     * The latest result-applying task posted to mainHandler; kept so a newer result or onStop can
     * remove it before it runs.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Raw direction code from the intent extra, 1 or 2 as produced by modeToInt; also copied into
     * the TranslateResult built for history launches.
     */
    private var translateMode = 1
    /**
     * Direction sent with the first request on normal launches; onCreate derives it from
     * translateMode, and history launches leave it at this default.
     */
    private var translateDirection: TranslateMode = TranslateMode.ENGLISH_TO_CHINESE
    private var orgImageUrl: String? = ""
    private var resultImageUrl: String? = ""
    private var orgOid: String? = ""
    private val modeStats: ModeStats = ModeStats()
    private val mainHandler = Handler(Looper.getMainLooper())
    val placeholderText: String = ""
    /**
     * Last state passed to onBottomSheetStateChanged, recorded after the status-bar and chat
     * updates have run.
     */
    private var currentSheetState = BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED
    var lastSelectedIndex: Int = -1

    private var sheetHidden = false

    private var animateSheetCollapse = true
    private var enableEdge = true
    private val screenHeight: Int = DimensionUtils.getScreenHeight()
    /**
     * Distance used as the sheet's anchor offset and, minus topMargin, as the image view's
     * off-bottom height. Example on a 2400 px screen at density 3: 1600 - 456 - 204 = 940 px.
     */
    private val offBottomHeight =
        screenHeight * 2 / 3 - DensityUtils.dp2px(152f) - DensityUtils.dp2px(68f)
    private val topBarHeight: Int = DensityUtils.dp2px(54f)
    private val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext())
    /**
     * Height of the status bar plus the 54 dp top bar; initRightButton uses it as the
     * coordinator's top margin.
     */
    private val topMargin: Int = statusBarHeight + topBarHeight
    private val bottomBarHeight: Int = DensityUtils.dp2px(68f)
    private val bubbles: MutableList<CorrectBubble> =
        ArrayList()
    /**
     * Read by index in getBubblePath; an index past its size yields no path for that page.
     */
    private val correctBubbles: ArrayList<CorrectBubble> =
        ArrayList<CorrectBubble>()

    /**
     * Gives searchResult a non-null empty value at construction, so the !! reads in
     * handleResultError and the chat callback have something to read before any response arrives.
     */
    init {
        searchResult = TranslateLocalResult.empty3()
    }

    /**
     * Passed to SearchUtils.buildBase64Json with every page's data in showResultBubble.
     */
    private val offsetMap = HashMap<Int, Long>()
    private val avatarUrl =
        "https://files.example/bot/search/avatar5.png?q-sign-algorithm=sha1\\u0026q-ak=YOUR_ACCESS_KEY_ID\\u0026q-sign-time=1695213147%3B1697805147\\u0026q-key-time=1695213147%3B1697805147\\u0026q-header-list=host\\u0026q-url-param-list=\\u0026q-signature=YOUR_SIGNATURE"

    override fun createOverlayView(params: FrameLayout.LayoutParams): View? {
        return null
    }

    override fun getPageUrl(): String {
        return "zyb://h5-chat-atp/page/pages/translateCose/index"
    }

    override fun createResultView(params: FrameLayout.LayoutParams): View? {
        return null
    }

    override fun createFooterView(params: FrameLayout.LayoutParams): View? {
        // Feedback in the footer leaves the same way as the back arrow, returning to the camera
        // through finishWithBack.
        val footer: View = LayoutInflater.from(this).inflate(R.layout.layout_search_result_footer, null)
        footer.findViewById<View?>(R.id.tv_feedback).setOnClickListener(View.OnClickListener { v: View? ->
            this.finishWithBack()
        })
        return footer
    }

    override fun getPagerType(): Int {
        // The same 10 is passed to initChatFragment in initTranslateViews.
        return 10
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * Shows or hides the bottom bar, app bar and result pager together; bottomLayout is assigned
     * in initTranslateViews, so this must not run before that.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        bottomLayout!!.visibility = if (visible) View.VISIBLE else View.GONE
        appBarLayout!!.visibility = if (visible) View.VISIBLE else View.GONE
        resultPager!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Stops both the base loading view and the scan animation drawn over the image.
     */
    private fun dismissLoading() {
        this.hideLoadingView()
        resultImageHelper?.hide()
    }

    /**
     * STATE_COLLAPSED and STATE_HIDDEN are closed. STATE_EXPANDED and STATE_ANCHORED are the open
     * states set by the chat callback and by the full-result button.
     */
    private fun onBottomSheetStateChanged(state: Int) {
        findViewById<ImageView>(2131298403)
        // Updates the system bars first, then the chat panel and keyboard, and only then records
        // the new state.
        this.updateStatusBarColor(state)
        this.updateSheetState(state)
        currentSheetState = state
        when (state) {
            // Back to the image view: the switcher returns, the sheet's bar and pager are hidden
            // and the image slides back to its resting place.
            BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED -> {
                this.tipRow?.visibility = View.GONE
                switcherContainer?.visibility = View.VISIBLE
                setBottomBarVisible(false)
                sheetHidden = false
                animateSheetCollapse = true

                if (correctImageView != null) {
                    correctImageView!!.resetMinSize()
                    // transX undoes the current horizontal shift, and transY moves the image to
                    // the centred offset. Example: offset 300 with current Y 120 animates by +180.
                    val transX: Float = -correctImageView!!.getCurrentTransX()
                    val offset: Int = this.computeTranslateOffset(correctImageView?.getBitmap())
                    val transY: Float = offset - correctImageView!!.getCurrentTransY()
                    correctImageView!!.translateAnim(transX, transY)
                }
                // A collapsed sheet pauses the visible result page; shouldResumeAdapter reports
                // the same collapsed check to the base class.
                pagerAdapter?.pauseCurrentPage()
            }

            // Opening the sheet hides the labels drawn on the image.
            BaseViewPagerBottomSheetBehavior.STATE_EXPANDED, BaseViewPagerBottomSheetBehavior.STATE_ANCHORED -> imageDecorContainer?.showOrHideLabel(
                false
            )

            else -> {}
        }
    }

    /**
     * Black navigation bar plus the status overlay while the image fills the screen; white and no
     * overlay once the sheet is open.
     */
    private fun updateStatusBarColor(state: Int) {
        // Collapsed and hidden sheets show the dark image background.
        if (state == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED || state == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN) {
            SystemUiUtils.setNavigationBarColor2(this, Color.BLACK)
            statusOverlay?.visibility = View.VISIBLE
        } else {
            SystemUiUtils.setNavigationBarColor2(this, Color.WHITE)
            statusOverlay?.visibility = View.GONE
        }
    }

    /**
     * Expanded and anchored both reset the chat, while collapse hides the chat panel along with
     * the keyboard.
     */
    private fun updateSheetState(state: Int) {
        when (state) {
            BaseViewPagerBottomSheetBehavior.STATE_EXPANDED -> {
                this.resetChat()
            }

            BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED -> {
                hideChatAndKeyboard()
            }

            BaseViewPagerBottomSheetBehavior.STATE_ANCHORED -> {
                this.resetChat()
            }

            else -> {}
        }
        // STATE_EXPANDED is the only listed state that keeps the keyboard, because the expanded
        // sheet is where the chat can be typed into.
        if (state == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED || state == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN || state == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
            hideKeyboard()
        }
    }


    /**
     * Binds this screen's views and listeners, called from onCreate after super.onCreate. The
     * image bytes are decoded last, so an out-of-memory failure finishes the screen after the
     * views are wired.
     */
    private fun initTranslateViews() {
        dimBackground = findViewById<View?>(R.id.rootView)
        dimBackground?.setBackgroundColor(-872415232)
        correctLayout = findViewById<RelativeLayout?>(R.id.correctLayout)
        // The scan layer draws over dimBackground and later receives every bitmap passed to
        // showBitmap.
        resultImageHelper = ScanLayerHelper(dimBackground)
        overlayLayout = findViewById<RelativeLayout?>(R.id.resultLayout)
        scrollContainer = findViewById<FrameLayout?>(R.id.scrollContainer)
        (scrollContainer?.layoutParams as FrameLayout.LayoutParams).topMargin = statusBarHeight
        correctImageView = findViewById(R.id.touchImageView)
        correctImageView?.setDoubleClickDisable(false)
        // The image view gets the anchor distance measured from below the status bar and top bar.
        correctImageView?.setOffBottomHeight(offBottomHeight - topMargin)
        floatingIcon = findViewById<ImageView?>(R.id.backButton1)
        // shouldHideFloatingIcon is true only for history launches. Those just close; other launches also
        // return to the camera with unvarnishedJson.
        floatingIcon!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (shouldHideFloatingIcon()) {
                this.onFailure()
            } else {
                this.finishWithBack()
            }
        })
        backButton = findViewById<ImageView?>(R.id.backButton)
        // The top back button closes without returning to the camera, unlike the floating icon on
        // non-history launches.
        backButton?.setOnClickListener(View.OnClickListener { v: View? ->
            this.onFailure()
        })
        switcherContainer = findViewById<FrameLayout?>(R.id.switcherContainer)
        statusOverlay = findViewById<FrameLayout?>(R.id.statusOverlay)
        maskLayout = findViewById<FrameLayout?>(R.id.maskLayout)
        loadingView = findViewById<CenterCircleLoadingView?>(R.id.loadingView)
        // The empty listener consumes taps, so nothing under the mask reacts while a
        // re-translation is loading.
        maskLayout?.setOnClickListener(View.OnClickListener { v: View? -> })
        loadingView?.setContent("翻译中请稍等…")
        loadingView?.updateRes(R.drawable.loading_2)
        errorLayout = findViewById<ConstraintLayout?>(R.id.ll_error_view)
        saveButton = findViewById(R.id.save)
        // Same exit as finishWithBack: back to the camera with the original JSON, then finish.
        saveButton?.setOnClickListener(View.OnClickListener { v: View? ->
            CameraHelper.backToCamera(
                this,
                0,
                unvarnishedJson
            )
            this.onFailure()
        })
        tipRow = findViewById<View?>(R.id.tip_row)
        // Tapping the tip row hides it and collapses the sheet back to the image.
        tipRow?.setOnClickListener(View.OnClickListener { v: View? ->
            tipRow?.visibility = View.GONE
            hideChatAndKeyboard()
            this.setSheetStateByAction(ACTION_COLLPSE)
        })
        correctImageView?.setImageDectorContainer(imageDecorContainer)
        bottomLayout = findViewById(R.id.bottom_layout)
        // The behaviour is attached to the bottom-sheet parent of resultPager, which the base
        // class must have created by now.
        bottomSheetBehavior = ViewPagerBottomSheetBehaviorCorrect.from(BottomSheetFinder.findBottomSheetParent(resultPager))
        bottomSheetBehavior?.setBottomSheetCallback(object : BaseViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onBottomSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, top: Int, slideOffset: Float) {
            }
        })
        // The chat callback opens the sheet fully only when ret is positive and the current result
        // carries interceptCode 0.
        initChatFragment({ ret ->
            if (ret > 0) {
                if (searchResult!!.interceptCode == 0) {
                    bottomSheetBehavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }, 10)
        topicIndicator3 = findViewById(R.id.topicIndicator3)
        topicIndicator3?.setTopicNumberString(R.string.sd_num_format_2)
        topicIndicator3?.setOnItemClickListener { }
        topicIndicator3?.visibility = View.GONE
        // History launches have no bytes yet, so nothing is decoded here and startSearch fills
        // bitmap after the download.
        if (imageBytes != null) {
            try {
                // An out-of-memory failure shows a toast and finishes the screen; the return skips
                // showBitmap.
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes?.size ?: 0)
            } catch (e: OutOfMemoryError) {
                ToastHelper.show("内存不足图片加载失败")
                finish()
                return
            }
        }
        if (bitmap != null) {
            showBitmap(bitmap)
        }
    }

    /**
     * Applies both values only once the behaviour exists; handleResult passes the peekHeight field
     * and offBottomHeight as the anchor.
     */
    private fun applyPeekHeight(peekHeight: Int, anchor: Int) {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior!!.setPeekHeight(peekHeight)
            bottomSheetBehavior!!.setAnchorOffset(anchor)
        }
    }

    /**
     * Rotates the local bitmap by the result's rotateAngle only once: rotatedBitmap remembers the
     * rotated instance, so a second bind with the same bitmap is skipped. An angle of 0 or a
     * missing result leaves the bitmap alone.
     */
    private fun cropBitmapForCorrect() {
        val rotateAngle: Int = searchResult?.rotateAngle ?: 0
        if (bitmap != null && rotateAngle > 0 && bitmap !== rotatedBitmap) {
            // The view is cleared first, so it is not left holding the bitmap that is recycled
            // below.
            correctImageView?.showBitmapCenterCropForCorrect(null, 0, 2f)
            val rotatedBitmap: Bitmap? = rotateBitmap(bitmap, rotateAngle)
            // The source is recycled only when rotateBitmap returned a new instance; recycling a
            // returned original would destroy the bitmap being kept.
            if (bitmap != rotatedBitmap) {
                bitmap?.recycle()
                bitmap = rotatedBitmap
            }
            this.rotatedBitmap = bitmap
        }
    }

    /**
     * The switcher layout is inflated once and cached in switcherRoot; later calls only reattach
     * it and refresh the listeners.
     */
    private fun showSwitcherView() {
        if (switcherRoot == null) {
            switcherRoot = LayoutInflater.from(this)
                .inflate(R.layout.layout_search_result_translate_switcher_new, switcherContainer, false)
            switcherView = switcherRoot?.findViewById(R.id.switcherView)
            adjustSwitcherLayout()
            if (switcherView != null) {
                // A direction tap starts a new exchange request and stores 1 or 2 under
                // SWITCHER_MODE_KEY, matching modeToInt; a null mode throws at the !!.
                switcherView!!.setSwitcherClickCallBack { mode, _ ->
                    startTranslate(mode!!)
                    mode.toString()
                    if (mode == TranslateMode.ENGLISH_TO_CHINESE) {
                        SPUtils.saveInt(CameraFragment.SWITCHER_MODE_KEY, 1)
                    } else if (mode == TranslateMode.CHINESE_TO_ENGLISH) {
                        SPUtils.saveInt(CameraFragment.SWITCHER_MODE_KEY, 2)
                    }
                    StatisticsBase.logEvent("I3U_004", 100)
                }
            }
        }
        setBottomBarVisible(false)
        switcherContainer?.visibility = View.VISIBLE
        statusOverlay?.visibility = View.GONE
        ViewUtils.attachView(switcherContainer, switcherRoot)

        val tvFullResult: View? = switcherRoot?.findViewById(R.id.tv_full_result)
        if (tvFullResult != null) {
            // Opens the full result: shows the tip row and bar, resets the chat, anchors the sheet
            // and resumes the current page.
            tvFullResult.setOnClickListener(View.OnClickListener { v: View? ->
                tipRow?.visibility = View.VISIBLE
                setBottomBarVisible(true)
                this.resetChat()
                bottomSheetBehavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED)
                StatisticsBase.logEvent("I3U_002", 100)
                StatisticsBase.logEvent("I3U_005", 100)
                pagerAdapter?.resumeCurrentPage()
            })
        }

        val toBack: ViewGroup? = switcherRoot?.findViewById(R.id.to_back)
        if (toBack != null) {
            toBack.setOnClickListener(View.OnClickListener { v: View? ->
                this.finishWithBack()
                StatisticsBase.logEvent("I3U_003", 100)
            })
        }

        val wordTranslate: View? = switcherRoot?.findViewById(R.id.word_translate)
        if (wordTranslate != null) {
            // Word picking is allowed only when the current raw result has translateMode 1, the
            // English-to-Chinese code; otherwise a toast explains it.
            wordTranslate.setOnClickListener(View.OnClickListener { view: View? ->
                val localResult =
                    searchResult
                val mode: Int? = localResult?.rawResult?.translateMode
                if (mode == null || mode != 1) {
                    ToastHelper.show("英译中模式下才可以取词翻译哦~")
                } else {
                    // TranslateWordActivity gets the same image bytes and JSON that this screen
                    // was launched with.
                    this.startActivity(
                        TranslateWordActivity.createIntent(
                            this,
                            imageBytes,
                            unvarnishedJson
                        )
                    )
                }
                StatisticsBase.logEvent("I3U_014", 100)
            })
        }
    }

    /**
     * The floating icon is shown for every launch; the extra back button is hidden only on history
     * launches.
     */
    override fun updateFloatingIcon() {
        floatingIcon?.setVisibility(View.VISIBLE)
        if (shouldHideFloatingIcon()) {
            backButton?.setVisibility(View.GONE)
        } else {
            backButton?.setVisibility(View.VISIBLE)
        }
    }


    /**
     * Lays out a bitmap for the translation view: a screen-wide, zero-height centre region,
     * centre-crop with scale 2, then a vertical shift by computeTranslateOffset. The same bitmap
     * is handed to the scan layer.
     */
    fun showBitmap(bitmap: Bitmap?) {
        if (correctImageView != null) {
            val width: Int = DensityUtils.getScreenWidth()
            val centerRegion =
                RectF(0f, 0f, width.toFloat(), 0f)
            correctImageView?.setCenterRegion(centerRegion)
            correctImageView?.showBitmapCenterCropForCorrect(bitmap, 0, 2f)
            val offset: Int = this.computeTranslateOffset(bitmap)
            correctImageView?.translate(0f, offset.toFloat())
            correctImageView?.setAutoEdgeEnable(false)
        }
        resultImageHelper?.setScanBitmap(bitmap)
    }

    fun loadImageFromUrl(url: String?) {
        // Glide is not started for an activity that is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap passed to showBitmap is made with Bitmap.createBitmap from
                    // Glide's resource.
                    val origin: Bitmap = Bitmap.createBitmap(resource)
                    showBitmap(origin)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    /**
     * Hides every result, empty, error and correction view and restarts loading before a request;
     * resetPending is set back to true.
     */
    fun resetView() {
        resetPending = true
        fragmentContainer.visibility = View.GONE
        emptyStub.visibility = View.GONE
        currentView.visibility = View.GONE
        errorStub.visibility = View.GONE
        correctLayout?.visibility = View.GONE
        errorLayout?.visibility = View.GONE
        this.hideChatAndKeyboard()
        // shouldHideFloatingIcon means a history launch, which has no local image yet, so the overlay with
        // loading is shown. Otherwise the scan layer runs over the visible image.
        if (shouldHideFloatingIcon()) {
            this.showOverlay()
            resultImageHelper?.startLoading()
        } else {
            resultImageHelper?.show(correctImageView)
        }
    }

    override fun getTouchImageView(): SearchResultTouchImageView? {
        return correctImageView
    }

    /**
     * Anchor changes from the base class are also pushed into this screen's own behaviour.
     */
    override fun onAnchorStateChange(state: Int) {
        super.onAnchorStateChange(state)
        bottomSheetBehavior?.setState(state)
    }

    /**
     * Loads the image at result.img.originalUrl; on history launches startSearch fills that field
     * from the resultImg extra. The toggle flag flips even when no URL exists.
     */
    fun loadOriginalImage() {
        val rawResult: TranslateResult? = searchResult?.rawResult
        val originalUrl: String? = rawResult?.result?.img?.originalUrl
        if (originalUrl != null) {
            loadImageFromUrl(originalUrl)
        }
        showOriginalImage = false
    }

    /**
     * Drops the pending translation request and closes the chat before the base login flow runs.
     */
    override fun tryLogin() {
        if (this.translateRequest != null) {
            this.translateRequest?.cancel()
            this.translateRequest = null
        }
        this.hideChatAndKeyboard()
        super.tryLogin()
    }

    /**
     * Two entry paths. With image bytes, a fresh upload request is built in translateDirection,
     * and both callbacks re-enable the switcher that createTranslateRequest disabled. Without
     * bytes, a history launch with a non-zero chatId rebuilds the result from its extras. Any
     * other case starts nothing.
     */
    override fun startSearch() {
        resetView()
        if (this.imageBytes != null) {
            this.createTranslateRequest(this, this.imageBytes, this.searchFrom, this.localFlag, false, this.translateDirection)
            if (this.translateRequest != null) {
                this.translateRequest?.addCallback(object : PrefetchRequest.ResultCallback<TranslateResult?> {
                    override fun onSuccess(result: TranslateResult?) {
                        handleResult(result)
                        switcherView?.isEnabled = true
                    }

                    override fun onError(error: NetError) {
                        handleError(error)
                        errorLayout?.visibility = View.VISIBLE
                        switcherView?.isEnabled = true
                    }
                })
            }
        } else if (this.shouldHideFloatingIcon() && this.chatId != 0L) {
            // The locally built result carries chatId and oid, which startTranslate later sends
            // through TranslateExchangeInput.
            val result =
                TranslateResult()
            result.chatId = this.chatId
            result.translateMode = this.translateMode
            result.sessionId = this.sessionId
            val originalImageDTO =
                TranslateResult.OriginalImageDTO()
            originalImageDTO.originalUrl = this.orgImageUrl
            originalImageDTO.oid = this.orgOid
            result.originalImage = originalImageDTO
            val resultDTO =
                TranslateResult.ResultDTO()
            val imgDTO =
                TranslateResult.ResultDTO.ImgDTO()
            imgDTO.originalUrl = this.resultImageUrl
            resultDTO.img = imgDTO
            result.result = resultDTO
            downloadImage(
                this.orgImageUrl
            ) { file: File? ->
                try {
                    // Decodes the downloaded file with the largest size limit, then keeps PNG
                    // bytes so later direction switches and word picking have bytes to send.
                    this.bitmap = BitmapUtils.decodeFile(file, 2147483647L)
                    this.imageBytes = toPngBytes(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A failed download or decode leaves imageBytes null, which shows a toast and
                // closes the screen instead of showing the result.
                if (this.imageBytes == null) {
                    showToastForObject("图片下载失败")
                    this.onFailure()
                } else {
                    this.handleResult(result)
                }
            }
        }
    }

    /**
     * Posted to the root view so the error handling runs on the UI thread. resultStatus 5 goes to
     * handleResultError, errorNo 5502 shows the no-text toast, and anything else shows the generic
     * toast.
     */
    override fun showErrorState(result: SearchResult?) {
        val view = dimBackground
        if (view != null) {
            view.post {
                if (result != null && result.resultStatus == 5) {
                    handleResultError()
                } else if (result != null && result.errorNo == 5502) {
                    showToastForObject("未识别到文字")
                } else {
                    showToastForObject("这道问题我暂时解答不了，我们换个问题吧")
                }
            }
        }
    }

    fun updateExtraViews() {
    }

    fun setFingerHidden(isHiddenFinger: Boolean) {
    }

    /**
     * Builds, but does not start, the request stored in translateRequest. The switcher stays
     * disabled until a callback re-enables it. Non-history requests send the mode and the gtParams
     * built from unvarnishedJson; history requests send the current result's chatId (0 if absent)
     * and original-image oid. The bytes go in as the "image" part either way.
     */
    fun createTranslateRequest(
        context: Context?,
        bytes: ByteArray?,
        requestType: Int,
        localFlag: Boolean,
        isFromHistory: Boolean,
        mode: TranslateMode?
    ) {
        switcherView?.setEnabled(false)
        requestStartTime = HashUtils.hash(AppContext.getAdid() + SystemClock.elapsedRealtime())
        val input: InputBase
        if (!isFromHistory) {
            input =
                TranslateInput.create(modeToInt(mode), ParamBuilder.build("gtParams", this.unvarnishedJson))!!
        } else {
            val rawResult: TranslateResult? = searchResult?.rawResult
            val oid = rawResult?.originalImage?.oid
            val chat = rawResult?.chatId
            input =
                TranslateExchangeInput.create(modeToInt(mode), chat ?: 0L, oid)!!
        }
        translateRequest =
            PrefetchRequest<TranslateResult?>(context, input, "image", bytes)
    }

    /**
     * Re-translates in a new direction. It always uses the exchange input, so it depends on the
     * chatId and oid of the current result. The mask and loading view block input until either
     * callback hides them.
     */
    fun startTranslate(mode: TranslateMode?) {
        maskLayout?.visibility = View.VISIBLE
        loadingView?.startLoading()
        this.createTranslateRequest(this, this.imageBytes, this.searchFrom, this.localFlag, true, mode)
        if (this.translateRequest != null) {
            this.translateRequest?.addCallback(object : PrefetchRequest.ResultCallback<TranslateResult?> {
                override fun onSuccess(result: TranslateResult?) {
                    handleResult(result)
                    switcherView?.isEnabled = true
                    maskLayout?.visibility = View.GONE
                    loadingView?.stopLoading()
                }

                override fun onError(error: NetError) {
                    handleError(error)
                    switcherView?.isEnabled = true
                    maskLayout?.visibility = View.GONE
                    loadingView?.stopLoading()
                    loadingView?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Routes by the current result's interceptCode. 6001 asks for login and retries through
     * tryLogin on success. 6002 opens a web page and closes. 6105 shows its message and closes.
     * The 6105 check comes before the ">= 6100" branch, so for example 6150 shows the message and
     * the error view but stays open.
     */
    public override fun handleResultError() {
        this.hideChatAndKeyboard()
        if (searchResult!!.interceptCode == 6001) {
            UserSession.login(
                this,
                "wholesearch",
                object : LoginDialog.LoginCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            this@TranslateSearchActivity.tryLogin()
                        } else {
                            this@TranslateSearchActivity.onFailure()
                        }
                    }

                    override fun onDismiss() {
                    }
                })
        } else if (searchResult!!.interceptCode == 6002) {
            startActivity(
                WebActivity.createIntent(
                    this,
                    "zyb://h5-chat-atp/page/pages/application/index?ZybHideTitle=1&ZybScreenFull=1"
                )
            )
            this.onFailure()
        } else if (searchResult!!.interceptCode == 6105) {
            showToastForObject(searchResult!!.interceptMsg)
            this.onFailure()
        } else if (searchResult!!.interceptCode >= 6100) {
            showToastForObject(searchResult!!.interceptMsg)
            errorLayout?.visibility = View.VISIBLE
        } else {
            errorLayout?.visibility = View.VISIBLE
            showToastForObject(searchResult!!.interceptMsg)
        }
    }

    /**
     * Network failures become an error result and go through the same showResult path as answers.
     */
    fun handleError(error: NetError) {
        updateFloatingIcon()
        this.dismissLoading()
        this.showResult(TranslateLocalResult.fromError3(error))
    }

    /**
     * Three outcomes. An accepted result with an original image is applied through a posted task,
     * which also sets the peek and anchor and may offer the other direction. An accepted result
     * without one is wrapped with an image-size code. Any other interceptCode becomes an intercept
     * result.
     */
    fun handleResult(result: TranslateResult?) {
        this.updateFloatingIcon()
        this.dismissLoading()
        if (result != null && result.interceptCode == 0) {
            if (result.originalImage != null) {
                // Only the latest result is applied: an earlier posted task that has not run yet
                // is removed first.
                if (this.pendingRunnable != null) {
                    mainHandler.removeCallbacks(pendingRunnable!!)
                }
                pendingRunnable = Runnable {
                    applyPeekHeight(this.peekHeight, this.offBottomHeight)
                    searchResult = TranslateLocalResult.fromResult(result, this.localFlag, this.searchFrom)
                    showResult(searchResult)

                    this.showTranslateRemindDialog(result)
                }
                mainHandler.post(pendingRunnable!!)
            } else {
                searchResult = TranslateLocalResult.createWithImageSize(result,
                    if (isGallerySource) 2
                    else if (isCameraSource) 3
                    else 1
                )
                showResult(searchResult)
            }
        } else {
            searchResult = TranslateLocalResult.fromIntercept(result!!)
            showResult(searchResult)
        }
    }

    /**
     * Returns at once when translateRemind is 0. Mode 1 offers to re-translate Chinese to English
     * and mode 2 offers the reverse; both log choice "1" for accept and "2" for decline. I3U_008
     * is logged for every non-zero remind, including other modes.
     */
    fun showTranslateRemindDialog(result: TranslateResult) {
        if (result.translateRemind == 0) {
            return
        }
        if (result.translateMode == 1) {
            showTwoButtonDialog(
                "中文内容较多，是否翻译成为英文",
                "检测到中文",
                "翻译为英文",
                {
                    this.startTranslate(
                        TranslateMode.CHINESE_TO_ENGLISH
                    )
                    StatisticsBase.logEvent(
                        "I3U_009",
                        100,
                        "choice",
                        "1"
                    )
                },
                "不翻译",
                { StatisticsBase.logEvent(
                    "I3U_009",
                    100,
                    "choice",
                    "2"
                ) })
        } else if (result.translateMode == 2) {
            showTwoButtonDialog(
                "英文内容较多，是否翻译成为中文",
                "检测到英文",
                "翻译为中文",
                {
                    this.startTranslate(
                        TranslateMode.ENGLISH_TO_CHINESE
                    )
                    StatisticsBase.logEvent(
                        "I3U_009",
                        100,
                        "choice",
                        "1"
                    )
                },
                "不翻译",
                { StatisticsBase.logEvent(
                    "I3U_009",
                    100,
                    "choice",
                    "2"
                ) })
        }
        StatisticsBase.logEvent("I3U_008", 100)
    }

    override fun inflateOverlay(layout: FrameLayout) {
        View.inflate(this, 2131492951, layout)
        val content: View = findViewById(2131298365)
        val params = content.layoutParams as RelativeLayout.LayoutParams
        // Dropping the ABOVE rule lets the inflated content no longer sit above its sibling in the
        // RelativeLayout.
        params.removeRule(RelativeLayout.ABOVE)
        content.layoutParams = params
    }

    override fun addResultView() {
    }

    /**
     * True exactly for history launches, so every caller of this check is really branching on
     * isHistory.
     */
    override fun shouldHideFloatingIcon(): Boolean {
        return isHistory
    }

    /**
     * The title is hidden, and the result coordinator starts below the status bar and the 54 dp
     * top bar.
     */
    override fun initRightButton() {
        super.initRightButton()
        titleView.visibility = View.GONE
        val coordinatorLayout =
            findViewById<CustomCoordinatorLayout>(R.id.resultCoord)
        (coordinatorLayout.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
    }

    /**
     * Runs after each bound result. Rotation happens before updateSwitcherMode, so later taps that
     * fall back to the local bitmap show the rotated one.
     */
    override fun onResultBound(result: SearchResult?) {
        super.onResultBound(result)
        errorLayout?.visibility = View.GONE
        this.cropBitmapForCorrect()
        this.showSwitcherView()
        this.updateSwitcherMode()
    }

    /**
     * Installs the tap toggle, then loads the URL image at once; that clears showOriginalImage, so
     * the first tap switches to the local bitmap. Mode 1 selects English to Chinese; any other
     * value, null included, selects Chinese to English.
     */
    fun updateSwitcherMode() {
        correctImageView?.setSingleClickListener { v: View? ->
            if (showOriginalImage) {
                loadOriginalImage()
            } else {
                val current = bitmap
                if (current != null) {
                    showBitmap(current)
                }
                showOriginalImage = true
            }
        }
        loadOriginalImage()
        searchResult?.rawResult?.translateMode
        if (searchResult?.rawResult?.translateMode == 1) {
            switcherView?.setMode(TranslateMode.ENGLISH_TO_CHINESE)
            return
        }
        switcherView?.setMode(TranslateMode.CHINESE_TO_ENGLISH)
    }

    /**
     * Builds the data for the pager page at position. It crops the bitmap to that bubble's
     * rectangle, compresses it at quality 100, wraps it as a base64 data URI in the page JSON and
     * hands it to the adapter. Nothing happens when items2 is empty.
     */
    fun showResultBubble(position: Int, update: Boolean) {
        if (searchResult!!.items2.size > 0) {
            val bean = searchResult!!.items2[position] as FuseBean
            val bottomMargin = getBubbleBottomMargin(position)
            val correctBubbleRect: Path? = getBubblePath(position)
            val cropBitmap: Bitmap? = SearchUtils.cropBitmapByPath(
                bitmap,
                correctBubbleRect,
                bottomMargin,
                false,
                true,
                false
            )
            val bytes: ByteArray? = BitmapUtils.compressToBytes(
                cropBitmap,
                100
            )
            val data =
                "data:image/jpg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT)
            val posiont = SearchUtils.buildBase64Json(
                data,
                bean,
                offsetMap,
                searchFrom
            )
            pagerAdapter!!.setDataAt(position, posiont)
        }
    }

    /**
     * Always 0, so crops in showResultBubble use no bottom margin.
     */
    fun getBubbleBottomMargin(position: Int): Int {
        return 0
    }

    /**
     * Returns a clockwise rectangle path copied from the bubble's rect, or null when there is no
     * bubble at position.
     */
    fun getBubblePath(position: Int): Path? {
        var correctBubbleRect: Path? = null
        if (correctBubbles.size > position) {
            val output =
                RectF(correctBubbles.get(position).bubbleRect)
            correctBubbleRect = Path()
            correctBubbleRect.addRect(output, Path.Direction.CW)
        }
        return correctBubbleRect
    }

    /**
     * Pages resume unless the sheet exists and is collapsed; a missing behaviour counts as open.
     */
    override fun shouldResumeAdapter(): Boolean {
        return bottomSheetBehavior == null || bottomSheetBehavior!!.getState() != BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED
    }

    override fun initTopicIndicator() {
    }

    /**
     * Restyles the switcher row: 20 dp start and 16 dp end margins when the row uses
     * ConstraintLayout params. It also gives word_translate the title background and hides the
     * full-result view and the row's second child.
     */
    fun adjustSwitcherLayout() {
        if (switcherRoot != null) {
            val container: LinearLayout? =
                switcherRoot?.findViewById<LinearLayout?>(R.id.root_2)
            if (container != null) {
                val layoutParams = container.getLayoutParams()
                val margin =
                    if (layoutParams is ConstraintLayout.LayoutParams) layoutParams else null
                if (margin != null) {
                    margin.setMarginStart(DensityUtils.dp2px(20f))
                    margin.setMarginEnd(DensityUtils.dp2px(16f))
                    container.setLayoutParams(margin)
                }
                switcherRoot?.findViewById<View?>(R.id.word_translate)?.setBackgroundResource(R.drawable.search_result_translate_main_title_bg)
                val fullResultView: View? = switcherRoot?.findViewById(R.id.tv_full_result)
                fullResultView?.visibility = View.GONE
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Vertical shift that centres the width-fitted bitmap in the screen height minus the toolbar
     * dimension. Example: a 1080 px wide screen, 2400 px high, with a 2000×1500 bitmap gives a
     * fitted height of 810; if the dimension resolves to 168 px, the result is 1116 - 405 = 711.
     * An image taller than the space gives a negative offset.
     */
    fun computeTranslateOffset(bitmap: Bitmap?): Int {
        if (bitmap == null) {
            return 0
        }
        val screenWidth: Int = DensityUtils.getScreenWidth()
        val bitmapHeight: Int = (bitmap.getHeight() * 1f * screenWidth / bitmap.getWidth()).toInt()
        val availableHeight = DensityUtils.getScreenHeight() - resources.getDimension(R.dimen.toolbar_height_tablet)
        return availableHeight.toInt() / 2 - bitmapHeight / 2
    }

    override fun getScrollContainer(): ViewGroup? {
        return scrollContainer
    }

    /**
     * Every layout-mode switch also closes the keyboard.
     */
    override fun switchLayoutMode(mode: Int) {
        super.switchLayoutMode(mode)
        hideKeyboard()
    }

    /**
     * Every exit path here, including errors, login failure and back, ends by simply finishing
     * this screen.
     */
    override fun onFailure() {
        this.finish()
    }

    /**
     * Action 0 opens a collapsed sheet to STATE_ANCHORED. ACTION_COLLPSE collapses unless the sheet
     * is already collapsed. Any other pairing does nothing.
     */
    fun setSheetStateByAction(action: Int) {
        if (bottomSheetBehavior != null) {
            if (bottomSheetBehavior!!.getState() == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && action == 0) {
                bottomSheetBehavior!!.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED)
            } else if (action == ACTION_COLLPSE) {
                if (bottomSheetBehavior!!.getState() == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
                    return
                }
                bottomSheetBehavior!!.setState(BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns to the camera with the launch JSON before finishing.
     */
    override fun finishWithBack() {
        CameraHelper.backToCamera(this, 0, this.unvarnishedJson)
        this.onFailure()
    }

    /**
     * Reads the launch data before super.onCreate, so it is in place before the base setup, and
     * builds the views after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUiUtils.setNavigationBarColor2(this, Color.BLACK)
        isHistory = getIntent().getBooleanExtra("isHistory", false)
        if (isHistory) {
            chatId = getIntent().getLongExtra("chatId", 0L)
            sessionId = getIntent().getLongExtra("sessionId", 0L)
            orgImageUrl = getIntent().getStringExtra("orgImg")
            resultImageUrl = getIntent().getStringExtra("resultImg")
            orgOid = getIntent().getStringExtra("orgOid")
            translateMode =
                getIntent().getIntExtra("translateMode", 1)
        } else {
            // Normal launches take the bytes parked by createIntent or setImageBytes.
            imageBytes = sharedImageBytes
            translateMode =
                getIntent().getIntExtra("translateMode", 1)
            // 1 maps to English to Chinese and any other value to Chinese to English, mirroring
            // modeToInt.
            if (translateMode == 1) {
                translateDirection = TranslateMode.ENGLISH_TO_CHINESE
            } else {
                translateDirection = TranslateMode.CHINESE_TO_ENGLISH
            }
        }
        super.onCreate(savedInstanceState)
        dialogUtil = dialogUtil
        this.initTranslateViews()
        StatisticsBase.logEvent("I3U_001", 100)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Cancels any request still pending and drops the instance's image bytes.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.translateRequest != null) {
            this.translateRequest?.cancel()
            this.translateRequest = null
        }
        if (this.imageBytes != null) {
            this.imageBytes = null
        }
        // Kept while the screen is recreated, so the new instance still finds the image.
        if (!isChangingConfigurations) {
            sharedImageBytes = null
        }
        // Marks the request time as unset again.
        requestStartTime = -1
    }

    override fun onStart() {
        super.onStart()
        // Each page the adapter creates gets its bubble data built through showResultBubble;
        // pagerAdapter must exist by onStart.
        pagerAdapter!!.setPositionListener(object : SearchResultPagerAdapter.PositionListener {
            override fun onPageCreated(position: Int) {
                showResultBubble(position, false)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // A posted result that has not run yet is removed here, so it is not applied after the
        // screen stops.
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable!!)
        }
    }

    companion object {
        private const val ACTION_COLLPSE = 1
        /**
         * Image bytes travel through this static field rather than the intent, and stay set until
         * onDestroy clears them outside a configuration change.
         */
        private var sharedImageBytes: ByteArray? = null
        private var defaultTranslateMode: TranslateMode =
            TranslateMode.ENGLISH_TO_CHINESE

        /**
         * Parks the bytes in the static field, then builds an intent that carries only the mode
         * code and the JSON string.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            imageBytes: ByteArray?,
            mode: TranslateMode,
            unvarnishedJson: String?
        ): Intent {
            setImageBytes(imageBytes)
            // 1 and 2 follow modeToInt. onCreate maps the extra back to a TranslateMode.
            defaultTranslateMode = mode
            val intent =
                Intent(context, TranslateSearchActivity::class.java)
            intent.putExtra("translateMode", modeToInt(mode))
            intent.putExtra("INPUT_UNVARNISHED_JSON", unvarnishedJson)
            return intent
        }

        fun setImageBytes(bytes: ByteArray?) {
            sharedImageBytes = bytes
        }

        /**
         * Builds a history launch from ids and URLs instead of bytes, then starts it through
         * startActivityNewTask. A null context starts nothing.
         */
        fun launchFromHistory(
            context: Context?,
            chatId: Long?,
            sessionId: Long?,
            originalImageUrl: String?,
            resultImageUrl: String?,
            orgOid: String?,
            mode: Int?
        ) {
            if (context != null) {
                val intent =
                    Intent(context, TranslateSearchActivity::class.java)
                intent.putExtra("isHistory", true)
                intent.putExtra("chatId", chatId)
                intent.putExtra("sessionId", sessionId)
                intent.putExtra("orgImg", originalImageUrl)
                intent.putExtra("resultImg", resultImageUrl)
                intent.putExtra("orgOid", orgOid)
                intent.putExtra("translateMode", mode)
                intent.startActivityNewTask(context)
            }
        }

        /**
         * Only ENGLISH_TO_CHINESE maps to 1; CHINESE_TO_ENGLISH and null both map to 2.
         */
        fun modeToInt(mode: TranslateMode?): Int {
            return when (mode) {
                TranslateMode.ENGLISH_TO_CHINESE -> {
                    1
                }

                else -> {
                    2
                }
            }
        }
    }
}
