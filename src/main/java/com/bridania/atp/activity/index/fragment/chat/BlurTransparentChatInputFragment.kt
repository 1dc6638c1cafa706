/*
 * Provides a chat input bar that sits beside a WebView and passes typed text or recognized speech
 * to the page as JavaScript bridge calls. In text mode an edit box is shown, and the single voice
 * icon switches between microphone, keyboard and send images. In audio mode a press-to-talk view
 * is shown, and AudioRecordListener gates each recording by permission, stop-button state, guide
 * state and sendChecker before it starts Recorder and a once-per-second timer on the main-thread
 * handler. SpeechResultListener stores each result in fragment fields and posts a type-2 message.
 * EventBus events and page actions set the text, keyboard, hint and stop button, and onDestroy
 * unregisters the bus and clears every callback left on the handler.
 */
package com.bridania.atp.activity.index.fragment.chat

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import keyboard.KeyboardHeightListener
import toast.ToastHelper
import com.baidu.homework.common.statistics.StatisticsBase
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
import com.bridania.atp.databinding.UiChatInputBlurTransparentBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.PermissionRequester
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.views.MaxLengthInputFilter
import com.dradenor.permission.PermissionCheck
import app.bridge.JsBridge
import app.util.dpToPx
import app.util.hideKeyboardForFragment
import app.util.printLog
import app.util.showKeyboardForFragment
import se.showToast
import app.speech.EngineSelector
import app.speech.RecognitionListener
import app.speech.Recorder
import app.config.server.AppPreferences
import app.AppContext
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.hybrid.BusinessActionHandler
import app.session.UserSession
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BlurTransparentChatInputFragment : Fragment(), BusinessActionHandler {

    /**
     * STATE_SENDING means the input holds text, so a tap on the voice icon sends it instead of
     * switching modes.
     */
    enum class InputState {
        STATE_TEXT,
        STATE_AUDIO,
        STATE_SENDING
    }

    private val tag = BlurTransparentChatInputFragment::class.java.simpleName

    private val unusedLiveData = MutableLiveData<Any>()

    private var binding: UiChatInputBlurTransparentBinding? = null

    /**
     * Set from the "type" argument when the view is first built; it becomes null when the fragment
     * has no arguments and 0 when the key is absent.
     */
    private var entryType: Int? = 0

    private var inputType: Int? = null

    /**
     * Records the state and rebuilds the layout only for text and audio; STATE_SENDING just stores
     * the state and leaves the layout as it is.
     */
    fun switchState(state: InputState) {
        inputState = state

        when (state) {
            InputState.STATE_TEXT -> {
                switchToText()
            }

            InputState.STATE_AUDIO -> {
                switchToAudio()
            }

            else -> Unit
        }
    }

    /**
     * Passes only text with at least one non-whitespace character; null and "" fail the first
     * check, and "   " fails isBlank.
     */
    fun isValidText(value: String?): Boolean {
        if (value.isNullOrEmpty()) {
            return false
        }

        if (value.isBlank()) {
            return false
        }

        return true
    }

    private var stateCode = 4

    /**
     * textContent, url and fileType are written by SpeechResultListener.onResult and read by
     * sendNativeMessage, which the handler runs after they are set.
     */
    private var textContent: String? = ""

    private var url: String? = ""

    private var fileType: String? = ""

    private var inputState = InputState.STATE_TEXT

    private var topicParams: JSONObject? = null

    /**
     * Wall-clock time of the last accepted send tap, used for the 500 ms debounce in onVoiceClick.
     */
    private var lastClickTime = 0L

    /**
     * Set by the page's "showStopButton" action. While true the icon shows the stop image, a click
     * sends notifyStopClick and a new recording is refused.
     */
    private var stopButtonShown = false

    /**
     * Defaults to a checker that is always ready, so sends and recordings go ahead unless another
     * checker is assigned.
     */
    var sendChecker: SendChecker = AlwaysReadySendChecker()

    /**
     * Every timer, retry and delayed runnable goes through this main-looper handler, so onDestroy
     * can drop them all with one call.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Looked up in the activity's window rather than in this fragment's layout; the lazy result is
     * cached, including a null if the activity is absent on first access.
     */
    private val audioTipView: AudioTipView? by lazy {
        activity?.window?.decorView?.findViewById(R.id.audioTipView)
    }

    private val guideImage: ImageView? by lazy {
        activity?.window?.decorView?.findViewById(R.id.image_view)
    }

    /**
     * The engine is built on first access with speechListener attached; onDestroy also reads it,
     * so an engine is built there if recording never ran.
     */
    private val recorder: Recorder by lazy {
        EngineSelector.createEngine().apply { setListener(speechListener) }
    }

    private var webViewProvider: WebViewProvider? = null

    /**
     * Only sent with the microphone-permission statistics event.
     */
    private val topicEntry: String? by lazy {
        arguments?.getString("topicEntry")
    }

    /**
     * Reset by startRecording and raised by one on each startTimer tick.
     */
    private var recordSeconds = 0

    private var resumed = false

    private val speechListener = SpeechResultListener(this)

    private val recordListener = AudioRecordListener(this)

    private var pendingRunnable: Runnable? = null

    /**
     * Posted 500 ms after a too-short press; canStart removes it so a new press is not hidden by
     * an older timeout.
     */
    private val hideUiRunnable = Runnable {
        hideAudioUi()
    }

    /**
     * Lets onResult hand the send to the main thread through the handler.
     */
    private val sendMessageRunnable = Runnable {
        sendNativeMessage()
    }

    private val tickRunnable = Runnable {
        startTimer()
    }

    /**
     * Starts at 0, so the first layout with a non-zero height triggers a margin update.
     */
    private var lastLayoutHeight = 0

    /**
     * Holds at most one pending retry; onGlobalLayout removes it whenever the height changes.
     */
    private var layoutRetryRunnable: Runnable? = null

    /**
     * Only decides whether a touch on the input logs the event for opening the keyboard.
     */
    private var keyboardVisible = false

    private val layoutListener = ViewTreeObserver.OnDrawListener {
        onDrawUpdate()
    }

    fun bindWebViewProvider(listener: WebViewProvider) {
        webViewProvider = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives view recreation, so inflation and initAll run once per fragment
        // instance. This keeps EventBus registration to one, since registering the same subscriber
        // twice throws.
        if (binding == null) {
            binding = UiChatInputBlurTransparentBinding.inflate(inflater, container, false)

            entryType = arguments?.getInt("type")
            initAll()
        }
        return binding?.root
    }

    /**
     * EventBus registration comes first and initInputState runs before the input listeners, so the
     * initial switch to text mode requests focus and shows the keyboard before the text watcher is
     * attached.
     */
    private fun initAll() {
        EventBus.getDefault().register(this)
        observeLiveData()
        initInputState()
        setupAudioTextPaint()
        registerKeyboardListener()
        registerLayoutListener()
        setupInputListeners()
        registerDrawListener()
    }

    private fun initInputState() {
        switchState(InputState.STATE_TEXT)
    }

    private fun registerLayoutListener() {
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            onGlobalLayout()
        }
    }

    /**
     * Acts only when the height changes. Example: the height moves from 0 to 150 while the checker
     * is not ready, so a retry for 150 is posted; if it then moves to 180, the 150 retry is
     * removed and one for 180 is posted.
     */
    private fun onGlobalLayout() {
        val newHeight = binding?.root?.height ?: 0

        if (newHeight != lastLayoutHeight) {
            layoutRetryRunnable?.let { handler.removeCallbacks(it) }
            layoutRetryRunnable = null
            if (sendChecker.isReady()) {
                setBottomMargin(newHeight)
            } else {
                val retry = LayoutHeightRetryRunnable(this, newHeight)
                layoutRetryRunnable = retry
                handler.postDelayed(retry, 1000)
            }

            // Updated even when the margin is still pending, so a later layout with the same
            // height posts no second retry.
            lastLayoutHeight = newHeight
        }
    }

    // Keeps retrying every second until the web side is ready to receive the margin.
    class LayoutHeightRetryRunnable(
        private val fragment: BlurTransparentChatInputFragment,
        private val height: Int
    ) : Runnable {
        override fun run() {
            if (fragment.sendChecker.isReady()) {
                fragment.setBottomMargin(height)
            } else {
                // The runnable re-posts itself with no limit. It stops when sendChecker reports
                // ready, when a newer height replaces it, or when onDestroy clears the handler.
                fragment.handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Sends the root height in pixels to the page; nothing is sent until bindWebViewProvider has
     * supplied a WebView.
     */
    private fun setBottomMargin(height: Int) {
        val script = JsBridge.newBuilder()
            .action("setBottomMargin")
            .param("height", height)
            .build()

        webViewProvider?.webView?.loadUrl(script)
    }

    private fun registerDrawListener() {
        binding?.root?.viewTreeObserver?.addOnDrawListener(layoutListener)
    }

    /**
     * Runs on every draw pass and resizes the guide image's layout params in place to the full
     * screen height.
     */
    private fun onDrawUpdate() {
        val location = IntArray(2)
        binding?.inputText?.getLocationInWindow(location)

        val imageView = guideImage

        if (imageView != null) {
            val params = imageView.layoutParams

            if (params != null) {
                params.height = DisplayUtils.getScreenHeight(context ?: ServiceLocator.getAppContext())
            }
        }

        location.contentToString()
    }

    /**
     * A limit of zero or less keeps the current filters; a positive limit replaces the whole
     * filter array with one length filter.
     */
    private fun setAskWordLimit(limit: Int) {
        if (limit > 0) {
            binding?.inputText?.filters = arrayOf<InputFilter>(MaxLengthInputFilter(limit))
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun observeLiveData() {
        AppConfigManager.getInitConfigLiveData()
            .observeSticky(true, this) { config ->
                if (config != null) {
                    setAskWordLimit(config.askWordCnt)
                }
            }

        UserSession.getUserInfoLiveData()
            ?.observe(
                this,
                Observer { userInfo ->
                    if (userInfo != null) {
                        // Uses the partner's copywriter text when it is non-empty, else the
                        // default; a null partner also falls back to the default.
                        val hint = if (userInfo.partner?.inputCopywriter.isNullOrEmpty()) {
                            userInfo.defaultInputCopywriter
                        } else {
                            userInfo.partner?.inputCopywriter
                        }
                        binding?.inputText?.hint = hint
                    }
                }
            )
    }

    private fun registerKeyboardListener() {
        // If the fragment is not attached to an activity, no keyboard listener is registered and
        // keyboardVisible stays false.
        val fragmentActivity: FragmentActivity = activity ?: return

        KeyboardHeightProvider.autoRegisterLifecycle(
            fragmentActivity,
            object : KeyboardHeightListener {
                override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                    keyboardVisible = height > 0
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputListeners() {
        inputType = 2

        binding?.inputText?.addTextChangedListener(
            object : TextWatcher {
                // Any non-empty text, even spaces only, switches to STATE_SENDING; blank text is
                // then rejected later by isValidText when the user taps send.
                override fun afterTextChanged(s: Editable?) {
                    if (s == null) {
                        return
                    }
                    if (s.toString().isNotEmpty()) {
                        updateIconForState(InputState.STATE_SENDING)
                    } else {
                        updateIconForState(InputState.STATE_TEXT)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        binding?.inputText?.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !keyboardVisible) {
                StatisticsBase.onSampledEvent("GP6_078", 100, *statsArgs())
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            false
        }

        binding?.voiceIcon?.setOnClickListener {
            onVoiceClick()
        }
    }

    /**
     * One button has four roles, checked in order: a visible stop button wins, then text goes to
     * audio, audio goes back to text, and STATE_SENDING sends the typed text.
     */
    private fun onVoiceClick() {
        if (stopButtonShown) {
            val script = JsBridge.newBuilder()
                .action("notifyStopClick")
                .build()

            webViewProvider?.webView?.loadUrl(script)

            StatisticsBase.onSampledEvent("GP6_076", 100, *statsArgs())
        } else if (inputState == InputState.STATE_TEXT) {
            switchState(InputState.STATE_AUDIO)
            StatisticsBase.onSampledEvent("GP6_034", 100, "button_status", "0", *statsArgs())
        } else if (inputState == InputState.STATE_AUDIO) {
            switchState(InputState.STATE_TEXT)
            StatisticsBase.onSampledEvent("GP6_190", 100, "button_status", "1", *statsArgs())
        } else {
            val now = System.currentTimeMillis()

            // Ignore repeated taps within 500 ms.
            if (now - lastClickTime > 500) {
                lastClickTime = now

                // Until the guide state is set, a tap shows a toast and nothing is sent.
                if (!AppPreferences.hadGuideState.getValue()
                ) {
                    ToastHelper.show(getString(R.string.i17_partner_info_card_tips_13))
                } else if (sendChecker.isReady()) {
                    sendTextMessage()
                    StatisticsBase.onSampledEvent("GP6_033", 100, *statsArgs())
                } else {
                    ToastHelper.show(getString(R.string.no_network))
                    val checker = sendChecker
                    StatisticsBase.onSampledEvent(
                        "I17_007",
                        100,
                        *statsArgs(),
                        "result",
                        "mSendStatus_${checker.javaClass.simpleName}"
                    )
                }
            }
        }
    }

    /**
     * Shows the text row, hides the record toolbar and raises the keyboard.
     */
    private fun switchToText() {
        updateIconForState(InputState.STATE_TEXT)
        binding?.contentLayout?.visibility = View.VISIBLE
        binding?.toolbarLayout?.visibility = View.GONE
        focusInput(true)
    }

    /**
     * Hides the text row, shows the record toolbar and hides the keyboard; the icon switches to
     * the keyboard image.
     */
    private fun switchToAudio() {
        updateIconForState(InputState.STATE_AUDIO)
        binding?.contentLayout?.visibility = View.GONE
        binding?.toolbarLayout?.visibility = View.VISIBLE
        focusInput(false)
    }

    /**
     * Sends a type-1 message whose data is {"text": content}; the input is not cleared here.
     */
    private fun sendTextMessage() {
        val content = binding?.inputText?.text?.toString() ?: ""

        val valid = isValidText(content)

        if (valid) {
            val script = JsBridge.newBuilder()
                .action("nativeSendMessage")
                .param("type", 1)
                .param("data", mapOf("text" to content))
                .build()

            webViewProvider?.webView?.loadUrl(script)

            // The statistics event records the provider and WebView values when no WebView
            // received the script.
            if (webViewProvider?.webView == null) {
                StatisticsBase.onSampledEvent(
                    "I17_007",
                    100,
                    *statsArgs(),
                    "result",
                    "sendtext_mWebViewProvider_${webViewProvider},webview=${webViewProvider?.webView}"
                )
            }
        } else {
            showToast("内容不能为空")
            StatisticsBase.onSampledEvent(
                "I17_007",
                100,
                *statsArgs(),
                "result",
                "sendText_$valid"
            )
        }
    }

    /**
     * The input asks for focus in both cases; only the keyboard call differs.
     */
    private fun focusInput(show: Boolean) {
        binding?.inputText?.requestFocus()

        if (show) {
            showKeyboardForFragment()
        } else {
            hideKeyboardForFragment()
        }
    }

    /**
     * Posting tickRunnable at once shows the zero time right away, and each tick then posts the
     * next one a second later.
     */
    private fun startRecording() {
        audioTipView?.visibility = View.VISIBLE
        audioTipView?.changeState(AudioTipView.State.STATE_RECORD)
        guideImage?.visibility = View.VISIBLE
        binding?.audioRecord?.text = getString(R.string.i17_audio_input_text_switch06)
        recorder.start()
        recordSeconds = 0
        handler.post(tickRunnable)
        StatisticsBase.onSampledEvent("GP6_035", 100, *statsArgs())
    }

    /**
     * Always records the state, even while the stop button hides the icon change;
     * setStopButton(false) later shows the icon for this stored state.
     */
    fun updateIconForState(state: InputState) {
        inputState = state

        if (!stopButtonShown) {
            when (state) {
                InputState.STATE_TEXT -> binding?.voiceIcon?.setImageResource(R.drawable.icon_micro)
                InputState.STATE_AUDIO -> binding?.voiceIcon?.setImageResource(R.drawable.icon_keyboard)
                InputState.STATE_SENDING -> binding?.voiceIcon?.setImageResource(R.drawable.icon_keyboard_sending)
            }
        }
    }

    // Dispatches a synthetic touch event with the given action to the host activity.
    private fun simulateTouch(action: Int) {
        activity?.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                action,
                0.0f,
                0.0f,
                0
            )
        )
    }

    // Updates the recording time once per second; recording is stopped after 30 seconds.
    private fun startTimer() {
        // Example: at 5 seconds the display is "0:05", at 12 it is "0:12", and from 25 to 29 it
        // counts down 30 minus the seconds, so 25 shows 5. At 30 the record view changes state, an
        // ACTION_UP is sent and no further tick is posted.
        when {
            recordSeconds >= 30 -> {
                binding?.audioRecord?.changeToStateState()
                simulateTouch(1)
                return
            }

            recordSeconds < 10 -> {
                audioTipView?.setTime("0:0$recordSeconds")
            }

            recordSeconds in 10..24 -> {
                audioTipView?.setTime("0:$recordSeconds")
            }

            else -> {
                audioTipView?.setTime("${30 - recordSeconds}''后将停止录音")
            }
        }

        recordSeconds++
        handler.postDelayed(tickRunnable, 1000)
    }

    /**
     * Resets the recording UI and stops the timer; it runs from hideUiRunnable after a too-short
     * press.
     */
    private fun hideAudioUi() {
        audioTipView?.visibility = View.GONE
        guideImage?.visibility = View.GONE
        audioTipView?.changeState(AudioTipView.State.STATE_INIT)
        binding?.audioRecord?.text = getString(R.string.i17_audio_input_text_switch07)
        handler.removeCallbacks(tickRunnable)
    }

    /**
     * Sends a type-2 message carrying the three values stored by the last onResult. If no WebView
     * is bound, the message is skipped.
     */
    private fun sendNativeMessage() {
        val script = JsBridge.newBuilder()
            .action("nativeSendMessage")
            .param("type", 2)
            .param(
                "data",
                mapOf(
                    "url" to url,
                    "textContent" to textContent,
                    "fileType" to fileType
                )
            )
            .build()

        webViewProvider?.webView?.loadUrl(script)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAppendAsk(event: EventFeAppendAsk) {
        val text = event.text
        val isFocus = event.isFocus
        val length = text?.length ?: 0

        binding?.inputText?.setText(text ?: "")
        binding?.inputText?.setSelection(binding?.inputText?.text?.length ?: length)

        if (isFocus != null) {
            focusInput(isFocus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveControlKeyboard(event: EventControlKeyboard) {
        val isShow = event.show
        focusInput(isShow)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTopicsTracker(event: EventTopicsTracker) {
        topicParams = event.mParams
        printLog("mTopicsTracker : $topicParams")
    }

    /**
     * This fixed pair is added to most statistics events sent from this fragment.
     */
    private fun statsArgs(): Array<String> {
        return arrayOf(
            "wenda_page",
            "6"
        )
    }

    /**
     * Names other than these two are ignored. optString returns "" when "content" is missing, so
     * the hint is cleared; optBoolean returns false, so the stop button is hidden.
     */
    override fun handle(name: String, params: JSONObject, action: BaseBusinessAction) {
        if (name == "setInputHint") {
            val content = params.optString("content")
            binding?.inputText?.hint = content
        } else if (name == "showStopButton") {
            val show = params.optBoolean("show")
            setStopButton(show)
        }
    }

    /**
     * Hiding the stop button puts back the icon for the current inputState.
     */
    fun setStopButton(show: Boolean) {
        stopButtonShown = show
        if (show) {
            binding?.voiceIcon?.setImageResource(R.drawable.icon_chat_input_stop)
        } else {
            updateIconForState(inputState)
        }
    }

    /**
     * When the check passes, the pending runnable runs once and is cleared. Otherwise it is posted
     * after one second but kept, so the next resume handles it again.
     */
    override fun onResume() {
        super.onResume()
        resumed = true

        val runnable = pendingRunnable ?: return

        if (hasUnboundPartner()) {
            runnable.run()
            pendingRunnable = null
        } else {
            handler.postDelayed(runnable, 1000)
        }
    }

    /**
     * Returns true when the user info has hasPartner equal to 1 and the bind-success UI is not
     * showing; missing user info gives false.
     */
    fun hasUnboundPartner(): Boolean {
        val userInfo = UserSession.getUserInfoLiveData()?.value

        if (userInfo?.hasPartner == 1 && !AIPartnerBindSuccessUI.isShowing) {
            return true
        }

        return false
    }

    /**
     * Removing all handler callbacks also ends a layout retry loop and a running record timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        recorder.release()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    private fun pageName(): String {
        return "home_chat"
    }

    companion object {
        private val DEFAULT_HEIGHT_PX = 60.0f.dpToPx().toInt()

        /**
         * No arguments are set, so topicEntry is null and entryType becomes null.
         */
        fun newInstance(): BlurTransparentChatInputFragment {
            return BlurTransparentChatInputFragment()
        }
    }

    /**
     * FILL_AND_STROKE with a 0.8 stroke thickens the record label; attaching recordListener links
     * the press-to-talk view to this fragment.
     */
    private fun setupAudioTextPaint() {
        binding?.audioRecord?.paint?.style = Paint.Style.FILL_AND_STROKE
        binding?.audioRecord?.paint?.strokeWidth = 0.8f
        binding?.audioRecord?.onStateListener = recordListener
    }

    class SpeechResultListener(private val fragment: BlurTransparentChatInputFragment) : RecognitionListener {
        override fun onStart() {}
        override fun onRecording(volume: Int) {}
        override fun onStop() {}

        /**
         * A channel of zero or less, and the two listed channels, are ignored. Any other error
         * shows a toast and cancels the current press.
         */
        override fun onError(channel: Int, message: String?) {
            if (channel > 0 && channel !in arrayOf(107, 10107)) {
                ToastHelper.show(fragment.getString(R.string.i17_partner_info_card_tips_13))
                fragment.simulateTouch(3)
            }
        }

        /**
         * On each call, whatever the value of isFinal, the three strings are stored and a send is
         * posted to the main thread.
         */
        override fun onResult(
            isFinal: Boolean,
            jsonArg: String?,
            sttJsonArg: String?,
            bgVadStrArg: String?
        ) {
            fragment.tag
            Thread.currentThread().name
            fragment.textContent = jsonArg
            fragment.url = sttJsonArg
            fragment.fileType = bgVadStrArg
            fragment.handler.post(fragment.sendMessageRunnable)
        }
    }

    class AudioRecordListener(private val fragment: BlurTransparentChatInputFragment) :
        AudioRecordView.OnStateListener {

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun canStart(): Boolean {
            val handler = fragment.handler
            handler.removeCallbacks(fragment.hideUiRunnable)

            val context = AppContext.getApplication()
                .applicationContext

            val granted = PermissionCheck.hasPermissions(context, "android.permission.RECORD_AUDIO")

            if (!granted) {
                PermissionRequester.requestPermissions(
                    fragment.activity,
                    {},
                    null,
                    "android.permission.RECORD_AUDIO"
                )

                StatisticsBase.onSampledEvent(
                    "GP6_036",
                    100,
                    "topic_entry",
                    fragment.topicEntry,
                    "permission_entry",
                    fragment.pageName()
                )
            }

            return granted
        }

        /**
         * The checks run in order: stop button shown, then guide state, then sendChecker
         * readiness. Recording begins only when checkCanSend calls back with true, and with the
         * default checker that callback runs at once.
         */
        override fun onStart() {
            if (fragment.stopButtonShown) {
                ToastHelper.show("你手速太快了，等一下再问我吧")
                StatisticsBase.logEvent("GP6_079", 100)
            } else if (!AppPreferences.hadGuideState.getValue()
            ) {
                ToastHelper.show(fragment.getString(R.string.i17_partner_info_card_tips_13))
                fragment.simulateTouch(3)
            } else {
                val checker = fragment.sendChecker

                if (!checker.isReady()) {
                    ToastHelper.show(fragment.getString(R.string.no_network))
                    fragment.simulateTouch(3)
                    val args = fragment.statsArgs()
                    val result = "record_${checker.javaClass.simpleName}"

                    StatisticsBase.onSampledEvent(
                        "I17_007",
                        100,
                        *args,
                        "result",
                        result
                    )
                } else {
                    checker.checkCanSend { isReady ->
                        if (isReady) {
                            fragment.startRecording()
                        }
                    }
                }
            }
        }

        override fun onMoveIn() {
            fragment.audioTipView?.changeState(AudioTipView.State.STATE_RECORD)
            fragment.binding?.audioRecord
                ?.text = fragment.getString(R.string.i17_audio_input_text_switch06)
        }

        override fun onMoveOut() {
            fragment.audioTipView
                ?.changeState(AudioTipView.State.STATE_CANCEL)
            fragment.binding?.audioRecord
                ?.text = fragment.getString(R.string.i17_audio_input_text_switch08)
        }

        /**
         * The tip stays up for 500 ms before hideAudioUi resets the recording UI.
         */
        override fun onTooShort() {
            fragment.audioTipView?.visibility = View.VISIBLE
            fragment.audioTipView
                ?.changeState(AudioTipView.State.STATE_TIP)
            fragment.handler
                .postDelayed(fragment.hideUiRunnable, 500)
        }

        /**
         * The UI reset for both cancel and end happens in onComplete.
         */
        override fun onCancel() {
            fragment.recorder.cancel()
        }

        override fun onEnd() {
            fragment.recorder.stop()
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onComplete() {
            fragment.audioTipView?.visibility = View.GONE
            fragment.guideImage?.visibility = View.GONE
            fragment.audioTipView
                ?.changeState(AudioTipView.State.STATE_INIT)
            fragment.binding?.audioRecord
                ?.text = fragment.getString(R.string.i17_audio_input_text_switch07)
            fragment.handler
                .removeCallbacks(fragment.tickRunnable)
        }
    }

    /**
     * Always reports ready and calls the callback at once with true.
     */
    class AlwaysReadySendChecker : SendChecker {

        override fun isReady(): Boolean {
            return true
        }

        override fun checkCanSend(callback: (Boolean) -> Unit) {
            callback(true)
        }
    }
}
