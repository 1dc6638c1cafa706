/*
 * Hosts a cached hybrid web view for the chat list and relays native events into its page as
 * JavaScript calls. createWebView builds the web view into webview_root_layout, onViewReady hooks
 * up page actions and network changes, and createComponentProvider supplies a
 * ChatListErrorController that clears backgrounds after error checks. A LiveData flag starts false
 * and turns true when the page sends "renderFinish"; isRenderFinished exposes it, and sticky push
 * events wait on it before being delivered. EventBus subscriptions, registered in onCreate and
 * removed in onDestroy, turn page, message, removal and camera events into URLs that are built
 * with JsBridge or taken straight from the event, then loaded through k0. onResume and onPause
 * report visibility to ZybTracker.
 */
package com.bridania.atp.activity.index.fragment.chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bridge.JsBridge
import app.config.server.AppPreferences
import app.hybrid.BusinessActionHandler
import app.util.logChat
import app.util.showToastForObject
import app.util.unwrapActivity
import app.web.UrlLoadAction
import app.webbridge.SendChecker
import app.webbridge.WebRecordingBridge
import app.webbridge.WebViewProvider
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.index.fragment.chat.bean.EventCameraPhotograph
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg
import com.bridania.atp.activity.index.fragment.chat.bean.EventNotifyRemoveAction
import com.bridania.atp.activity.index.fragment.chat.bean.EventOnPushMsg
import com.bridania.atp.activity.index.fragment.chat.bean.EventPageChange
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.views.CommonNestedWebView
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.infra.hybrid.debug.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.ActionHandlerFactory
import webclient.WebClient
import sf.WebViewCacheManager

