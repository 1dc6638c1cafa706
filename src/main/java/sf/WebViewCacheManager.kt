/*
 * Keeps weak references to hybrid web views so that messages can be pushed into every live page
 * and a page can be looked up by key. Views join a broadcast pool through addWebView or a keyed
 * map through registerWebView. broadcastMessage posts a task to the main handler that calls a JS
 * bridge method on each pooled view and drops views that have been collected. bindActivity and
 * bindFragment subscribe a page to user info updates for its lifecycle, and ask its web view to
 * refresh user info only while the page is active.
 */
package sf

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.CommentInputUI
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.syronix.common.web.WebView
import com.syronix.page.activity.BaseCacheHybridActivity
import com.syronix.page.fragment.BaseCacheHybridFragment
import app.bridge.JsBridge
import app.util.logChat
import java.lang.ref.WeakReference
import com.baidu.homework.common.ui.widget.HybridWebView.PageStatusListener
import task.AsyncRunner
import task.BackgroundTask
import app.session.UserSession

object WebViewCacheManager {
    /**
     * Stale entries are removed only while a broadcast runs. WeakReference compares by identity,
     * so adding the same view twice makes two entries and it gets each message twice.
     */
    private val webViews = HashSet<WeakReference<WebView>>()
    /**
     * Registering under an existing key replaces the earlier view. Entries are never pruned, so a
     * lookup returns null once the view is collected.
     */
    private val webViewMap = HashMap<String, WeakReference<WebView>>()
    var inputCallback: CommentInputUI.Data? = null

    fun getWebView(key: String): WebView? {
        return webViewMap[key]?.get()
    }

    fun bindActivity(activity: BaseCacheHybridActivity) {
        val webView = activity.webView
        val pageStatusListener = activity.pageStatusListener
        observeUserInfoLiveData(webView, activity, pageStatusListener)
    }

    fun bindFragment(fragment: BaseCacheHybridFragment) {
        val webView = fragment.webView
        val pageStatusListener = fragment.pageStatusListener
        observeUserInfoLiveData(webView, fragment, pageStatusListener)
    }

    fun broadcastMessage(data: String) {
        // Delivery is posted to the main thread, where web views are added and loaded.
        AsyncRunner.getMainHandler().post(BroadcastMessageTask(data))
    }

    private class BroadcastMessageTask(data: String) : BackgroundTask() {
        private val data = data

        override fun work() {
            // An explicit iterator lets collected references be removed in place during the loop
            // without a ConcurrentModificationException.
            val iterator = webViews.iterator()
            while (iterator.hasNext()) {
                val weakReference = iterator.next()
                val webView = weakReference.get()
                if (webView != null) {
                    // A failure in one view is printed and skipped so the remaining views still
                    // receive the message.
                    try {
                        webView.hashCode()
                        Thread.currentThread().name
                        webView.loadUrl(
                            JsBridge.newBuilder()
                                .setMethod("onReceiveWebsocket")
                                .addParam("msg", data)
                                .build()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Live views are kept; only a reference whose view is gone reaches the removal
                    // below.
                    continue
                }
                // the WebView has been collected
                iterator.remove()
            }
        }
    }

    /**
     * 按id注册webView
     */
    fun registerWebView(key: String, webView: WebView) {
        webViewMap[key] = WeakReference(webView)
    }

    /**
     * 添加webView到缓存池
     */
    fun addWebView(webView: WebView) {
        webView.hashCode()
        webViews.add(WeakReference(webView))
    }

    /**
     * 设置userAgent
     */
    fun setUserAgent(webView: HybridWebView?) {
        val webSettings = webView?.settings
        val userAgent = webSettings?.userAgent ?: ""
        // An agent "X" on brand "B" becomes "X B". Calling this again appends the brand again.
        // With a null view the result " B" is logged but never applied.
        val userAgentInfo = String.format("%s %s", userAgent, Build.BRAND)
        logChat(userAgentInfo)
        webSettings?.setUserAgentString(userAgentInfo)
    }

    private fun observeUserInfo(owner: LifecycleOwner, listener: PageStatusListener, webView: HybridWebView?, userinfo: UserinfoBean?) {
        // Null user info is ignored.
        userinfo?.let {
            logChat("BaseCacheHybridFragment observe :: host=${owner::class.java.simpleName}")
            // Pages that are not active skip the refresh but stay subscribed.
            if (!listener.isPageActive()) {
                logChat("BaseCacheHybridFragment observe :: intercept")
                return
            }
            webView?.loadUrl(
                JsBridge.newBuilder()
                    .setMethod("feGlobalUpdateUserInfo")
                    .build()
            )
        }
    }

    private fun observeUserInfoLiveData(
        webView: HybridWebView?,
        lifecycleOwner: LifecycleOwner,
        pageStatusListener: PageStatusListener
    ) {
        // The observer is bound to the given lifecycle owner. If the live data is null, nothing is
        // observed and the page never refreshes.
        UserSession.getUserInfoLiveData()?.observeSticky(false, lifecycleOwner, Observer<UserinfoBean?> { userinfoBean ->
            WebViewCacheManager.observeUserInfo(lifecycleOwner, pageStatusListener, webView, userinfoBean)
        })
    }
}
