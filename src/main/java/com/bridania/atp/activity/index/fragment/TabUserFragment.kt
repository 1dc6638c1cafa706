/*
 * Hosts the user-info hybrid page in a NestedWebView, created through newInstance from a
 * HybridPageConfig with a fixed input URL. createWebView adds the view to webview_root_layout and
 * tags it with this class name, with WebActivity for new windows and with the fragment's creation
 * time. A single listener on AppPreferences.hadGuideState, added once per process, forwards its
 * value to whichever fragment last ran onViewReady, held through a weak reference. ZybTracker gets
 * a visible event on resume and a hidden event on pause.
 */
package com.bridania.atp.activity.index.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import java.lang.ref.WeakReference
import app.config.server.AppPreferences
import app.web.UrlLoadAction
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.core.hybrid.HybridStatusController
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.views.NestedWebView
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.infra.hybrid.debug.R
import webclient.WebClient
import pl.HybridInfo
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import sf.WebViewCacheManager

class TabUserFragment : BaseCacheHybridFragment() {
    /**
     * Taken when the fragment object is constructed, before any view exists, and handed to the web
     * view as its container create time.
     */
    private val createTime = SystemClock.elapsedRealtime()
    private var firstResume = true

    override fun onViewReady(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?) {
        super.onViewReady(inflater, group, bundle)
        registerNetworkListener()
        WebViewCacheManager.bindFragment(this)
    }

    private fun registerNetworkListener() {
        // A single listener is shared; each onViewReady points it at this fragment. It pushes the
        // current state to the page as 1 or 0.
        current = WeakReference(this)
        // The flag stays set for the process, so later fragments only repoint current. If the
        // referenced fragment has been collected, the event is simply dropped.
        if (listenerAdded) return
        listenerAdded = true
        AppPreferences.hadGuideState.addListener {
            // pushes the current state to the page as 1 or 0
            val isConnected: Boolean = AppPreferences.hadGuideState.getValue()
            // For example, a true value yields javascript:window.triggerHandle("networkChange",
            // 1); which is loaded into the current fragment's web view.
            val event = "javascript:window.triggerHandle(\"networkChange\", " + (if (isConnected) "1" else "0") + ");"
            current?.get()?.webView?.loadUrl(event)
        }
    }

    override fun createComponentProvider(): HybridComponentProvider {
        return TabUserActionFactory()
    }

    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }

    override fun createWebView(): CacheHybridWebView {
        // Needs rootView to exist already, since the view is attached to its webview_root_layout
        // child, looked up through the hybrid debug library's R.
        val webView = NestedWebView(context, hybridInfo.isX5Kit)
        rootView.findViewById<RelativeLayout>(R.id.webview_root_layout)
            .addView(webView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        webView.setContainerName(TabUserFragment::class.java.name)
        webView.setOpenWindowClassName(WebActivity::class.java.canonicalName)
        webView.setContainerCreateTime(createTime)
        return webView
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment reports becoming hidden, so pausing while hidden sends no event.
        if (this.isVisible) {
            ZybTracker.addTrackerOnFragmentVisible(
                EventConfiguration().setActivity(activity)
                    .setFragment(this), false
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume always reports visible, even when hidden. Later resumes report only
        // while visible: on a second resume with isVisible false, both conditions hold and it
        // returns.
        if (!this.firstResume && !this.isVisible) return
        this.firstResume = false
        ZybTracker.addTrackerOnFragmentVisible(
            EventConfiguration().setActivity(activity)
                .setFragment(this), true
        )
    }

    class TabUserActionFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return HybridStatusController()
        }
    }

    companion object {
        /**
         * Shared by all instances. current points at the fragment whose onViewReady ran last, and
         * listenerAdded keeps the preference listener from being added twice.
         */
        private var current: WeakReference<TabUserFragment>? = null
        private var listenerAdded = false

        fun newInstance(): TabUserFragment {
            val fragment = TabUserFragment()
            val hybridInfo: HybridInfo = HybridPageConfig()
            hybridInfo.inputUrl =
                "zyb://h5-chat-atp/page/pages/user-info/index?hideNativeTitleBar=1&CustomAppBar=0&hideNativeTitleBar=1&ZybScreenFull=1"
            val bundle = Bundle()
            // The config travels in the arguments bundle under "hybridInfo", so it survives when
            // the framework recreates the fragment.
            bundle.putSerializable("hybridInfo", hybridInfo)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
