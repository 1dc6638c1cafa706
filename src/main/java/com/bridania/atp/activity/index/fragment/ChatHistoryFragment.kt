/*
 * Hosts a cached hybrid page and pushes the drawer's open state to it through a JsBridge URL.
 * onViewReady posts a network-change notice, binds the fragment to the web view cache, sends new
 * windows to WebActivity and makes the root view fill its parent. Page actions go to
 * HybridStatusController and URL loading to UrlLoadAction. drawerOpen is a public flag that
 * nothing here changes. While it is true, pausing reports the drawer as closed and resuming
 * reports it as open again.
 */
package com.bridania.atp.activity.index.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.bridge.JsBridge
import app.search2.WebViewUtils
import app.web.UrlLoadAction
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.core.hybrid.HybridStatusController
import com.syronix.page.fragment.BaseCacheHybridFragment
import webclient.WebClient
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import sf.WebViewCacheManager

class ChatHistoryFragment : BaseCacheHybridFragment() {
    var drawerOpen = false

    override fun onViewReady(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?) {
        super.onViewReady(inflater, group, bundle)
        WebViewUtils.postNetworkChangeNotify(webView)
        WebViewCacheManager.bindFragment(this)
        webView.setOpenWindowClassName(WebActivity::class.java.canonicalName)
        rootView?.let {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun createComponentProvider(): HybridComponentProvider {
        return ChatHistoryActionFactory()
    }

    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }

    override fun onPause() {
        super.onPause()
        if (drawerOpen) {
            notifyDrawerStatus(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (drawerOpen) {
            notifyDrawerStatus(true)
        }
    }

    fun notifyDrawerStatus(isOpen: Boolean) {
        //notify js drawer status change
        val url: String = JsBridge.newBuilder()
            .action("drawerStatus")
            .put("isOpen", isOpen)
            .build()
        // The bridge call reaches the page by loading the built URL into the web view.
        webView.loadUrl(url)
    }

    class ChatHistoryActionFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return HybridStatusController()
        }
    }

    companion object
}
