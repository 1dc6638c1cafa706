package app.jalsaren;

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
}
