/*
 * bindController must come before init, because init builds the SwitchViewUtil over the
 * controller's web view. A page start clears receivedError and shows the loading view. An error
 * sets the flag and shows the error view. onPageFinished then picks the error view or the page
 * from that flag, so a failed load keeps its error view after it finishes.
 */
package hybridui;

import com.baidu.homework.common.ui.list.core.SwitchViewUtil;
import com.baidu.homework.common.ui.list.core.SwitchViewUtil.ViewType;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;

import hybrid.HybridController;
import hybridpage.ActionHandler;
import pl.HybridInfo;

/**
 * The page-status handler of a container: the loading view while the page loads, the error view
 * when it fails, the page itself otherwise.
 */
public class BaseHybridController implements ActionHandler {

    private HybridController hybridController;
    private SwitchViewUtil statusViewUtil;
    private boolean receivedError;

    @Override
    public void bindController(HybridController hybridController) {
        this.hybridController = hybridController;
    }

    @Override
    public void init() {
        // If no controller is bound, getWebView returns null and the next line fails.
        CacheHybridWebView webView = getWebView();
        statusViewUtil = new SwitchViewUtil(webView.getContext(), webView);
    }

    /**
     * Needs a bound controller.
     */
    public HybridInfo getHost() {
        return hybridController.getHybridInfo();
    }

    public CacheHybridWebView getWebView() {
        return hybridController == null ? null : hybridController.getWebView();
    }

    public SwitchViewUtil getStatusViewUtil() {
        return statusViewUtil;
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        // Cleared at each start so an error from an earlier load doesn't mark a new one.
        receivedError = false;
        showLoadingView();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        checkErrorPage();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        receivedError = true;
        showErrorView();
    }

    /**
     * Called when the page has loaded: shows the error view if the load failed, else the page.
     */
    public void checkErrorPage() {
        if (receivedError) {
            showErrorView();
        } else {
            showMainView();
        }
    }

    public void showLoadingView() {
        onViewTypeChanged(ViewType.LOADING_VIEW);
    }

    public void showErrorView() {
        onViewTypeChanged(ViewType.ERROR_VIEW);
    }

    public void showMainView() {
        onViewTypeChanged(ViewType.MAIN_VIEW);
    }

    /**
     * The three show methods all go through here. Before init the switch is null and the call does
     * nothing.
     */
    public void onViewTypeChanged(ViewType type) {
        if (statusViewUtil != null) {
            statusViewUtil.showView(type);
        }
    }
}
