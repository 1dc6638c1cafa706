/*
 * Renders a URL in a hidden WebView attached to the activity's content view and saves a scaled
 * snapshot to a file, reporting 0 for success or -1 for failure through a ResultCallback.
 * loadAndCapture starts captureWebViewAsync when the page finishes, or for URLs containing
 * webload=1 when the page sends a loadFinish action. A 20-second timer reports failure if the view
 * is still attached. captureWebViewAsync draws after 500 ms, saves on a background worker and
 * tears the view down through destroyWebView, which also removes the wrapping ScrollView.
 */
package app.share3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.config.ResultCallback;
import task.AsyncRunner;

public class WebPageCapture {

    public static void recycleWebView(final WebView webView) {
        destroyWebView(webView);
    }

    public static void captureWebViewToFile(final WebView webView, final File file, final ResultCallback callback) {
        captureWebViewAsync(webView, file, callback);
    }

    public static void loadAndCapture(final Activity activity,
                                      final String url,
                                      final File file,
                                      final ResultCallback<Integer> callback) {
        // The views are added to the activity's root content layout so that they get measured and
        // laid out, while alpha 0 keeps them invisible.
        FrameLayout content = activity.findViewById(android.R.id.content);
        // 允许绘制整个页面
        android.webkit.WebView.enableSlowWholeDocumentDraw();
        final CacheHybridWebView webView = new CacheHybridWebView(activity);
        // A one-element array lets the anonymous listener set the flag, so repeated onPageFinished
        // calls start only one capture.
        final boolean[] captureScheduled = new boolean[1];
        // Inside a ScrollView the WebView can measure to its content height instead of the screen
        // height, and the capture uses that measured height.
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 隐藏 WebView
        webView.setAlpha(0.0f);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setDomainMonitorEnabled(true);
        webView.setDomainBlockerEnabled(true);
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // For webload=1 URLs, page completion is ignored because readiness comes from the
                // page's loadFinish command.
                if (!url.contains("webload=1") && !captureScheduled[0]) {
                    captureScheduled[0] = true;
                    captureWebViewToFile(webView, file, callback);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error path reports -1 and detaches the view, so the timeout later finds no
                // parent and stays silent.
                if (callback != null) {
                    callback.callback(-1);
                }
                try {
                    recycleWebView(webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String command, JSONObject data, HybridWebView.ActionCallback actionCallback) {
                // A JSONException from a handler is only printed and does not stop the loadFinish
                // check below.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, command);
                if (webAction != null) {
                    try {
                        webAction.onAction(activity, data, actionCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.equals(command, "loadFinish") && url.contains("webload=1")) {
                    captureWebViewToFile(webView, file, callback);
                }
            }
        });

        webView.loadUrl(url);

        // 设置一个超时回调，如果超过指定时间，截图失败
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // destroyWebView from a capture or an error has already detached the view, so
                    // the parent check stops the timer from reporting again after teardown.
                    if (webView != null && webView.getParent() != null) {
                        if (callback != null) {
                            callback.callback(-1);
                        }
                        recycleWebView(webView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20_000);
    }

    /**
     * The wrapping ScrollView is removed from the content layout first, then the WebView from its
     * own parent, and only then is it destroyed.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ScrollView) {
                ViewUtils.removeFromParent((View) parent);
            }
            ViewUtils.removeFromParent(webView);
            webView.destroy();
        }
    }

    public static void captureWebViewAsync(
            final WebView webView,
            final File file,
            final ResultCallback<Integer> callback) {

        // Runs on the view's thread 500 ms after the call, so measuring and drawing happen there.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Width is capped at 720 and height keeps the aspect ratio. For example, a
                    // 1080 by 3000 view gives 720 by 2000 at scale 0.667, while a 600-wide view
                    // keeps scale 1. A measured width of 0 gives NaN, which becomes a zero size,
                    // so createBitmap throws and -1 is reported.
                    int targetWidth = webView.getMeasuredWidth();
                    if (targetWidth > 720) {
                        targetWidth = 720;
                    }
                    int targetHeight = (int) ((float) targetWidth / webView.getMeasuredWidth() * webView.getMeasuredHeight());
                    float scale = (float) targetWidth / webView.getMeasuredWidth();
                    final Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Scaling the canvas shrinks the full-size drawing to fit the smaller bitmap.
                    canvas.scale(scale, scale);

                    webView.draw(canvas);

                    // The file write runs off the UI thread, and post turns the boolean into 0
                    // when saved or -1 when not.
                    AsyncRunner.execute(new AsyncRunner.AsyncWorker<Boolean>() {
                        @Override
                        public void post(Boolean result) {
                            if (callback != null) {
                                callback.callback(result ? 0 : -1);
                            }
                        }

                        @Override
                        public Boolean work() {
                            return BitmapUtils.saveToFile(bitmap, file, 70);
                        }
                    });
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.callback(-1);
                    }
                } finally {
                    // The view is destroyed right after drawing while the save may still be
                    // running, since the bitmap already holds the pixels.
                    try {
                        recycleWebView(webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500);
    }

}
