/*
 * Provides the text input of the search result screens, and the search screen wires it to the web
 * page through setters. setWebViewProvider and setChatSender can be called before or after the
 * view exists, because every use reads the fields at tap time. The page changes the hint and the
 * stop state through handle(). A tap on send, or the keyboard's send or Enter key, goes to
 * onSendClick. That method either tells the page to stop or sends the typed text.
 * stopButtonVisible lives outside the binding, so a state set before onCreateView is applied when
 * the view is built.
 */
package com.bridania.atp.activity.search.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import app.bridge.JsBridge
import app.hybrid.BusinessActionHandler
import app.util.showToastForObject
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiChatInputSearchAndFuseBinding
import com.dradenor.permission.CallBack
import keyboard.KeyboardHeightListener
import org.json.JSONObject

/**
 * The chat input of the search result screens, with a camera button (fuseIcon) beside the text
 * field. Text goes to the host's web page (WebViewProvider) once the page's SendChecker is ready
 * and allows sending. While the page is answering, the send button acts as a stop button.
 */
class SearchAndFuseChatInputFragment : Fragment(), KeyboardHeightListener, BusinessActionHandler {
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?., so calls
     * outside that window change no view.
     */
    private var binding: UiChatInputSearchAndFuseBinding? = null
    private var hostType = 4
    private var cameraCallback: CallBack<Unit>? = null
    private var webViewProvider: WebViewProvider? = null
    private var chatSender: SendChecker? = null
    private var stopButtonVisible = false
    private var keyboardShown = false

    companion object {
        /**
         * The source type is kept in the fragment arguments, which the framework restores when it
         * recreates the fragment.
         */
        fun create(sourceType: Int) = SearchAndFuseChatInputFragment().apply {
            arguments = bundleOf(Pair("source", sourceType))
        }
    }

    fun setHostType(hostType: Int) {
        this.hostType = hostType
    }

    fun setCameraCallback(callback: CallBack<Unit>?) {
        cameraCallback = callback
    }

    fun setWebViewProvider(provider: WebViewProvider) {
        webViewProvider = provider
    }

    fun setChatSender(sender: SendChecker) {
        chatSender = sender
    }

    /**
     * The send button shows its stop state (selected) while visible is true.
     */
    fun setStopButtonVisible(visible: Boolean) {
        stopButtonVisible = visible
        // Without a view only the field changes; onCreateView applies it later.
        binding?.searchIcon?.isSelected = visible
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // A height of zero means the keyboard is hidden.
        keyboardShown = height > 0
    }

    override fun handle(phase: String, data: JSONObject, action: BaseBusinessAction) {
        // Other phases are ignored. optString gives an empty string when "content" is missing, so
        // the hint is cleared; optBoolean gives false when "show" is missing, so the stop state is
        // turned off.
        when (phase) {
            "setInputHint" -> binding?.inputText?.hint = data.optString("content")
            "showStopButton" -> setStopButtonVisible(data.optBoolean("show"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = UiChatInputSearchAndFuseBinding.inflate(inflater, container, false)
        binding = b
        // Does nothing until a camera callback is set.
        b.fuseIcon.setOnClickListener { cameraCallback?.call(Unit) }
        b.clearIcon.setOnClickListener { b.inputText.setText("") }
        b.searchIcon.setOnClickListener { onSendClick() }
        b.searchIcon.isSelected = stopButtonVisible
        b.clearIcon.visibility = View.GONE
        b.inputText.doAfterTextChanged { b.clearIcon.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE }
        b.inputText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                onSendClick()
                true
            } else {
                false
            }
        }
        return b.root
    }

    private fun onSendClick() {
        // In the stop state a tap only notifies the page, even if the field holds text.
        if (stopButtonVisible) {
            webViewProvider?.getWebView()?.loadUrl(JsBridge.newBuilder().action("notifyStopClick").build())
            return
        }
        val content = binding?.inputText?.text?.toString() ?: ""
        // Whitespace-only text such as "  " counts as empty: a toast shows and nothing is sent.
        if (content.isBlank()) {
            showToastForObject("内容不能为空")
            return
        }
        // No checker sends at once. A checker that isn't ready drops the tap silently. A ready
        // checker sends only when its asynchronous check allows it, and sends the text captured at
        // tap time.
        val sender = chatSender
        if (sender == null) {
            sendText(content)
        } else if (sender.isReady()) {
            sender.checkCanSend { allowed -> if (allowed) sendText(content) }
        }
    }

    private fun sendText(content: String) {
        val json = JsBridge.newBuilder()
            .action("nativeSendMessage")
            .put("type", 1)
            .put("data", mapOf("text" to content))
            .build()
        webViewProvider?.getWebView()?.loadUrl(json)
        binding?.inputText?.setText("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are gone. Fields such as stopButtonVisible and the setters' values are kept
        // for the next onCreateView.
        binding = null
    }
}
