/*
 * Base fragment for a cached hybrid WebView page that passes native events into the page and
 * tracks when the page has rendered. onViewReady binds the cache manager, subscribes to a
 * preference for network state, adds a web action listener and registers on EventBus, which
 * onDestroy undoes. Native-to-page messages all go through webView.loadUrl: back presses and
 * EventFeTransportMsg data as JsBridge calls, and network changes as a javascript: URL. The page's
 * "renderFinish" action sets renderFinished, fires the render callback and onRenderReady, and
 * isReady reports that flag. checkCanSend starts native recording through the bridge and reports
 * success, showing a toast for a failure message.
 */
package com.bridania.atp.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import app.bridge.JsBridge
import app.config.server.AppPreferences
import app.util.showToastForObject
import app.util.unwrapActivity
import app.web.UrlLoadAction
import app.webbridge.RenderNotifier
import app.webbridge.SendChecker
import app.webbridge.WebRecordingBridge
import app.webbridge.WebViewProvider
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg
import com.bridania.atp.core.hybrid.HybridStatusController
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.permission.CallBack
import webclient.WebClient
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import sf.WebViewCacheManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class AbsFeMessageContainer : BaseCacheHybridFragment(), WebViewProvider, SendChecker {
    /**
     * Lets the first onResume report the fragment as visible even if isVisible is still false at
     * that moment.
     */
    var firstResume = true
    /**
     * Set only by the "renderFinish" web action; never reset to false here.
     */
    var renderFinished = false
    private var renderCallback: CallBack<Boolean>? = null

    private fun registerNetworkListener() {
        // The listener receives the registered owner; the push is skipped while its view is null,
        // before the view exists or after it is destroyed.
        AppPreferences.hadGuideState.addListener(this) {
            if (it.view != null) pushNetworkState(it)
        }
    }

    private fun registerWebListeners() {
        // Every page action goes to the companion's onWebAction.
        webView?.listeners?.add(HybridWebView.ActionListener { action, params, callback ->
            onWebAction(this, action, params, callback)
        })
    }

    override fun checkCanSend(callback: (Boolean) -> Unit) {
        // When webView is null nothing is started and the callback is never invoked.
        webView?.let {
            WebRecordingBridge.startNaRecording(webView) { success, msg ->
                handleResult(callback, this, success, msg)
            }
        }
    }

    fun setRenderCallback(callback: CallBack<Boolean>) {
        this.renderCallback = callback
    }

    open fun onRenderReady() {
        RenderNotifier.notifyRenderFinish(this)
    }

    class HybridHandlerFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler = HybridStatusController()
    }

    /**
     * super is not called, so the back press is handled only by the page's JS onBackPressed
     * handler.
     */
    override fun onBackPressed() {
        webView.loadUrl(
            JsBridge.newBuilder()
                .setMethod("onBackPressed")
                .build()
        )
    }

    override fun onViewReady(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onViewReady(layoutInflater, viewGroup, savedInstanceState)
        WebViewCacheManager.bindFragment(this)
        registerNetworkListener()
        registerWebListeners()
        // onViewReady can run again when the view is recreated, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun createComponentProvider(): HybridComponentProvider = HybridHandlerFactory()
    override fun createWebClient(): WebClient = UrlLoadAction()
    override fun getWebView(): CacheHybridWebView = super.getWebView()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewReady.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Reports the fragment as hidden only if it was showing when paused.
        if (this.isVisible) {
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration().setActivity(getActivity()).setFragment(this),
                false
            )
        }
    }

    /**
     * MAIN thread mode is required because WebView.loadUrl must be called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeleteMsg(event: EventFeTransportMsg) {
        webView.loadUrl(
            JsBridge.newBuilder().setMethod("onNativeMessage").setData(event.data).build()
        )
    }

    override fun onResume() {
        super.onResume()
        if (this.firstResume || this.isVisible) {
            this.firstResume = false
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration().setActivity(getActivity()).setFragment(this),
                true
            )
        }
    }

    /**
     * Satisfies SendChecker: callers may send only after the page has reported renderFinish.
     */
    override fun isReady() = renderFinished

    companion object {
        private fun pushNetworkState(webViewHost: AbsFeMessageContainer) {
            val isConnected: Boolean = AppPreferences.hadGuideState.getValue()
            // For example, when connected this loads
            // javascript:window.triggerHandle("networkChange", 1); and when not, the same call
            // with 0.
            webViewHost.webView.loadUrl("javascript:window.triggerHandle(\"networkChange\", " + (if (isConnected) "1" else "0") + ");")
        }

        private fun handleResult(
            callback: (Boolean) -> Unit,
            webViewHost: AbsFeMessageContainer,
            success: Boolean,
            msg: String
        ) {
            // The callback always gets the result first. The toast follows only for a failure with
            // a non-empty message.
            callback.invoke(success)
            if (success || TextUtils.isEmpty(msg)) {
                return
            }
            // The toast is shown only when the WebView's context resolves to an activity.
            webViewHost.webView.context?.let { context ->
                context.unwrapActivity()?.let { activity ->
                    activity.showToastForObject(msg)
                }
            }
        }

        private fun onWebAction(
            webViewHost: AbsFeMessageContainer,
            action: String,
            params: JSONObject,
            callback: HybridWebView.ActionCallback
        ) {
            // Only renderFinish is handled, and all other actions are ignored. The flag is set
            // before the callback and onRenderReady run, so isReady already returns true
            // inside them.
            when (action) {
                "renderFinish" -> {
                    webViewHost.renderFinished = true
                    webViewHost.renderCallback?.call(true)
                    webViewHost.onRenderReady()
                }

                else -> Unit
            }
        }
    }
}
