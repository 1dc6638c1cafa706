/*
 * Hosts a transparent hybrid web page inside a cached hybrid fragment and links it to native code.
 * newInstance stores the URL in a HybridPageConfig under the "hybridInfo" argument. onViewReady
 * then binds to WebViewCacheManager, subscribes to AppPreferences.hadGuideState, attaches a page
 * action listener and registers on EventBus. Native events and back presses reach the page as
 * JsBridge URLs loaded into webView. Page business actions are passed to whatever handler
 * setActionHandler supplied, and a "renderFinish" action sets the flag that isReady returns.
 */
package com.bridania.atp.activity.web

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.webbridge.SendChecker
import app.webbridge.WebRecordingBridge
import app.webbridge.WebViewProvider
import app.hybrid.BusinessActionHandler
import sf.WebViewCacheManager
import webclient.WebClient
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.core.hybrid.HybridStatusController
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.infra.hybrid.debug.R
import com.dradenor.permission.CallBack
import app.bridge.JsBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.config.server.AppPreferences
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import app.util.showToastForObject
import app.util.unwrapActivity
import app.web.UrlLoadAction

/**
 * Transparent hybrid page. Actions from the page go to an injected handler, and the page's
 * "renderFinish" message marks it ready for isReady.
 */
class TransparentListFragment : BaseCacheHybridFragment(), WebViewProvider, SendChecker,
    BusinessActionHandler {

    companion object {
        /**
         * The URL is kept as given inside a serializable config, so it survives in the fragment
         * arguments when the fragment is recreated.
         */
        fun newInstance(uri: String): TransparentListFragment {
            val fragment = TransparentListFragment()
            val info = HybridPageConfig().also {
                it.inputUrl = uri
            }
            fragment.arguments = Bundle().apply {
                putSerializable("hybridInfo", info)
            }
            return fragment
        }
    }

    /**
     * Stays true until the first onResume, so that first resume always reports the fragment as
     * visible, whatever isVisible says.
     */
    private var firstResume: Boolean = true
    private var pageRendered: Boolean = false

    /**
     * Called with true when the page posts "renderFinish", if it is set.
     */
    private var renderCallback: CallBack<Boolean>? = null

    /**
     * While null, handle drops every page action without effect.
     */
    private var actionHandler: BusinessActionHandler? = null

    fun setActionHandler(handler: BusinessActionHandler?) {
        actionHandler = handler
    }

    private fun registerNetworkListener() {
        // The listener is registered with this fragment and gets it back as it; the view check
        // skips pushing state while the fragment has no view.
        AppPreferences.hadGuideState.addListener(this) {
            if (it.view != null) it.sendNetworkState(it)
        }
    }

    override fun onViewReady(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onViewReady(inflater, container, savedInstanceState)
        WebViewCacheManager.bindFragment(this)
        registerNetworkListener()
        addMessageListener()
        // EventBus throws if the same subscriber registers twice, and onViewReady can run again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The root, the web view container and (in onWebViewCreated) the WebView itself are all
        // cleared, so the activity behind shows through.
        rootView?.setBackgroundColor(Color.TRANSPARENT)

        rootView?.findViewById<View>(R.id.webview_root_layout)?.setBackgroundColor(Color.TRANSPARENT)

    }

    override fun createComponentProvider(): HybridComponentProvider {
        return LoadingProvider()
    }

    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }

    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        actionHandler?.handle(actionName, params, action)
    }

    override fun onWebViewCreated(savedInstanceState: Bundle?) {
        super.onWebViewCreated(savedInstanceState)
        webView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onBackPressed() {
        // Back is handed to the page as an "onBackPressed" action, and super is not called, so the
        // page decides what back does.
        webView.loadUrl(JsBridge.newBuilder().action("onBackPressed").build())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Reports the page as hidden only if it is visible now, pairing with the visible report in
        // onResume.
        if (isVisible) {
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration()
                    .setActivity(getActivity())
                    .setFragment(this),
                false
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeleteMsg(event: EventFeTransportMsg) {
        // Forwards the event payload to the page as an "onNativeMessage" action; MAIN thread mode
        // keeps loadUrl on the UI thread.
        val json = JsBridge.newBuilder().action("onNativeMessage")
            .setData(event.data)
            .build()
        webView.loadUrl(json)
    }

    override fun onResume() {
        super.onResume()
        // After the first resume, a resume while not visible reports nothing.
        if (!firstResume) {
            if (!isVisible) {
                return
            }
        }
        firstResume = false
        ZybTracker.addTrackerOnFragmentVisible(
            EventConfiguration()
                .setActivity(getActivity())
                .setFragment(this),
            true
        )
    }

    private fun addMessageListener() {
        // Only "renderFinish" is handled here; other action names fall through the when with no
        // effect.
        webView?.listeners?.add(HybridWebView.ActionListener { action, params, callback ->
            when (action) {
                "renderFinish" -> {
                    // Stays false until the page posts "renderFinish". isReady and the render
                    // callback both depend on this message.
                    pageRendered = true;
                    renderCallback?.call(true)
                }
            }
        })

    }

    // Tells the page whether the network is currently connected
    private fun sendNetworkState(fragment: TransparentListFragment) {
        // The hadGuideState value becomes 1 or 0, e.g. true yields triggerHandle("networkChange",
        // 1); the script runs in the WebView of the fragment passed in.
        val isOnline = AppPreferences.hadGuideState.getValue()
        val js = "javascript:window.triggerHandle(\"networkChange\", ${if (isOnline) "1" else "0"});"
        fragment.webView.loadUrl(js)
    }

    /**
     * False until the page posts "renderFinish".
     */
    override fun isReady(): Boolean {
        return pageRendered
    }
    override fun checkCanSend(callback: (Boolean) -> Unit) {
        // Without a WebView, the callback is never invoked.
        webView?.apply {
            WebRecordingBridge.startNaRecording(this) { success: Boolean, msg: String ->
                callback(success)
                // The result is reported first; a toast appears only for a failure that carries a
                // non-empty message.
                if (!success && !TextUtils.isEmpty(msg)) {
                    context?.unwrapActivity()?.showToastForObject(msg)
                }
            }
        }
    }

    override fun getWebView(): CacheHybridWebView {
        return super.getWebView()
    }

    /**
     * Supplies the loading and error controller used by createComponentProvider.
     */
    class LoadingProvider: ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return LoadingView()
        }
        class LoadingView: HybridStatusController() {
            override fun init() {
                super.init()
                // Any exception while restyling is printed, and the styling that super.init set up
                // stays in place.
                try {
                    contentText.setTextColor(Color.parseColor("#ccffffff"))
                    errorText.setTextColor(Color.parseColor("#ccffffff"))
                    loadingAnimation.setImageAssetsFolder("default_loading_white/images")
                    loadingAnimation.setAnimation("default_loading_white/data.json")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
