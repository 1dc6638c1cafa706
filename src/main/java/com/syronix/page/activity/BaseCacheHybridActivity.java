package com.syronix.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.activity.result.ActivityResultManager;
import com.dradenor.infra.hybrid.debug.R;
import com.syronix.action.HybridActionManager;
import com.syronix.action.core.CoreWindowConfigAction;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

import hybrid.ActionContext;
import hybrid.HybridController;
import hybridpage.ActionHandler;
import hybridpage.HybridComponentProvider;
import hybridpage.PageHandler;
import hybridpage.PageTracker;
import pl.BaseWebActivity;
import pl.HybridInfo;
import web.hybrid.HybridPageConfigurator;
import webclient.WebClient;

/**
 * An activity that shows one hybrid page. The page's HybridInfo comes in the intent (see
 * {@link Builder}); subclasses may replace each part: the page info (createHybridInfo), the web
 * view settings (createPageConfigurator), the page components (createComponentProvider), the
 * loader (createWebClient) and the web view (createWebView). Calls from the page are
 * dispatched to the web actions by {@link #dispatchWebAction}.
 */
public class BaseCacheHybridActivity extends CompatTitleActivity implements ActionContext, HybridController {

    public static final String INPUT_HYBRID_INFO = "HybridParamsInfo";

    /** The page info. */
    public BaseWebActivity hybridInfo;
    /** The page's web view. */
    public CacheHybridWebView webView;
    /** The root of the activity's layout. */
    public ViewGroup rootView;

    private HybridComponentProvider componentProvider;
    private boolean pageActive;
    private long loadStartTime;

