/*
 * Shows a photo full screen, sends it off for word recognition, draws a tappable bubble over each
 * recognised word, and opens a floating word card for the tapped bubble. Image bytes reach the
 * activity in one of two ways: through the static tempBytes that createIntent sets, or, in history
 * mode, as a downloaded orgImg plus a chatId. startSearch either wraps the bytes in a
 * PrefetchRequest or downloads the image and calls fetchTranslateWord. Both routes end in
 * handleBeanResult. That method shows an intercept result or an error, or it posts a runnable that
 * builds the bubbles, rotates the bitmap and shows the tip layer. Bottom sheet state changes go
 * through updateViewState, which sets the navigation bar colour, the chat and keyboard, and the
 * image position. The bubbles, wordBean and selectedBubble state is shared by the network
 * callbacks, the bubble click handler and the report methods.
 */
package com.bridania.atp.activity.search.translate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.net.config.AppContextHolder
import app.net.config.ResultCallback
import app.net.prefetch.PrefetchRequest
import app.search2.BottomSheetFinder
import app.session.UserSession
import app.ui.blur.CameraHelper
import app.ui.blur.ParamBuilder
import app.model.state.ModeStats
import app.util.showToastForObject
import app.util.startActivityNewTask
import app.util2.ViewUtils
import animation.ImageUtils
import display.DensityUtils
import translate.TranslateSelectionDetailInput
import translate.TranslateSelectionInput

import toast.ToastHelper

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.ImageUrlUtil
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.imagepicker.CenterCircleLoadingView
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView
import com.bridania.atp.activity.login.LoginDialog
import com.bridania.atp.activity.search.base.AbstractSearchActivity
import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior
import com.bridania.atp.activity.search.entity.SearchResult
import com.bridania.atp.activity.search.fuse.ViewPagerBottomSheetBehaviorCorrect
import com.bridania.atp.activity.search.translate.model.Coord
import com.bridania.atp.activity.search.translate.model.TranslateBubble
import com.bridania.atp.activity.search.translate.model.TranslateLocalResult
import com.bridania.atp.activity.search.translate.model.TranslateWordBean
import com.bridania.atp.activity.search.translate.model.TranslateWordDetailBean
import com.bridania.atp.activity.search.view.CustomCoordinatorLayout
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.utils.DimensionUtils
import com.bridania.atp.utils.SystemUiUtils
import com.bridania.atp.views.WordDetailView
import com.dradenor.permission.CallBack

import org.json.JSONObject

class TranslateWordActivity : AbstractSearchActivity<TranslateLocalResult>() {
    /**
     * Read once when the activity is constructed and used only to derive offBottomHeight.
     */
    private val screenHeight = DimensionUtils.getScreenHeight()


    /**
     * Two thirds of the screen height minus 152dp and minus 68dp (the same height as
     * bottomBarHeight). For example, a 2400px screen at density 3 gives 1600 - 456 - 204 = 940px.
     * initViews3 passes this value minus topMargin to the image view, and the posted refresh in
     * handleBeanResult passes it to applyPeekHeight.
     */
    private val offBottomHeight: Int =
        screenHeight * 2 / 3 - DensityUtils.dpToPx(152f) - DensityUtils.dpToPx(68f)

    private val topBarHeight = DensityUtils.dpToPx(54f)
    private val statusBarHeight =
        StatusBarUtils.getStatusBarHeight(AppContextHolder.getAppContext())
    /**
     * Status bar plus the 54dp top bar. initRightButton uses it as the top margin of main_content,
     * and initViews3 subtracts it from offBottomHeight.
     */
    private val topMargin = statusBarHeight + topBarHeight
    private val bottomBarHeight = DensityUtils.dpToPx(68f)

    private var contentContainer: FrameLayout? = null
    private var imageView: SearchResultTouchImageView? = null
    /**
     * Internal so that CloseClickListener can clear the bubbles.
     */
    internal var decorContainer: ImageDecorTranslateWordContainer? = null
    private var overlayLayout3: RelativeLayout? = null
    private var bitmap: Bitmap? = null
    private var bottomSheetBehavior: ViewPagerBottomSheetBehaviorCorrect<View?>? = null
    private var peekHeight: Int = 0


    private var defaultIndex = 1
    /**
     * onCreate maps 1 to ENGLISH_TO_CHINESE and any other value to CHINESE_TO_ENGLISH.
     */
    private var directionCode = 1
    private var orgOid: String? = ""
    private var resultImg: String? = ""
    private val modeStats: ModeStats = ModeStats()
    /**
     * Runs pendingRunnable on the main looper; onStop removes it again.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val defaultText = ""
    private var orgImg: String? = ""
    private var viewState = BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED
    /**
     * Comes from the "isHistory" extra. shouldHideFloatingIcon returns it, so it decides between
     * the download-by-chatId path and the fresh-bytes path.
     */
    private var isHistory: Boolean = false
    private var floatingEnabled: Boolean = true
    private var maskView: View? = null
    private var previewHelper: ScanLayerHelper? = null
    private var switcherView: EnglishTranslateSwitcherViewNew? = null
    private var loadingView: CenterCircleLoadingView? = null
    private var errorView: ConstraintLayout? = null
    private var shareButton: ImageView? = null
    private var tipView: View? = null
    private var loadingMask: FrameLayout? = null
    private var wordBean: TranslateWordBean? = null
    private var wordDetailView: WordDetailView? = null
    /**
     * Allows only one word-card request at a time. requestBubbleDetail sets it, and both of that
     * request's listeners clear it.
     */
    private var feedbackPending = false
    /**
     * Read by reportDetail and reportFeedback for "keyWord". Callers must clear it only after
     * reporting, or the keyword is lost.
     */
    internal var selectedBubble: TranslateBubble? = null
    private var isProcessing = false
    private var useCache = false
    private var popupContainer: FrameLayout? = null
    private var tipLayout: View? = null
    private var overlayBackground: FrameLayout? = null
    private var backIcon: ImageView? = null
    /**
     * Rebuilt by buildBubbles from wordBean.wordList. A bubble's position in this list equals its
     * TranslateBubble index, and it is the position that the decorContainer click callback
     * reports.
     */
    private val bubbles = mutableListOf<TranslateBubble>()
    private var lastIndex = -1
    private var needsReset = true
    /**
     * One-shot flag, so reportPageImageDelayed runs only on the first draw outside history mode.
     */
    private var pendingReport = true

