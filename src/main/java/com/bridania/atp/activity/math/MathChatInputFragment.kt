/*
 * Hosts the math chat input bar that sits under a web page and talks to it through JsBridge URLs
 * loaded into the WebView from webViewProvider. Typed text goes out as nativeSendMessage type 1. A
 * recording goes from AudioRecordView through AudioRecordListener's checks to startRecordingUi and
 * the Recorder, whose result reaches SpeechRecognitionListener and is posted as nativeSendMessage
 * type 2. The page drives the bar back through handle(): button state, hint, visibility and the
 * stop icon. inputState picks the text or audio container and the action button icon, and
 * buttonState picks normal, next or submit. Every delayed task runs on one main-looper handler
 * that onDestroy clears.
 */
package com.bridania.atp.activity.math

import app.session.UserSession
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.KeyListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.AppContext
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.bean.EventControlKeyboard
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeAppendAsk
import com.bridania.atp.activity.index.fragment.chat.bean.EventTopicsTracker
import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView
import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.activity.partner.AIPartnerBindSuccessUI
import com.bridania.atp.common.config.AppConfigManager
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.core.perference.IndexPreference
import com.bridania.atp.databinding.UiChatInputMathBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.PermissionRequester
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.views.MaxLengthInputFilter
import com.dradenor.permission.PermissionCheck
import app.util.dpToPxNumber
import app.util.hideKeyboardForFragment
import app.util.printLog
import app.util.showKeyboardForFragment
import app.util.showToastForObject
import app.hybrid.BusinessActionHandler
import app.bridge.JsBridge
import keyboard.KeyboardHeightListener
import app.config.server.AppPreferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider
import app.speech.EngineSelector
import app.speech.RecognitionListener
import app.speech.Recorder
import toast.ToastHelper
import voiceinput.VoiceInputController

class MathChatInputFragment : Fragment(), BusinessActionHandler {

    /**
     * Set once in onCreateView and never reset in this class, so setupViews and its listener
     * registrations run only once per fragment instance.
     */
    private var binding: UiChatInputMathBinding? = null
    private var voiceController: VoiceInputController? = null
    private val TAG: String = MathChatInputFragment::class.java.simpleName

    private var webViewProvider: WebViewProvider? = null
    /**
     * Stays a DefaultPartnerSession until setPartner is called, so readiness checks pass before a
     * real session is supplied.
     */
    private var partner: SendChecker = DefaultPartnerSession()

    private var resumed: Boolean = false
    /**
     * Updated from the keyboard height callback, where any height above 0 counts as shown.
     * onInputTouch logs only while this is false.
     */
    private var keyboardShown: Boolean = false
    /**
     * Captured at the end of setupViews. setInputExpanded(false) sets the key listener to null,
     * and this value is put back 100 ms later or on expand.
     */
    private var originalKeyListener: KeyListener? = null
    /**
     * Run by onResume once hasBoundPartner is true. Otherwise it is reposted to run again after 1
     * s.
     */
    private var pendingResumeTask: Runnable? = null
    /**
     * The last margin sent or scheduled. The global layout listener compares against it so that an
     * unchanged layout sends nothing.
     */
    private var lastMargin = 0
    /**
     * Added to the panel height in the bottom margin calculation.
     */
    private var baseOffset = 0
    private var maxInputMode: Int? = null
    private var topicsParams: JSONObject? = null
    /**
     * While true, the action button shows the stop icon, a click sends notifyStopClick, and
     * applyInputStateIcon leaves the icon alone.
     */
    private var isGenerating = false
    private var inputState: InputState = InputState.STATE_TEXT
    private var buttonState: BottomButtonState = BottomButtonState.STATE_NORMAL
    /**
     * Timestamp of the last accepted send click. A click within 500 ms of it is ignored.
     */
    private var lastClickTime = 0L
    /**
     * Seconds shown by the record timer. startRecordingUi resets it to 0, and reaching 30 ends the
     * press.
     */
    private var recordSeconds = 0

    // region 录音与发送相关状态
    private var textContent: String? = ""
    /**
     * fileUrl, textContent and fileType are filled together by SpeechRecognitionListener.onResult
     * and read by sendNativeMessage on the main thread.
     */
    private var fileUrl: String? = ""
    private var fileType: String? = ""
    // endregion

    private val hintTexts = mutableListOf(
        "在这里输入问题答案",
        "有多个答案，用逗号分割",
        " 看不明白，继续问我吧~",
        "有问题尽管问我~",
        "不方便打字也可以用语音回答"
    )

    /**
     * STATE_TEXT shows the text box and STATE_AUDIO shows the record container. STATE_SENDING is
     * set by the text watcher whenever the box holds text; it changes only the action button icon
     * and turns a click into a send.
     */
    enum class InputState {
        STATE_TEXT,
        STATE_AUDIO,
        STATE_SENDING
    }