    private final HybridWebView.PageStatusListener pageStatusListener = new HybridWebView.PageStatusListener() {
        @Override
        public void onPageStarted(WebView webView, String url, android.graphics.Bitmap favicon) {
            loadStartTime = System.currentTimeMillis();
            ActionHandler handler = getComponentProvider() == null ? null : getComponentProvider().getActionHandler();
            if (handler != null) {
                handler.onPageStarted(webView, url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            HybridComponentProvider provider = getComponentProvider();
            if (provider == null) {
                return;
            }
            if (provider.getActionHandler() != null) {
                provider.getActionHandler().onPageFinished(webView, url);
            }
            PageHandler pageHandler = provider.getPageHandler();
            if (pageHandler != null) {
                pageHandler.onPageFinished(webView, url);
            }
            PageTracker tracker = provider.getPageTracker();
            if (tracker != null) {
                tracker.onPageShow(loadStartTime);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            ActionHandler handler = getComponentProvider() == null ? null : getComponentProvider().getActionHandler();
            if (handler != null) {
                handler.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (!TextUtils.isEmpty(title) && getTitleBar() != null) {
                getTitleBar().setTitle(title);
            }
        }

        @Override
        public boolean isPageActive() {
            return pageActive;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hybridInfo = readHybridInfo(getIntent());
        hybridInfo.parseInputUrlParams();

        setContentView(getLayoutId());
        rootView = (ViewGroup) contentRoot.getChildAt(0);
        setTitleVisible(hybridInfo.isShowTitleBar);

        webView = createWebView();
        HybridPageConfigurator configurator = createPageConfigurator();
        if (configurator != null) {
            configurator.configure(this, webView, hybridInfo);
        }
        componentProvider = createComponentProvider();
        ActionHandler handler = componentProvider == null ? null : componentProvider.getActionHandler();
        if (handler != null) {
            handler.bindController(this);
            handler.init();
        }
        webView.setPageStatusListener(pageStatusListener);
        webView.addActionListener(this::dispatchWebAction);
        onWebViewReady();
        WebClient webClient = createWebClient();
        if (webClient != null) {
            webClient.load(hybridInfo, webView);
        }
    }

    /**
     * The page info from the intent: the HybridInfo the Builder put in when it is of
     * createHybridInfo()'s class, or one made by createHybridInfo() for another HybridInfo (its
     * url, kit, orientation and title bar), the "url" extra or the url query parameter of a VIEW
     * link.
     */
    private BaseWebActivity readHybridInfo(Intent intent) {
        Serializable extra = intent.getSerializableExtra(INPUT_HYBRID_INFO);
        BaseWebActivity info = createHybridInfo();
        if (info.getClass().isInstance(extra)) {
            return (BaseWebActivity) extra;
        }
        if (extra instanceof HybridInfo) {
            info.inputUrl = ((HybridInfo) extra).inputUrl;
            info.sourceUrl = ((HybridInfo) extra).sourceUrl;
            info.isX5Kit = ((HybridInfo) extra).isX5Kit;
            info.isLandscape = ((HybridInfo) extra).isLandscape;
            info.isShowTitleBar = !(extra instanceof BaseWebActivity) || ((BaseWebActivity) extra).isShowTitleBar;
        } else if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            info.inputUrl = intent.getStringExtra("url");
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            String url = intent.getData().getQueryParameter("url");
            info.inputUrl = url == null ? "" : url;
        }
        return info;
    }

    /** The layout, holding a RelativeLayout webview_root_layout for the web view. */
    public int getLayoutId() {
        return R.layout.webview_container_activity;
    }

    /** Makes the page info. */
    public BaseWebActivity createHybridInfo() {
        return new BaseWebActivity();
    }

    /** Applies the page info to the web view and window; null applies nothing. */
    public HybridPageConfigurator createPageConfigurator() {
        return null;
    }

    /** Makes the page's components (status handler, page handler, tracker). */
    public HybridComponentProvider createComponentProvider() {
        return null;
    }

    /** The page's components, as createComponentProvider() made them. */
    public HybridComponentProvider getComponentProvider() {
        return componentProvider;
    }

    /** Loads the page into the web view. */
    public WebClient createWebClient() {
        return new WebClient() {
            @Override
            public void load(HybridInfo info, CacheHybridWebView webView) {
                if (!TextUtils.isEmpty(info.sourceUrl)) {
                    webView.loadUrl(info.sourceUrl);
                }
            }
        };
    }

    /** Makes the web view and puts it into webview_root_layout. */
    public CacheHybridWebView createWebView() {
        CacheHybridWebView webView = WebViewPoolUtil.getInstance().getWebView(this, hybridInfo.isX5Kit);
        RelativeLayout root = rootView.findViewById(R.id.webview_root_layout);
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setContainerName(getClass().getName());
        return webView;
    }

    /** Called when the web view is set up, before the page loads. */
    public void onWebViewReady() {
    }

    /** The page's app-bar settings; the base applies none. */
    public void applyAppBarConfig(String rightMenuColor, String rightMenuPath, String backActionExtDict, String customAppBar,
                   String showProgress, String loadFinishAnimType, List<Integer> leftUrlDict) {
    }

    /**
     * Runs a call from the page: a native plugin first, else the web action of that name with this
     * activity as its host.
     */
    public void dispatchWebAction(String action, JSONObject params, HybridWebView.ActionCallback callback) {
        if (HybridPluginManager.getInstance().invokeAction(JSPluginCall.build(action, params, callback, webView, this)) != null) {
            return;
        }
        WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
        if (webAction == null) {
            return;
        }
        webView.putAction(webAction);
        try {
            webAction.onAction(this, params, callback);
        } catch (JSONException e) {
            webView.removeAction(webAction);
            if (callback != null) {
                callback.call(new JSONObject());
            }
        }
    }

    @Override
    public CacheHybridWebView getWebView() {
        return webView;
    }

    @Override
    public HybridInfo getHybridInfo() {
        return hybridInfo;
    }

    public HybridWebView.PageStatusListener getPageStatusListener() {
        return pageStatusListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultManager.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
        if (webView != null) {
            webView.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageActive = false;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onReload() {
        webView.reload();
    }

    @Override
    public void onWindowConfig(CoreWindowConfigAction.WindowConfigBean config, HybridWebView.ActionCallback callback) {
        applyAppBarConfig(config.rightMenuColor, config.rightMenuPath, config.backActionExtDict, config.customAppBar,
                config.showProgress, config.loadFinishAnimType, config.leftUrlDict);
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        setTitleVisible(visible);
    }

    /**
     * Makes the intent that opens a hybrid activity with its page info.
     */
    public static class Builder {

        private final Intent intent;

        public Builder(Context context, Class<? extends BaseCacheHybridActivity> activityClass) {
            intent = new Intent(context, activityClass);
        }

        public Builder setHybridInfo(HybridInfo hybridInfo) {
            intent.putExtra(INPUT_HYBRID_INFO, hybridInfo);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
