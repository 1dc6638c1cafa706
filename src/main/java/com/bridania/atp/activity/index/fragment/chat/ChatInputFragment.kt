/*
 * Runs a chat input panel that switches between a text field and a press-and-hold voice button,
 * with a horizontal shortcut list and a camera icon. Typed text goes through sendText, and
 * recognized speech goes through the result runnable; both end in presenter.postTextMessage, with
 * a search prefix added while net search is on. For voice, AudioRecordView reports its states to
 * AudioRecordListener, which checks permission and voiceRecorder readiness and then starts the
 * recognizer and a one-second timer on mainHandler. SpeechRecognitionListener stores the
 * recognized text and posts the send runnable. EventBus events toggle visibility, keyboard, net
 * search mode and prefilled text, and keyboard heights are forwarded to InputPresenter. The lazy
 * jsBridge reads webHost and presenter on first use, so attachPresenter must run before the first
 * keyboard height change.
 */
package com.bridania.atp.activity.index.fragment.chat

import session.state.ABTestManager
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import app.ui.blur.CameraHelper
import chatbridge.ChatBridgeListener
import app.chat.bridge.HeightChangeListener
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.index.bean.EventToggleHomeUI
import com.bridania.atp.activity.index.fragment.chat.bean.EventCallPhone
import com.bridania.atp.activity.index.fragment.chat.bean.EventControlKeyboard
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeAppendAsk
import com.bridania.atp.activity.index.fragment.chat.bean.EventNetSearch
import com.bridania.atp.activity.index.fragment.chat.bean.EventRefreshShortcut
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowChatInput
import com.bridania.atp.activity.index.fragment.chat.bean.EventTopicsTracker
import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView
import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView
import com.bridania.atp.activity.index.fragment.chat.input.InputToolNewAdapter
import com.bridania.atp.activity.index.fragment.chat.input.InputToolViewModel
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.activity.login.LoginDialog
import com.bridania.atp.activity.partner.AIPartnerBindSuccessUI
import com.bridania.atp.common.config.AppConfigManager
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiChatInputBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.AudioInputUtils
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.MainThreadPoster
import com.bridania.atp.utils.PermissionRequester
import com.bridania.atp.views.MaxLengthInputFilter
import com.bridania.atp.views.NetSearchView
import com.dradenor.permission.PermissionCheck
import display.DensityUtils
import app.flutter.FlutterMethodSender
import app.hybrid.BusinessActionHandler
import keyboard.KeyboardHeightListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.session.UserSession
import app.config.server.AppPreferences
import app.speech.EngineSelector
import app.speech.RecognitionListener
import app.speech.Recorder
import toast.ToastHelper
import app.util.hideKeyboardForFragment
import app.util.isActivityAlive
import app.util.logChat
import app.util.showKeyboardForFragment
import app.util.showToastForObject
import app.webbridge.InputPresenter
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider

/**
 * 聊天输入面板 Fragment，包含文本输入、语音输入和快捷工具栏。
 * 支持按住说话、文本输入、拍照等操作。
 */
class ChatInputFragment : Fragment(), BusinessActionHandler, ChatBridgeListener {

    /** 输入状态：文本或语音 */
    enum class InputState {
        STATE_TEXT,
        STATE_AUDIO
    }

    /**
     * Created once in onCreateView and never set back to null here, so every view getter below
     * returns null until the first onCreateView.
     */
    private var binding: UiChatInputBinding? = null
    private var webHost: WebViewProvider? = null
    private var presenter: HeightChangeListener? = null
    /**
     * Set from outside. Its isReady() gates text sending, shortcut clicks, the camera and
     * recording; while it is null every gate fails and shows the popup_ui_show toast.
     */
    var voiceRecorder: SendChecker? = null
    /**
     * Written by SpeechRecognitionListener.onResult and read by the send runnable; null or empty
     * text leads to the "未识别到内容" toast instead of a send.
     */
    private var recognizedText: String? = ""

    /** 语音识别结果附带的参数 */
    private var extraId: String? = ""

    /** 语音识别结果附带的参数 */
    private var extraInfo: String? = ""
    /**
     * The current mode; updateSendIcon re-applies it through setInputState to restore the mode
     * icon when there is no text and nothing is generating.
     */
    private var inputState: InputState = InputState.STATE_TEXT
    /**
     * Set through setStopButtonVisible; while true and the field is empty, the send icon shows
     * stop and a tap clears messages.
     */
    private var isGenerating: Boolean = false
    /**
     * True while the reported keyboard height is above 0; it hides the shortcut list and
     * suppresses the GP6_078 tap event.
     */
    private var isKeyboardVisible: Boolean = false
    /**
     * Kept in step with the field by afterTextChanged; it outranks isGenerating when choosing the
     * send icon and click branch.
     */
    private var hasText: Boolean = false
    /**
     * Debounce timestamps in epoch millis: tool clicks need more than 1000 ms, send clicks more
     * than 500 ms, and phone calls at least 1000 ms since the last accepted one.
     */
    private var lastToolClickTime: Long = 0
    private var lastSendClickTime: Long = 0
    private var lastPhoneCallTime: Long = 0
    /**
     * Reset to 0 by startRecording and advanced once per timer tick; when it reaches 30,
     * tickRecording ends the recording.
     */
    private var recordSeconds: Int = 0
    /**
     * Holds the navigation bar height that initViews reads from DisplayUtils.
     */
    private var networkType: Int = 0
    /**
     * Looked up in the activity layout after the first global layout; its state selects the prefix
     * in wrapSearchText.
     */
    private var netSearchView : NetSearchView? = null
    /** 来源 */
    private var fromSource: String? = ""

    /** 是否处于联网搜索状态 */
    private var isNetSearchOn: Boolean = false