    /**
     * Chosen by the page through changeMathInputState, with 0 for normal, 1 for next and 2 for
     * submit. NEXT and SUBMIT show nextButton and cut the input to one line.
     */
    enum class BottomButtonState {
        STATE_NEXT,
        STATE_SUBMIT,
        STATE_NORMAL
    }

    companion object {
        /**
         * Computed once, when the companion object is first used.
         */
        val SIZE_60_DP = dpToPxNumber(60f).toInt()
        fun newInstance(): MathChatInputFragment = MathChatInputFragment()
    }

    /**
     * The view lookups search the activity's decor view, not this fragment's view. The first
     * access caches its result, including a null one if the id is not in the window yet.
     */
    private val audioTipViewLazy = lazy { findAudioTipView() }
    private val topGroupLazy = lazy { findTopGroup() }
    private val audioPlayerLazy = lazy { createAudioPlayer() }
    private val pendingLiveDataLazy = lazy { createLiveData() }
    /**
     * Every delayed or posted task in this class goes through this handler, so onDestroy can
     * cancel them all with one call.
     */
    private val mainHandlerLazy = lazy { createMainHandler() }
    private val mainHandler: Handler by mainHandlerLazy
    private val bottomImageLazy = lazy { findBottomImage() }
    /**
     * Both listener objects keep a reference to this fragment and reach its private state
     * directly.
     */
    private val speechListenerLazy = lazy { SpeechRecognitionListener(this) }
    private val recordListenerLazy = lazy { AudioRecordListener(this) }
    /**
     * Posted 500 ms after a too-short recording, and removed by canStart when a new press begins
     * so it cannot reset the new recording's UI.
     */
    private val hideTipTaskLazy = lazy { createHideTipRunnable() }
    private val topicEntryLazy = lazy { arguments?.getString("topicEntry") }
    private val sendMessageLazy = lazy { createSendRunnable() }
    private val timerTickLazy = lazy { createTimerRunnable() }

    /**
     * Runs updateBottomHeight on every draw pass of the root view after registerDrawListener adds
     * it.
     */
    private val drawListener = ViewTreeObserver.OnDrawListener { updateBottomHeight() }

    /**
     * Setting the flag before the else branch matters: setInputState can redraw the current mode's
     * icon only after isGenerating is false, because applyInputStateIcon returns early while it is
     * true.
     */
    fun setGenerating(generating: Boolean) {
        this.isGenerating = generating
        if (generating) {
            binding?.actionButton?.setImageResource(R.drawable.ui_index_button_stop)
        } else {
            setInputState(inputState)
        }
    }

    fun setVoiceController(controller: VoiceInputController) {
        this.voiceController = controller
    }

    fun setWebViewProvider(provider: WebViewProvider) {
        this.webViewProvider = provider
    }

    /**
     * Recording and sending consult this session through isReady and checkCanSend, and failures
     * log its class name.
     */
    fun setPartner(session: SendChecker) {
        this.partner = session
    }

    fun getPartner(): SendChecker = partner

    /**
     * Expanded means multi-line with up to 3 lines, typing restored and focus taken. Collapsed
     * means single line with the key listener removed so keys are ignored; 100 ms later
     * restoreKeyListener puts typing back and drops focus.
     */
    fun setInputExpanded(expanded: Boolean) {
        if (expanded) {
            binding?.inputText?.apply {
                setSingleLine(false)
                maxLines = 3
                keyListener = originalKeyListener
                requestFocus()
            }
        } else {
            binding?.inputText?.apply {
                setSingleLine()
                keyListener = null
            }
            mainHandler.postDelayed({ restoreKeyListener() }, 100)
        }
    }

    fun showBottomPanel() {
        binding?.divider?.visibility = View.VISIBLE
        binding?.leftRow?.setBackgroundColor(Color.WHITE)
    }

    /**
     * True only when user info is loaded, its hasPartner equals 1, and the bind success screen is
     * not showing.
     */
    private fun hasBoundPartner(): Boolean {
        val user = UserSession.getUserInfoLiveData()?.value
        return user != null && user.hasPartner == 1 && !AIPartnerBindSuccessUI.isShowing
    }

    /**
     * Focus is requested in both branches, so hiding the keyboard still leaves the field focused.
     */
    private fun setInputFocus(focus: Boolean) {
        binding?.inputText?.requestFocus()
        if (focus) {
            showKeyboardForFragment()
        } else {
            hideKeyboardForFragment()
        }
    }