    /**
     * Starts with an empty TranslateLocalResult, so the many casts of searchResult to
     * TranslateLocalResult hold before any request has finished.
     */
    init {
        searchResult = TranslateLocalResult.empty3()
    }

    /**
     * Does anything only when pos[0] is 0 and both views exist; pos[1] is the image scale.
     * buildBubbles calls it with (0, 1, 0), which gives scale 1. The draw listener it installs
     * pushes the image matrix, drawable bounds and view width into decorContainer on every draw,
     * so the bubbles follow pans and zooms.
     */
    private val bubbleCallback: ResultCallback<IntArray> = ResultCallback { pos ->
        if (pos[0] == 0 && imageView != null && decorContainer != null && bubbles != null) {
            val scaleValue = pos[1]
            decorContainer!!.setImgScale(scaleValue)
            decorContainer!!.setBubbles(bubbles)
            imageView!!.setOnDrawListener { view ->
                val drawable = view.drawable
                val bounds = drawable?.bounds
                if (decorContainer != null) {
                    decorContainer!!.setMatrixAndBounds(view.imageMatrix, bounds, view.width)
                }
                val hideIcon = shouldHideFloatingIcon()
                if (!hideIcon && pendingReport) {
                    reportPageImageDelayed()
                    pendingReport = false
                }
            }
            // Forces a draw so the new listener aligns the bubbles right away instead of waiting
            // for the next touch.
            imageView?.invalidate()
        }
    }
    private val avatarUrl =
        "https://storage.example/bot/search/%E5%A4%B4%E5%83%8F5_44f54e2db0fe6235111a9253612e2923.png?q-sign-algorithm=sha1\\u0026q-ak=YOUR_ACCESS_KEY_ID\\u0026q-sign-time=1695213147%3B1697805147\\u0026q-key-time=1695213147%3B1697805147\\u0026q-header-list=host\\u0026q-url-param-list=\\u0026q-signature=YOUR_SIGNATURE"
    private var shouldLayout = true
    private var direction: TranslateMode = TranslateMode.ENGLISH_TO_CHINESE
    private var layoutPending = true
    /**
     * Holds either tempBytes (fresh mode) or the PNG re-encoding of the downloaded bitmap (history
     * mode). onDestroy drops it.
     */
    private var imageBytes: ByteArray? = null
    /**
     * Set only in history mode. While it is 0, startSearch does not start the history download.
     */
    private var chatId = 0L
    private var sessionId = 0L
    /**
     * Created by startTranslateRequest; tryLogin and onDestroy cancel it and set it to null.
     */
    private var prefetchRequest: PrefetchRequest<TranslateWordBean?>? =
        null
    /**
     * Together with isCameraInput, picks the searchType in handleBeanResult: typed 2, else camera
     * 3, else 1.
     */
    private var isTypedInput = false
    private var isCameraInput = false
    /**
     * The most recently posted refresh. It is kept so that a newer result or onStop can remove it
     * from mainHandler.
     */
    private var pendingRunnable: Runnable? = null


    /**
     * Hides the sheet controls and the overlay background, then shows popupContainer with the tip
     * layout. The close button returns to the anchored sheet and sends type-1 feedback. The
     * "search_more" button shares and finishes through finishWithBack.
     */
    private fun setupTipView() {
        if (tipLayout == null) {
            tipLayout =
                LayoutInflater.from(this).inflate(R.layout.activity_translate_word_tip, popupContainer, false)
        }
        setBottomButtonsVisible(false)
        popupContainer?.visibility = View.VISIBLE
        overlayBackground?.visibility = View.GONE
        // The tip layout is inflated once and reused on later calls.
        tipLayout?.setBackgroundColor(Color.RED)
        ViewUtils.attachView(popupContainer, tipLayout)
        tipLayout?.findViewById<View?>(R.id.close_view)
            ?.setOnClickListener {
                resetToInitialState()
                StatisticsBase.logEvent("I3U_011", 100)
                reportFeedback()
                // Cleared only after reportFeedback so that the feedback still carries the
                // bubble's text.
                selectedBubble = null
            }
        tipLayout?.findViewById<View?>(R.id.search_more)
            ?.setOnClickListener {
                finishWithBack()
                StatisticsBase.logEvent("I3U_003", 100)
            }
    }

    /**
     * Sets the centre region to one screen width with zero height, then shows the bitmap
     * centre-cropped at scale 2.0. It then moves the image down by calcTopOffset so it sits in the
     * space above the sheet. The same bitmap goes to previewHelper, and previewHelper is given a
     * bitmap even when the image view is missing.
     */
    private fun showBitmap(bitmap: Bitmap?) {
        if (imageView != null) {
            val scaleFactor = 2.0f
            val floatArrayMatrix =
                RectF(0.0f, 0.0f, DensityUtils.screenWidth().toFloat(), 0.0f)
            imageView?.setCenterRegion(floatArrayMatrix)
            imageView?.showBitmapCenterCropForCorrect(
                bitmap,
                0,
                scaleFactor
            )
            imageView?.translate(0.0f, calcTopOffset(bitmap).toFloat())
            imageView?.setAutoEdgeEnable(false)
        }
        if (previewHelper != null) {
            previewHelper!!.setScanBitmap(bitmap)
        }
    }

