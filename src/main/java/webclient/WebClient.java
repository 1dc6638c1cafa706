package webclient;

import com.syronix.widget.CacheHybridWebView;

import pl.HybridInfo;

/**
 * Loads a page's content, as its HybridInfo says, into the container's web view.
 */
public interface WebClient {
    void load(HybridInfo info, CacheHybridWebView webView);
}