    /**
     * A blank query is rejected with a toast and logged as "sendText_false". A valid query is sent
     * as type 1 with data {text}. If no WebView exists the bridge call is dropped and only the
     * event log records it. The input text is left in place here.
     */
    private fun sendTextMessage() {
        val query = binding?.inputText?.text?.toString() ?: ""
        val valid = isValidText(query)
        if (valid) {
            val bridge = JsBridge.newBuilder().action("nativeSendMessage").put("type", 1)
                .put("data", mapOf("text" to query)).build()
            webViewProvider?.getWebView()?.loadUrl(bridge)
            if (webViewProvider?.getWebView() == null) {
                val args = getStatisticsArgs()
                StatisticsBase.logEventWithParams(
                    "I17_007", 100, *args, "result",
                    "sendtext_mWebViewProvider_${webViewProvider},webview=${webViewProvider?.getWebView()}"
                )
            }
        } else {
            showToastForObject("内容不能为空")
            val args = getStatisticsArgs()
            StatisticsBase.logEventWithParams("I17_007", 100, *args, "result", "sendText_${valid}")
        }
    }

    /**
     * For example, "" and "   " give false, while "a b" gives true.
     */
    private fun isValidText(q: String): Boolean = q.length > 0 && !q.isBlank()

    /**
     * Tells the page how many pixels at its bottom are covered by this panel.
     */
    private fun setBottomMargin(px: Int) {
        val bridge = JsBridge.newBuilder().action("setBottomMargin").put("height", px).build()
        webViewProvider?.getWebView()?.loadUrl(bridge)
    }

    private fun createLiveData(): MutableLiveData<Any> = MutableLiveData()
    private fun createSendRunnable(): Runnable = Runnable { sendNativeMessage() }

    /**
     * Sent as type 2. Any of the three values can be null if the recognizer reported null, and
     * they are passed to the builder unchanged.
     */
    private fun sendNativeMessage() {
        val data = mapOf("url" to fileUrl, "textContent" to textContent, "fileType" to fileType)
        val bridge =
            JsBridge.newBuilder().action("nativeSendMessage").put("type", 2).put("data", data)
                .build()
        webViewProvider?.getWebView()?.loadUrl(bridge)
        if (webViewProvider?.getWebView() == null) {
            val toString =
                "sendvoice_mWebViewProvider_${webViewProvider}," + "webview=${webViewProvider?.getWebView()}"
            val args = getStatisticsArgs()
            StatisticsBase.logEventWithParams("I17_007", 100, *args, "result", toString)
        }
    }

    // Restores the record button and tip view after a short press
    private fun createHideTipRunnable(): Runnable = Runnable {
        binding?.audioRecordView?.background = context?.getDrawable(R.drawable.bg_input_dlg_math)
        setVisibilityForAudio(View.GONE)
        setVisibilityForImage(View.GONE)
        setBottomViewsVisible(true)
        setAudioTipViewState(AudioTipView.State.STATE_INIT)
        setRecordText(getString(R.string.input_hint_math))
        // Stops the per-second timer so the tip view stops counting once the bar is reset.
        mainHandler.removeCallbacks(getTimerTask())
    }

    /**
     * The listener is attached before the engine is returned, so no result can arrive unheard. The
     * engine is built on the first getAudioPlayer call, and onDestroy's release goes through that
     * same getter.
     */
    private fun createAudioPlayer(): Recorder {
        val player = EngineSelector.createEngine()
        player.setListener(getSpeechListener())
        return player
    }

    private fun createTimerRunnable(): Runnable = Runnable { updateRecordTimer() }

    /**
     * Reposts itself every 1000 ms. Seconds 0 to 9 show "0:00" to "0:09", 10 to 24 show "0:10" to
     * "0:24", and 25 to 29 show a countdown text from 5 down to 1. At 30 the record view changes
     * state and a synthetic ACTION_UP ends the press.
     */
    private fun updateRecordTimer() {
        if (recordSeconds < 30) {
            var tip = ""
            if (recordSeconds < 10) {
                tip = "0:0$recordSeconds"
            } else if (recordSeconds in 10..24) {
                tip = "0:$recordSeconds"
            } else {
                tip = "${30 - recordSeconds}''后将停止录音"
            }
            getAudioTipView()?.setTime(tip)
            recordSeconds++
            mainHandler.postDelayed(getTimerTask(), 1000)
        } else {
            // changeToStateState is called before the synthetic ACTION_UP is dispatched.
            binding?.audioRecordView?.changeToStateState()
            dispatchTouchEvent(MotionEvent.ACTION_UP)
        }
    }

    /**
     * The math state button shows only when the box is empty and buttonState is NORMAL. Text or
     * the next/submit button hides it.
     */
    fun updateSendIcon() {
        val text = binding?.inputText?.text?.toString() ?: ""
        val length = text.length
        if (length > 0 || buttonState == BottomButtonState.STATE_NEXT || buttonState == BottomButtonState.STATE_SUBMIT) {
            binding?.mathStateButton?.visibility = View.GONE
        } else {
            binding?.mathStateButton?.visibility = View.VISIBLE
        }
    }