    /** 当前话题参数 */
    private var topicsParams: JSONObject? = null

    /** Fragment是否处于resumed状态 */
    private var isResumed: Boolean = false

    /** 可执行的待处理回调 */
    private var pendingAction: Runnable? = null

    /** 输入类型 */
    private var inputType: Int? = null

    /**
     * A new array is built on each read and spread into events as one extra key/value pair.
     */
    private val statisticsArgs: Array<String>
        get() = arrayOf("wenda_page", "1")

    // region Runnables and Handlers

    private val mainHandler: Handler by lazy {
        // A main-looper handler on which every runnable here is posted; onDestroy clears all of
        // its callbacks and messages.
        Handler(Looper.getMainLooper())
    }
    private val mainHandlerValue: Handler
        get() = mainHandler

    /** Runnable 单例集合 */
    private val resultRunnable: Runnable by lazy { createSendRunnable() }
    private val resultRunnableValue: Runnable
        get() = resultRunnable

    /**
     * Kept as one lazy instance so that the removeCallbacks calls in canStart and onComplete match
     * the exact instance onTooShort posted.
     */
    private val resetRunnable: Runnable by lazy { createHideRunnable() }
    private val resetRunnableValue: Runnable
        get() = resetRunnable

    /**
     * The same instance reposts itself every second from tickRecording and is removed by
     * onComplete and the reset runnable, which stops the countdown.
     */
    private val timerRunnable: Runnable by lazy { createTimerRunnable() }
    private val timerRunnableValue: Runnable
        get() = timerRunnable
    // endregion

    // region Lambda Getters/Helpers
    private val statusText: View?
        get() = binding?.statusText
    private val inputView: EditText?
        get() = binding?.inputText
    private val audioRecordView: AudioRecordView?
        get() = binding?.audioRecord

    /**
     * Found in the activity's decor view rather than in the binding; lazy, so the first lookup
     * result, null included, is kept for the fragment's life.
     */
    private val audioTip: AudioTipView? by lazy { findAudioTip() }
    private val audioTipValue: AudioTipView?
        get() = audioTip

    /**
     * Also found in the activity's decor view and cached on first access; its height follows the
     * bottom panel's window position through updateCancelHeight.
     */
    private val cancelButton: ImageView? by lazy { findCancelButton() }
    private val cancelButtonValue: ImageView?
        get() = cancelButton

    private val sendIconView: ImageView?
        get() = binding?.imageIcon
    /**
     * Bound to the voiceIcon view; its click handler opens the camera, and updateClearIcon shows
     * it only while the field is empty.
     */
    private val clearIcon: ImageView?
        get() = binding?.voiceIcon
    private val shortcutRecyclerView: RecyclerView?
        get() = binding?.shortcutList
    private val bottomPanelView: View?
        get() = binding?.panelLayout
    private val toolbarLayout: View?
        get() = binding?.toolbarLayout
    private val bottomFrameView: View?
        get() = binding?.bottomFrame

    private val toolAdapter: InputToolNewAdapter by lazy { createToolAdapter() }
    val toolAdapterValue: InputToolNewAdapter
        get() = toolAdapter

