package app.jalsaren;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.widget.CacheHybridWebView;

/**
 * The switch of a page's hybrid core actions, as its HybridInfo sets it (1 on).
 */
public final class HybridCoreActions {

    private HybridCoreActions() {
    }

    public static void setActionSwitch(CacheHybridWebView webView, int actionSwitch) {
        webView.setCoreActionSwitch(actionSwitch == 1);
    }

    /**
     * A plain hybrid view (one not from the page cache) has no core action switch to set.
     */
    public static void setActionSwitch(HybridWebView webView, int actionSwitch) {
        if (webView instanceof CacheHybridWebView) {
            setActionSwitch((CacheHybridWebView) webView, actionSwitch);
        }
    }
}