    private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    /**
     * The same pair is spread into every statistics event sent from this class.
     */
    private fun getStatisticsArgs(): Array<String> {
        return arrayOf("wenda_page", "7")
    }

    /**
     * FILL_AND_STROKE with a 0.8 stroke thickens the record button's label text. The record
     * listener is attached here, so press callbacks reach AudioRecordListener.
     */
    private fun setupTextStyle() {
        binding?.audioRecordView?.paint?.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 0.8f
        }
        binding?.audioRecordView?.setBackgroundResource(R.drawable.bg_input_dlg_math)
        binding?.audioRecordView?.onStateListener = getRecordListener()
    }

    /**
     * Starting in text mode also requests focus and shows the keyboard through switchInputState.
     */
    private fun resetInputState() {
        switchInputState(InputState.STATE_TEXT)
    }

    /**
     * Focusability is switched on 500 ms after setup. The watcher moves to STATE_SENDING when the
     * box holds text. When it is empty it goes back to STATE_TEXT, unless audio mode is active,
     * and reshows the math button only in NORMAL. The touch listener returns false, so the
     * EditText still handles the touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputListeners() {
        mainHandler.postDelayed({ enableFocus() }, 500)
        maxInputMode = 2
        binding?.inputText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    if (editable.toString().length > 0) {
                        setInputState(InputState.STATE_SENDING)
                        binding?.mathStateButton?.visibility = View.GONE
                    } else if (inputState != InputState.STATE_AUDIO) {
                        setInputState(InputState.STATE_TEXT)
                        if (buttonState == BottomButtonState.STATE_NORMAL) {
                            binding?.mathStateButton?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.inputText?.setOnTouchListener { view, event -> onInputTouch(view, event) }
        binding?.actionButton?.setOnClickListener { view -> onVoiceAreaClick(view) }
    }

    fun setupNextButton() {
        binding?.nextButton?.setOnClickListener { view -> onNextOrSubmitClick(view) }
    }

    fun setupMathStateButton() {
        binding?.mathStateButton?.setOnClickListener { view -> onMathStateClick(view) }
    }

    private fun registerDrawListener() {
        binding?.root?.viewTreeObserver?.addOnDrawListener(drawListener)
    }

    /**
     * Returns early if the fragment is not attached. With the keyboard up, the next button hides
     * and the field expands. With it down, the field collapses and a NEXT or SUBMIT state is
     * reapplied so nextButton shows again.
     */
    private fun registerKeyboardListener() {
        val activity = activity ?: return
        KeyboardHeightProvider.autoRegisterLifecycle(activity, object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                keyboardShown = height > 0
                if (keyboardShown) {
                    binding?.nextButton?.visibility = View.GONE
                    setInputExpanded(true)
                    updateSendIcon()
                } else {
                    setInputExpanded(false)
                    if (buttonState != BottomButtonState.STATE_NORMAL) {
                        setButtonState(buttonState)
                    }
                }
            }
        })
    }

    /**
     * For example, a root of 180 px with a 2 px divider and baseOffset 0 gives 178. If the partner
     * is not ready, BottomMarginRetry retries every second. lastMargin is updated even then, so
     * repeated layouts with the same size do not queue more retries.
     */
    private fun registerGlobalLayoutListener() {
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            val rootHeight = binding?.root?.height ?: 0
            val dividerHeight = binding?.divider?.height ?: 0
            val expectedMargin = baseOffset + (rootHeight - dividerHeight)
            if (expectedMargin != lastMargin) {
                if (partner.isReady()) {
                    setBottomMargin(expectedMargin)
                } else {
                    mainHandler.postDelayed(BottomMarginRetry(this@MathChatInputFragment, expectedMargin), 1000)
                }
                lastMargin = expectedMargin
            }
        }
    }

    /**
     * The config observer is tied to this fragment's lifecycle. An askWordCnt above 0 replaces all
     * input filters with a single length cap, while 0 or less leaves the filters as they are. The
     * hint is one of hintTexts picked at random on each setup.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private fun setupConfigAndHint() {
        AppConfigManager.getInitConfigLiveData().observeSticky(true, this) { config ->
            if (config != null) {
                val askWordCnt = config.askWordCnt
                if (askWordCnt > 0) {
                    binding?.inputText?.apply {
                        filters = arrayOf<InputFilter>(MaxLengthInputFilter(askWordCnt))
                    }
                }
            }
        }
        val hints = hintTexts
        val hint = hints[kotlin.random.Random.nextInt(hints.size)]
        binding?.inputText?.apply {
            setHint(hint)
        }
    }

    /**
     * EventBus registration comes first so bus events can reach the subscribers. resetInputState
     * runs before the text watcher exists, so the first switch to text mode triggers no watcher
     * logic. originalKeyListener is read last, after every setup step has run.
     */
    private fun setupViews() {
        EventBus.getDefault().register(this)
        setupConfigAndHint()
        resetInputState()
        setupTextStyle()
        setupInputListeners()
        registerDrawListener()
        setupMathStateButton()
        registerKeyboardListener()
        registerGlobalLayoutListener()
        setupNextButton()
        setButtonState(buttonState)
        this.originalKeyListener = binding?.inputText?.keyListener
        binding?.inputMask?.setOnClickListener { voiceController?.onHandWriteToggle(true) }
    }

    /**
     * Gives the bottom image the full screen height on every draw. It falls back to the app
     * context when the fragment is detached.
     */
    private fun updateBottomHeight() {
        val inputLoc = IntArray(2)
        binding?.inputText?.getLocationInWindow(inputLoc)
        val targetHeight = DisplayUtils.getScreenHeight(context ?: ServiceLocator.getAppContext())
        getBottomImage()?.layoutParams?.apply {
            height = targetHeight
        }
    }

    /**
     * Page-to-native commands. changeMathInputState accepts only 0, 1 and 2 and ignores any other
     * value. showInput defaults to true. showStopButton defaults to false, so a missing flag
     * clears the generating state.
     */
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        when (actionName) {
            "changeMathInputState" -> {
                val state = params.optInt("state")
                if (state == 0) setButtonState(BottomButtonState.STATE_NORMAL)
                else if (state == 1) setButtonState(BottomButtonState.STATE_NEXT)
                else if (state == 2) setButtonState(BottomButtonState.STATE_SUBMIT)
            }

            "setInputHint" -> {
                val hint = params.optString("content")
                binding?.inputText?.setHint(hint)
            }

            "showInput" -> {
                val show = params.optBoolean("show", true)
                if (show) binding?.root?.visibility = View.VISIBLE else {
                    // INVISIBLE keeps the bar's layout space, so the bottom margin measured for
                    // the page stays the same.
                    binding?.root?.visibility = View.INVISIBLE
                    setInputFocus(false)
                }
            }

            "showStopButton" -> {
                val show = params.optBoolean("show")
                setGenerating(show)
            }
        }
    }

    /**
     * Inflates only when no binding exists yet. Later calls return the same root view without
     * running setup again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = UiChatInputMathBinding.inflate(inflater, container, false)
            setupViews()
        }
        return binding?.root
    }

    private fun getHideTipTask(): Runnable = hideTipTaskLazy.value

    private fun getAudioTipView(): AudioTipView? = audioTipViewLazy.value
    private fun getBottomImage(): ImageView? = bottomImageLazy.value
    fun getSpeechListener(): SpeechRecognitionListener = speechListenerLazy.value
    fun getRecordListener(): AudioRecordListener = recordListenerLazy.value
    private fun getAudioPlayer(): Recorder = audioPlayerLazy.value
    private fun getTimerTask(): Runnable = timerTickLazy.value
    private fun getSendRunnable(): Runnable = sendMessageLazy.value

    /**
     * Removing every callback also cancels pending BottomMarginRetry tasks, the timer and the
     * hide-tip task before the recorder is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        getAudioPlayer().release()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * The pending task is cleared only after it runs. Until a partner is bound it keeps being
     * reposted every second.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        pendingResumeTask?.let {
            if (hasBoundPartner()) {
                it.run()
                pendingResumeTask = null
            } else {
                mainHandler.postDelayed(it, 1000)
            }
        }
    }

    /**
     * The caret is moved to the end of the new text. A null isFocus leaves the keyboard and focus
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAppendAsk(event: EventFeAppendAsk) {
        val text = event.text
        val focus = event.isFocus
        val length = text?.length ?: 0
        binding?.inputText?.apply {
            setText(text)
            setSelection(this.text?.length ?: 0)
        }
        focus?.let(this::setInputFocus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveControlKeyboard(e: EventControlKeyboard) {
        setInputFocus(e.show)
    }

    /**
     * Only stored and logged here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTopicsTracker(e: EventTopicsTracker) {
        topicsParams = e.mParams
        printLog("mTopicsTracker : ${topicsParams.toString()}")
    }

    /**
     * Logs only the first touch-down while the keyboard is hidden. Returning false lets the
     * EditText go on with focus and caret handling.
     */
    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && !keyboardShown) {
            val args = getStatisticsArgs()
            StatisticsBase.logEventWithParams("GP6_078", 100, *args)
        }
        return false
    }

    /**
     * Checks come in a fixed order: stop while generating, then text-to-audio, then audio-to-text,
     * and otherwise send. A send needs more than 500 ms since the last accepted click, a true
     * hadGuideState, and a ready partner. A false guide state shows the network error toast.
     */
    private fun onVoiceAreaClick(view: View) {
        if (isGenerating) {
            JsBridge.newBuilder().action("notifyStopClick").build().apply {
                webViewProvider?.getWebView()?.loadUrl(this)
            }
            val args = getStatisticsArgs()
            StatisticsBase.logEventWithParams("GP6_076", 100, *args)
            val webView = webViewProvider?.getWebView()
            if (webView == null) {
                val statArgs = getStatisticsArgs()
                StatisticsBase.logEventWithParams(
                    "I17_007", 100, *statArgs, "result",
                    "showstop_mWebViewProvider_${webViewProvider},webview=${webViewProvider?.getWebView()}"
                )
            }
        } else if (inputState == InputState.STATE_TEXT) {
            switchInputState(InputState.STATE_AUDIO)
            val args = getStatisticsArgs()
            StatisticsBase.logEventWithParams("GP6_034", 100, "button_status", "0", *args)
        } else if (inputState == InputState.STATE_AUDIO) {
            switchInputState(InputState.STATE_TEXT)
            val args = getStatisticsArgs()
            StatisticsBase.logEventWithParams("GP6_190", 100, "button_status", "1", *args)
        } else {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis()
                if (!AppPreferences.hadGuideState.getValue()) {
                    ToastHelper.show(getString(R.string.network_error))
                } else if (partner.isReady()) {
                    sendTextMessage()
                    val args = getStatisticsArgs()
                    StatisticsBase.logEventWithParams("GP6_033", 100, *args)
                } else {
                    ToastHelper.show(getString(R.string.input_send_failed))
                    val args = getStatisticsArgs()
                    StatisticsBase.logEventWithParams(
                        "I17_007", 100, *args, "result", "mSendStatus_${partner.javaClass.simpleName}"
                    )
                }
            }
        }
    }

    /**
     * Sends state 1 for next and 2 for submit. In NORMAL a click sends nothing.
     */
    private fun onNextOrSubmitClick(view: View) {
        if (buttonState == BottomButtonState.STATE_NEXT) {
            val bridge = JsBridge.newBuilder().action("notifyMathState").put("state", 1)
                .build()
            webViewProvider?.getWebView()?.loadUrl(bridge)
        } else if (buttonState == BottomButtonState.STATE_SUBMIT) {
            val bridge = JsBridge.newBuilder().action("notifyMathState").put("state", 2)
                .build()
            webViewProvider?.getWebView()?.loadUrl(bridge)
        }
    }

    /**
     * State 0 is the same code that changeMathInputState maps to NORMAL.
     */
    private fun onMathStateClick(view: View) {
        val bridge = JsBridge.newBuilder().action("notifyMathState").put("state", 0).build()
        webViewProvider?.getWebView()?.loadUrl(bridge)
    }

    /**
     * Receives the recorder's callbacks. A result is posted to the main handler instead of being
     * sent inline, so the bridge call always runs on the main thread.
     */
    class SpeechRecognitionListener(private val fragment: MathChatInputFragment) : RecognitionListener {
        // Start, volume and stop are not shown by this panel.
        override fun onStart() {}
        override fun onRecording(volume: Int) {}
        override fun onStop() {}


        /**
         * The three values are stored whatever the success flag says, and then a send is posted.
         */
        override fun onResult(success: Boolean, text: String?, url: String?, type: String?) {
            fragment.textContent = text
            fragment.fileUrl = url
            fragment.fileType = type
            fragment.mainHandler.post(fragment.getSendRunnable())
        }

        /**
         * Codes of 0 or below, 107 and 10107 are ignored without a message. Any other code shows a
         * toast and cancels the press with a synthetic ACTION_CANCEL.
         */
        override fun onError(code: Int, msg: String?) {
            if (code > 0 && code != 107 && code != 10107) {
                ToastHelper.show(fragment.getString(R.string.network_error))
                fragment.dispatchTouchEvent(MotionEvent.ACTION_CANCEL)
            }
        }
    }

    /**
     * 录音RecordView listener
     */
    class AudioRecordListener(private val fragment: MathChatInputFragment) : AudioRecordView.OnStateListener {
        /**
         * Cancels a pending hide-tip reset so it cannot undo this press. Without RECORD_AUDIO
         * permission, it saves a preference flag, asks for the permission, logs, and returns false
         * so recording does not begin.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun canStart(): Boolean {
            fragment.mainHandler.removeCallbacks(fragment.getHideTipTask())
            fragment.binding?.audioRecordView?.background = fragment.context?.getDrawable(2131230968)
            if (!PermissionCheck.hasPermissions(AppContext.getApplication().applicationContext, "android.permission.RECORD_AUDIO")) {
                PreferenceUtils.setBoolean(IndexPreference.KEY_AUDIO_PERMISSION, true)
                PermissionRequester.requestPermissions(fragment.activity, {}, null, "android.permission.RECORD_AUDIO")
                StatisticsBase.logEvent("GP6_036", 100)
                return false
            } else {
                return true
            }
        }

        /**
         * The finger came back over the button, so the tip returns to the recording look.
         */
        override fun onMoveIn() {
            val audioTipView = getAudioTipView()
            audioTipView?.changeState(AudioTipView.State.STATE_RECORD)
            fragment.binding?.audioRecordView?.text = fragment.getString(2131755598)
        }

        /**
         * The tip stays in its warning state for 500 ms before the hide-tip task resets the bar.
         */
        override fun onTooShort() {
            val audioTipView = getAudioTipView()
            audioTipView?.visibility = View.VISIBLE
            audioTipView?.changeState(AudioTipView.State.STATE_TIP)
            fragment.binding?.audioRecordView?.setBackgroundResource(R.drawable.bg_input_dlg_math)
            fragment.mainHandler.postDelayed(fragment.getHideTipTask(), 500)
        }

        /**
         * The finger left the button, so the tip shows the cancel look and the label changes.
         */
        override fun onMoveOut() {
            val audioTipView = getAudioTipView()
            audioTipView?.changeState(AudioTipView.State.STATE_CANCEL)
            fragment.binding?.audioRecordView?.text = fragment.getString(2131755596)
        }

        private fun getAudioTipView(): AudioTipView? {
            return fragment.getAudioTipView()
        }

        /**
         * Gates are checked in order: still generating, guide state, then partner readiness. The
         * last two cancel the press. Only a true result from checkCanSend starts the UI, which
         * happens synchronously with DefaultPartnerSession and whenever the callback fires
         * otherwise.
         */
        override fun onStart() {
            if (fragment.isGenerating) {
                ToastHelper.show("你手速太快了，等一下再问我吧")
                StatisticsBase.logEvent("GP6_079", 100)
                return
            }
            if (!AppPreferences.hadGuideState.getValue()) {
                ToastHelper.show(fragment.getString(R.string.network_error))
                fragment.dispatchTouchEvent(MotionEvent.ACTION_CANCEL)
                return
            }
            if (!fragment.getPartner().isReady()) {
                ToastHelper.show(fragment.getString(R.string.input_send_failed))
                fragment.dispatchTouchEvent(MotionEvent.ACTION_CANCEL)
                val args = fragment.getStatisticsArgs()
                StatisticsBase.logEventWithParams(
                    "I17_007", 100, *args, "result", "record_${fragment.getPartner().javaClass.simpleName}"
                )
                return
            }
            fragment.getPartner().checkCanSend { success ->
                if (success) {
                    fragment.startRecordingUi()
                }
            }
        }

        /**
         * onEnd calls stop and onCancel calls cancel, so a finished press and an abandoned press
         * reach the recorder through different calls.
         */
        override fun onEnd() {
            fragment.getAudioPlayer().stop()
        }

        override fun onCancel() {
            fragment.getAudioPlayer().cancel()
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onComplete() {
            fragment.binding?.audioRecordView?.background = fragment.context?.getDrawable(R.drawable.bg_input_dlg_math)
            getAudioTipView()?.visibility = View.GONE
            fragment.getBottomImage()?.visibility = View.GONE
            fragment.setBottomViewsVisible(true)
            getAudioTipView()?.changeState(AudioTipView.State.STATE_INIT)
            fragment.binding?.audioRecordView?.text = fragment.getString(R.string.input_hint_math)
            fragment.mainHandler.removeCallbacks(fragment.getTimerTask())
        }
    }

    /**
     * Used until setPartner is called. It always reports ready and answers checkCanSend with true
     * synchronously.
     */
    private class DefaultPartnerSession : SendChecker {
        override fun isReady(): Boolean = true
        override fun checkCanSend(callback: (Boolean) -> Unit) { callback(true) }
    }

    /**
     * Reposts itself every second until the partner is ready, then sends the margin it was created
     * with. Each margin change that finds the partner not ready adds its own instance.
     */
    private class BottomMarginRetry(private val fragment: MathChatInputFragment, private val px: Int) : Runnable {
        override fun run() {
            if (fragment.getPartner().isReady()) {
                fragment.setBottomMargin(px)
            } else {
                fragment.mainHandler.postDelayed(this, 1000)
            }
        }
    }

    private fun setKeyListener(listener: KeyListener?) {
        binding?.inputText?.keyListener = listener
    }

    /**
     * Focus is cleared after typing is restored, so the collapsed field no longer holds focus.
     */
    private fun restoreKeyListener() {
        setKeyListener(originalKeyListener)
        binding?.inputText?.clearFocus()
    }

    /**
     * INVISIBLE rather than GONE keeps the frames' space while recording, so the bar does not
     * shift.
     */
    private fun setBottomViewsVisible(visible: Boolean) {
        val targetState = if (visible) View.VISIBLE else View.INVISIBLE
        binding?.sendFrame?.visibility = targetState
        binding?.moreFrame?.visibility = targetState
        binding?.micFrame?.visibility = targetState
    }

    /**
     * Runs only after checkCanSend succeeds. recordSeconds is reset before the timer is posted, so
     * the first tick shows "0:00".
     */
    private fun startRecordingUi() {
        setVisibilityForAudio(View.VISIBLE)
        setAudioTipViewState(AudioTipView.State.STATE_RECORD)
        setVisibilityForImage(View.VISIBLE)
        setBottomViewsVisible(false)
        setRecordText(getString(2131755598))
        getAudioPlayer().start()
        recordSeconds = 0
        mainHandler.post(getTimerTask())
        StatisticsBase.logEventWithParams("GP6_035", 100, *getStatisticsArgs())
    }

    private fun findAudioTipView(): AudioTipView? {
        return activity?.window?.decorView?.findViewById<AudioTipView>(R.id.tipView)
    }

    private fun findBottomImage(): ImageView? {
        return activity?.window?.decorView?.findViewById<ImageView>(R.id.image12)
    }

    private fun findTopGroup(): Group? {
        return activity?.window?.decorView?.findViewById<Group>(R.id.topGroup)
    }

    private fun setAudioTipViewState(state: AudioTipView.State) {
        getAudioTipView()?.changeState(state)
    }

    private fun setVisibilityForAudio(visibility: Int) {
        getAudioTipView()?.visibility = visibility
    }

    private fun setVisibilityForImage(visibility: Int) {
        getBottomImage()?.visibility = visibility
    }

    private fun setRecordText(text: String) {
        binding?.audioRecordView?.text = text
    }

    /**
     * Records the state and sets the icon only. Containers and focus change only through
     * switchInputState.
     */
    fun setInputState(state: InputState) {
        inputState = state
        applyInputStateIcon(state)
    }

    private fun applyInputStateIcon(state: InputState) {
        if (isGenerating) return
        when (state) {
            InputState.STATE_TEXT -> {
                binding?.actionButton?.setImageResource(R.drawable.ui_index_input_keyboard)
            }

            InputState.STATE_AUDIO -> {
                binding?.actionButton?.setImageResource(R.drawable.ui_index_voice_keyboard)
            }

            InputState.STATE_SENDING -> {
                binding?.actionButton?.setImageResource(R.drawable.ui_index_voice_send)
            }
        }
    }

    /**
     * Both branches also call setInputState so the icon follows. STATE_SENDING is stored but
     * changes no views.
     */
    fun switchInputState(state: InputState) {
        inputState = state
        when (state) {
            InputState.STATE_TEXT -> {
                setInputState(InputState.STATE_TEXT)
                binding?.inputContainer?.visibility = View.VISIBLE
                binding?.mathStateButton?.visibility = View.VISIBLE
                binding?.audioContainer?.visibility = View.GONE
                setInputFocus(true)
            }

            InputState.STATE_AUDIO -> {
                setInputState(InputState.STATE_AUDIO)
                binding?.inputContainer?.visibility = View.GONE
                binding?.mathStateButton?.visibility = View.GONE
                binding?.audioContainer?.visibility = View.VISIBLE
                setInputFocus(false)
            }

            else -> {}
        }
    }

    /**
     * NORMAL brings back three lines and lets updateSendIcon decide on the math button. NEXT and
     * SUBMIT differ only in the button label, and both hide the keyboard.
     */
    fun setButtonState(state: BottomButtonState) {
        buttonState = state
        when (state) {
            BottomButtonState.STATE_NORMAL -> {
                binding?.mathStateButton?.visibility = View.VISIBLE
                binding?.nextButton?.visibility = View.GONE
                binding?.inputText?.maxLines = 3
                updateSendIcon()
            }
            BottomButtonState.STATE_NEXT -> {
                binding?.mathStateButton?.visibility = View.GONE
                binding?.nextButton?.visibility = View.VISIBLE
                binding?.nextButton?.text = "下一题"
                binding?.inputText?.maxLines = 1
                setInputFocus(false)
            }
            BottomButtonState.STATE_SUBMIT -> {
                binding?.mathStateButton?.visibility = View.GONE
                binding?.nextButton?.visibility = View.VISIBLE
                binding?.nextButton?.text = "查看报告"
                binding?.inputText?.maxLines = 1
                setInputFocus(false)
            }
        }
    }

    /**
     * Called 500 ms after setup, so the field cannot take focus before then.
     */
    private fun enableFocus() {
        binding?.inputText?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    /**
     * Builds a motion event at (0,0) with the current uptime and dispatches it through the
     * activity, ending (ACTION_UP) or cancelling (ACTION_CANCEL) the record press from code.
     */
    private fun dispatchTouchEvent(action: Int) {
        activity?.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                action,
                0f,
                0f,
                0
            )
        )
    }
}
