/*
 * Runs a text entry panel for chat that reports its own height to a HeightChangeListener and sends
 * or discards the typed text. onCreateView inflates the binding once and wires up a keyboard
 * height listener, a global layout listener and the two buttons. Both listeners end in
 * updateHeight, which adds the status bar height to the root's height, converts the sum with
 * pxToDpNumber and calls setBottomMargin only when the result differs from lastHeight. Sending
 * passes non-blank text to ChatActions through the listener, clears the field and posts
 * EventShowEdit(false, "") on EventBus to close the panel; cancel clears the field and posts the
 * same event. The lazy presenter takes the listener's value when it is first accessed, which
 * happens in the keyboard callback.
 */
package com.bridania.atp.activity.index.fragment.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.chat.bridge.ChatActions
import app.chat.bridge.ChatInputPresenter
import app.chat.bridge.HeightChangeListener
import app.hybrid.BusinessActionHandler
import app.util.pxToDpNumber
import app.util.showKeyboardForFragment
import app.util.showToastForObject
import app.webbridge.InputPresenter
import keyboard.KeyboardHeightListener
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowEdit
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.databinding.UiChatInputEditBinding
import com.baidu.homework.common.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction

class ChatInputEditFragment : Fragment(), BusinessActionHandler {

    /**
     * Kept across view recreations: onCreateView inflates only while this is null, so a later call
     * returns the same root and skips initViews.
     */
    var binding: UiChatInputEditBinding? = null
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val presenter: InputPresenter by lazy {
        // Created on first access, which happens in the first keyboard height callback. It takes
        // the listener's value at that moment, and activity is passed as null.
        InputPresenter(activity = null, listener = listener)
    }

    /**
     * Pixel height added to the root's height before conversion; it stays 0 if no activity is
     * attached when initLayoutListener runs.
     */
    private var statusBarHeight = 0

    //记录上一次的高度，有变化时通知监听者
    private var lastHeight = 0

    // 监听接口
    var listener: HeightChangeListener? = null
    /**
     * True between onResume and onPause; nothing in this class reads it.
     */
    var resumed = false

    /**
     * Stores the ChatInputPresenter as the HeightChangeListener that receives setBottomMargin and
     * is passed to ChatActions when sending.
     */
    fun setListener(presenter: ChatInputPresenter) {
        listener = presenter
    }

    private fun initLayoutListener() {
        // 获取状态栏高度
        statusBarHeight = activity?.let {
            StatusBarUtils.getStatusBarHeight(it)
        } ?: 0
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            onLayoutChanged()
        }
    }

    private fun registerKeyboardListener() {
        activity?.let {
            // autoRegisterLifecycle ties registration to the activity's lifecycle; nothing is
            // registered if the fragment has no activity yet.
            KeyboardHeightProvider.autoRegisterLifecycle(
                it,
                object : KeyboardHeightListener {
                    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                        // Non-positive heights are clamped, so a reported -1 reaches the presenter
                        // as 0.
                        if (height <= 0) {
                            presenter.setHeight(0)
                        } else {
                            presenter.setHeight(height)
                        }
                        // Recomputes the panel height after each keyboard change, without waiting
                        // for a layout pass.
                        updateHeight()
                    }

                })

        }
    }

    private fun initViews() {
        // Called once per binding from onCreateView, so these listeners are added only once.
        registerKeyboardListener()
        initLayoutListener()
        //点击取消按钮
        binding?.sendIcon?.setOnClickListener {
            onCancelClick(it)
        }
        //监听文本变化
        binding?.inputText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank text such as three spaces counts as empty, matching isValidText in
                // sendMessage, so the send icon is disabled exactly when sending would be refused.
                if (!s.isNullOrBlank()) {
                    binding?.micIcon?.isEnabled = true
                    binding?.micIcon?.setImageResource(R.drawable.send_word_selected_icon)
                } else {
                    binding?.micIcon?.isEnabled = false
                    binding?.micIcon?.setImageResource(R.drawable.send_word_normal_icon)
                }
            }
        })
        //点击发送按钮
        binding?.micIcon?.setOnClickListener {
            onSendClick(it)
        }

    }

    private fun updateHeight() {
        //隐藏时不更新高度
        if (isHidden)
            return
        // Example: a root of 1000 px and a status bar of 60 px give 1060 px, which pxToDpNumber
        // turns into the dp value compared below.
        var windowHeight: Int = (binding?.root?.height ?: 0) + statusBarHeight

        var height: Int = pxToDpNumber(windowHeight).toInt()
        //高度变化后，同步给监听者
        if (height != lastHeight) {
            listener?.setBottomMargin(height)
            lastHeight = height
        }
    }

    private fun onLayoutChanged() {
        updateHeight()
    }

    private fun sendMessage() {
        val inputText = binding?.inputText?.text?.toString() ?: ""
        if (!isValidText(inputText)) {
            showToastForObject("内容不能为空")
            return
        }
        //发消息
        listener?.let {
            // Sends only when a listener is set; the field is still cleared and the panel closed
            // otherwise.
            ChatActions.sendTextMessage(it, inputText, "4")
        }
        binding?.inputText?.setText("")
        //隐藏编辑框
        EventBus.getDefault().post(EventShowEdit(false, ""))
    }

    /**
     * isNotBlank already rejects the empty string, so any text with a non-whitespace character
     * passes, while "" and "  " fail.
     */
    private fun isValidText(inputText: String): Boolean {
        return inputText.isNotEmpty() && inputText.isNotBlank()
    }

    /**
     * Fills the field, then after 200 ms focuses it and opens the keyboard. The delayed runnable
     * is posted through the root view, so nothing is scheduled when binding is null.
     */
    fun setInputText(text: String) {
        binding?.inputText?.setText(text)
        //输入框获取焦点，弹出键盘，显示原本输入框上的单词
        binding?.root?.postDelayed(
            {
                focusInput()
            }, 200
        )
    }

    private fun focusInput() {
        binding?.inputText?.requestFocus()
        binding?.inputText?.let {
            // Places the cursor after the last character, for example at 5 for "hello", so typing
            // continues the text.
            it.setSelection(it.text?.length ?: 0)
        }
        showKeyboardForFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = UiChatInputEditBinding.inflate(inflater, container, false)
            initViews()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 显示/隐藏视图
     * hidden - 如果为true，fragment为不可见,如果为false，fragment为可见。
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //可见时清空输入框
        if (!hidden) {
            binding?.inputText?.setText("")
        }
        val view = binding?.root
        //还要加上状态栏的高度
        val windowHeight: Int = view?.height ?: 0
        //把高度变化通知监听者
        var height: Int = pxToDpNumber(windowHeight + statusBarHeight).toInt()
        listener?.setBottomMargin(height)
        lastHeight = height

    }


    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }


    fun onCancelClick(view: View) {
        //清空输入框内容
        binding?.inputText?.setText("")
        //恢复输入框状态
        EventBus.getDefault().post(EventShowEdit(false, ""))
        // Logs a sampled cancel event after the panel is closed through the same
        // EventShowEdit(false, "") event used by sending.
        StatisticsBase.onSampledEvent("GP6_153", 100, "button_name", "cancel")
    }

    fun onSendClick(view: View) {
        sendMessage()
        // The send event is logged even when sendMessage refused empty text.
        StatisticsBase.onSampledEvent("GP6_153", 100, "button_name", "send")
    }

    /** The edit panel takes no page actions. */
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
    }

    companion object {
        fun newInstance(): ChatInputEditFragment {
            return ChatInputEditFragment()
        }
    }
}
