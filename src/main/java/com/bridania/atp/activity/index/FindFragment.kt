/*
 * Shows the new-square hybrid web page inside a tab fragment and tracks its visibility and render
 * state. newInstance stores a HybridPageConfig with the page URL under the "hybridInfo" argument.
 * createWebView builds a nested web view that fills webview_root_layout, and onViewReady then
 * hooks a listener that marks the page rendered. onResume and onPause pair their visibility
 * reports through visibleReported, so a pause while hidden, with no visible report before it,
 * sends nothing. Between onCreate and onDestroy the fragment is registered on the default EventBus
 * and passes the events it receives into the inherited webView.
 */
package com.bridania.atp.activity.index

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg
import com.bridania.atp.activity.index.fragment.chat.bean.EventUpdateFindFragmentUrl
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.core.hybrid.HybridStatusController
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.views.NestedWebView
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.infra.hybrid.debug.R
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import hybridpage.PageDurationTracker
import hybridpage.PageTracker
import webclient.WebClient
import app.bridge.JsBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sf.WebViewCacheManager
import app.web.UrlLoadAction
import app.search2.WebViewUtils

class FindFragment : BaseCacheHybridFragment() {

    companion object {
        private val NEW_SQUARE_URL =
            "zyb://h5-chat-atp/page/pages/new-square/index?hideNativeTitleBar=1&CustomAppBar=0&hideNativeTitleBar=1&ZybScreenFull=1"

        fun getUrl(): String {
            return NEW_SQUARE_URL
        }

        /**
         * Builds the fragment with its page config already in arguments, so the framework can
         * recreate it with the same URL.
         */
        fun newInstance():FindFragment {

            val findFragment = FindFragment()
            val hybridPageConfig = HybridPageConfig()
            hybridPageConfig.inputUrl = getUrl()

            val extures = Bundle()
            extures.putSerializable("hybridInfo", hybridPageConfig)

            findFragment.arguments = extures

            return findFragment
        }
    }

    private var resumed: Boolean = false
    /**
     * Lets the first onResume report visibility even when isVisible is still false; it is cleared
     * after that first report.
     */
    private var firstResume: Boolean = true
    /**
     * True from a visible report in onResume until the matching hidden report in onPause.
     */
    private var visibleReported: Boolean = false
    /**
     * Taken when the fragment object is constructed, on the elapsedRealtime clock, and passed to
     * the web view as its container creation time.
     */
    private val createTime: Long = SystemClock.elapsedRealtime()


    /**
     * Mutable holder of the visibility and render flags; its setters change the instance in place,
     * so callers re-post the same object to stateLiveData to notify observers.
     */
    class FindState(private var visible: Boolean, private var rendered: Boolean) {
        fun setVisible(visible: Boolean) {
            this.visible = visible
        }

        fun setRendered(rendered: Boolean) {
            this.rendered = rendered
        }
    }

    /**
     * Starts as not visible and not rendered; postValue queues each update to the main thread, so
     * observers may see it after the caller returns.
     */
    private val stateLiveData: MutableLiveData<FindState> = MutableLiveData(FindState(false, false))

    private fun registerHybridListener() {


        // Reacts only to the "renderFinish" action from the page; all other actions are ignored
        // here.
        webView.listeners.add(HybridWebView.ActionListener { action, _, _ ->
            if ("renderFinish" == action) {
                val findState = stateLiveData.value
                findState?.setRendered(true)
                stateLiveData.postValue(findState)
            }
        })
    }

    override fun onViewReady(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onViewReady(inflater, container, savedInstanceState)

        WebViewUtils.postNetworkChangeNotify(webView)
        // webview cache
        WebViewCacheManager.bindFragment(this)
        // registe listeners
        this.registerHybridListener()
        // set the bkg color
        rootView?.setBackgroundColor(Color.WHITE)
    }

    override fun createComponentProvider(): HybridComponentProvider {
        return FindComponentFactory()
    }

    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }


    /**
     * Creates the web view in code, passing the config's X5 flag, and stretches it to fill the
     * root layout before setting the container name, new-window activity and creation time.
     */
    override fun createWebView(): CacheHybridWebView {
        val webView = NestedWebView(context, hybridInfo.isX5Kit)
        rootView.findViewById<RelativeLayout>(R.id.webview_root_layout).addView(
            webView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )

        webView.setContainerName(FindFragment::class.java.getName())
        webView.setOpenWindowClassName(WebActivity::class.java.canonicalName)
        webView.setContainerCreateTime(createTime)

        return webView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: if the first resume reported visible while isVisible was false, this pause still
     * sends the hidden report, because visibleReported is true.
     */
    override fun onPause() {
        super.onPause()
        resumed = false

        // A hidden fragment that never reported visible has nothing to close.
        if (!isVisible && !visibleReported) {
            return
        }
        // Clearing the flag here means a second onPause with no visible onResume in between
        // returns early while the fragment is hidden.
        visibleReported = false
        val config =
            EventConfiguration().setActivity(activity).setFragment(this)
        ZybTracker.addTrackerOnFragmentVisible(config, false)
    }

    /**
     * Delivered on the main thread, where the web view may be used; the event data is wrapped as a
     * JsBridge call to the page's onNativeMessage method and run through loadUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeleteMsg(event: EventFeTransportMsg) {
        val uri = JsBridge.newBuilder()
            .setMethod("onNativeMessage")
            .setData(event.data)
            .build()

        webView.loadUrl(uri)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEventUpdateFindFragmentUrl(event: EventUpdateFindFragmentUrl) {
        // A null URL is ignored and the current page stays loaded.
        val url = event.url;
        if (url != null) {
            webView.loadUrl(url)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // After the first resume, a resume while the fragment is not visible reports nothing and
        // leaves the state unchanged.
        if (!firstResume && !isVisible) {
            return
        }
        firstResume = false
        visibleReported = true
        ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration().setActivity(activity).setFragment(this), true
        )
        (stateLiveData.value)?.setVisible(true)
        // Re-posting the same instance tells observers that visible is now true.
        stateLiveData.postValue(stateLiveData.value)
    }

    /**
     * Supplies the hybrid status controller as the action handler and a page tracker that logs how
     * long the page took to show.
     */
    class FindComponentFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return HybridStatusController()
        }

        override fun createPageTracker(): PageTracker {
            return PageShowDurationTracker()
        }

        class PageShowDurationTracker : PageDurationTracker() {
            override fun onPageShow(timestamp: Long) {
                super.onPageShow(timestamp)
                // Non-positive timestamps are skipped; otherwise the gap to
                // System.currentTimeMillis is logged as a string, so the timestamp must be on that
                // clock. For example, a timestamp 1500 ms in the past logs "1500".
                if (timestamp > 0) {
                    StatisticsBase.logEvent("H7C_001", 100, "pageshow_duration", (System.currentTimeMillis() - timestamp).toString())
                }
            }
        }
    }
}
