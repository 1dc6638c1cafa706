/*
 * Runs the bottom input bar of a chat page whose messages live in a WebView, letting the user type
 * text, hold a button to record voice, or open the camera. Sends travel as JsBridge script URLs
 * loaded into the WebView from `mWebViewProvider`, and the page calls back through `handle` to
 * change the hint or show a stop button. `defaultState` and `stopButtonShown` together pick what
 * the right-hand icon shows and what a tap on it does. The voice path runs from `RecordListener`
 * through the `Recorder` engine to `VoiceRecognizeCallback`, and ends in `sendVoiceTask` on the
 * main handler. Nearly every user action also logs a sampled statistics event, keyed by
 * `sourceType`, `hostType` and `sentStatus`.
 */
package com.bridania.atp.activity.index.fragment.chat

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.AppContext
import app.bridge.JsBridge
import app.ui.blur.CameraHelper
import app.request.factory.RequestManagerFactory
import highlight.GuideBuilder
import highlight.GuideTip
import highlight.Highlight
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.bean.EventControlKeyboard
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeAppendAsk
import com.bridania.atp.activity.index.fragment.chat.bean.EventTopicsTracker
import com.bridania.atp.activity.index.fragment.chat.input.AudioRecordView
import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView
import com.bridania.atp.activity.partner.AIPartnerBindSuccessUI
import com.bridania.atp.common.config.AppConfigManager
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.databinding.UiChatInputCommonBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.AudioInputUtils
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.PermissionRequester
import com.bridania.atp.views.MaxLengthInputFilter
import com.dradenor.permission.CallBack
import com.dradenor.permission.PermissionCheck
import app.config.server.AppPreferences
import app.util.dpToPx
import app.util.hideKeyboardForFragment
import app.util.isActivityAlive
import app.util.logChat
import app.util.showKeyboardForFragment
import app.util.showToastForObject
import app.hybrid.BusinessActionHandler
import keyboard.KeyboardHeightListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.session.UserSession
import app.speech.EngineSelector
import app.speech.RecognitionListener
import app.speech.Recorder
import toast.ToastHelper
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider

