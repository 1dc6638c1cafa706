/*
 * Shows a hybrid web page in a cached web view and passes messages between it and native code.
 * onViewReady binds the fragment to WebViewCacheManager, watches AppPreferences.hadGuideState,
 * listens for the page's renderFinish action and registers on EventBus, which onDestroy undoes.
 * Every native-to-page message goes through webView.loadUrl with a JsBridge url or a javascript:
 * string. A host learns that the page has drawn through isReady and the render callback, and
 * checkCanSend reports the result of WebRecordingBridge.startNaRecording.
 */
package com.bridania.atp.activity.math

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.core.hybrid.HybridStatusController
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.permission.CallBack
import pl.HybridInfo
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import app.bridge.JsBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.config.server.AppPreferences
import app.util.showToastForObject
import app.util.unwrapActivity
import app.web.UrlLoadAction
import app.webbridge.SendChecker
import app.webbridge.WebRecordingBridge
import app.webbridge.WebViewProvider
import sf.WebViewCacheManager
import webclient.WebClient

class MathFragment : BaseCacheHybridFragment(), WebViewProvider, SendChecker {

    /**
     * Set by the host through setRenderCallback and invoked with true each time the page reports
     * renderFinish.
     */
    private var renderCallback: CallBack<Boolean>? = null
    /**
     * Starts false and is only ever set to true, so isReady stays true after the first
     * renderFinish.
     */
    private var renderFinished: Boolean = false
    /**
     * Lets the first onResume log visibility even while isVisible is still false; later resumes
     * log only when visible.
     */
    private var isFirstResumed = true

    override fun getWebView(): CacheHybridWebView {
        return super.getWebView()
    }

    fun setRenderCallback(callback: CallBack<Boolean>) {
        renderCallback = callback
    }

    override fun isReady(): Boolean {
        return renderFinished
    }

    /**
     * Answers through the callback with the recording bridge's success flag, and a failure with a
     * non-empty message is also shown as a toast on the hosting activity. When webView is null
     * nothing runs and the callback is never called.
     */
    override fun checkCanSend(callback: (Boolean) -> Unit) {
        webView?.let {
            WebRecordingBridge.startNaRecording(it) { success, msg ->
                callback(success)
                if (!success && !TextUtils.isEmpty(msg)) {
                    webView.context?.unwrapActivity()?.showToastForObject(msg)
                }
            }
        }
    }

    override fun onViewReady(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewReady(inflater, container, savedInstanceState)
        // The web view paints opaque white behind the page while it loads.
        getWebView().setBackgroundColor(Color.WHITE)
        val delegate = this
        WebViewCacheManager.bindFragment(delegate)
        observeNetworkChange()
        registerEventListener()
        // This registration pairs with the unregister in onDestroy; onReceiveDeleteMsg gets events
        // only in between.
        EventBus.getDefault().register(delegate)
    }

    private fun registerEventListener() {
        // The page reports "renderFinish" once its content has been drawn
        webView?.listeners?.add(HybridWebView.ActionListener { action, _, _ ->
            when (action) {
                "renderFinish" -> {
                    // The flag is set before the callback so isReady already reads true
                    // inside it.
                    renderFinished = true
                    renderCallback?.call(true)
                }
            }
        })
    }

    override fun createComponentProvider(): HybridComponentProvider {
        return HybridDelegateFactory()
    }

    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }

    /**
     * Closes nothing itself: it only sends an onBackPressed bridge call to the page.
     */
    override fun onBackPressed() {
        webView.loadUrl(JsBridge.newBuilder().setMethod("onBackPressed").build())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment logs the hidden event, the counterpart of the true event sent
        // from onResume.
        if (isVisible) {
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration()
                    .setActivity(getActivity())
                    .setFragment(this), false
            )
        }

    }

    /**
     * Delivered on the main thread, so loadUrl runs on the UI thread; event.data becomes the data
     * of the onNativeMessage bridge call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeleteMsg(event: EventFeTransportMsg) {
        val url = JsBridge.newBuilder().setMethod("onNativeMessage")
            .setData(event.data).build()
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Example: a first resume with isVisible false still logs and clears the flag; a later
        // resume while hidden returns early without logging.
        if (!isFirstResumed && !isVisible) return
        isFirstResumed = false
        ZybTracker.addTrackerOnFragmentVisible(
            EventConfiguration()
                .setActivity(getActivity())
                .setFragment(this), true
        )
    }

    private fun observeNetworkChange() {
        // The listener is registered against this fragment and receives it back as it; the push is
        // skipped while the fragment has no view.
        AppPreferences
            .hadGuideState
            .addListener(this) {
                if (it.view != null) it.pushNetworkState()
            }
    }

    // Tells the page whether the network is currently available
    private fun pushNetworkState() {
        val isOk = AppPreferences.hadGuideState.getValue()
        // Sends 1 when hadGuideState is true and 0 otherwise, as the second argument of
        // window.triggerHandle.
        val js = "javascript:window.triggerHandle(\"networkChange\", ${if (isOk) "1" else "0"});"
        webView.loadUrl(js)
    }

    companion object {
        /**
         * The url is wrapped in a HybridPageConfig and stored as a serializable argument under the
         * key hybridInfo.
         */
        fun newInstance(uri: String): MathFragment = MathFragment().apply {
            arguments = Bundle().apply {
                val input: HybridInfo = HybridPageConfig()
                input.inputUrl = uri
                putSerializable("hybridInfo", input)
            }
        }
    }

    /**
     * Returned from createComponentProvider; hands out a new HybridStatusController for each
     * request.
     */
    class HybridDelegateFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return HybridStatusController()
        }

    }


}