    /**
     * Scoped to this fragment through ServiceLocator.VMFactory; its items LiveData and loadData
     * refresh the shortcut list.
     */
    private val toolViewModel: InputToolViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ServiceLocator.VMFactory).get(InputToolViewModel::class.java)
    }
    val toolViewModelValue: InputToolViewModel
        get() = toolViewModel

    /**
     * Built on first access from webHost?.webView and presenter as they are then; later
     * attachPresenter calls do not reach it.
     */
    private val jsBridge: InputPresenter by lazy { createJsBridge() }
    private val jsBridgeValue: InputPresenter
        get() = jsBridge

    /**
     * Shared with the adapter through setLiveData; each view pushed into it goes to
     * scheduleShowView.
     */
    private val pendingViewLiveData: MutableLiveData<View> by lazy { createClickLiveData() }
    val pendingViewLiveDataValue: MutableLiveData<View>
        get() = pendingViewLiveData

    /**
     * An engine from EngineSelector with speechListener attached at creation; started by
     * startRecording, stopped by onEnd, cancelled by onCancel and released in onDestroy.
     */
    private val speechRecognizer: Recorder by lazy { createSpeechRecognizer() }
    private val speechRecognizerValue: Recorder
        get() = speechRecognizer

    private val speechListener: SpeechRecognitionListener by lazy { createSpeechListener() }
    val speechListenerValue: SpeechRecognitionListener
        get() = speechListener

    private val recordListener: AudioRecordListener by lazy { createRecordListener() }
    val recordListenerValue: AudioRecordListener
        get() = recordListener

    /**
     * Read from the "topicEntry" argument, which newInstance does not set, so it stays null unless
     * a caller adds that key; it is reported with the permission event.
     */
    private val topicEntry: String? by lazy { getTopicEntryFromArgs() }
    private val topicEntryValue: String?
        get() = topicEntry

    private val permissionEntry: String = "home_chat"
    private val permissionEntryValue: String
        get() = permissionEntry
    // endregion

    class SpeechRecognitionListener(private val fragment: ChatInputFragment) :
        RecognitionListener {
        // Start, volume and stop are not shown by this panel.
        override fun onStart() {}
        override fun onRecording(volume: Int) {}
        override fun onStop() {}

        /**
         * Codes at or below 0, and the two listed codes, are ignored. Any other code shows a toast
         * and dispatches a synthetic ACTION_CANCEL to the activity to end the press on the record
         * button.
         */
        override fun onError(code: Int, message: String?) {
            if (code > 0 && code != 107 && code != 10107) {
                ToastHelper.show(fragment.getString(R.string.chat_voice_process_exception))
                fragment.simulateTouch(MotionEvent.ACTION_CANCEL)
            }
        }

        /**
         * Copies the result and its extras onto the fragment and posts the send runnable to the
         * main handler, where views and the presenter are used.
         */
        override fun onResult(isPartial: Boolean, text: String?, extraId: String?, extraInfo: String?) {
            fragment.recognizedText = text
            fragment.extraId = extraId
            fragment.extraInfo = extraInfo
            fragment.mainHandlerValue.post(fragment.resultRunnableValue)
        }
    }

    /**
     * Turns AudioRecordView state callbacks into recognizer calls and updates to the tip view,
     * cancel button and button label.
     */
    class AudioRecordListener(private val fragment: ChatInputFragment) : AudioRecordView.OnStateListener {
        /**
         * Only a true result from checkCanSend starts recording; false leaves the button without
         * starting the recognizer.
         */
        private fun onSendAudioResult(result: Boolean) {
            if (result) {
                // 开始录音
                fragment.startRecording()
            }
        }

        /**
         * Applies the same two gates as the text send button. On either failure it shows a toast,
         * cancels the gesture, and skips checkCanSend.
         */
        override fun onStart() {
            if (!AppPreferences.hadGuideState.getValue()) {
                ToastHelper.show(fragment.getString(R.string.chat_voice_process_exception))
                fragment.simulateTouch(MotionEvent.ACTION_CANCEL)
                return
            }
            if (fragment.voiceRecorder?.isReady() != true) {
                ToastHelper.show(fragment.getString(R.string.popup_ui_show))
                fragment.simulateTouch(MotionEvent.ACTION_CANCEL)
                StatisticsBase.onSampledEvent("GP6_162", 100, "result", "1")
                return
            }
            // Recording starts only when checkCanSend reports true through its callback. The
            // statistics line runs right away, before that result is known.
            fragment.voiceRecorder?.checkCanSend { onSendAudioResult(it) }
            StatisticsBase.onSampledEvent("GP6_162", 100, "result", "0", "msg", "send audio")
        }

        /**
         * When the finger leaves the button, the tip switches to cancel state and the label asks
         * the user to release to cancel.
         */
        override fun onMoveOut() {
            fragment.audioTipValue?.changeState(AudioTipView.State.STATE_CANCEL)
            fragment.audioRecordView?.text = fragment.getString(R.string.chat_voice_cancel_send)
        }

        /**
         * Shows the "too short" tip and pressed-state background, then the reset runnable restores
         * the idle UI after 500 ms.
         */
        override fun onTooShort() {
            fragment.audioTipValue?.visibility = View.VISIBLE
            fragment.audioTipValue?.changeState(AudioTipView.State.STATE_TIP)
            fragment.audioRecordView?.setBackgroundResource(R.drawable.bg_audio_record)
            fragment.mainHandlerValue.postDelayed(fragment.resetRunnableValue, 500L)
        }

        /**
         * When the finger returns, the tip goes back to recording state and the label asks the
         * user to release to send.
         */
        override fun onMoveIn() {
            fragment.audioTipValue?.changeState(AudioTipView.State.STATE_RECORD)
            fragment.audioRecordView?.text = fragment.getString(R.string.chat_voice_release_send)
        }

        /**
         * Cancels the recognizer, whereas onEnd stops it; only the stop path is meant to end in a
         * sent message.
         */
        override fun onCancel() {
            fragment.speechRecognizerValue.cancel()
        }

        /**
         * First removes any pending reset, so a quick new press after a too-short one is not
         * undone 500 ms later. The pressed background is set before the permission check. Without
         * RECORD_AUDIO it requests the permission with an empty callback, logs GP6_036 and returns
         * false, so the user must press again after granting.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun canStart(): Boolean {
            fragment.mainHandlerValue.removeCallbacks(fragment.resetRunnableValue)
            fragment.audioRecordView?.background =
                fragment.context?.getDrawable(R.drawable.bg_audio_record_pressed)
            if (!PermissionCheck.hasPermissions(
                    AppContext.getApplication().applicationContext,
                    "android.permission.RECORD_AUDIO"
                )
            ) {
                PermissionRequester.requestPermissions(
                    fragment.activity,
                    {},
                    null,
                    "android.permission.RECORD_AUDIO"
                )
                StatisticsBase.onSampledEvent(
                    "GP6_036", 100,
                    "topic_entry", fragment.topicEntryValue,
                    "permission_entry", fragment.permissionEntryValue
                )
                return false
            }
            return true
        }

        /**
         * Restores the idle UI with the same steps as the reset runnable and stops the timer so no
         * further ticks arrive.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onComplete() {
            fragment.audioRecordView?.background =
                fragment.context?.getDrawable(R.drawable.bg_audio_record)
            fragment.audioTipValue?.visibility = View.GONE
            fragment.cancelButtonValue?.visibility = View.GONE
            fragment.audioTipValue?.changeState(AudioTipView.State.STATE_INIT)
            fragment.audioRecordView?.text = fragment.getString(R.string.press_talk)
            fragment.bottomPanelView?.setBackgroundColor(Color.TRANSPARENT)
            fragment.mainHandlerValue.removeCallbacks(fragment.timerRunnableValue)
        }

        /**
         * Stops the recognizer so it can deliver its result to SpeechRecognitionListener.onResult.
         */
        override fun onEnd() {
            fragment.speechRecognizerValue.stop()
        }
    }

    companion object {
        /**
         * 创建 Fragment 实例
         * @param from 来源页面标识，如 "from_home"
         */
        fun newInstance(from: String = ""): ChatInputFragment {
            val fragment = ChatInputFragment()
            val args = Bundle()
            args.putString("from_source", from)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 向 Activity 分发一个模拟触摸事件
     * @param action MotionEvent 动作类型
     */
    private fun simulateTouch(action: Int) {
        // Builds an event at (0,0) with the current uptime as both down time and event time and
        // dispatches it through the activity's view tree.
        val event = MotionEvent.obtain(
            SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0
        )
        activity?.dispatchTouchEvent(event)
    }

    /**
     * 设置是否显示停止按钮
     */
    override fun setStopButtonVisible(show: Boolean) {
        isGenerating = show
        updateSendIcon()
    }

    /**
     * 初始化视图 - UI
     */
    private fun initViews() {
        // 订阅事件
        EventBus.getDefault().register(this)

        setupRecyclerAndListeners()
        setupRecordViews()
        setupTextListeners()
        addLayoutListener()
        setupClearButton()
        setupKeyboardListener()
        setupPlaceholder()
        initAudioState()
        setupHintListener()
        networkType =
            DisplayUtils.getNavigationBarHeight(context)

        // When the argument is absent, fromSource keeps "", and the keyboard listener never
        // toggles the status text.
        arguments?.getString("from_source")?.let { source ->
            // 来自首页时显示状态栏并调整输入框边距
            if (source == "from_home") {
                statusText?.visibility = View.VISIBLE
                binding?.inputFrame?.let {
                    (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        DensityUtils.dpToPx(requireContext(), 2.5f)
                }
                bottomPanelView?.setPadding(0, 0, 0, 0)
            } else {
                statusText?.visibility = View.GONE
            }
            fromSource = source
        }
    }

    /**
     * FILL_AND_STROKE with a 0.8 stroke draws the button's label slightly bolder, and the listener
     * connects the button to the recording flow.
     */
    private fun setupRecordViews() {
        audioRecordView?.paint?.style = Paint.Style.FILL_AND_STROKE
        audioRecordView?.paint?.strokeWidth = 0.8f
        audioRecordView?.setBackgroundResource(R.drawable.bg_audio_record)
        audioRecordView?.onStateListener = recordListenerValue
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTextListeners() {
        // 延迟 500ms 后再允许输入框获取焦点
        mainHandlerValue.postDelayed({
            inputView?.isFocusable = true
            inputView?.isFocusableInTouchMode = true
        }, 500)

        inputType = 2
        inputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps hasText current on each edit, so the send icon switches between the send and
            // mode icons as text appears or clears.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    hasText = it.toString().isNotEmpty()
                    updateSendIcon()
                }
            }
        })

        // Returns false so the EditText still handles the touch; it only logs a tap made while the
        // keyboard is hidden.
        inputView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !isKeyboardVisible) {
                StatisticsBase.onSampledEvent("GP6_078", 100, *statisticsArgs)
            }
            false
        }

        // Branches are checked in order: generating with an empty field stops the output; any text
        // sends; otherwise the mode toggles. For example, isGenerating true with "hi" typed takes
        // the send branch, not stop.
        sendIconView?.setOnClickListener { _ ->
            if (isGenerating && !hasText) {
                presenter?.clearMessages()
                StatisticsBase.onSampledEvent("GP6_076", 100, *statisticsArgs)
            } else if (hasText) {
                // The timestamp is updated before the guide and readiness checks, so a failed
                // attempt also starts a new 500 ms window.
                if (System.currentTimeMillis() - lastSendClickTime > 500) {
                    lastSendClickTime = System.currentTimeMillis()
                    if (!AppPreferences.hadGuideState.getValue()) {
                        ToastHelper.show(getString(R.string.chat_voice_process_exception))
                    } else {
                        if (voiceRecorder?.isReady() == true) {
                            sendText()
                            StatisticsBase.onSampledEvent("GP6_033", 100, *statisticsArgs)
                            StatisticsBase.onSampledEvent("GP6_162", 100, "result", "1")
                        } else {
                            ToastHelper.show(getString(R.string.popup_ui_show))
                            StatisticsBase.onSampledEvent("GP6_162", 100, "result", "0", "msg", "click send")
                        }
                    }
                }
            } else {
                // 切换文本/语音模式
                val currentState = inputState
                // A manual toggle passes persist and updateUi as true, so the choice is saved in
                // AudioInputUtils.lastInputType and the keyboard is shown or hidden.
                if (currentState == InputState.STATE_TEXT) {
                    setInputState(InputState.STATE_AUDIO, true, true)
                    StatisticsBase.onSampledEvent("GP6_034", 100, "button_status", "0", *statisticsArgs)
                } else if (currentState == InputState.STATE_AUDIO) {
                    setInputState(InputState.STATE_TEXT, true, true)
                    StatisticsBase.onSampledEvent("GP6_190", 100, "button_status", "1", *statisticsArgs)
                }
            }
        }
    }

    /**
     * 监听布局变化，更新取消按钮高度
     */
    private fun addLayoutListener() {
        // The listener runs on every layout pass of the root, so the cancel button height follows
        // the panel whenever it moves.
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 让取消按钮的高度与底部面板在窗口中的纵向位置一致
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateCancelHeight() }

    /**
     * Does nothing without an activity. Each keyboard change is skipped while the fragment is
     * hidden; otherwise it updates isKeyboardVisible, the home status text, the bridge height and
     * the shortcut list.
     */
    private fun setupKeyboardListener() {
        val parentActivity = activity ?: return
        KeyboardHeightProvider.autoRegisterLifecycle(parentActivity, object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int, bottom: Int) {
                if (isHidden) return
                isKeyboardVisible = height > 0
                if (fromSource == "from_home") {
                    statusText?.setVisibility(
                        if (isKeyboardVisible) View.GONE else View.VISIBLE
                    )
                }
                val rect = IntArray(2)
                binding?.root?.getLocationInWindow(rect)
                // Heights at or below 0 are sent to the bridge as 0, so a negative value never
                // reaches the web page.
                if (height <= 0) {
                    jsBridgeValue.setHeight(0)
                    updateToolsVisibility()
                } else {
                    jsBridgeValue.setHeight(height)
                    updateToolsVisibility()
                }
            }
        })
    }

    /**
     * searchView lives in the activity layout, so it is looked up after the first global
     * layout. The listener removes itself so the callback is set only once.
     */
    fun setupHintListener() {
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    netSearchView = activity?.findViewById(R.id.searchView)
                    // Each state change from the search view selects a hint through setHintFor.
                    netSearchView?.setCallback { state ->
                        setHintFor(state)
                    }
                    // 移除监听，只执行一次
                    binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun setupRecyclerAndListeners() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        shortcutRecyclerView?.layoutManager = layoutManager
        shortcutRecyclerView?.adapter = toolAdapterValue
        // 快捷按钮点击事件
        toolAdapterValue.setOnItemClickListener { _, _, position ->
            // 两次点击间隔超过1秒才响应
            if (System.currentTimeMillis() - lastToolClickTime <= 1000) {
                return@setOnItemClickListener
            }

            // The keyboard is hidden before the readiness check, so it also closes when the click
            // is rejected.
            hideKeyboardForFragment()
            lastToolClickTime = System.currentTimeMillis()
            val item = toolAdapterValue.getItem(position)
            if (voiceRecorder?.isReady() == true) {
                selectTool(item)
                // The tip badge is cleared after the first accepted click, and only that row is
                // rebound.
                if (item.isShowTips) {
                    item.isShowTips = false
                    toolAdapterValue.notifyItemChanged(position)
                }
                val baseGroup = "group_id"
                // The ABTestManager value for "group_id" is sent under that same key with the
                // click event.
                val testGroup = ABTestManager.getValue(baseGroup)
                StatisticsBase.onSampledEvent(
                    "GP6_043", 100,
                    "Tab_name", item.title,
                    "Tab_ID", item.id.toString(),
                    "position", "0",
                    baseGroup, testGroup
                )
                StatisticsBase.onSampledEvent("GP6_162", 100, "result", "1")
            } else {
                ToastHelper.show(getString(R.string.popup_ui_show))
                StatisticsBase.onSampledEvent("GP6_162", 100, "result", "0", "msg", "click tool")
            }
        }

        // 观察 AppInitConfig 中的快捷方式数据
        AppConfigManager.getInitConfigLiveData().observeSticky(true, this) { config ->
            config?.shortcutList?.let { shortcuts ->
                val uiBeans = toolViewModelValue.convertToUiBeans(shortcuts)
                toolAdapterValue.setList(uiBeans.toMutableList())
            }
        }

        // 快捷工具列表更新
        toolViewModelValue.items.observe(this) { t ->
            toolAdapterValue.setList(t.toMutableList())
        }

        // 根据配置限制最大输入字数
        AppConfigManager.getInitConfigLiveData().observeSticky(true, this) { config ->
            val askWordCount = config?.askWordCnt ?: 0
            // A missing or zero askWordCnt leaves the filters as they are; a positive value
            // replaces every filter with one max-length filter.
            if (askWordCount > 0) {
                inputView?.filters = arrayOf(MaxLengthInputFilter(askWordCount))
            }
        }

        // 待展示的视图
        pendingViewLiveDataValue.observe(this) { view ->
            scheduleShowView(view)
        }
        toolAdapterValue.setLiveData(pendingViewLiveDataValue)

        // 根据用户信息更新输入框提示
        UserSession.getUserInfoLiveData()?.observe(this) { userInfo ->
            userInfo?.let {
                // The partner's copy is used when it is non-empty; otherwise the user's default
                // copy becomes the hint.
                val inputCopywriter =
                    if (TextUtils.isEmpty(userInfo.partner?.inputCopywriter)) {
                        userInfo.defaultInputCopywriter
                    } else {
                        userInfo.partner?.inputCopywriter
                    }
                binding?.inputText?.hint = inputCopywriter
            }
        }
    }

    private fun setupPlaceholder() {
    }

    /**
     * Adds a second TextWatcher, besides the one in setupTextListeners, that only updates this
     * icon's visibility.
     */
    fun setupClearButton() {
        clearIcon?.visibility = View.VISIBLE
        inputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        // 相机图标点击
        clearIcon?.setOnClickListener { _ ->
            if (voiceRecorder?.isReady() == true) {
                activity?.let {
                    CameraHelper.openCamera(it)
                    StatisticsBase.onSampledEvent("GP6_077", 100, *statisticsArgs)
                }
                StatisticsBase.onSampledEvent("GP6_162", 100, "result", "1")
            } else {
                ToastHelper.show(getString(R.string.popup_ui_show))
                StatisticsBase.onSampledEvent("GP6_162", 100, "result", "0", "msg", "click camera")
            }
        }
    }

    /**
     * 初始化输入状态，根据上次输入类型恢复 UI 状态
     */
    fun initAudioState() {
        // A saved type of 1 restores text, any other positive value restores audio, and 0 or below
        // falls back to isDefaultInputStatus. updateUi keeps its default of true, so the keyboard
        // is shown or hidden at creation.
        val lastType = AudioInputUtils.lastInputType
        if (lastType > 0) {
            if (lastType == 1) {
                setInputState(InputState.STATE_TEXT)
            } else {
                setInputState(InputState.STATE_AUDIO)
            }
        } else if (AudioInputUtils.isDefaultInputStatus) {
            setInputState(InputState.STATE_AUDIO)
        } else {
            setInputState(InputState.STATE_TEXT)
        }
    }

    // region Public API
    /**
     * 设置输入文本并可选地获得焦点
     */
    fun setInputText(text: String?, focus: Boolean?) {
        // Switches to text visuals without moving the keyboard or saving the mode; focus null
        // leaves the keyboard as it is.
        setInputState(InputState.STATE_TEXT, persist = false, updateUi = false)
        val len = text?.length ?: 0
        inputView?.setText(text)
        // The cursor goes to the end of what the field actually holds, because input filters may
        // have shortened the text during setText.
        inputView?.setSelection(inputView?.text?.length ?: len)
        if (focus != null) {
            focusAndShowKeyboard(focus)
        }
    }

    /**
     * Must be called before the lazy jsBridge is first used, since it captures these values once.
     */
    fun attachPresenter(webHost: WebViewProvider?, presenter: HeightChangeListener? = null) {
        this.webHost = webHost
        this.presenter = presenter
    }

    /**
     * 切换输入状态（文本/语音）
     */
    fun setInputState(state: InputState, persist: Boolean = false, updateUi: Boolean = true) {
        // Text mode shows the toolbar and hides the bottom frame; audio mode does the reverse and
        // hides the keyboard before swapping the views. With updateUi false only visuals change,
        // and persist saves 1 for text or 2 for audio.
        inputState = state
        when (state) {
            InputState.STATE_TEXT -> {
                sendIconView?.setImageResource(R.drawable.ic_voice_input)
                toolbarLayout?.visibility = View.VISIBLE
                bottomFrameView?.visibility = View.GONE
                clearIcon?.visibility = View.VISIBLE
                if (updateUi) {
                    focusAndShowKeyboard(true)
                }
                if (persist) {
                    AudioInputUtils.lastInputType = 1
                }
            }
            InputState.STATE_AUDIO -> {
                if (updateUi) {
                    focusAndShowKeyboard(false)
                }
                sendIconView?.setImageResource(R.drawable.ic_keyboard_input)
                toolbarLayout?.visibility = View.GONE
                bottomFrameView?.visibility = View.VISIBLE
                clearIcon?.visibility = View.VISIBLE
                if (persist) {
                    AudioInputUtils.lastInputType = 2
                }
            }
        }
    }
    // endregion

    // region Update UI Helpers

    fun updateSendIcon() {
        // Priority order: any text shows the send-check icon; no text and not generating restores
        // the mode icon; no text while generating shows stop.
        if (hasText) {
            sendIconView?.setImageResource(R.drawable.ic_send_check)
            return
        }
        if (!isGenerating) {
            setInputState(inputState, persist = false, updateUi = false)
            return
        }
        sendIconView?.setImageResource(R.drawable.ic_send_stop)
    }

    fun updateClearIcon() {
        // The icon is visible only while net search is off and the field is empty.
        if (isNetSearchOn) {
            clearIcon?.visibility = View.GONE
        } else {
            val content = binding?.inputText?.text?.toString()
            if (content.toString().isNotEmpty()) {
                clearIcon?.visibility = View.GONE
            } else {
                clearIcon?.visibility = View.VISIBLE
            }
        }
    }

    fun updateToolsVisibility() {
        // The list is visible only while net search is off and the keyboard is hidden.
        if (isNetSearchOn) {
            shortcutRecyclerView?.setVisibility(View.GONE)
            return
        }
        if (isKeyboardVisible) {
            shortcutRecyclerView?.setVisibility(View.GONE)
        } else {
            shortcutRecyclerView?.setVisibility(View.VISIBLE)
        }
    }
    // endregion

    // region Actions

    fun onPhoneCall() {
        // Repeats within 1000 ms are dropped. A failed guide check returns without recording the
        // time, so the next tap is not debounced.
        if (System.currentTimeMillis() - lastPhoneCallTime < 1000) return
        if (!AppPreferences.hadGuideState.getValue()) {
            ToastHelper.show(getString(R.string.chat_voice_process_exception))
            return
        }
        hideKeyboardForFragment()
        checkPermissionAndRecord()
        lastPhoneCallTime = System.currentTimeMillis()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Returns true when a login flow was started instead of the call: config asks for login with 1
     * and the user is logged out. Otherwise it asks Flutter to open the voice page and returns
     * false.
     */
    fun checkLoginThenCall(): Boolean {
        hideKeyboardForFragment()
        val config = AppConfigManager.loadCachedConfig()
        if (config?.regionLoginRequirement == 1 &&
            !UserSession.isLoggedIn()
        ) {
            activity?.let { UserSession.loginAndStoreCallback(it, "call", LoginCallback()) }
            return true
        }
        FlutterMethodSender.sendOpenVoicePage()
        return false
    }

    fun wrapSearchText(text: String): String {
        // Search view state 1 gives the web prefix; null or any other state gives the image
        // prefix, so state 2 and "cats" yield "搜图片：cats".
        val state = netSearchView?.getState()
        return if (state == null || state != 1) "搜图片：$text" else "搜网页：$text"
    }
    // endregion

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding outlives view recreation: a later call returns the same root without running
        // initViews again.
        if (binding == null) {
            binding = UiChatInputBinding.inflate(inflater, container, false)
            initViews()
        }
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // A pending action runs at once when the partner-bind condition holds; otherwise it is
        // posted with a 1000 ms delay and kept in pendingAction.
        if (pendingAction != null && needsPartnerBind()) {
            pendingAction?.run()
            pendingAction = null
        } else {
            pendingAction?.let { mainHandlerValue.postDelayed(it, 1000L) }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Unregisters from EventBus and drops every queued runnable, including the timer and reset,
     * before releasing the recognizer.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mainHandlerValue.removeCallbacksAndMessages(null)
        speechRecognizerValue.release()
    }
    // endregion

    // region Subscriptions & EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAppendAsk(event: EventFeAppendAsk) {
        // Only events with isFlutter == true are handled; false and null are ignored.
        if (event.isFlutter != true) return
        val isFocus: Boolean? = event.isFocus
        val text: String? = event.text
        setInputText(text, isFocus)
    }

    @Subscribe
    fun onReceiveCallPhone(event: EventCallPhone) {
        onPhoneCall()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChangeInput(event: EventShowChatInput) {
        if (event.show) binding?.root?.visibility = View.VISIBLE else binding?.root?.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChangeInput(event: EventToggleHomeUI) {
        // With needStep, showing waits 100 ms and hiding waits 240 ms. Hiding uses INVISIBLE, so
        // the panel keeps its layout space.
        if (event.show) {
            if (event.needStep) {
                MainThreadPoster.postDelayed(100L) { binding?.root?.visibility = View.VISIBLE }
                return
            }
            binding?.root?.visibility = View.VISIBLE
        } else {
            if (event.needStep) {
                MainThreadPoster.postDelayed(240L) { binding?.root?.visibility = View.INVISIBLE }
                return
            }
            binding?.root?.visibility = View.INVISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveControlKeyboard(event: EventControlKeyboard) {
        focusAndShowKeyboard(event.show)
    }

    @Subscribe
    fun onReceiveNetSearch(event: EventNetSearch) {
        isNetSearchOn = event.show
        if (event.show) {
            binding?.inputText?.hint = getString(R.string.input_search_hint)
            setInputState(InputState.STATE_TEXT)
            updateToolsVisibility()
            updateClearIcon()
            if (!TextUtils.isEmpty(event.content)) {
                val len = event.content?.length ?: 0
                binding?.inputText?.setText(event.content ?: "")
                binding?.inputText?.setSelection(len)
            }
        } else {
            updateToolsVisibility()
            updateClearIcon()
            val user = UserSession.getUserInfoLiveData()?.value
            user?.let {
                val hint = if (TextUtils.isEmpty(it.partner?.inputCopywriter))
                    it.defaultInputCopywriter
                else
                    it.partner?.inputCopywriter
                binding?.inputText?.hint = hint
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRefreshShortcut(event: EventRefreshShortcut) {
        // Reloads the shortcuts; the results reach the adapter through the items observer.
        toolViewModelValue.loadData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTopicsTracker(event: EventTopicsTracker) {
        // The params are stored and logged.
        topicsParams = event.mParams
        logChat("mTopicsTracker : $topicsParams")
    }
    // endregion

    // region Text / Send
    override fun setInputHint(content: String) {
        inputView?.hint = content
    }

    /**
     * Needs an attached activity; the presenter handles what the shortcut does.
     */
    fun selectTool(item: InputToolViewModel.InputToolUiBean) {
        val parentActivity = activity ?: return
        presenter?.handleShortcutClick(item, parentActivity)
    }

    /**
     * When resumed and a partner bind applies, it returns without storing anything. Otherwise it
     * stores a runnable that later reads the current LiveData value, so the latest view is used
     * rather than this one.
     */
    fun scheduleShowView(view: View) {
        if (isResumed && needsPartnerBind()) {
            if (view.parent != null) {
                context.isActivityAlive()
            }
            return
        }
        pendingAction = Runnable { showPendingView() }
    }

    private fun showPendingView() {
        val view = pendingViewLiveDataValue.value
        if (view != null) {
            scheduleShowView(view)
        }
    }

    /**
     * Rejects blank input with a toast. Search mode wraps the text and switches itself off before
     * posting, and isSearch is already set locally, so that message is still flagged as a search.
     */
    private fun sendText() {
        val content = inputView?.text?.toString().orEmpty()
        if (!isValidText(content)) {
            showToastForObject("内容不能为空")
            return
        }
        var finalContent = content
        var isSearch = false
        if (isNetSearchOn) {
            finalContent = wrapSearchText(content)
            EventBus.getDefault().post(EventNetSearch(false))
            StatisticsBase.onSampledEvent("GP6_164", 100, "button_name", "text_send")
            isSearch = true
        }
        presenter?.postTextMessage(finalContent, "1", isSearch)
    }

    /**
     * isBlank also covers empty, so "" and "  " both return false.
     */
    private fun isValidText(text: String): Boolean = text.isNotEmpty() && !text.isBlank()
    // endregion

    // region Focus & Keyboard
    private fun focusAndShowKeyboard(show: Boolean) {
        inputView?.requestFocus()
        if (show) showKeyboardForFragment() else hideKeyboardForFragment()
    }

    /**
     * True only when user info is loaded, hasPartner equals 1, and the bind success UI is not
     * showing.
     */
    private fun needsPartnerBind(): Boolean {
        val userInfo = UserSession.getUserInfoLiveData()?.value
        return userInfo != null && userInfo.hasPartner == 1 && !AIPartnerBindSuccessUI.isShowing
    }
    // endregion

    // region Recording
    private fun tickRecording() {
        var timeText: String? = null
        if (recordSeconds < 30) {
            timeText = when {
                recordSeconds < 10 -> "0:0$recordSeconds"
                recordSeconds in 10..24 -> "0:$recordSeconds"
                else -> "${30 - recordSeconds}''后将停止录音"
            }
        } else {
            audioRecordView?.changeToStateState()
            simulateTouch(MotionEvent.ACTION_UP)
            return
        }

        if (timeText != null) audioTipValue?.setTime(timeText)
        // The counter advances after display, and the timer reposts itself one second later.
        recordSeconds++
        mainHandlerValue.postDelayed(timerRunnableValue, 1000L)
    }

    /**
     * With permission granted it goes straight to checkLoginThenCall; otherwise the request's
     * callback calls it after the user answers.
     */
    fun checkPermissionAndRecord() {
        if (!PermissionCheck.hasPermissions(
                AppContext.getApplication().applicationContext,
                "android.permission.RECORD_AUDIO"
            )
        ) {
            PermissionRequester.requestPermissions(
                activity,
                { checkLoginThenCall() },
                null,
                "android.permission.RECORD_AUDIO"
            )
            return
        }
        checkLoginThenCall()
    }

    private fun startRecording() {
        // Order matters: the UI switches to recording, the recognizer starts, the counter resets,
        // and then the timer is posted for an immediate first tick.
        audioTipValue?.visibility = View.VISIBLE
        audioTipValue?.changeState(AudioTipView.State.STATE_RECORD)
        cancelButtonValue?.visibility = View.VISIBLE
        audioRecordView?.text = getString(R.string.chat_voice_release_send)
        bottomPanelView?.setBackgroundColor(
            resources.getColor(R.color.translucent_dark_3050)
        )
        speechRecognizerValue.start()
        recordSeconds = 0
        mainHandlerValue.post(timerRunnableValue)
        StatisticsBase.onSampledEvent("GP6_035", 100, *statisticsArgs)
    }
    // endregion

    /**
     * 登录弹窗回调
     */
    class LoginCallback : LoginDialog.LoginCallback {
        override fun onResult(success: Boolean) {
        }
    }

    /**
     * 处理 Hybrid 业务动作：设置输入提示或显示停止按钮
     */
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        if (actionName == "setInputHint") {
            val text = params.optString("content")
            setInputHint(text)
        } else if (actionName == "showStopButton") {
            setStopButtonVisible(params.optBoolean("show"))
        }
    }

    // region helpers
    private fun findAudioTip(): AudioTipView? {
        // The tip view lives in the activity window, outside this fragment's binding.
        val decorView = activity?.window?.decorView
        return decorView?.findViewById<AudioTipView?>(R.id.audioTipView)
    }

    private fun createToolAdapter(): InputToolNewAdapter =
        InputToolNewAdapter(R.layout.item_tool_comm, mutableListOf())

    private fun createJsBridge(): InputPresenter =
        InputPresenter(webHost?.webView, presenter)

    private fun createClickLiveData(): MutableLiveData<View> = MutableLiveData<View>()

    private fun findCancelButton(): ImageView? {
        val decorView = activity?.window?.decorView
        return decorView?.findViewById<ImageView?>(R.id.audio_cancel_button)
    }

    private fun getTopicEntryFromArgs(): String? = arguments?.getString("topicEntry")

    private fun createSendRunnable(): Runnable {
        // An empty result gets a toast and GP6_160 "yes". Otherwise the text is wrapped and search
        // is switched off when net search is on, then sent as a text message with "1", like typed
        // input.
        return Runnable {
            if (TextUtils.isEmpty(recognizedText)) {
                this@ChatInputFragment.showToastForObject("未识别到内容")
                StatisticsBase.onSampledEvent("GP6_160", 100, "is_null_content", "yes")
            } else {
                StatisticsBase.onSampledEvent("GP6_160", 100, "is_null_content", "no")
                val text = recognizedText.orEmpty()
                val isSearch: Boolean
                val contentToSend: String
                if (isNetSearchOn) {
                    isSearch = true
                    val searchText = wrapSearchText(text)
                    EventBus.getDefault().post(EventNetSearch(false))
                    StatisticsBase.onSampledEvent("GP6_164", 100, "button_name", "voice_send")
                    contentToSend = searchText
                } else {
                    isSearch = false
                    contentToSend = text
                }
                // Sent as a text message; the presenter takes no recognition extras.
                presenter?.postTextMessage(contentToSend, "1", isSearch)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun createHideRunnable(): Runnable {
        // Restores the idle record UI after a too-short press, with the same steps as onComplete,
        // and stops the timer.
        return Runnable {
            audioRecordView?.background = context?.getDrawable(R.drawable.bg_audio_record)
            audioTipValue?.visibility = View.GONE
            cancelButtonValue?.visibility = View.GONE
            audioTipValue?.changeState(AudioTipView.State.STATE_INIT)
            audioRecordView?.text = getString(R.string.press_talk)
            bottomPanelView?.setBackgroundColor(Color.TRANSPARENT)
            mainHandlerValue.removeCallbacks(timerRunnableValue)
        }
    }

    private fun createSpeechListener(): SpeechRecognitionListener = SpeechRecognitionListener(this)

    private fun createSpeechRecognizer(): Recorder {
        // The listener is attached before the recognizer is returned, so callbacks from its first
        // start reach this fragment.
        val recognizer = EngineSelector.createEngine()
        recognizer.setListener(speechListenerValue)
        return recognizer
    }

    private fun createRecordListener(): AudioRecordListener = AudioRecordListener(this)

    private fun createTimerRunnable(): Runnable = Runnable { tickRecording() }

    /**
     * Uses the bottom panel's top y in the window as the height; a panel at y=1800 gives a cancel
     * button 1800 px tall, reaching from the window top to the panel.
     */
    private fun updateCancelHeight() {
        val location = IntArray(2)
        bottomPanelView?.getLocationInWindow(location)
        val height = location[1]
        cancelButtonValue?.layoutParams?.height = height
    }

    private fun setHintFor(value: Int) {
        // State 1 sets the web search hint, 2 sets the image search hint, and any other value
        // leaves the hint unchanged.
        when (value) {
            1 -> inputView?.hint = getString(R.string.input_search_hint)
            2 -> inputView?.hint = "请输入你要搜的图片"
        }
    }
    // endregion
}
