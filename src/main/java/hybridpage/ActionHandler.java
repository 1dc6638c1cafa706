package hybridpage;

import com.syronix.common.web.WebView;

import hybrid.HybridController;

/**
 * Follows a page's loading state for its container (loading, error and content views).
 */
public interface ActionHandler {

    void bindController(HybridController hybridController);

    void init();

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
}
