/*
 * Renders a URL in an invisible web view, captures it as a bitmap once the page sends the
 * "renderFinish" action, and opens PicManySearchActivity with the compressed image.
 * capBitmapFromUrl builds a ScrollView and web view inside the activity's content root, routes the
 * page's actions and schedules a 20-second cleanup. screenCapture waits 500 ms, draws a scaled
 * copy, launches the search screen and removes the view. destroyWebView is shared by the capture,
 * load-error and timeout paths, and the timeout path skips views that are already detached.
 */
package com.bridania.atp.core.hybrid.actions

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.ViewUtils
import com.bridania.atp.activity.search.whole.PicManySearchActivity
import com.syronix.action.HybridActionManager
import com.syronix.common.web.WebView
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONException
import org.json.JSONObject
import widget.ViewStateUtils

@FeAction(name = "webview_screenshot")
class ScreenShotGotoSearch : BaseBusinessAction() {

    override fun action(
        actionContext: ActionContext?, params: JSONObject?, actionCallback: ActionCallback?
    ) {
        super.action(actionContext, params, actionCallback)
        // The URL is read from mParams rather than from the params argument.
        val url = mParams?.optString("url")
        // Needs an attached activity; a null mActivity throws here.
        capBitmapFromUrl(mActivity!!, url, actionCallback)
    }


    /**
     * Removes the ScrollView wrapper first so the whole container leaves the layout, then detaches
     * the web view itself and destroys it.
     */
    private fun destroyWebView(mWebview: WebView?) {
        if (mWebview != null) {
            // webview从parent中移除
            val p = mWebview.getParent()
            // Only a ScrollView parent, as created in capBitmapFromUrl, is removed; any other
            // parent stays in place.
            if (p is ScrollView) {
                ViewUtils.removeFromParent(p)
            }
            ViewUtils.removeFromParent(mWebview)
            mWebview.destroy()
        }
    }


    private fun screenCapture(webView: WebView) {
        webView.postDelayed(Runnable {
            try {
                // 截图宽度最大为 720，高度按比例缩放
                val maxWidth: Int = if (webView.getMeasuredWidth() > 720) 720
                else
                    webView.measuredWidth
                val zoomScale: Float = maxWidth.toFloat() / (webView.getMeasuredWidth()).toFloat()
                val bitmapHeight: Int = (zoomScale * webView.getMeasuredHeight()).toInt()
                // A view measured zero wide gives a zero-size bitmap request, which throws; the
                // catch below only logs it.
                val destBitmap = Bitmap.createBitmap(maxWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                val canvas: Canvas = Canvas(destBitmap)
                // Scales the canvas so the full-size drawing fits the smaller bitmap.
                canvas.scale(zoomScale, zoomScale)
                webView.draw(canvas)
                val mActivity = mActivity
                if (mActivity != null) {
                    mActivity.startActivity(
                        PicManySearchActivity.createIntent(
                            mActivity,
                            BitmapUtils.compressToBytes(destBitmap, 100),
                            1,
                            0, ""
                        )
                    )
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers an OutOfMemoryError from a large bitmap, so the
                // cleanup below still runs.
                e.printStackTrace()
            }
            // The web view is destroyed whether or not the capture succeeded.
            try {
                destroyWebView(webView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500)
    }

    fun capBitmapFromUrl(
        activity: Activity, url: String?, actionCallback: ActionCallback?
    ) {
        // Casts the content root to FrameLayout; a root of another type throws ClassCastException.
        val mActivityRoot = activity.findViewById<View>(android.R.id.content) as FrameLayout
        // Must run before the web view is created so that draw() renders the whole document, not
        // just the visible part.
        android.webkit.WebView.enableSlowWholeDocumentDraw();
        val webView = HybridWebView(activity)
        val scrollView = ScrollView(activity)
        scrollView.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mActivityRoot.addView(scrollView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Alpha 0 hides the view from the user while it stays VISIBLE, so it is still laid out and
        // can be drawn.
        webView.alpha = 0f
        ViewStateUtils.setVisibility(webView, View.VISIBLE)
        webView.isHorizontalScrollBarEnabled = false
        webView.isHapticFeedbackEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.setDomainMonitorEnabled(true)
        webView.setDomainBlockerEnabled(true);
        val systemWebView = webView.systemWebView
        // Software rendering lets the view's draw() paint into the bitmap canvas in screenCapture.
        systemWebView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.setPageStatusListener(object : HybridWebView.PageStatusListener() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
            }

            // A load error removes the view at once; the later timeout then finds no parent and
            // skips it.
            override fun onReceivedError(
                mWebview: WebView, errorCode: Int, description: String, failingUrl: String
            ) {
                super.onReceivedError(mWebview, errorCode, description, failingUrl)
                try {
                    destroyWebView(webView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        webView.addActionListener(object : HybridWebView.ActionListener {
            override fun onAction(
                id: String, params: JSONObject?, callback: ActionCallback?
            ) {
                // The page's "renderFinish" action is the capture trigger; the same id still goes
                // through the action lookup below.
                if (TextUtils.equals("renderFinish", id)) {
                    screenCapture(webView)
                }

                // Other page actions are looked up by id and run against the hosting activity, as
                // on a normal page.
                val webViewAction =
                    HybridActionManager.getInstance().getWebAction(null, id)

                webViewAction?.let {
                    // Actions that need activity results are registered on the view before they
                    // run, and are removed again if they throw JSONException.
                    if (it.isNeedOnActiviyResult) webView.addActivityResultAction(it)
                    try {
                        it.onAction(activity, params, callback)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        webView.allActivityResultActions().remove(it)
                    }
                }
            }


        })
        webView.loadUrl(url)
        // 超时后销毁仍未移除的 webview
        webView.postDelayed({
            try {
                if (webView.parent != null) {
                    destroyWebView(webView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 20000L)
    }


}