class CommonChatInputFragment : Fragment(), BusinessActionHandler, KeyboardHeightListener {
    /**
     * Read from the "source" argument in onCreateView. Value 1 enables the camera icon and
     * remembering the input mode, and value 2 adds the topic-chat statistics.
     */
    private var sourceType: Int = 0
    private val tag = CommonChatInputFragment::class.java.simpleName
    /**
     * Created once in onCreateView and kept for the fragment's lifetime, so a recreated view
     * reuses the same binding and the listeners are not attached twice.
     */
    private var binding: UiChatInputCommonBinding? = null
    private var topicParams: JSONObject? = null
    private var mSendCallback: CallBack<Unit>? = null
    /**
     * Only ever set to 2, and never read by the shown code.
     */
    private var mTextWatcherState: Int? = null
    /**
     * Set only through setStopButtonShown. While true, the icon stays on the stop image, icon taps
     * notify the page, and recording is refused.
     */
    private var stopButtonShown = false
    /**
     * Picks the camera entry on the camera icon and part of the page statistics value. It defaults
     * to 4 until setHostType runs.
     */
    private var hostType = 4
    /**
     * The default checker reports ready and answers checkCanSend with true at once, so sending is
     * never blocked until a host supplies its own checker.
     */
    var mSendStatus: SendChecker = object : SendChecker {
        override fun isReady(): Boolean = true
        override fun checkCanSend(callback: (Boolean) -> Unit) { callback(true) }
    }
    /**
     * Kept up to date by onKeyboardHeightChanged. It is read only to decide whether a touch on the
     * input box is logged.
     */
    private var mKeyboardShown = false
    /**
     * textContent, url and fileType hold the latest recognition result until sendVoiceTask sends
     * them.
     */
    private var textContent: String? = ""
    private var url: String? = ""
    private var fileType: String? = ""
    /**
     * Last root height seen by the global layout listener. BottomMarginRunnable compares against
     * it so that only the newest height is pushed.
     */
    private var mLastHeight = 0
    /**
     * Timestamp of the last accepted send tap, used for the 500 ms debounce.
     */
    private var lastClickTime = 0L
    private var mWebViewProvider: WebViewProvider? = null
    /**
     * Read from the "type" argument. Bundle.getInt gives 0 when the key is absent, and create()
     * never sets that key.
     */
    private var sentStatus: Int? = 0
    /**
     * True between onResume and onPause. showGuideOrDefer only shows the guide while this is true.
     */
    private var resume = false
    /**
     * Looked up in the activity's decor view rather than in this fragment's binding, so it is null
     * when the host layout has no such view.
     */
    private val mAudioTip: AudioTipView? by lazy { activity?.window?.decorView?.findViewById<AudioTipView>(R.id.audio_tip) }
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Created on first use, with voiceCallback attached as its listener. onDestroy touches it to
     * release it, so an engine may be created then even if the user never recorded.
     */
    private val recordModel: Recorder by lazy {
        EngineSelector.createEngine().also { it.setListener(voiceCallback) }
    }
    /**
     * The value is the view the partner guide should highlight. Each new value is routed to
     * showGuideOrDefer, and a deferred guide task re-reads the latest value.
     */
    private val mAudioLiveData: MutableLiveData<View> by lazy { MutableLiveData<View>() }
    private val mRecodeBg: ImageView? by lazy { activity?.window?.decorView?.findViewById<ImageView>(R.id.mRecodeBg) }
    private val topicEntry: String? by lazy { arguments?.getString("topicEntry") }
    private val recordListener: RecordListener by lazy { RecordListener() }
    /**
     * Seconds elapsed in the current recording. It is reset to 0 when recording starts and
     * advanced by updateTimeTask.
     */
    private var recordTime = 0
    /**
     * Puts the record button and tips back in their idle state, the same steps as onComplete.
     * onTooShort posts it 500 ms late so the "too short" tip stays visible first, and canStart
     * removes it so a quick new press is not reset.
     */
    private val defaultTimeoutTask: Runnable by lazy {
        Runnable {
            binding?.audioRecord?.background =
                context?.getDrawable(R.drawable.search_add_voice_card_bg)
            mAudioTip?.visibility = View.GONE
            mRecodeBg?.visibility = View.GONE
            setPanelsVisible(true)
            mAudioTip?.changeState(AudioTipView.State.STATE_INIT)
            binding?.audioRecord?.text = getString(R.string.send_voice_text)
            handler.removeCallbacks(updateTimeTask)
        }
    }
    /**
     * Runs on the main handler after a recognition result and sends a type 2 message with the
     * stored url, text and file type. It logs a failure event when no WebView exists, and in topic
     * chat (sourceType 2) it logs success under an event chosen by sentStatus.
     */
    private val sendVoiceTask: Runnable by lazy {
        Runnable {
            val content = JsBridge.newBuilder()
                .action("nativeSendMessage")
                .put("type", 2)
                .put("data", mapOf("url" to url, "textContent" to textContent, "fileType" to fileType))
                .build()
            mWebViewProvider?.getWebView()?.loadUrl(content)
            // 埋点：语音消息发送结果
            if (mWebViewProvider?.getWebView() == null) {
                StatisticsBase.onSampledEvent("I17_007", 100, *(mutableListOf<String>().apply {
                    addAll(getPageStatParams())
                    add("result")
                    add("sendvoice_mWebViewProvider_$mWebViewProvider,webview=${mWebViewProvider?.getWebView()}")
                }.toTypedArray()))
            }
            if (sourceType == 2) {
                var sentStatusUpdate = sentStatus
                if (sentStatusUpdate == 1) {
                    StatisticsBase.onSampledEvent("I5L_020", 100, "sent_status", "success")
                } else if (sentStatusUpdate == 2) {
                    StatisticsBase.onSampledEvent("I5N_006", 100, "sent_status", "success")
                } else {
                    StatisticsBase.onSampledEvent("HBE_011", 100, *(mutableListOf<String>().apply {
                        add("sent_status")
                        add("success")
                        addAll(getTopicStatParams())
                    }.toTypedArray()))
                }
            }
        }
    }
    private val voiceCallback: VoiceRecognizeCallback by lazy { VoiceRecognizeCallback() }
    /**
     * Ticks once a second while recording. Worked example: recordTime 5 shows "0:05", 12 shows
     * "0:12", 27 shows "3''后将停止录音", and at 30 the tick does not reschedule and instead fires a
     * synthetic ACTION_UP to end the press.
     */
    private val updateTimeTask: Runnable by lazy {
        Runnable {
            // 录音满 30 秒后自动结束
            if (recordTime >= 30) {
                // The button's state is changed before the synthetic release is dispatched.
                binding?.audioRecord?.changeToStateState()
                dispatchTouchAction(MotionEvent.ACTION_UP)
                return@Runnable
            }
            val text2Display: String = when {
                recordTime < 10 -> "0:0$recordTime"
                recordTime in 10..24 -> "0:${recordTime}"
                else -> "${30 - recordTime}''后将停止录音"
            }
            mAudioTip?.setTime(text2Display)
            recordTime++
            handler.postDelayed(updateTimeTask, 1000L)
        }
    }
    /**
     * Tracks the last mode passed to setState or updateInputIcon, and decides which branch the
     * icon tap takes. The text watcher moves it between STATE_TEXT and STATE_SENDING as the input
     * fills and empties.
     */
    private var defaultState = InputState.STATE_TEXT
    /**
     * Despite the name this is a draw listener, so it runs on every frame of the root view and
     * keeps the recording backdrop sized to the full screen height.
     */
    private val globalLayoutListener = ViewTreeObserver.OnDrawListener {
        val location = IntArray(2)
        binding?.inputText?.getLocationInWindow(location)
        // 录音背景铺满屏幕高度
        mRecodeBg?.layoutParams?.height = DisplayUtils.getScreenHeight(context ?: ServiceLocator.getAppContext())
        val logMessage = location.contentToString()
    }
    /** 引导提示的布局，相对高亮区域向左偏移 */
    class ChineseGuideStyle : GuideTip(R.layout.layout_chinese_guide, Gravity.BOTTOM) {
        override fun onLayoutInfo(marginInfo: GuideTip.MarginInfo?, viewGroup: ViewGroup?, view: View?) {
            view?.layoutParams = (view?.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.apply { leftMargin = (-170).dpToPx().toInt() }
        }
    }

