/*
 * Holds a PayJsFunction and a url, then on run passes the url to g on the function's activity.
 * That activity must be a BrowserActivity for the cast to succeed.
 */
package browser;

import com.jdpaysdk.author.browser.BrowserActivity;
import com.jdpaysdk.author.web.PayJsFunction;

public class BrowserLoadRunnable implements Runnable {
    public final PayJsFunction function;
    public final String url;

    public BrowserLoadRunnable(PayJsFunction function, String url) {
        this.function = function;
        this.url = url;
    }

    @Override
    public void run() {
        ((BrowserActivity) function.mActivity).g(url);
    }
}