    /**
     * The three views switch together. All three are dereferenced with !!, so this must not run
     * before the base class has bound them.
     */
    private fun setBottomButtonsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        bottomLayout!!.visibility = visibility
        appBarLayout!!.visibility = visibility
        resultPager!!.visibility = visibility
    }

    /**
     * Disables the direction switcher for the length of the request; only the two error listeners
     * turn it back on. The request body is built from the "gtParams" of unvarnishedJson plus the
     * raw image bytes. startSearch attaches the callbacks after this returns.
     */
    private fun startTranslateRequest(
        context: Context,
        input: ByteArray?,
        searchFrom: Int,
        useCache: Boolean,
        isRetry: Boolean,
        direction: TranslateMode
    ) {
        if (switcherView != null) {
            switcherView!!.isEnabled = false
        }

        val translateSelectionInput =
            TranslateSelectionInput.create(ParamBuilder.build("gtParams", unvarnishedJson))
        prefetchRequest = PrefetchRequest(
            context, translateSelectionInput, "image", input
        )
    }

    /**
     * Runs on both success and error, before either result is handled.
     */
    private fun resetLoadingState() {
        hideOverlay()
        if (previewHelper != null) {
            previewHelper!!.hide()
        }
    }

    /**
     * Handles every sheet state change in a fixed order: navigation bar, chat and keyboard, stored
     * state, then the per-state view changes. Expanded and anchored only hide the bubble labels.
     * Collapsed shows the popup layer again, hides the sheet controls, clears isProcessing and
     * pauses the current pager page.
     */
    private fun updateViewState(state: Int) {


        val viewById = findViewById<ImageView?>(R.id.circleIndicator)
        updateStatusBar(state)
        updateLoadingForState(state)
        viewState = state
        if (state == BaseViewPagerBottomSheetBehavior.STATE_EXPANDED) {
            decorContainer?.showOrHideLabel(false)
        } else if (state == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
            decorContainer?.showOrHideLabel(false)
        } else if (state == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            // 收缩
            tipView?.visibility = View.GONE
            popupContainer?.visibility = View.VISIBLE
            setBottomButtonsVisible(false)
            isProcessing = false
            layoutPending = true
            if (imageView != null) {
                imageView!!.resetMinSize()
                imageView!!.let {
                    // Deltas that move the image from its current translation to x 0 and y
                    // calcTopOffset. For example, transX 120, offset 300 and transY 500 give
                    // translateAnim(-120, -200).
                    val translateX = -it.currentTransX
                    val translateY = calcTopOffset(it.bitmap) - it.currentTransY
                    it.translateAnim(translateX, translateY.toFloat())
                }
            }
            pagerAdapter?.pauseCurrentPage()
        }
    }

    /**
     * Centres the width-fitted image inside the screen height minus dp260; a null bitmap gives 0.
     * The scaled height is h = height * screenWidth / width. Example: a 1000x2000 bitmap on a
     * 1080x2400 screen with dp260 = 780px gives h = 2160 and (2400 - 780) / 2 - 1080 = -270, so a
     * tall image is moved up.
     */
    private fun calcTopOffset(bitmap: Bitmap?): Int {
        if (bitmap == null) {
            return 0
        }
        val w = DensityUtils.screenWidth()
        val h = (bitmap.height * 1.0f * w / bitmap.width).toInt()
        return (DensityUtils.screenHeight() - resources.getDimension(R.dimen.dp260))
            .toInt() / 2 - h / 2
    }

    private fun updateStatusBar(state: Int) {
        // Collapsed and hidden sheets get a black navigation bar and show the overlay background.
        // All other states get white and hide it.
        if (state != BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && state != BaseViewPagerBottomSheetBehavior.STATE_HIDDEN) {
            SystemUiUtils.setNavigationBarColor2(this, Color.WHITE)
            if (overlayBackground == null) {
                return
            }
            overlayBackground!!.visibility = View.GONE
            return
        }
        SystemUiUtils.setNavigationBarColor2(this, Color.BLACK)
        overlayBackground?.visibility = View.VISIBLE
    }

    private fun updateLoadingForState(state: Int) {
        // Expanded and anchored sheets reset the chat, and a collapsed one hides it. The keyboard
        // is hidden when the sheet is collapsed, hidden or anchored.
        if (state == BaseViewPagerBottomSheetBehavior.STATE_EXPANDED) {
            resetChat()
        } else if (state == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            hideChatAndKeyboard()
        } else if (state == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
            resetChat()
        }
        if (state != BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && state != BaseViewPagerBottomSheetBehavior.STATE_HIDDEN && state != BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
            return
        }
        hideKeyboard()
    }

    /**
     * Sets the sheet's peek height. It is called from the refresh runnable posted in
     * handleBeanResult.
     */
    private fun applyPeekHeight(height: Int, offset: Int) {
        bottomSheetBehavior?.setPeekHeight(height)
    }

    /**
     * Binds the views this activity adds on top of the base layout. onCreate calls it after
     * super.onCreate. It ends by decoding imageBytes; on OutOfMemoryError it shows a toast and
     * finishes, and the early return skips showBitmap.
     */
    private fun initViews3() {
        // 初始化半透明遮罩
        maskView = this.findViewById(R.id.viewMask)
        // 0xCC000000: black with alpha 204 out of 255.
        maskView?.setBackgroundColor(-0x34000000)
        overlayLayout3 = findViewById(R.id.overlayLayout)
        previewHelper = ScanLayerHelper(maskView)
        overlayLayout = findViewById(R.id.loading_layout3)
        contentContainer = this.findViewById(R.id.ll_content_container)
        (contentContainer?.layoutParams as FrameLayout.LayoutParams).topMargin =
            statusBarHeight
        imageView = this.findViewById(R.id.img_result_image)
        imageView?.setDoubleClickDisable(false)
        // Subtracted because the image lives inside main_content, which already starts topMargin
        // below the top of the screen.
        imageView?.setOffBottomHeight(offBottomHeight - topMargin)
        // Any zoom or pan leaves the bubble positions and the card anchor stale, so both handlers
        // close the card and clear every bubble.
        imageView?.setOnBitmapScalChangedListener(object :
            SearchResultTouchImageView.OnBitmapScaleChangedListener {
            override fun onScaleChanged(
                isEnlarge: Boolean,
                rect: RectF?
            ) {
                wordDetailView?.dismissTranslate(true)
                decorContainer?.cleanAllBubble()
            }

            override fun onImageMove(bounds: RectF) {
                wordDetailView?.dismissTranslate(true)
                decorContainer?.cleanAllBubble()
            }

        })
        floatingIcon = this.findViewById(R.id.floatingIcon)
        // In history mode this just finishes; otherwise finishWithBack shares first and then
        // finishes.
        floatingIcon!!.setOnClickListener {
            if (shouldHideFloatingIcon()) {
                onFailure()
            } else {
                finishWithBack()
            }
        }
        backIcon = this.findViewById(R.id.backIcon)
        backIcon?.setOnClickListener {
            onFailure()
        }
        // 气泡容器
        decorContainer = findViewById(R.id.decorContainer)
        popupContainer = this.findViewById(R.id.popupContainer)
        overlayBackground = this.findViewById(R.id.overlayBackground)
        loadingMask = this.findViewById(R.id.loadingProgressContainer)
        loadingView = this.findViewById(R.id.loadingView)
        // An empty listener makes the mask clickable, so it consumes taps and the views underneath
        // do not get them while loading.
        loadingMask?.setOnClickListener {

        }
        loadingView?.setContent("翻译中请稍等…")
        loadingView?.updateRes(R.drawable.loading_256_translation)
        errorView = this.findViewById(R.id.group_error_result)
        shareButton = this.findViewById(R.id.share_button)
        shareButton?.setOnClickListener {
            CameraHelper.share(this, 0, unvarnishedJson)
            onFailure()
        }
        tipView = this.findViewById(R.id.lay_overlay)
        // Hides the tip layer and the chat, then collapses the sheet (action 1 in setSheetState).
        tipView?.setOnClickListener {
            tipView?.visibility = View.GONE
            hideChatAndKeyboard()
            setSheetState(1)
        }
        decorContainer?.setClick(CallBack { pos: Int ->
            // 点击气泡旁边空地 -1 全关
            if (pos < 0) {
                wordDetailView?.dismissTranslate(true)
                decorContainer?.cleanAllBubble()
            } else {
                // An index at or beyond the list size is ignored. A valid index selects the
                // bubble, redraws the container and asks for its word card.
                if (pos < (bubbles?.size ?: 0)) {
                    selectedBubble = this.bubbles!![pos]
                    decorContainer?.invalidate()
                    requestBubbleDetail(selectedBubble)
                }
            }
        })

        imageView?.setImageDectorContainer(decorContainer)
        bottomLayout = this.findViewById(R.id.layout_btnGroup)
        // The behaviour belongs to the bottom-sheet parent of resultPager. Its callback sends each
        // new state to updateViewState; onSlide is ignored.
        val sheetBehavior =
            ViewPagerBottomSheetBehaviorCorrect.from(
                BottomSheetFinder.findCorrectBottomSheetParent(
                    resultPager
                )
            )
        bottomSheetBehavior = sheetBehavior
        sheetBehavior?.setBottomSheetCallback(object : BaseViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(
                bottomSheet: View,
                state: Int,
                slideOffset: Float
            ) {
            }

            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                updateViewState(newState)
            }
        })

        // The sheet opens fully (STATE_EXPANDED) only when the callback value is positive and the
        // result carries no intercept code.
        initChatFragment(CallBack { integer: Int ->
            val behavior = bottomSheetBehavior
            if (integer > 0 && (this.searchResult as TranslateLocalResult).interceptCode == 0) {
                behavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_EXPANDED)
            }
        }, 10)

        // Decoded only in fresh mode. In history mode imageBytes is still null here, and the
        // bitmap arrives later from downloadImage.
        if (imageBytes != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(
                    imageBytes, 0, imageBytes!!.size
                )
            } catch (e: OutOfMemoryError) {
                ToastHelper.showToast("内存不足图片加载失败")
                finish()
                return
            }
        }
        if (bitmap != null) {
            showBitmap(bitmap)
        }

    }

    /**
     * Type-2 report for the card's feedback action, delivered to the web page through
     * sendJsStatus. JSONObject.put with a null value removes the key, so a missing bubble or bean
     * simply leaves those fields out.
     */
    fun reportDetail() {
        val feedback = JSONObject().apply {
            put("type", 2)
            put("keyWord", selectedBubble?.text)
            put("sessionId", wordBean?.sessionId)
            put("chatId", wordBean?.chatId)
        }.toString()
        sendJsStatus(feedback)
    }

    /**
     * Type-1 report sent when the tip layer is closed. It adds the URL-encoded gtParams that were
     * built from unvarnishedJson.
     */
    fun reportFeedback() {
        val feedback = JSONObject().apply {
            put("type", 1)
            put("keyWord", selectedBubble?.text)
            put("sessionId", wordBean?.sessionId)
            put("chatId", wordBean?.chatId)
            put(
                "gtParams",
                ImageUrlUtil.encode(
                    ParamBuilder.build(
                        "gtParams",
                        unvarnishedJson
                    )
                )
            )
        }.toString()
        sendJsStatus(feedback)
    }

    override fun getTouchImageView(): SearchResultTouchImageView? {
        return imageView
    }

    /**
     * Action 0 moves the sheet from STATE_COLLAPSED to STATE_ANCHORED only. Action 1 collapses it
     * unless it is already there. Other actions do nothing.
     */
    fun setSheetState(action: Int) {
        val behavior = bottomSheetBehavior
        if (behavior !== null) {
            if (behavior.getState() == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && action == 0) {
                bottomSheetBehavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED)
            } else {
                if (action == 1) {
                    if (bottomSheetBehavior?.getState() == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
                        return
                    }
                    bottomSheetBehavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED)
                }
            }
        }
    }

    /**
     * The floating icon is always shown; the back icon is hidden only in history mode.
     */
    override fun updateFloatingIcon() {
        floatingIcon?.visibility = View.VISIBLE
        if (shouldHideFloatingIcon()) {
            backIcon?.visibility = View.GONE
        } else {
            backIcon?.visibility = View.VISIBLE
        }
    }

    override fun onAnchorStateChange(stateNew: Int) {
        super.onAnchorStateChange(stateNew)
        val behavior = bottomSheetBehavior
        behavior?.setState(stateNew)
    }

    /**
     * The codes are tested in this order: 6001 asks the user to log in, and success retries
     * through tryLogin while failure finishes. 6002 opens a web page and finishes. 6105 shows a
     * toast and finishes, and it wins over the next test. Any other code of 6100 or more shows a
     * toast and the error view and stays open. Lower codes do the same, but show the error view
     * first.
     */
    override fun handleResultError() {
        hideChatAndKeyboard()
        if ((searchResult as TranslateLocalResult).interceptCode == 6001) {
            UserSession.login(
                this,
                "wholesearch",
                object : LoginDialog.LoginCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            tryLogin()
                        } else {
                            onFailure()
                        }
                    }

                    override fun onDismiss() {}
                }
            )
            return
        }
        if ((searchResult as TranslateLocalResult).interceptCode == 6002) {
            startActivity(
                WebActivity.createIntent(
                    this,
                    "zyb://h5-chat-atp/page/pages/application/index?ZybHideTitle=1&ZybScreenFull=1"
                )
            )
            onFailure()
            return
        }
        if ((searchResult as TranslateLocalResult).interceptCode == 6105) {
            showToastForObject((searchResult as TranslateLocalResult).interceptMsg)
            onFailure()
            return
        }
        if ((searchResult as TranslateLocalResult).interceptCode >= 6100) {
            showToastForObject((searchResult as TranslateLocalResult).interceptMsg)
            errorView?.visibility = View.VISIBLE
            return
        }
        errorView?.visibility = View.VISIBLE
        showToastForObject((searchResult as TranslateLocalResult).interceptMsg)
    }

    /**
     * Closes the card, clears the bubbles, shows the tip layer and the sheet controls, resets the
     * chat, anchors the sheet and resumes the current page. Both the tip close button and the card
     * feedback listener use it.
     */
    fun resetToInitialState() {
        if (wordDetailView != null) {
            wordDetailView?.dismissTranslate(false)
        }
        decorContainer?.cleanAllBubble()
        tipView?.visibility = View.VISIBLE
        setBottomButtonsVisible(true)
        resetChat()
        bottomSheetBehavior?.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED)
        pagerAdapter?.resumeCurrentPage()
    }

    /**
     * Hides every result container before a search; the base-class views are dereferenced with !!.
     * In history mode it shows the overlay with a loading state. Otherwise it shows the preview
     * layer over the image view.
     */
    fun resetForNewRequest() {
        needsReset = true
        fragmentContainer!!.visibility = View.GONE
        errorStub!!.visibility = View.GONE
        emptyStub!!.visibility = View.GONE
        currentView!!.visibility = View.GONE
        overlayLayout3?.visibility = View.GONE
        errorView?.visibility = View.GONE
        hideChatAndKeyboard()
        if (shouldHideFloatingIcon()) {
            showOverlay()
            previewHelper?.startLoading()
        } else {
            previewHelper?.show(imageView)
        }
    }

    override fun initViews() {
        super.initViews()
    }

    /**
     * Removes the ABOVE rule so contentContainer is no longer placed above its anchor sibling. The
     * cast requires a RelativeLayout parent.
     */
    override fun inflateOverlay(overlayLayout: FrameLayout) {
        View.inflate(this, R.layout.layout_translate_inner_lay, overlayLayout)
        findViewById<View>(R.id.contentContainer).let { contentContainer ->
            val lp = contentContainer.layoutParams as RelativeLayout.LayoutParams
            lp.removeRule(RelativeLayout.ABOVE)
            contentContainer.layoutParams = lp
        }
    }

    override fun addResultView() {
    }

    /**
     * Hides the title and pushes main_content down by the status bar plus the top bar.
     */
    override fun initRightButton() {
        super.initRightButton()
        titleView.visibility = View.GONE
        val customCoordinatorLayout: CustomCoordinatorLayout = this.findViewById(R.id.main_content)
        (customCoordinatorLayout.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
    }

    override fun initTopicIndicator() {
        // 翻译 不使用

    }

    /**
     * Used throughout the activity as the history-mode test.
     */
    override fun shouldHideFloatingIcon(): Boolean {
        return isHistory
    }

    override fun shouldResumeAdapter(): Boolean {
        val sheetBehavior = bottomSheetBehavior
        // The adapter resumes unless the sheet exists and is collapsed.
        return !(sheetBehavior != null && sheetBehavior.getState() == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED)
    }


    override fun switchLayoutMode(mode: Int) {
        super.switchLayoutMode(mode)
        hideKeyboard()
    }

    /**
     * Drops the pending prefetch before the base login retry, so its callbacks are not attached to
     * a request that is still running.
     */
    override fun tryLogin() {
        if (prefetchRequest != null) {
            prefetchRequest!!.cancel()
            prefetchRequest = null
        }
        hideChatAndKeyboard()
        super.tryLogin()
    }

    /**
     * In fresh mode it resets the views, starts the prefetch and attaches callbacks that store the
     * bean and pass it to handleBeanResult; an error shows the error view and re-enables the
     * switcher. In history mode it downloads orgImg, decodes it, re-encodes it as PNG into
     * imageBytes, shows it and then fetches the words by chatId. Any exception hides the loading
     * state and shows the error view.
     */
    override fun startSearch() {

        resetForNewRequest()
        if (imageBytes != null) {
            startTranslateRequest(
                this,
                imageBytes,
                searchFrom,
                useCache,
                false,
                direction
            )
            if (prefetchRequest != null) {
                prefetchRequest!!.addCallback(object :
                    PrefetchRequest.ResultCallback<TranslateWordBean?> {
                    override fun onSuccess(result: TranslateWordBean?) {
                        wordBean = result
                        updateFloatingIcon()
                        resetLoadingState()
                        handleBeanResult(result)
                        loadingMask?.visibility = View.GONE
                        loadingView?.stopLoading()
                    }

                    override fun onError(error: NetError) {
                        onTranslateError(error)
                        errorView?.visibility = View.VISIBLE
                        if (switcherView != null) {
                            switcherView!!.isEnabled = true
                        }
                    }
                })
                return
            }
            return
        }
        // Leaves when not in history mode or when chatId is 0. For example, isHistory true with
        // chatId 0 does nothing, and the image is never downloaded.
        if (!shouldHideFloatingIcon() || chatId == 0L) {
            return
        }

        loadingMask?.visibility = View.VISIBLE
        loadingView?.startLoading()
        downloadImage(orgImg, CallBack { file ->
            try {
                bitmap = BitmapUtils.decodeFile(file, 2147483647L)
                imageBytes = ImageUtils.toPngBytes(bitmap)
                if (bitmap != null) {
                    showBitmap(bitmap)
                }
                fetchTranslateWord()
            } catch (e: Exception) {
                e.printStackTrace()
                loadingMask?.visibility = View.GONE
                loadingView?.stopLoading()
                errorView?.visibility = View.VISIBLE
            }
        })
        // Runs at once, without waiting for the download or the word fetch.
        setupTipView()
    }

    fun onRetry(autoDownload: Boolean) {
    }

    /**
     * Does nothing before initViews3 has set maskView. Posting to maskView runs the handling on
     * the main thread. resultStatus 5 goes to handleResultError, errorNo 5502 shows its own toast,
     * and anything else, including a null result, shows a generic toast.
     */
    override fun showErrorState(result: SearchResult?) {
        if (maskView == null) {
            return
        }
        maskView!!.post {
            if (result != null && result.resultStatus == 5) {
                handleResultError()
            } else if (result != null && result.errorNo == 5502) {
                showToastForObject("未识别到文字")
            } else {
                showToastForObject("这道问题我暂时解答不了，我们换个问题吧")
            }
        }
    }

    override fun onResultBound(result: SearchResult?) {
        super.onResultBound(result)
    }

    /**
     * Nothing is sent while there is no current web view; status is passed on as its toString.
     */
    fun sendJsStatus(status: Any) {
        if (currentWebView != null) {
            pagerAdapter?.loadTranslateData(currentWebView, status.toString())
        }
    }

    /**
     * Scales (x, y) to screen pixels, then adds the target view's position in the window. Example:
     * (200, 100) with targetWidth 540 on a 1080px-wide screen gives (400, 200); with the view at
     * window (0, 150) the result is (400, 350).
     */
    fun convertToViewPosition(
        x: Int,
        y: Int,
        targetWidth: Int,
        targetView: View
    ): IntArray {
        val location = IntArray(2)
        val scaled = scaleCoordinates(x, y, targetWidth)
        targetView.getLocationInWindow(location)
        location[0] += scaled[0]
        location[1] += scaled[1]
        return location
    }

    /**
     * Uses one factor, screenWidth / targetWidth, for both axes. If targetWidth is 0 the float
     * division gives infinity, and toInt turns it into Int.MAX_VALUE, or into 0 when the
     * coordinate is 0.
     */
    fun scaleCoordinates(x: Int, y: Int, targetWidth: Int): IntArray {
        val scaled = IntArray(2)

        scaled[0] = (x * 1.0f * DensityUtils.screenWidth() / targetWidth).toInt()
        scaled[1] = (y * 1.0f * DensityUtils.screenWidth() / targetWidth).toInt()
        return scaled
    }

    /**
     * Turns the network error into a TranslateLocalResult through fromError3 and hands it to the
     * base showResult.
     */
    fun onTranslateError(error: NetError?) {
        updateFloatingIcon()
        resetLoadingState()
        showResult(TranslateLocalResult.fromError3(error))
    }

    /**
     * Builds the bubbles before the bitmap is rotated and shown, so the draw listener installed
     * through bubbleCallback already holds them when the image redraws.
     */
    fun refreshTranslateResult() {
        buildBubbles()
        errorView?.visibility = View.GONE
        rotateBitmap()
        setupTipView()
    }

    /**
     * A null word becomes an empty text with an all-zero Coord, so indices still match wordList.
     * For example, [a, null] gives bubbles (0, "a", coordA) and (1, "", zeros). The method
     * finishes by running bubbleCallback with scale 1.
     */
    private fun buildBubbles() {
        val zero = 0
        bubbles.clear()
        val wordList = wordBean?.wordList
        if (!wordList.isNullOrEmpty()) {
            for (index in 0 until wordList.size) {
                val word = wordList[index]
                val text = word?.word ?: ""
                val coord = word?.coord ?: Coord(zero, zero, zero, zero, zero, zero, zero, zero)
                bubbles.add(TranslateBubble(index, text, coord))
            }
        }
        decorContainer?.setBubbles(bubbles)
        bubbleCallback.callback(intArrayOf(0, 1, 0))
    }

    /**
     * Rotates only for an angle above 0, yet it shows the bitmap again in every case. The image
     * view is handed null before the old bitmap is recycled, and the old one is recycled only when
     * rotateBitmap returned a different object.
     */
    private fun rotateBitmap() {
        val rotateAngle = wordBean?.rotateAngle ?: 0
        if (bitmap != null && rotateAngle > 0) {
            imageView?.showBitmapCenterCropForCorrect(null, 0, 2.0f)
            val rotated = ImageUtils.rotateBitmap(bitmap, rotateAngle)
            if (bitmap != rotated) {
                bitmap?.recycle()
                bitmap = rotated
            }
        }
        if (bitmap != null) {
            showBitmap(bitmap)
        }
    }

    /**
     * A null bean has interceptCode 0 and no word list, so it ends at the empty-list toast. A
     * positive intercept code replaces searchResult and shows it. A bean with originalImage posts
     * the refresh. Anything else becomes a plain result with status 1 and the chosen searchType.
     */
    fun handleBeanResult(bean: TranslateWordBean?) {
        if ((bean?.interceptCode ?: 0) > 0) {
            searchResult = TranslateLocalResult.fromWordIntercept(bean!!)
            showResult(searchResult)
            return
        }
        val hasWordList = !bean?.wordList.isNullOrEmpty()
        if (!hasWordList) {
            errorView?.visibility = View.VISIBLE
            showToastForObject("未识别到英文")
            return
        }
        val hasOriginalImage = bean?.originalImage != null
        if (hasOriginalImage) {
            // Removes any refresh that has not run yet, so two quick results refresh only once.
            pendingRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingRunnable = Runnable {
                applyPeekHeight(peekHeight, offBottomHeight)
                refreshTranslateResult()
            }
            mainHandler.post(pendingRunnable!!)
            return
        }
        val searchType =
            if (isTypedInput) 2 else if (isCameraInput) 3 else 1
        val finalResult = TranslateLocalResult()
        finalResult.searchType = searchType
        finalResult.resultStatus = 1
        searchResult = finalResult
        showResult(searchResult)
    }

    fun onResultShown() {}


    // 翻译
    fun fetchTranslateWord() {
        Net.post(this, TranslateSelectionDetailInput.create(chatId.toString()),
            object : Net.SuccessListener<TranslateWordBean>() {
                override fun onResponse(bean: TranslateWordBean?) {
                    wordBean = bean
                    updateFloatingIcon()
                    resetLoadingState()
                    handleBeanResult(bean)
                    loadingMask?.visibility = View.GONE
                    loadingView?.stopLoading()
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    onTranslateError(error)
                    errorView?.visibility = View.VISIBLE
                    if (switcherView != null) {
                        switcherView!!.isEnabled = true
                    }
                    loadingMask?.visibility = View.GONE
                    loadingView?.stopLoading()
                }
            })
    }

    /**
     * Every exit path in this activity ends here and simply finishes.
     */
    override fun onFailure() {
        finish()
    }

    /**
     * Shares with CameraHelper using unvarnishedJson before finishing.
     */
    override fun finishWithBack() {
        CameraHelper.share(this, 0, unvarnishedJson)
        onFailure()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun getScrollContainer(): ViewGroup? {
        return contentContainer
    }

    override fun getPageUrl(): String {
        return "zyb://h5-chat-atp/page/pages/translateCose/index"
    }

    override fun createResultView(params: FrameLayout.LayoutParams?): View? {
        return null
    }

    override fun createOverlayView(params: FrameLayout.LayoutParams?): View? {
        return null
    }

    /**
     * The footer's send button leaves the same way as the floating icon outside history mode.
     */
    override fun createFooterView(params: FrameLayout.LayoutParams?): View? {
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.layout_translate_footer, null)
        view.findViewById<View>(R.id.layout_send)
            .setOnClickListener {
                finishWithBack()
            }

        return view
    }

    /**
     * Reads either the history extras or the static tempBytes before super.onCreate, then binds
     * this activity's views in initViews3. A missing chatId or sessionId extra becomes 0.
     */
    override fun onCreate(bundle: Bundle?) {
        SystemUiUtils.setNavigationBarColor2(this, Color.BLACK)

        this.isHistory = intent.getBooleanExtra("isHistory", false)
        if (this.isHistory) {
            this.chatId = intent.getLongExtra("chatId", 0L)
            this.sessionId = intent.getLongExtra("sessionId", 0L)
            this.orgImg = intent.getStringExtra("orgImg")
            this.resultImg = intent.getStringExtra("resultImg")
            this.orgOid = intent.getStringExtra("orgOid")
        } else {
            // The image bytes come from the static field set by createIntent or setSharedBytes,
            // not from the intent.
            val temp = tempBytes
            this.imageBytes = temp
            this.direction =
                if (directionCode == 1) TranslateMode.ENGLISH_TO_CHINESE else TranslateMode.CHINESE_TO_ENGLISH
        }

        super.onCreate(bundle)

        initViews3()

        StatisticsBase.logEvent("I3U_010", 100)

    }

    /**
     * Also clears the static tempBytes, so the companion no longer holds the image after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (prefetchRequest != null) {
            prefetchRequest!!.cancel()
            prefetchRequest = null
        }
        if (imageBytes != null) {
            imageBytes = null
        }
        tempBytes = null
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Removes a refresh that has not run yet. It is not posted again later.
     */
    override fun onStop() {
        super.onStop()
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable!!)
        }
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

    /**
     * tempBytes is shared by every instance, so the most recent createIntent or setSharedBytes
     * call wins.
     */
    companion object {
        private var tempBytes: ByteArray? = null
        private var defaultDirection: TranslateMode =
            TranslateMode.ENGLISH_TO_CHINESE

        /**
         * Does nothing for a null context. A null chatId is stored as a null extra, onCreate reads
         * it back as 0, and startSearch then returns without loading anything.
         */
        fun startHistory(
            context: Context?,
            chatId: Long?,
            sessionId: Long?,
            orgImg: String?,
            resultImg: String?,
            orgOid: String?
        ) {
            if (context != null) {
                val intent = Intent(context, TranslateWordActivity::class.java)
                intent.putExtra("isHistory", true)
                intent.putExtra("chatId", chatId)
                intent.putExtra("sessionId", sessionId)
                intent.putExtra("orgImg", orgImg)
                intent.putExtra("resultImg", resultImg)
                intent.putExtra("orgOid", orgOid)
                intent.startActivityNewTask(context)
            }
        }

        fun setSharedBytes(bytes: ByteArray?) {
            tempBytes = bytes
        }

        /**
         * Stores the bytes statically instead of in the intent; only the JSON string travels as an
         * extra.
         */
        @JvmStatic
        fun createIntent(context: Context?, imageBytes: ByteArray?, unvarnishedJson: String?): Intent {
            setSharedBytes(imageBytes)
            val intent = Intent(context, TranslateWordActivity::class.java)
            intent.putExtra("INPUT_UNVARNISHED_JSON", unvarnishedJson)
            return intent
        }
    }

    /**
     * Closes any open card, then returns early for empty text or while an earlier request is still
     * in flight. On a response that has a translator or wordInfo, and when the bubble has bounds,
     * it maps the word from image coordinates to the screen using the decor container's matrix. It
     * then adds a WordDetailView to the window decor.
     */
    fun requestBubbleDetail(bubble: TranslateBubble?) {
        if (wordDetailView != null) {
            wordDetailView?.dismissTranslate(false)
        }
        if (TextUtils.isEmpty(bubble?.text)) return
        if (feedbackPending) return
        feedbackPending = true
        val request = TranslateWordCardRequest.create(
            bubble?.text,
            ParamBuilder.build("gtParams", unvarnishedJson)
        )
        Net.post(
            this,
            request,
            object : Net.SuccessListener<TranslateWordDetailBean>() {
                override fun onResponse(response: TranslateWordDetailBean?) {
                    feedbackPending = false
                    if (response == null
                        || (response.translator == null && response.wordInfo == null)
                    ) {
                        ToastHelper.showToast("网络不给力")
                        return
                    }
                    if (bubble?.bounds == null) {
                        ToastHelper.showToast("网络不给力")
                        return
                    }
                    val scaleX = if (decorContainer != null) decorContainer!!.getScaleX(
                        decorContainer!!.drawableMatrix
                    ) else 0f
                    val transX = if (decorContainer != null) decorContainer!!.getTranslationX(
                        decorContainer!!.drawableMatrix
                    ) else 0f
                    val transY = if (decorContainer != null) decorContainer!!.getTranslationY(
                        decorContainer!!.drawableMatrix
                    ) else 0f
                    // The horizontal centre of the bounds, scaled and shifted. For example, left
                    // 100, right 300, scaleX 0.5 and transX 20 give (150 + 50) * 0.5 + 20 = 120.
                    // The vertical position uses positionY with the same scaleX.
                    val originX = ((bubble.bounds.right / 2
                            + bubble.bounds.left / 2) * scaleX + transX).toInt()
                    val originY = (bubble.positionY * scaleX + transY).toInt()
                    val coords = convertToViewPosition(
                        originX, originY,
                        decorContainer?.width ?: 0, decorContainer!!
                    )
                    wordDetailView = WordDetailView(
                        this@TranslateWordActivity,
                        response,
                        coords[1],
                        searchQuery,
                        "",
                        bubble.text,
                        false
                    )
                    // Reports the detail before clearing selectedBubble, because reportDetail
                    // reads its text.
                    wordDetailView?.setFeedbackListener { _ ->
                        resetToInitialState()
                        if (selectedBubble != null) {
                            reportDetail()
                            selectedBubble = null
                            decorContainer?.cleanAllBubble()
                        }
                    }
                    if (wordDetailView != null) {
                        // On-screen word height: the bounds height times the same scale used for
                        // the position.
                        val wordHeight = ((bubble.bounds.bottom - bubble.bounds.top) * scaleX).toInt()
                        wordDetailView!!.setWordPosition(
                            coords[0],
                            coords[1],
                            wordHeight
                        )
                    }
                    wordDetailView?.setOnCloseClickListener(
                        CloseClickListener(this@TranslateWordActivity)
                    )
                    // The card goes directly onto the window decor so it floats above the whole
                    // layout. The event is logged only when the card was actually added.
                    val decor = window.decorView
                    if (decor is ViewGroup) {
                        decor.addView(wordDetailView)
                        StatisticsBase.logEvent("I3U_012", 100)
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    feedbackPending = false
                    ToastHelper.showToast("网络不给力")
                }
            }
        )
    }
}
