package hybridpage;

import com.syronix.common.web.WebView;

/**
 * Told when the container's page has loaded.
 */
public interface PageHandler {

    void onPageFinished(WebView webView, String url);
}
