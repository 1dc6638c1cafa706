/*
 * Holds a PayJsFunction and three strings, then on run passes the strings to d on the function's
 * activity. The mActivity field is cast to BrowserActivity, so it must hold that type or run
 * throws ClassCastException. Nothing here picks the thread that runs it.
 */
package browser;

import com.jdpaysdk.author.browser.BrowserActivity;
import com.jdpaysdk.author.web.PayJsFunction;

public class BrowserCallRunnable implements Runnable {
    public final PayJsFunction function;
    public final String title;
    public final String message;
    public final String link;

    public BrowserCallRunnable(PayJsFunction function, String title, String message, String link) {
        this.function = function;
        this.title = title;
        this.message = message;
        this.link = link;
    }

    @Override
    public void run() {
        ((BrowserActivity) function.mActivity).d(title, message, link);
    }
}