    companion object {
        /**
         * The only argument written is "source", which onCreateView reads back as sourceType.
         */
        fun create(sourceType: Int) = CommonChatInputFragment().apply {
            arguments = bundleOf(Pair("source", sourceType))
        }

        /**
         * Used by getToolbarHeight when the toolbar view cannot be found.
         */
        private val DEFAULT_BOTTOM_MARGIN = 60f.dpToPx().toInt()   // 工具栏的默认高度
    }

    fun setWebViewProvider(webViewProvider: WebViewProvider) {
        this.mWebViewProvider = webViewProvider
    }

    /**
     * Called directly or from the page's "showStopButton" action. Turning it off redraws the icon
     * from defaultState, which updateInputIcon kept current even while the stop image was shown.
     */
    fun setStopButtonShown(show: Boolean) {
        stopButtonShown = show
        if (show) {
            binding?.emojiIcon?.setImageResource(R.drawable.bottom_stop)
        } else {
            updateInputIcon(defaultState) // 恢复默认图标
        }
    }

    fun setHostType(hostType: Int) {
        logChat("setHostType->" + hostType)
        this.hostType = hostType
    }

    /**
     * isNotBlank alone already rejects "" and whitespace-only text such as "  ", so both produce
     * the empty-content toast.
     */
    private fun isValidText(inputText: String): Boolean {
        return inputText.isNotEmpty() && inputText.isNotBlank()
    }

    /**
     * Returns a two-item key/value pair for statistics. The when takes the first match, so
     * sourceType 2 wins over hostType, and sentStatus is consulted only when hostType is none of
     * 4, 6 or 10. For example, sourceType 0 with hostType 6 gives ["wenda_page", "4"].
     */
    private fun getPageStatParams(): Array<String> {
        val pageIndex = when {
            sourceType == 2 -> 2
            hostType == 4 -> 3
            hostType == 6 -> 4
            hostType == 10 -> 5
            (sentStatus == 1) -> 6
            (sentStatus == 2) -> 6
            else -> -1
        }
        return arrayOf("wenda_page", "${pageIndex}")
    }

