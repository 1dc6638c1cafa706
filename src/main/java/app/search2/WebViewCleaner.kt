/*
 * Tears down a HybridWebView in one of two ways: it destroys it at once, or it loads a blank page
 * and finishes teardown in the page-finished callback. shouldReleaseOnDestroy picks the path from
 * StatusBarUtils.isCustomRom and the API level. isVivoDevice decides what that callback does.
 */
package app.search2


import com.baidu.homework.common.utils.StatusBarUtils
import android.os.Build
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.RomUtils
import com.syronix.common.web.WebView
import com.syronix.common.web.WebViewClient
import java.util.Locale

/**
 * WebView 资源清理工具类
 */
object WebViewCleaner {

    /**
     * 释放/停止页面中的 WebView
     *
     * @param webView 要销毁的 HybridWebView
     */
    @JvmStatic
    fun destroyWebView(webView: HybridWebView?) {
        if (webView == null) {
            return
        }
        // If turning off JavaScript throws IllegalArgumentException or NullPointerException, the
        // method returns and the view is neither destroyed nor stopped.
        try {
            webView?.settings?.setJavaScriptEnabled(false)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return
        }

        if (shouldReleaseOnDestroy()) {
            webView?.destroy()
        } else {
            // The client is replaced before loadUrl so that the about:blank load reaches this
            // onPageFinished. Because isVivoDevice returns true, the view is destroyed there once
            // the blank page finishes.
            webView?.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    if (isVivoDevice()) {
                        webView?.destroy()
                    } else {
                        webView?.stopLoading()
                    }
                }
            })
            webView?.loadUrl("about:blank")
        }
    }

    /** 判断是否需要在销毁时直接释放 WebView（特定 ROM 且 Android 9 及以上） */
    fun shouldReleaseOnDestroy(): Boolean {
        return StatusBarUtils.isCustomRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    /** 页面加载完成后是否直接释放 WebView（无论厂商都返回 true） */
    fun isVivoDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        return if (manufacturer.contains("vivo")) {
            true
        } else {
            true
        }
    }
}
