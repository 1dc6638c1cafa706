/*
 * Exposes a JavaScript object on a web view so that page script can open a mini program through
 * the applet service looked up in ServiceFactory. Each bindWebView call adds one AppletBridge that
 * carries the type.
 */
package applet;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dradenor.router.ServiceFactory;
import com.syronix.common.web.WebView;

import app.jalsaren.JalsaRenCallback;
import app.jalsaren.JalsaRenOpenParameters;
import app.jalsaren.JalsaRenService;

/**
 * Lets a web page open a WeChat mini program: the page calls
 * window.WxApplet.openApplet(userName, path), which goes to the registered applet service with the
 * mini-program type the page was bound with.
 */
public final class WxAppletHelper {

    public static final String JS_NAME = "WxApplet";
    private static final String TAG = "WxAppletHelper";

    private WxAppletHelper() {
    }

    /**
     * A null web view is skipped silently.
     */
    public static void bindWebView(WebView webView, int type) {
        if (webView == null) {
            return;
        }
        webView.addJavascriptInterface(new AppletBridge(type), JS_NAME);
    }

    public static final class AppletBridge {
        private final int type;

        AppletBridge(int type) {
            this.type = type;
        }

        /**
         * Only methods with this annotation can be called from page script.
         */
        @JavascriptInterface
        public void openApplet(String userName, String path) {
            JalsaRenService service = ServiceFactory.getService(JalsaRenService.class);
            // With no service registered, the call is logged and dropped, and the page gets no
            // answer.
            if (service == null) {
                Log.w(TAG, "no applet service");
                return;
            }
            // A null path becomes an empty string, and the last two arguments are always 0 and an
            // empty string.
            service.openApplet(new JalsaRenOpenParameters(userName, path == null ? "" : path, type, 0, ""),
                    new JalsaRenCallback() {
                        @Override
                        public void onError(int code, String message) {
                            // Failures are only logged, and nothing goes back to the page.
                            Log.w(TAG, "openApplet failed " + code + " " + message);
                        }
                    });
        }
    }
}