    /**
     * Flattens topicParams into 18 alternating key/value strings for statistics, which callers
     * spread into vararg event calls. Absent JSON keys give "" or 0. topic_entry falls back to the
     * fragment argument only when topicParams exists, so a null topicParams gives "" there too.
     * Any exception yields an empty array, and the event is logged without topic fields.
     */
    private fun getTopicStatParams(): Array<String> {
        try {
            val value: String = topicParams?.optString("topic_entry", topicEntry ?: "") ?: ""
            val valueCategory: Int = topicParams?.optInt("topic_Category") ?: 0
            val valueSubcategory: Int = topicParams?.optInt("topic_Subcategory") ?: 0
            val topicID: String = topicParams?.optString("topic_ID") ?: ""
            val aiRole: String = topicParams?.optString("ai_role") ?: ""
            val ifFinish: String = topicParams?.optString("if_finish") ?: ""
            val studyBook: String = topicParams?.optString("study_book") ?: ""
            val unitName: String = topicParams?.optString("unit_name") ?: ""
            val textName: String = topicParams?.optString("text_name") ?: ""
            return arrayOf(
                "topic_entry",
                value,
                "topic_Category",
                "$valueCategory",
                "topic_Subcategory",
                "$valueSubcategory",
                "topic_ID",
                topicID,
                "ai_role",
                aiRole,
                "if_finish",
                ifFinish,
                "study_book",
                studyBook,
                "unit_name",
                unitName,
                "text_name",
                textName
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return arrayOf()
        }
    }

    /**
     * Same key/value layout as above, but only topic_id and topic_name. Both are "" when
     * topicParams is null.
     */
    private fun getTopicIdAndName(): Array<String> {
        val label: ArrayList<String> = ArrayList()
        val valueTopicId: String = topicParams?.optString("topic_id") ?: ""
        val valueTopicName: String = topicParams?.optString("topic_name") ?: ""
        return arrayOf("topic_id", valueTopicId, "topic_name", valueTopicName)
    }

    /**
     * Posted when the root height changes before the send checker is ready. It reposts itself
     * every second until ready, then pushes its height only if no newer height has arrived.
     * Example: posted with 480, the root later becomes 520, so this copy drops its 480 and never
     * calls setBottomMarginTo.
     */
    private inner class BottomMarginRunnable(
        private val fragment: CommonChatInputFragment,
        private val height: Int
    ) : Runnable {
        override fun run() {
            if (fragment.mSendStatus.isReady()) {
                // Only the retry carrying the latest root height pushes it.
                if (height == fragment.mLastHeight) fragment.setBottomMarginTo(height)
            } else {
                fragment.handler.postDelayed(this, 1000L)
            }
        }
    }
    /**
     * Reads the input box, and if it has visible characters it sends a type 1 message through the
     * WebView. The input text is left in place here. Blank input shows a toast and logs the
     * failure instead.
     */
    private fun sendTextMessage() {
        val content = binding?.inputText?.text?.toString() ?: ""
        val validate = isValidText(content)
        if (validate) {
            val json = JsBridge.newBuilder()
                .action("nativeSendMessage") // 指定协议
                .put("type", 1)
                .put("data", mapOf("text" to content))
                .build()
            mWebViewProvider?.getWebView()?.loadUrl(json)
            // 埋点：文字消息发送结果
            if (mWebViewProvider?.getWebView() == null) {
                StatisticsBase.onSampledEvent("I17_007", 100, *(mutableListOf<String>().apply {
                    addAll(getPageStatParams())
                    add("result")
                    add("sendtext_mWebViewProvider_$mWebViewProvider,webview=${mWebViewProvider?.getWebView()}")
                }.toTypedArray()))
            }
        } else {
            showToastForObject("内容不能为空") // 空文本
            StatisticsBase.onSampledEvent("I17_007", 100, *(mutableListOf<String>().apply {
                addAll(getPageStatParams())
                add("result")
                add("sendText_$validate") // 文本输入为空
            }.toTypedArray()))
        }
    }

    private inner class VoiceRecognizeCallback : RecognitionListener {
        // Start, volume and stop are not shown by this panel.
        override fun onStart() {}
        override fun onRecording(volume: Int) {}
        override fun onStop() {}

        /**
         * May be called off the main thread, so it only stores the fields and hands the WebView
         * call to the main-thread handler. The data goes to textContent and the text parameter
         * goes to url.
         */
        override fun onResult(result: Boolean, data: String?, text: String?, fileType: String?) {
            val threadName: String = Thread.currentThread().name
            textContent = data
            this@CommonChatInputFragment.url = text // 音频文件地址
            this@CommonChatInputFragment.fileType = fileType    // 音频文件格式
            handler.post(sendVoiceTask)
        }

        override fun onError(errCode: Int, msg: String?) {
            // 错误码 107 与 10107 不提示
            if (errCode > 0 && errCode != 107 && errCode != 10107) {
                ToastHelper.show(getString(R.string.tip_hold_on_and_speek))
                dispatchTouchAction(MotionEvent.ACTION_CANCEL)
            }
        }
    }

    /**
     * Receives the record button's gesture states. canStart gates the press, onStart begins
     * recording, onEnd or onCancel tells the engine, onComplete restores the UI, and
     * onMoveOut/onMoveIn switch between the cancel and send tips.
     */
    private inner class RecordListener : AudioRecordView.OnStateListener {
        /**
         * Three guards run in order: the stop button being shown, the guide flag not being set,
         * and the sender not being ready. The last two also cancel the press with a synthetic
         * event. Only after checkCanSend answers true are the tip, backdrop, engine and timer
         * started.
         */
        override fun onStart() {
            // 展示停止按钮时不允许录音
            if (this@CommonChatInputFragment.stopButtonShown) {
                ToastHelper.show("你手速太快了，等一下再问我吧")
                StatisticsBase.logEvent("GP6_079", 100)
                return
            }
            if(!AppPreferences.hadGuideState.getValue()){
                ToastHelper.show(getString(R.string.tip_hold_on_and_speek))
                dispatchTouchAction(MotionEvent.ACTION_CANCEL)
                return
            }
            val user = mSendStatus
            if (!user.isReady()) {
                ToastHelper.show(getString(R.string.login_disabled_send))
                dispatchTouchAction(MotionEvent.ACTION_CANCEL)
                StatisticsBase.onSampledEvent("I17_007", 100, *(mutableListOf<String>().apply {
                    addAll(getPageStatParams())
                    add("result")
                    add("record_${user.javaClass.simpleName}") // 录音失败
                }.toTypedArray()))
                return
            }
            user.checkCanSend { isReady ->
                if (isReady) {
                    mAudioTip?.visibility = View.VISIBLE
                    mAudioTip?.changeState(AudioTipView.State.STATE_RECORD)
                    mRecodeBg?.visibility = View.VISIBLE
                    setPanelsVisible(false)
                    binding?.audioRecord?.text = getString(R.string.release_send_msg)
                    recordModel.start()
                    // The counter is zeroed before the first tick is posted, so the timer always
                    // starts at "0:00".
                    recordTime = 0
                    handler.post(updateTimeTask)
                    StatisticsBase.onSampledEvent("GP6_035", 100, *getPageStatParams())
                }
            }
        }

        /**
         * The engine discards the recording here. The topic-chat cancel events mirror the success
         * events sent in sendVoiceTask.
         */
        override fun onCancel() {
            recordModel.cancel()
            if (sourceType == 2) {
                var sentStatusUpdate = sentStatus
                if (sentStatusUpdate == 1) { // 取消发送埋点
                    StatisticsBase.onSampledEvent("I5L_020", 100, "sent_status", "cancel")
                } else if (sentStatusUpdate == 2) {
                    StatisticsBase.onSampledEvent("I5N_006", 100, "sent_status", "cancel")
                } else {
                    StatisticsBase.onSampledEvent("HBE_011", 100, *(mutableListOf<String>().apply {
                        add("sent_status")
                        add("cancel")
                        addAll(getTopicStatParams())
                    }.toTypedArray()))
                }
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun canStart(): Boolean {
            handler.removeCallbacks(defaultTimeoutTask)
            binding?.audioRecord?.background =
                context?.getDrawable(R.drawable.mic_ic_search_add_voice_press_bg)
            val hasPermissions = PermissionCheck.hasPermissions(
                AppContext.getApplication().applicationContext,
                Manifest.permission.RECORD_AUDIO
            )
            if (!hasPermissions) {
                PermissionRequester.requestPermissions(
                    activity,
                    { Unit },
                    null,
                    Manifest.permission.RECORD_AUDIO
                )
                StatisticsBase.onSampledEvent(
                    "GP6_036", 100, "topic_entry", topicEntry, "permission_entry",
                    getSourceTypeName()
                )
                return false
            }
            return true
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onComplete() { // 松手后触发
            binding?.audioRecord?.background =
                context?.getDrawable(R.drawable.search_add_voice_card_bg)
            mAudioTip?.visibility = View.GONE
            mRecodeBg?.visibility = View.GONE
            setPanelsVisible(true)
            mAudioTip?.changeState(AudioTipView.State.STATE_INIT)
            binding?.audioRecord?.text = getString(R.string.send_voice_text)
            handler.removeCallbacks(updateTimeTask)
        }

        override fun onMoveOut() {
            mAudioTip?.changeState(AudioTipView.State.STATE_CANCEL)
            binding?.audioRecord?.text = getString(R.string.release_cancle_send)
        }

        override fun onMoveIn() {
            mAudioTip?.changeState(AudioTipView.State.STATE_RECORD)
            binding?.audioRecord?.text = getString(R.string.release_send_msg)
        }

        /**
         * Stopping the engine is what leads to onResult and then to the voice send.
         */
        override fun onEnd() {
            recordModel.stop()
        }

        override fun onTooShort() {
            mAudioTip?.visibility = View.VISIBLE
            mAudioTip?.changeState(AudioTipView.State.STATE_TIP)
            binding?.audioRecord?.setBackgroundResource(R.drawable.search_add_voice_card_bg)
            handler.postDelayed(defaultTimeoutTask, 500L)
        }
    }

    // 模拟派发一个触摸事件
    private fun dispatchTouchAction(action: Int) {
        activity?.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0)
        )
    }

    /**
     * Tells the web page how much space to leave at its bottom. Nothing is sent without a WebView.
     */
    private fun setBottomMarginTo(height: Int) {
        val content = JsBridge.newBuilder()
            .action("setBottomMargin")
            .put("height", height)
            .build()
        mWebViewProvider?.getWebView()?.loadUrl(content)
    }

    /**
     * Any sourceType other than 1 or 2, including 0, maps to "home_chat".
     */
    private fun getSourceTypeName(): String {
        val sourceName = when (sourceType) {
            0 -> "home_chat"
            1 -> "fullpage_shot"
            2 -> "topic_chat"
            else -> "home_chat"
        }
        return sourceName
    }

    /**
     * INVISIBLE keeps the three frames' space in the layout while they are hidden during
     * recording.
     */
    private fun setPanelsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding?.topFrame?.visibility = visibility
        binding?.middleFrame?.visibility = visibility
        binding?.bottomFrame?.visibility = visibility
    }

    /**
     * Only the text and audio states change layout and focus. In source 1 the chosen mode is saved
     * in AudioInputUtils.lastInputType so restoreInputState can reopen it. STATE_SENDING only
     * records the state.
     */
    private fun setState(newState: InputState) {
        defaultState = newState
        when (newState) {
            InputState.STATE_TEXT -> {
                updateInputIcon(InputState.STATE_TEXT)

                binding?.contentLayout?.visibility = View.VISIBLE
                binding?.leftFrame?.visibility = View.GONE

                setInputFocus(true)
                if (sourceType == 1) {
                    AudioInputUtils.lastInputType = 1
                }
            }
            InputState.STATE_AUDIO -> {
                updateInputIcon(InputState.STATE_AUDIO)

                binding?.contentLayout?.visibility = View.GONE
                binding?.leftFrame?.visibility = View.VISIBLE

                setInputFocus(false)
                if (sourceType == 1) {
                    AudioInputUtils.lastInputType = 2
                }
            }
            InputState.STATE_SENDING -> {
                // 不做处理
            }
        }
    }

    /**
     * The input box asks for focus in both cases. Only the keyboard call differs.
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
     * defaultState is updated before the stop-button check, so a later setStopButtonShown(false)
     * can restore the right icon.
     */
    fun updateInputIcon(state: InputState) {
        defaultState = state
        if (stopButtonShown) return // 不更新图标，保持“停止”状态
        when (state) {
            InputState.STATE_TEXT -> binding?.emojiIcon?.setImageResource(R.drawable.ic_input_text_status)
            InputState.STATE_AUDIO -> binding?.emojiIcon?.setImageResource(R.drawable.ic_input_audio_status)
            InputState.STATE_SENDING -> binding?.emojiIcon?.setImageResource(R.drawable.ic_input_sedning_status)
        }
    }

    /**
     * The camera icon exists only for source 1 and hides while the input has text. A tap opens the
     * camera variant matching hostType when the sender is ready, then calls the send callback with
     * null.
     */
    private fun setupInputWatchers() {
            // 非全屏问不展示摄像头，其他情况需要展示
            if (sourceType != 1) {
                binding?.voiceIcon?.visibility = View.GONE
            } else {
                binding?.voiceIcon?.visibility = View.VISIBLE
                // 有输入内容时隐藏摄像头
                binding?.inputText?.addTextChangedListener(object : android.text.TextWatcher {
                    override fun afterTextChanged(s: android.text.Editable?) {
                        s?.let {
                            if (it.toString().isNotEmpty()) {
                                binding?.voiceIcon?.visibility = View.GONE
                            }else{
                                binding?.voiceIcon?.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
                binding?.voiceIcon?.setOnClickListener {
                    if (mSendStatus.isReady()) {
                        val fragmentActivity = activity
                        fragmentActivity?.let {
                            logChat("ivCamera click mHostType-> " + hostType)
                            when (hostType) {
                                4 -> CameraHelper.openCamera(it)
                                6 -> CameraHelper.openCameraForChat(it)
                                10 -> CameraHelper.openCameraWithMode(it, 0)
                                else -> CameraHelper.openCamera(it)
                            }
                            StatisticsBase.onSampledEvent("GP6_077", 100, *getPageStatParams())
                            mSendCallback?.call(null)
                        }
                    } else {
                        ToastHelper.show(getString(R.string.login_disabled_send))
                    }
                }
            }
        }

    // 恢复上次使用的输入方式
    private fun restoreInputState() {
        // Only source 1 remembers a mode. lastInputType 1 restores text, any other positive value
        // restores audio, and otherwise audio is used only when isDefaultInputStatus is set. If
        // none match, setState is never called and the layout keeps its inflated visibility.
        if (sourceType != 1) {
            setState(InputState.STATE_TEXT)
            return
        }
        val lastInputType = AudioInputUtils.lastInputType
        if (lastInputType > 0) {
            if (lastInputType == 1) {
                setState(InputState.STATE_TEXT)
            } else {
                setState(InputState.STATE_AUDIO)
            }
            return
        }
        if (AudioInputUtils.isDefaultInputStatus) {
            setState(InputState.STATE_AUDIO)
        }
    }
    /**
     * When the fragment is paused or the partner conditions fail, it stores a retry that re-reads
     * mAudioLiveData, and onResume later runs or posts that retry. It skips views already detached
     * and activities no longer alive, then shows a rounded highlight around the view with the tip
     * placed by ChineseGuideStyle.
     */
    private fun showGuideOrDefer(view: View) {
        if (!resume || !shouldShowPartnerGuide()) {
            pendingGuideTask = Runnable { mAudioLiveData.value?.let { showGuideOrDefer(it) } }
            return
        }
        if (view.parent == null || !context.isActivityAlive()) return

        RequestManagerFactory.create(this).tag("chinese_guide")
            .guide(
                GuideBuilder.create()
                    .addViewHighlight(
                        view,
                        Highlight.HighlightShape.ROUND_RECTANGLE,
                        64,
                        0,
                        ChineseGuideStyle() // 自定义定位策略
                    )
            )
            .show()
    }
    /**
     * Set by showGuideOrDefer and consumed in onResume. A retry that still fails stores a new
     * task, which waits for the next onResume.
     */
    private var pendingGuideTask: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = UiChatInputCommonBinding.inflate(inflater, container, false)

            // Arguments are read only on the first inflation, together with bindViews, since
            // binding is kept afterwards.
            sourceType = arguments?.getInt("source") ?: 0
            sentStatus = arguments?.getInt("type")
            bindViews()
        }
        // 返回根视图
        return binding?.root
    }

    /**
     * restoreInputState runs after the watchers are attached, so its focus and icon changes go
     * through the listeners already set up.
     */
    private fun bindViews() {
        // 注册 EventBus
        EventBus.getDefault().register(this)

        observeLiveData()
        styleInputText()
        setupInputTouchListeners()
        registerDrawListener()
        setupInputWatchers()
        restoreInputState()
        registerLayoutListener()
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputTouchListeners() {
        // 延迟设置输入框焦点可用
        handler.postDelayed({
            binding?.inputText?.isFocusable = true
            binding?.inputText?.isFocusableInTouchMode = true
        }, 500L)

            mTextWatcherState = 2

            binding?.inputText?.addTextChangedListener(object : android.text.TextWatcher {
                override fun afterTextChanged(s: android.text.Editable?) {
                    s?.let {
                        if (it.toString().isNotEmpty()) {
                            updateInputIcon(InputState.STATE_SENDING)
                        } else {
                            updateInputIcon(InputState.STATE_TEXT)
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            binding?.inputText?.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!mKeyboardShown) {
                            // 埋点逻辑
                            if (sentStatus == 1){
                                StatisticsBase.logEvent("I5L_004", 100)
                            }else if (sentStatus == 2) {
                                StatisticsBase.onSampledEvent("I5N_002", 100, *getTopicIdAndName())
                            }else {
                                StatisticsBase.onSampledEvent("GP6_078", 100, *getPageStatParams())
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch normally.
                false
            }
            // 设置监听器
            binding?.emojiIcon?.setOnClickListener {
                if (stopButtonShown) {
                    mWebViewProvider?.getWebView()?.loadUrl(
                        JsBridge.newBuilder()
                            .action("notifyStopClick")
                            .build()
                    )
                    StatisticsBase.onSampledEvent("GP6_076", 100, *getPageStatParams())
                    if (mWebViewProvider?.getWebView() == null) {// 输入框展示停止按钮时，从原生触发点击事件传递失败
                        StatisticsBase.onSampledEvent("I17_007", 100, *(mutableListOf<String>().apply {
                            addAll(getPageStatParams())
                            add("result")
                            add("showstop_mWebViewProvider_$mWebViewProvider,webview=${mWebViewProvider?.getWebView()}")
                        }.toTypedArray()))
                    }

                    return@setOnClickListener
                }
                // 点击键盘与语音icon进行切换
                if (defaultState == InputState.STATE_TEXT) {
                    setState(InputState.STATE_AUDIO)
                    if (sentStatus == 1){
                        StatisticsBase.logEvent("I5L_019", 100)
                    }else if (sentStatus == 2) {
                        StatisticsBase.logEvent("I5N_004", 100)
                    }else {
                        StatisticsBase.onSampledEvent("GP6_034", 100, *(mutableListOf<String>().apply {
                            add("button_status")
                            add("0")
                            addAll(getPageStatParams())
                        }.toTypedArray()))
                    }
                } else if(defaultState == InputState.STATE_AUDIO) {
                    if (sourceType == 2) {
                        var buttonStatus = "0"
                        // defaultState is STATE_AUDIO in this branch, so buttonStatus comes out as
                        // "1".
                        if (defaultState != InputState.STATE_TEXT) {
                            buttonStatus = "1"
                        }
                        StatisticsBase.onSampledEvent("HBE_003", 100, *(mutableListOf<String>().apply {
                            add("button_status")
                            add(buttonStatus)
                            addAll(getTopicStatParams())
                        }.toTypedArray()))
                    }
                    setState(InputState.STATE_TEXT)

                    StatisticsBase.onSampledEvent("GP6_190", 100, *(mutableListOf<String>().apply {
                        add("button_status")
                        add("1")
                        addAll(getPageStatParams())
                    }.toTypedArray()))
                } else {
                    // 全局防连点
                    if (System.currentTimeMillis() - lastClickTime > 500L) {
                        lastClickTime = System.currentTimeMillis()
                        if(!AppPreferences.hadGuideState.getValue()){
                            ToastHelper.show(getString(R.string.tip_hold_on_and_speek))
                            return@setOnClickListener
                        }
                        if (mSendStatus.isReady()) {
                            // 发送文字
                            sendTextMessage()
                            StatisticsBase.onSampledEvent("GP6_033", 100, *getPageStatParams())
                        } else {
                            ToastHelper.show(getString(R.string.login_disabled_send))
                            StatisticsBase.onSampledEvent("I17_007", 100, *(mutableListOf<String>().apply {
                                addAll(getPageStatParams())
                                add("result")
                                add("mSendStatus_${mSendStatus.javaClass.simpleName}")
                            }.toTypedArray()))
                        }
                        // These topic events are logged whether or not the send went ahead.
                        if (sourceType == 2) {
                            if (sentStatus == 1){
                                StatisticsBase.logEvent("I5L_005", 100)
                            }else if (sentStatus == 2) {
                                StatisticsBase.onSampledEvent("I5N_003", 100, *getTopicIdAndName())
                            }else {
                                StatisticsBase.onSampledEvent("HBE_002", 100, *getTopicStatParams())
                            }
                        }
                    }
                }
            }
        }

    private fun registerDrawListener() {
        binding?.root?.viewTreeObserver?.addOnDrawListener(globalLayoutListener)
    }

    /**
     * Styles the record button, not the text box. FILL_AND_STROKE with a 0.8 stroke thickens its
     * label glyphs, and recordListener is attached here.
     */
    private fun styleInputText() {
        binding?.audioRecord?.paint?.style = Paint.Style.FILL_AND_STROKE
        binding?.audioRecord?.paint?.strokeWidth = 0.8f
        binding?.audioRecord?.setBackgroundResource(R.drawable.search_add_voice_card_bg)
        binding?.audioRecord?.onStateListener = recordListener
    }

    /**
     * Any positive height counts as the keyboard being shown.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        mKeyboardShown = height > 0
    }

    /**
     * Fires on every global layout but acts only when the root height changes. The height goes
     * straight to the page when ready; otherwise it is deferred. mLastHeight is updated in both
     * cases, which is how older deferred runnables recognise they are out of date.
     */
    private fun registerLayoutListener() {
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            val height = binding?.root?.height ?: 0
            if (height != mLastHeight) {
                if (mSendStatus.isReady()) {
                    setBottomMarginTo(height)
                } else {
                    handler.postDelayed(BottomMarginRunnable(this,height), 1000L)
                }
                mLastHeight = height
            }
        }
    }

    /**
     * Handles actions coming from the web page. Names other than these two are ignored, and a
     * missing "show" reads as false in org.json.
     */
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        when (actionName) {
            "setInputHint" -> {
                val content = params.optString("content")
                binding?.inputText?.hint = content
            }
            "showStopButton" -> {
                val show = params.optBoolean("show")
                setStopButtonShown(show)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // A null token clears every pending runnable on this handler, including the timer, timeout
        // and deferred margin and guide tasks.
        handler.removeCallbacksAndMessages(null) // 清除注册的Runnable，防止内存泄漏
        // The EventBus registration made in bindViews is undone here rather than in onDestroyView,
        // because the binding outlives the view.
        recordModel.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTopicsTracker(event: EventTopicsTracker) {
        // Replaces the whole topic map that getTopicStatParams reads.
        topicParams = event.mParams
        logChat("mTopicsTracker : " + topicParams.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveControlKeyboard(event: EventControlKeyboard) {
        val show = event.show
        setInputFocus(show)
    }

    /**
     * Fills the box with the page's text and puts the cursor at its end. The text's own length is
     * used only when the box's text cannot be read. A null isFocus leaves focus and the keyboard
     * as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAppendAsk(event: EventFeAppendAsk) {
        val text = event.text
        val position = event.isFocus
        val length2 = text?.length ?: 0
        binding?.inputText?.setText(text)
        binding?.inputText?.setSelection(binding?.inputText?.text?.length ?: length2)
        if (position != null) {
            setInputFocus(position)
        }
    }

    /**
     * A stored guide task runs at once when the partner conditions already hold. Otherwise it is
     * posted for a single retry one second later.
     */
    override fun onResume() {
        super.onResume()
        resume = true
        if (pendingGuideTask != null && shouldShowPartnerGuide()) {
            pendingGuideTask?.run()
            pendingGuideTask = null
            return
        }
        // 条件不满足时延迟再试
        pendingGuideTask?.let {
            handler.postDelayed(it, 1000L)
        }
    }

    override fun onPause() {
        super.onPause()
        resume = false
    }

    fun setSendCallback(callback: CallBack<Unit>) {
        this.mSendCallback = callback
    }

    /**
     * Requires loaded user info with hasPartner equal to 1, and the bind-success screen not
     * showing.
     */
    private fun shouldShowPartnerGuide(): Boolean {
        val value: UserinfoBean? = UserSession.getUserInfoLiveData()?.value
        return value != null && value.hasPartner == 1 && !AIPartnerBindSuccessUI.isShowing
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun observeLiveData() {
        // A positive askWordCnt replaces all input filters with a single max-length filter. Zero
        // or below leaves the filters unchanged.
        AppConfigManager.getInitConfigLiveData().observeSticky(true, this) { askWordCnt ->
            if (askWordCnt != null) {
                val c = askWordCnt.askWordCnt
                if (c > 0) binding?.inputText?.filters = arrayOf<InputFilter>(MaxLengthInputFilter(c))
            }
        }
        mAudioLiveData.observe(this) {
            showGuideOrDefer(it)
        }
        val data = UserSession.getUserInfoLiveData()
        // The hint prefers the partner's copywriting and falls back to the user's default
        // copywriting when that text is null or empty.
        data?.observe(this, Observer {
            if (it != null) binding?.inputText?.hint =
                if (TextUtils.isEmpty(it.partner?.inputCopywriter)) it.defaultInputCopywriter else it.partner?.inputCopywriter
        })
    }

    /**
     * Falls back to the 60 dp default only when the view is missing. A toolbar that has not been
     * measured yet reports 0.
     */
    fun getToolbarHeight(): Int {
        val view = activity?.findViewById<View>(R.id.mLLToolbar)
        return view?.measuredHeight ?: DEFAULT_BOTTOM_MARGIN
    }

    enum class InputState {
        STATE_TEXT,
        STATE_AUDIO,
        STATE_SENDING
    }
}
