/*
 * Hosts one of two chat input child fragments and passes host events on to them.
 * setupChildFragments creates both, but commits only the one chosen by inputMode into
 * frame_layout. Keyboard heights, JS bridge actions, send state and activity results are forwarded
 * to both children where they exist. Callbacks must be set before the view is created, and the
 * keyboard callback is cleared in onDestroy.
 */
package com.bridania.atp.activity.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.hideFragment
import app.util.showFragment
import app.webbridge.SendChecker
import app.webbridge.WebViewProvider
import app.hybrid.BusinessActionHandler
import keyboard.KeyboardHeightListener
import com.bridania.atp.activity.index.fragment.chat.CommonChatInputFragment
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiChatSearchFragmentBinding
import com.dradenor.camera.R
import com.dradenor.permission.CallBack
import org.json.JSONException

open class SearchChatFragment : Fragment(), BusinessActionHandler, KeyboardHeightListener {
    @JvmField
    protected var binding: UiChatSearchFragmentBinding? = null
    protected var chatInputFragment: CommonChatInputFragment? = null
    protected var modeInputFragment: SearchAndFuseChatInputFragment? = null
    /**
     * The default of 4 selects the mode input fragment.
     */
    @JvmField
    protected var inputMode = 4
    private var keyboardCallBack: CallBack<Int>? = null
    private var actionCallBack: CallBack<Unit>? = null

    companion object {
        fun create(): SearchChatFragment = SearchChatFragment()
    }

    /**
     * Uses the mode fragment's view height when that fragment is added, otherwise the chat
     * fragment's toolbar height; 0 before layout.
     */
    open val inputHeight: Int
        get() = if (modeInputFragment?.isAdded == true) modeInputFragment?.view?.height ?: 0
        else chatInputFragment?.getToolbarHeight() ?:0

    open fun setupChildFragments() {
        // Both are created on every call, even though only one is added; the other still receives
        // host type, actions and keyboard events.
        chatInputFragment = CommonChatInputFragment.create(1)
        modeInputFragment = SearchAndFuseChatInputFragment.create(1)

        // 模式 4 和 6 使用模式输入框
        val fragmentToShow = if (inputMode == 4 || inputMode == 6) {
            modeInputFragment
        } else {
            chatInputFragment
        }

        // commitNow runs synchronously, so the child is attached before the steps below;
        // AllowingStateLoss avoids the exception when this runs after state is saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, fragmentToShow!!, "ChatInputFragment")
            .show(fragmentToShow)
            .commitNowAllowingStateLoss()

        // 设置初始模式
        setInputMode(inputMode)

        // Callbacks are handed over only here. setActionCallBack must run before onCreateView, or
        // no send callback is set.
        actionCallBack?.let { chatInputFragment?.setSendCallback(it) }
        // Passed even when null, unlike the send callback above.
        modeInputFragment?.setCameraCallback(actionCallBack)

        // 隐藏右侧图标
        binding?.root?.findViewById<View>(R.id.rightIcon)?.visibility = View.GONE

        binding?.apply {
            content.setBackgroundResource(R.color.transparent)
        }

        // 初始化键盘高度监听
        activity?.let {
            KeyboardHeightProvider.autoRegisterLifecycle(it, this)
        }

        // 设置 WebView 容器提供者
        if (activity is WebViewProvider) {
            chatInputFragment?.setWebViewProvider(activity as WebViewProvider)
            modeInputFragment?.setWebViewProvider(activity as WebViewProvider)
        }

        // 设置聊天发送器
        if (activity is SendChecker) {
            chatInputFragment?.mSendStatus = activity as SendChecker
            modeInputFragment?.setChatSender(activity as SendChecker)
        }
    }

    /**
     * Only updates the stored mode and the children's host type; it does not swap the child
     * fragment that is shown.
     */
    fun setInputMode(mode: Int) {
        inputMode = mode

        chatInputFragment?.setHostType(mode)
        modeInputFragment?.setHostType(mode)
    }

    /**
     * 设置键盘回调
     */
    fun setKeyboardCallBack(keyboardCallBack: CallBack<Int>) {
        this.keyboardCallBack = keyboardCallBack
    }

    /**
     * 设置操作回调
     */
    fun setActionCallBack(callback: CallBack<Unit>?) {
        actionCallBack = callback
    }

    fun unregisterBus() {
        showFragment()
    }

    fun registerBus() {
        hideFragment()
    }

    fun onReserved() {}

    /**
     * 设置可以发送
     */
    fun setSendEnabled(enabled: Boolean) {
        // The same flag drives the stop button in both children.
        chatInputFragment?.setStopButtonShown(enabled)
        modeInputFragment?.setStopButtonVisible(enabled)
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // The host callback receives the raw height before the children do.
        keyboardCallBack?.call(height)
        chatInputFragment?.onKeyboardHeightChanged(height, orientation)
        modeInputFragment?.onKeyboardHeightChanged(height, orientation)
    }

    /**
     * 处理 JS 调用
     */
    @Throws(JSONException::class)
    override fun handle(actionName: String, params: org.json.JSONObject, action: BaseBusinessAction) {
        chatInputFragment?.handle(actionName, params, action)
        modeInputFragment?.handle(actionName, params, action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // 传递给所有子 fragment
        childFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and child setup happen only on the first call; later calls return the same
        // root.
        if (binding == null) {
            binding = UiChatSearchFragmentBinding.inflate(inflater, container, false)
            setupChildFragments()
        }
        
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardCallBack = null
    }
}
