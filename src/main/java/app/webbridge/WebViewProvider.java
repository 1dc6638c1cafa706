package app.webbridge;

import com.syronix.widget.CacheHybridWebView;

/**
 * A host that owns the web view the chat input sends its messages to.
 */
public interface WebViewProvider {
    CacheHybridWebView getWebView();
}
