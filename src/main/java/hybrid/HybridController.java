package hybrid;

import com.syronix.widget.CacheHybridWebView;

import pl.HybridInfo;

/**
 * What a page-status controller needs from its hybrid container.
 */
public interface HybridController {

    HybridInfo getHybridInfo();

    CacheHybridWebView getWebView();
}
