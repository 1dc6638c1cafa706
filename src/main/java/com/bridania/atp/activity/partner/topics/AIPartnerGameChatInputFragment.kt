/*
 * Bottom input bar for an AI partner game chat that sits under a WebView page. The user can type
 * text or hold a button to record speech, and both kinds of input go to the page as JsBridge URLs
 * loaded into the WebView given by setWebViewHolder. inputState tracks the input mode: typing
 * moves the send icon between voice and sending, the send icon swaps the text and audio panels,
 * and a stop mode set by the page overrides all of that. In audio mode, RecordCallback gates and
 * drives the Recorder, a one-second timer caps recordings at 30 seconds, and SpeechCallback posts
 * recognized results back to the page. EventBus events and page actions through handle bring in
 * text, focus, hints and tracking parameters, layout height changes go to the page as a bottom
 * margin, and most user actions also log sampled statistics.
 */
package com.bridania.atp.activity.partner.topics

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import keyboard.KeyboardHeightListener
import toast.ToastHelper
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
import com.bridania.atp.core.perference.IndexPreference
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.databinding.UiChatInputAiPartnerGameBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.PermissionRequester
import com.dradenor.permission.PermissionCheck
import app.AppContext
import app.bridge.JsBridge
import app.config.server.AppPreferences
import app.hybrid.BusinessActionHandler
import app.session.UserSession
import app.speech.EngineSelector
import app.speech.RecognitionListener
import app.speech.Recorder
import app.util.hideKeyboardForFragment
import app.util.logChat
import app.util.showKeyboardForFragment
import app.util.showToastForObject
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction

/**
 * setWebViewHolder must be called before anything can reach the page, because every JsBridge call
 * goes through webViewHolder and is silently dropped while it is null.
 */
class AIPartnerGameChatInputFragment : Fragment(), BusinessActionHandler {
    /**
     * STATE_TEXT shows the keyboard panel with a voice icon, STATE_AUDIO shows the hold-to-talk
     * panel, and STATE_SENDING means the text box is non-empty and the icon sends.
     */
    enum class InputState {
        STATE_TEXT,
        STATE_AUDIO,
        STATE_SENDING
    }

    companion object {
        fun newInstance(): AIPartnerGameChatInputFragment {
            return AIPartnerGameChatInputFragment()
        }
    }

    private var resumed = false

    private var webViewHolder: WebViewProvider? = null

    // 支持接收 appendAsk 展示在输入框
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAppendAsk(event: EventFeAppendAsk) {
        val text = event.text
        val isFocus = event.isFocus
        // Replaces the whole text and moves the cursor to its end; a null text clears the box and
        // puts the cursor at 0. Setting the text also fires the TextWatcher, so the icon follows
        // to SENDING or TEXT.
        binding?.inputText?.let {
            val length = text?.length ?: 0
            it.setText(text)
            it.setSelection(length)
        }
        // A null isFocus leaves focus and keyboard as they are.
        if (isFocus != null) focusInput(isFocus)
    }

    // 支持接收外部唤起编辑键盘
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveControlKeyboard(event: EventControlKeyboard) {
        focusInput(event.show)
    }