class ChatListFragment : BaseCacheHybridFragment(), WebViewProvider, SendChecker,
    BusinessActionHandler {

    /**
     * handle forwards to this; while it is null, page actions are dropped.
     */
    private var actionHandler: BusinessActionHandler? = null

    //渲染完成才能发消息
    private val renderFinished: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Reads the flag synchronously. A value set with postValue appears only after the main thread
     * processes it, and null counts as false.
     */
    override fun isRenderFinished(): Boolean {
        return renderFinished.value ?: false
    }

    /**
     * Starts native recording through WebRecordingBridge with k0 and passes the outcome to
     * callback via handleResult; when k0 is null, the callback is never invoked.
     */
    override fun setBackHandler(callback: (handleBackEvent: Boolean) -> Unit) {
        k0?.let {
            WebRecordingBridge.instance.startNaRecording(it) { success, msg ->
                handleResult(callback, success, msg)
            }
        }
    }

    //回调结果，失败且有提示信息时弹出提示
    private fun handleResult(callback: (Boolean) -> Unit, success: Boolean, msg: String) {
        // The callback always runs first. A toast follows only for a failure with a non-empty
        // message, shown on the activity unwrapped from k0's context.
        callback(success)
        if (!success && !TextUtils.isEmpty(msg)) {
            k0.context?.let { context ->
                context.unwrapActivity()?.let { activity ->
                    activity.showToastForObject(msg)
                }
            }
        }
    }

    //容器创建时间
    private val createTime = SystemClock.elapsedRealtime()

    //首次resume时需要触发曝光打点，之后只在可见时触发
    private var firstResume: Boolean = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewReady(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewReady(inflater, container, savedInstanceState)
        logChat("initView webView=$k0")
        // Runs after the base view setup, so k0 exists for the listener and cache binding.
        // Clearing backgrounds here removes the red set in createWebView.
        registerWebListener()
        registerNetworkListener()
        WebViewCacheManager.bindFragment(this)
        clearWebViewBackground()
    }

    /**
     * 取消webview及其父布局的背景
     */
    fun clearWebViewBackground() {
        // Makes the web view, its parent and its grandparent transparent. If a parent is null or
        // not a View, the cast throws, the catch prints it and the remaining steps are skipped.
        k0?.let { webView ->
            try {
                webView.parent.let {
                    (it as View).setBackgroundColor(0x00000000)
                    (it as View).setBackgroundDrawable(ColorDrawable(0x00000000))
                }
                webView.parent.parent.let {
                    (it as View).setBackgroundColor(0x00000000)
                    (it as View).setBackgroundDrawable(ColorDrawable(0x00000000))
                }
                webView.setBackgroundColor(0x00000000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun registerWebListener() {
        // Adds a listener alongside any existing ones; only the "renderFinish" action is acted on
        // and all others are ignored.
        k0.listeners.add(HybridWebView.ActionListener {
                action: String, req: JSONObject, callback: HybridWebView.ActionCallback ->
            onWebEvent(action, req, callback)
        })
    }


    private fun onWebEvent(
        action: String,
        req: JSONObject,
        callback: HybridWebView.ActionCallback
    ) {
        when (action) {
            "renderFinish" -> {
                // postValue lets the flag be set from whatever thread the action arrives on;
                // observers see true on the main thread.
                renderFinished.postValue(true)
            }
        }
    }


    private fun registerNetworkListener() {
        // Registered with this fragment as owner. The callback receives the fragment and skips the
        // JavaScript call while it has no view.
        AppPreferences.networkMonitor().addListener(this) {
            if (it.view != null) it.notifyNetworkChange()
        }
    }

    private fun notifyNetworkChange() {
        //执行JS代码通知网页网络状态的改变
        val hasConnection = AppPreferences.networkMonitor().isConnected()
        // Example: when connected, this yields javascript:window.triggerHandle("networkChange",
        // 1); and when offline it passes 0.
        val url =
            "javascript:window.triggerHandle(\"networkChange\", ${if (hasConnection) "1" else "0"});"
        k0.loadUrl(url)
    }

    override fun createComponentProvider(): ActionHandlerFactory {
        return object : ActionHandlerFactory() {
            override fun createActionHandler(): ActionHandler {
                // Each call returns a new ChatListErrorController bound to this fragment.
                return ChatListErrorController(fragment = this@ChatListFragment)
            }
        }
    }
    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }
    /**
     * webview缓存重写
     *
     * @return
     */
    override fun createWebView(): CacheHybridWebView {
        //动态创建webview并添加到根布局
        val webView = CommonNestedWebView(context, q0.isX5Kit)
        val rlWebRoot: RelativeLayout = g0.findViewById(R.id.webview_root_layout)
        // -1 for both sizes is MATCH_PARENT, so the web view fills the root layout.
        rlWebRoot.addView(webView, RelativeLayout.LayoutParams(-1, -1))
        //设置容器名称和创建时间
        webView.containerName = ChatListFragment::class.java.name
        webView.containerCreateTime = createTime
        // The red stays until clearWebViewBackground runs in onViewReady or after an error check,
        // since rlWebRoot is the web view's parent.
        rlWebRoot.setBackgroundColor(Color.RED)
        return webView
    }

    override fun getWebView(): CacheHybridWebView {
        return k0
    }

    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        actionHandler?.handle(actionName, params, action)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPushMsg(event: EventOnPushMsg) {
        // The observer refers to itself so it can unsubscribe; lateinit lets the lambda capture it
        // before it is assigned.
        lateinit var observer: Observer<Boolean>
        // LiveData first delivers the current value, which is false before rendering and does
        // nothing. On true, the observer and the sticky event are removed and the message is
        // pushed once.
        observer = Observer { mine ->
            if (mine) {
                renderFinished.removeObserver(observer)
                EventBus.getDefault().removeStickyEvent(event)
            }
            pushMessage(event, mine)
        }
        // Each delivery of the sticky event adds its own observer tied to this fragment's
        // lifecycle, so delivery waits until the fragment is started.
        renderFinished.observe(this, observer)
    }

    private fun pushMessage(msg: EventOnPushMsg, mine: Boolean) {
        if (mine) {
            //拿到msg中的参数，透传给webview
            val uri = msg.uri
            val queryParameterNames = uri.queryParameterNames
            val builder = JsBridge.instance.newBuilder().setMethod("onPushMsg")
            // Every query parameter becomes a bridge parameter; for example, ?id=7&type=text adds
            // id=7 and type=text to the onPushMsg call.
            queryParameterNames.forEach { key ->
                val value = uri.getQueryParameter(key)
                builder.addParam(key, value)
            }
            val url = builder.build()
            k0.loadUrl(url)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePage(event: EventPageChange) {
        val url = JsBridge.instance.newBuilder().setMethod("pageChange")
            .addParam("position", event.position).build()
        k0.loadUrl(url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeleteMsg(event: EventFeTransportMsg) {
        val url = JsBridge.instance.newBuilder().setMethod("onNativeMessage")
            .setData(event.data).build()
        k0.loadUrl(url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNotifyRemoveAction(event: EventNotifyRemoveAction) {
        // The event content is loaded as given, without JsBridge wrapping, and the camera result
        // below is handled the same way.
        k0.loadUrl(event.content)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraPhoto(event: EventCameraPhotograph) {
        logChat( "onReceiveCameraPhoto:" + k0 + " ---" + event.result + " ")
        k0.loadUrl(event.result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because registration happens in onCreate, an EventOnPushMsg already posted as sticky is
        // delivered right away.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Reports invisibility only if the fragment was visible when pausing.
        if (isVisible) {
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration().setActivity(activity).setFragment(this), false
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // The first resume is reported even when isVisible is false; later resumes are reported
        // only when visible.
        if (firstResume || isVisible) {
            firstResume = false
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration().setActivity(activity).setFragment(this), true
            )
        }
    }
}