    // 打点事件数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTopicsTracker(event: EventTopicsTracker) {
        // The params object is replaced whole, not merged, so later getTopicParams and
        // getTopicIdParams calls read only the latest event.
        mTopicsParams = event.mParams
        logChat("mTopicsTracker : $mTopicsParams")
    }

    /**
     * Flattens the tracker JSON into alternating key/value strings for the vararg statistics
     * calls. With no tracker event yet, mTopicsParams is null, so every value is empty or "0",
     * topic_entry included; the mTopicEntry fallback applies only when the JSON exists but lacks
     * the key. Example: {"topic_ID":"42"} gives topic_entry set to the argument or "",
     * topic_Category "0" and topic_ID "42".
     */
    private fun getTopicParams(): Array<String> {
        return try {
            val topicEntry = mTopicsParams?.optString("topic_entry", mTopicEntry ?: "") ?: ""
            val topicCategory = mTopicsParams?.optInt("topic_Category") ?: 0
            val topicSubcategory = mTopicsParams?.optInt("topic_Subcategory") ?: 0
            val topicId = mTopicsParams?.optString("topic_ID") ?: ""
            val businessType = mTopicsParams?.optString("ai_role") ?: ""
            val ifFinish = mTopicsParams?.optString("if_finish") ?: ""
            val studyBook = mTopicsParams?.optString("study_book") ?: ""
            val unitName = mTopicsParams?.optString("unit_name") ?: ""
            val textName = mTopicsParams?.optString("text_name") ?: ""
            arrayOf(
                "topic_entry", topicEntry,
                "topic_Category", topicCategory.toString(),
                "topic_Subcategory", topicSubcategory.toString(),
                "topic_ID", topicId,
                "ai_role", businessType,
                "if_finish", ifFinish,
                "study_book", studyBook,
                "unit_name", unitName,
                "text_name", textName
            )
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }

    /**
     * Always four entries: the fixed wenda_page "2" pair plus aiTemplateId, which stays empty
     * until a tracker event with topic_ID arrives.
     */
    private fun getTopicIdParams(): Array<String> {
        val topicId = mTopicsParams?.optString("topic_ID") ?: ""
        return arrayOf("wenda_page", "2", "aiTemplateId", topicId)
    }

    private fun getSourcePage(): String {
        return "home_chat"
    }

    /**
     * Set only by EventTopicsTracker events; null until the first one arrives.
     */
    private var mTopicsParams: JSONObject? = null

    private var inputState =
        InputState.STATE_TEXT
    /**
     * While true, the send icon shows the stop image, applyInputState leaves the icon alone,
     * clicks notify the page instead of acting, and recording is refused.
     */
    private var stopButtonVisible = false

    private var binding: UiChatInputAiPartnerGameBinding? = null


    /**
     * Last root height sent to the page; handleLayoutChange reports only when the height differs
     * from this.
     */
    private var lastViewHeight = 0


    /**
     * Updated by KeyboardHeightProvider, where any height above 0 counts as shown; it only decides
     * whether a tap logs GP6_078.
     */
    private var keyboardShown = false


    private var inputMode: Int? = null

    /**
     * Wall-clock time of the last accepted send click, used for the 500 ms debounce.
     */
    private var lastClickTime = 0L

    /**
     * Created on first use with speechCallback as its listener; onDestroy releases it, which also
     * forces creation if it was never used.
     */
    private val speechRecognizer: Recorder by lazy { createSpeechRecognizer() }

    /**
     * Last recognition result, written by SpeechCallback.onResult and read by sendRunnable on the
     * main thread.
     */
    private var recognizedText: String? = ""
    private var recognizedUrl: String? = ""
    private var recognizedFileType: String? = ""

    /**
     * Main-looper handler shared by the timer, reset, send and retry tasks; onDestroy clears every
     * callback on it.
     */
    private val handler: Handler by lazy { createHandler() }

    /**
     * Found in the activity window rather than this fragment's view. lazy caches the first result,
     * so a lookup made before the fragment has an activity stays null for good.
     */
    private val audioTipView: AudioTipView? by lazy { findAudioTipView() }
    private val overlayIcon: ImageView? by lazy { findOverlayIcon() }

    /**
     * Public so a host can swap in a real gate; the default reports ready and approves every send,
     * so sends and bottom margins go through at once.
     */
    var recorder: SendChecker = AlwaysReadyRecorder()


    /**
     * Seconds elapsed in the current recording, reset by startRecording and advanced once per
     * updateTimer tick.
     */
    private var recordSeconds = 0

    private val speechCallback: SpeechCallback by lazy { SpeechCallback() }

    private val recordCallback: RecordCallback by lazy { RecordCallback() }

    /**
     * Read once from the topicEntry fragment argument; null when no arguments were given.
     */
    private val mTopicEntry: String? by lazy { readTopicEntry() }

    private var pendingAction: Runnable? = null


    /**
     * Reposted by updateTimer itself every second while recording.
     */
    private val timerRunnable by lazy { createTimerRunnable() }

    /**
     * Hides the tip and overlay, restores the idle button text and stops the timer.
     */
    private val resetRunnable by lazy { createResetRunnable() }
    /**
     * Posted from SpeechCallback so that sendNativeMessage runs on the main thread.
     */
    private val sendRunnable by lazy { createSendRunnable() }

    /**
     * Runs on every draw pass of the root view, so the overlay height is applied again on each
     * pass rather than once.
     */
    private val drawListener = ViewTreeObserver.OnDrawListener {
        updateOverlayHeight()
    }


    private fun addDrawListener() {
        binding?.let { it.root.viewTreeObserver.addOnDrawListener(drawListener) }
    }

    private val TAG = AIPartnerGameChatInputFragment::class.java.simpleName


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so initViews runs only once per fragment
        // instance, and with it the EventBus registration and all listeners; registering twice
        // would make EventBus throw.
        if (binding == null) {
            binding = UiChatInputAiPartnerGameBinding.inflate(inflater, container, false)
            initViews()
        }
        return binding?.root
    }

    /**
     * Turning stop mode off re-runs switchInputState with the current state to restore the right
     * icon. For TEXT or AUDIO this also re-applies panel visibility and the keyboard.
     */
    fun setStopButtonVisible(visible: Boolean) {
        stopButtonVisible = visible
        if (visible) {
            binding?.sendIcon?.setImageResource(R.mipmap.gameplay_pic_msg_send_stop)
        } else {
            switchInputState(inputState)
        }
    }

    fun setWebViewHolder(listener: WebViewProvider) {
        webViewHolder = listener
    }

    /**
     * Actions driven by the page; any other action name is ignored. A missing show flag reads as
     * false and hides the stop button.
     */
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        if (actionName == "setInputHint") {
            val hint = params.optString("content")
            binding?.inputText?.hint = hint
        } else if (actionName == "showStopButton") {
            val showButton = params.optBoolean("show")
            setStopButtonVisible(showButton)
        }
    }

    /**
     * Sends a synthetic touch event at (0,0) to the activity to end a hold-to-talk gesture in
     * progress: CANCEL aborts it, UP finishes it as if the finger were released.
     */
    private fun dispatchTapEvent(eventType: Int) {
        activity?.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), eventType, 0f, 0f, 0
            )
        )
    }

    /**
     * Tells the page how much space the input bar takes, through a JsBridge URL loaded into the
     * WebView.
     */
    private fun setBottomMargin(height: Int) {
        val jsParamsBuilder =
            JsBridge.newBuilder().action("setBottomMargin").param("height", height)
        webViewHolder?.webView?.loadUrl(jsParamsBuilder.build())
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (pendingAction != null && isPartnerBound()) {
            pendingAction?.run()
            pendingAction = null
        } else {
            pendingAction?.let {
                handler.postDelayed(
                    it, 1000
                )
            }
        }
    }

    /**
     * Unregisters from EventBus and clears all handler tasks, so no posted runnable or event
     * reaches the fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        speechRecognizer.release()
    }

    /**
     * Focus is always requested; only the keyboard visibility follows the flag.
     */
    private fun focusInput(focus: Boolean) {
        binding?.inputText?.requestFocus()
        if (focus) {
            showKeyboardForFragment()
        } else {
            hideKeyboardForFragment()
        }

    }

    /**
     * Rejects empty and whitespace-only text; for example, "  " fails because isBlank is true.
     */
    private fun isValidText(text: String): Boolean {
        return text.isNotEmpty() && !text.isBlank()
    }


    /**
     * Called only after RecordCallback.onStart passes its checks and checkCanSend approves. Shows
     * the tip and overlay, starts the engine, and starts the timer from 0 so the first tick shows
     * 0:00.
     */
    private fun startRecording() {
        audioTipView?.visibility = View.VISIBLE
        audioTipView?.changeState(AudioTipView.State.STATE_RECORD)
        overlayIcon?.visibility = View.VISIBLE
        binding?.audioRecord?.text = getString(R.string.chat_audio_record_loose)
        speechRecognizer.start()
        recordSeconds = 0
        handler.post(timerRunnable)
        StatisticsBase.onSampledEvent("GP6_035", 100, *getTopicIdParams())
    }

    /**
     * Draws the hold button's text as fake bold and attaches RecordCallback to its gesture states.
     */
    private fun setupTextStyle() {
        binding?.audioRecord?.paint?.style = Paint.Style.FILL_AND_STROKE
        binding?.audioRecord?.paint?.strokeWidth = 0.8f
        binding?.audioRecord?.onStateListener = recordCallback
    }

    private fun resetInputState() {
        switchInputState(InputState.STATE_TEXT)
    }

    private fun addLayoutListener() {
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            handleLayoutChange()
        }
    }

    /**
     * Skips unchanged heights. A changed height is sent at once if the recorder is ready,
     * otherwise BottomMarginRetry retries it every second until it is. lastViewHeight is updated
     * right away, so another change while a retry waits queues another retry.
     */
    private fun handleLayoutChange() {
        val currentHeight = binding?.root?.height ?: 0
        if (currentHeight != lastViewHeight) {
            if (recorder.isReady()) {
                setBottomMargin(currentHeight)
            } else {
                handler.postDelayed(BottomMarginRetry(currentHeight), 1000L)
            }
            lastViewHeight = currentHeight
        }
    }


    /**
     * autoRegisterLifecycle ties the listener to the activity lifecycle.
     */
    private fun registerKeyboardListener() {
        activity?.let { activity ->
            KeyboardHeightProvider.autoRegisterLifecycle(activity, object : KeyboardHeightListener {
                override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                    keyboardShown = height > 0
                }
            })
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // 延迟启用输入框焦点
        handler.postDelayed({
            enableEditFocus()
        }, 500)
        inputMode = 2
        binding?.inputText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the icon and inputState change here, through applyInputState, so typing never
            // swaps panels or the keyboard; emptying the box goes back to TEXT.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.toString().isNotEmpty()) {
                        applyInputState(InputState.STATE_SENDING)
                    } else {
                        applyInputState(InputState.STATE_TEXT)
                    }
                }
            }

        })
        // Counts a tap on the box that opens the keyboard; returning false leaves normal touch
        // handling to the EditText.
        binding?.inputText?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !keyboardShown) {
                StatisticsBase.onSampledEvent("GP6_078", 100, *getTopicIdParams())
            }
            false
        }
        binding?.sendIcon?.setOnClickListener {
            // Stop mode takes priority over every input state: the click only notifies the page.
            if (stopButtonVisible) {
                webViewHolder?.webView?.loadUrl(
                    JsBridge.newBuilder().action("notifyStopClick")
                        .build()
                )
                StatisticsBase.onSampledEvent("GP6_076", 100, *getTopicIdParams())
                return@setOnClickListener
            }
            when (inputState) {
                InputState.STATE_TEXT -> {
                    switchInputState(InputState.STATE_AUDIO)
                    StatisticsBase.onSampledEvent(
                        "GP6_034",
                        100,
                        "button_status", "0",
                        *getTopicIdParams()
                    )
                }

                InputState.STATE_AUDIO -> {
                    // Evaluated before the switch while in the AUDIO branch, so it is "1" here.
                    val status = if (inputState != InputState.STATE_TEXT) "1" else "0"
                    switchInputState(InputState.STATE_TEXT)
                    StatisticsBase.onSampledEvent(
                        "GP6_190",
                        100,
                        "button_status", "1",
                        *getTopicIdParams()
                    )
                    // 切换到文字输入状态，需要上报HBE_003打点
                    StatisticsBase.onSampledEvent(
                        "HBE_003", 100,
                        "button_status", status, *getTopicParams()
                    )
                }

                InputState.STATE_SENDING -> {
                    // 防抖 500ms
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        lastClickTime = System.currentTimeMillis()
                        // Without the guide flag, the click only shows a toast and returns, so
                        // HBE_002 is not logged. A recorder that is not ready shows a toast but
                        // still falls through to HBE_002.
                        if (!AppPreferences.hadGuideState.getValue()) {
                            ToastHelper.show(getString(com.bridania.atp.R.string.token_not_obtained))
                            return@setOnClickListener
                        }
                        if (recorder.isReady()) {
                            sendTextMessage()
                            StatisticsBase.onSampledEvent("GP6_033", 100, *getTopicIdParams())
                        } else {
                            ToastHelper.show(getString(com.bridania.atp.R.string.max_session_count))
                            StatisticsBase.onSampledEvent(
                                "I17_007",
                                100,
                                *getTopicIdParams(),
                                "result",
                                "mSendStatus_${recorder.javaClass.simpleName}"
                            )
                        }
                        StatisticsBase.onSampledEvent("HBE_002", 100, *getTopicParams())
                    }
                }
            }
        }
    }

    private fun enableEditFocus() {
        binding?.inputText?.isFocusable = true
        binding?.inputText?.isFocusableInTouchMode = true
    }

    /**
     * Gesture flow of the hold button. canStart gates on microphone permission, and onStart gates
     * on stop mode, guide state and recorder readiness before recording. onMoveIn and onMoveOut
     * switch between the record and cancel hints, onEnd stops the engine, and onTooShort and
     * onComplete restore the idle UI.
     */
    private inner class RecordCallback : AudioRecordView.OnStateListener {
        override fun onStart() {
            // A refused attempt in stop mode only shows a toast; the other refusals also dispatch
            // a CANCEL to end the gesture.
            if (stopButtonVisible) {
                ToastHelper.show("你手速太快了，等一下再问我吧")
                StatisticsBase.logEvent("GP6_079", 100)
                return
            }
            if (!AppPreferences.hadGuideState.getValue()) {
                ToastHelper.show(getString(com.bridania.atp.R.string.token_not_obtained))
                dispatchTapEvent(MotionEvent.ACTION_CANCEL)
                return
            }
            if (!recorder.isReady()) {
                ToastHelper.show(getString(com.bridania.atp.R.string.max_session_count))
                dispatchTapEvent(MotionEvent.ACTION_CANCEL)
                StatisticsBase.onSampledEvent(
                    "I17_007",
                    100,
                    *getTopicIdParams(),
                    "result",
                    "record_${recorder.javaClass.simpleName}"
                )
                return
            }
            // Recording starts only when the checker calls back with true; a false answer leaves
            // the UI idle.
            recorder.checkCanSend {
                if (it) {
                    startRecording()
                }
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun canStart(): Boolean {
            // Cancels a pending tip reset from an earlier too-short press, so it cannot hide the
            // UI of this new press.
            handler.removeCallbacks(resetRunnable)

            // 检测用户是否具有对应权限
            val hasPermission =
                PermissionCheck.hasPermissions(
                    AppContext.getApplication().applicationContext,
                    Manifest.permission.RECORD_AUDIO
                )

            // 无麦克风权限，首先进行权限申请
            if (!hasPermission) {
                // Records that permission was asked for, then requests it. This press returns
                // false and does not start, so the user must press again after granting.
                PreferenceUtils.setBoolean(IndexPreference.KEY_AUDIO_PERMISSION, true)
                // 进行麦克风权限申请
                PermissionRequester.requestPermissions(
                    activity,
                    {},
                    null,
                    Manifest.permission.RECORD_AUDIO
                )
                // 无麦克风权限申请打点
                StatisticsBase.onSampledEvent(
                    "GP6_036",
                    100,
                    "topic_entry", mTopicEntry,
                    "permission_entry", getSourcePage()
                )
                return false
            }
            return true
        }

        override fun onMoveIn() {
            audioTipView?.changeState(AudioTipView.State.STATE_RECORD)
            binding?.audioRecord?.text = getString(R.string.chat_audio_record_loose)
        }

        override fun onMoveOut() {
            audioTipView?.changeState(AudioTipView.State.STATE_CANCEL)
            binding?.audioRecord?.text = getString(R.string.chat_audio_record_cancel)
        }

        override fun onEnd() {
            // Ends capture with stop rather than cancel; the message to the page is sent only from
            // SpeechCallback.onResult.
            speechRecognizer.stop()
        }


        override fun onTooShort() {
            audioTipView?.visibility = View.VISIBLE
            audioTipView?.changeState(AudioTipView.State.STATE_TIP)
            // The tip stays visible for 500 ms before resetRunnable hides it and stops the timer.
            handler.postDelayed(resetRunnable, 500L)
        }

        override fun onCancel() {
            // A cancel is logged as HBE_011 "cancel", the counterpart of the "success" entry in
            // sendNativeMessage.
            speechRecognizer.cancel()
            StatisticsBase.onSampledEvent(
                "HBE_011",
                100,
                "sent_status",
                "cancel",
                *getTopicParams()
            )
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onComplete() {
            // Same reset as resetRunnable, applied at once instead of after a delay.
            audioTipView?.visibility = View.GONE
            overlayIcon?.visibility = View.GONE
            audioTipView?.changeState(AudioTipView.State.STATE_INIT)
            binding?.audioRecord?.text = getString(R.string.chat_audio_record_init)
            handler.removeCallbacks(timerRunnable)
        }
    }

    private inner class SpeechCallback : RecognitionListener {
        // Start, volume and stop are not shown by this panel.
        override fun onStart() {}
        override fun onRecording(volume: Int) {}
        override fun onStop() {}

        /**
         * Runs for each result regardless of isFinal: stores the three fields and posts
         * sendRunnable to the main thread.
         */
        override fun onResult(
            isFinal: Boolean, queryText: String?, audioUrl: String?, fileType: String?
        ) {
            recognizedText = queryText
            recognizedUrl = audioUrl
            recognizedFileType = fileType
            handler.post(sendRunnable)
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            // Non-positive codes and the two listed codes return without any UI; any other code
            // shows the token toast and cancels the hold gesture.
            if (errorCode <= 0 || errorCode == 107 || errorCode == 10107) return
            ToastHelper.show(getString(R.string.token_not_obtained))
            dispatchTapEvent(MotionEvent.ACTION_CANCEL)
        }
    }

    /**
     * Runs once per instance from onCreateView. resetInputState comes first, setting TEXT mode
     * with its panels and keyboard before the listeners exist.
     */
    private fun initViews() {
        // 添加事件总线注册
        EventBus.getDefault().register(this)
        resetInputState()
        setupTextStyle()
        registerKeyboardListener()
        addLayoutListener()
        setupListeners()
        addDrawListener()
    }

    /**
     * Default checker: always ready, and it approves every send synchronously.
     */
    private class AlwaysReadyRecorder : SendChecker {
        override fun isReady(): Boolean = true

        override fun checkCanSend(callback: (Boolean) -> Unit) {
            callback.invoke(true)
        }

    }

    /**
     * Keeps the height captured at layout time and reposts itself every second until the recorder
     * is ready; removeCallbacksAndMessages in onDestroy stops it.
     */
    private inner class BottomMarginRetry(private val height: Int) : Runnable {
        override fun run() {
            if (recorder.isReady()) {
                setBottomMargin(height)
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    // ===== 语音录制引擎 =====
    private fun createSpeechRecognizer(): Recorder {
        // EngineSelector chooses the engine; the listener is attached before first use.
        return EngineSelector.createEngine().apply { setListener(speechCallback) }
    }

    // ===== 录音提示/时长展示视图 =====
    private fun findAudioTipView(): AudioTipView? {
        return activity?.window?.decorView?.findViewById(R.id.tipView)
    }

    // ===== 录音时显示的遮罩图片 =====
    private fun findOverlayIcon(): ImageView? {
        // Overlay shown over the screen while recording, looked up by id in the activity window.
        return activity?.window?.decorView?.findViewById(2131296446)
    }

    // ===== 提示复位（延迟 500ms）=====
    private fun createResetRunnable(): Runnable {
        return Runnable {
            audioTipView?.visibility = View.GONE
            overlayIcon?.visibility = View.GONE
            audioTipView?.changeState(AudioTipView.State.STATE_INIT)
            binding?.audioRecord?.text = getString(R.string.chat_audio_record_init)
            handler.removeCallbacks(timerRunnable)
        }
    }

    // ===== 录音时长计时任务 =====
    private fun createTimerRunnable(): Runnable {
        return Runnable { updateTimer() }
    }

    // ===== 主线程 Handler =====
    private fun createHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    /**
     * Stretches the overlay to the real screen height from DisplayUtils, using the app context
     * when the fragment has none.
     */
    private fun updateOverlayHeight() {
        val location = IntArray(2)
        binding?.inputText?.getLocationInWindow(location)
        overlayIcon?.layoutParams?.apply {
            val appContext = context ?: ServiceLocator.getAppContext()
            height = DisplayUtils.getRealScreenHeight(appContext)
        }
    }

    // ===== 语音识别结果分发任务（主线程）=====
    private fun createSendRunnable(): Runnable {
        return Runnable {
            sendNativeMessage()
        }
    }

    /**
     * Sent as type 2, versus type 1 for typed text, with the recognized url, text and file type;
     * null fields go into the map as they are.
     */
    private fun sendNativeMessage() {
        val jsParamsBuilder =
            JsBridge.newBuilder().action("nativeSendMessage").param("type", 2)
                .param(
                    "data",
                    mapOf(
                        "url" to recognizedUrl,
                        "textContent" to recognizedText,
                        "fileType" to recognizedFileType
                    )
                )
        webViewHolder?.webView?.loadUrl(jsParamsBuilder.build())
        StatisticsBase.onSampledEvent(
            "HBE_011",
            100,
            "sent_status", "success",
            *getTopicParams()
        )
    }

    // ===== 入口标识 =====
    private fun readTopicEntry(): String? {
        return arguments?.getString("topicEntry")
    }

    // ===== 智伴是否绑定 =====
    private fun isPartnerBound(): Boolean {
        // Counts as bound only when hasPartner is exactly 1 and the bind-success screen is not
        // showing; missing user info counts as unbound.
        val userinfo: UserinfoBean? = UserSession.getUserInfoLiveData()?.value
        val hasPartner = userinfo?.hasPartner == 1
        return hasPartner && !AIPartnerBindSuccessUI.isShowing
    }

    // ===== 计时逻辑：动态提示语 + 超时停止 =====
    private fun updateTimer() {
        // At 30 seconds, calls the button's changeToStateState and dispatches a synthetic UP to
        // end the gesture as if released; the timer is not reposted.
        if (recordSeconds >= 30) {
            binding?.audioRecord?.changeToStateState()
            dispatchTapEvent(MotionEvent.ACTION_UP)
            return
        }
        // Examples: 5 gives 0:05 and 12 gives 0:12, while 25 to 29 show a stop countdown from 5
        // down to 1 second.
        val timeText: String = if (recordSeconds < 10) {
            "0:0$recordSeconds"
        } else if (recordSeconds in 10..24) {
            "0:$recordSeconds"
        } else {
            "${30 - recordSeconds}''后将停止录音"
        }
        audioTipView?.setTime(timeText)
        recordSeconds++
        handler.postDelayed(timerRunnable, 1000L)
    }

    /**
     * Sends the box's text as type 1 without clearing the box. A missing WebView drops the send
     * and logs I17_007 with the holder state.
     */
    private fun sendTextMessage() {
        val text: String = binding?.inputText?.text?.toString() ?: ""
        val result: Boolean = isValidText(text)
        if (result) {
            val jsParamsBuilder = JsBridge.newBuilder().action("nativeSendMessage").param("type", 1)
                .param("data", mapOf("text" to text))
            webViewHolder?.webView?.loadUrl(jsParamsBuilder.build())
            if (webViewHolder?.webView == null) {
                StatisticsBase.onSampledEvent(
                    "I17_007", 100, *getTopicIdParams(),
                    "result", "sendtext_mWebViewProvider_$webViewHolder,webview=${webViewHolder?.webView}"
                )
            }
        } else {
            this@AIPartnerGameChatInputFragment.showToastForObject("内容不能为空")
            StatisticsBase.onSampledEvent(
                "I17_007", 100, *getTopicIdParams(),
                "result", "sendText_$result"
            )
        }
    }


    /**
     * Changes only the remembered state and the icon; while stop mode is on, the icon keeps
     * showing stop.
     */
    fun applyInputState(state: InputState) {
        inputState = state
        if (!stopButtonVisible) {
            when (state) {
                InputState.STATE_TEXT -> binding?.sendIcon?.setImageResource(R.mipmap.gameplay_pic_msgbox_voice)
                InputState.STATE_AUDIO -> binding?.sendIcon?.setImageResource(R.mipmap.ic_chat_input_keyboard)
                InputState.STATE_SENDING -> binding?.sendIcon?.setImageResource(R.mipmap.ic_input_state_sending)
            }
        }
    }

    /**
     * Unlike applyInputState, TEXT and AUDIO also swap toolbarLayout and actionFrame and show or
     * hide the keyboard; SENDING only updates the icon.
     */
    fun switchInputState(targetState: InputState) {
        inputState = targetState
        when (targetState) {
            InputState.STATE_TEXT -> {
                applyInputState(InputState.STATE_TEXT)
                binding?.toolbarLayout?.visibility = View.VISIBLE
                binding?.actionFrame?.visibility = View.GONE
                focusInput(true)
            }

            InputState.STATE_AUDIO -> {
                applyInputState(InputState.STATE_AUDIO)
                binding?.toolbarLayout?.visibility = View.GONE
                binding?.actionFrame?.visibility = View.VISIBLE
                focusInput(false)
            }

            else -> applyInputState(targetState)
        }
    }
}
