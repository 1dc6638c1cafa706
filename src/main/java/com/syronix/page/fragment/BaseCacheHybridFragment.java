/*
 * Hosts one hybrid page in a fragment. onCreateView reads the HybridInfo from the arguments,
 * inflates the layout, creates the web view inside it, builds the component provider and binds its
 * action handler, then attaches the page-status and action listeners. It then runs the subclass
 * hooks and finally loads the page. Page-status events are forwarded to the provider's action
 * handler, page handler and tracker. Calls from the page go to a native plugin or else to a web
 * action. The web view is released when the view is recreated and when the fragment is destroyed.
 */
package com.syronix.page.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.infra.hybrid.debug.R;
import com.syronix.action.HybridActionManager;
import com.syronix.action.base.BaseHybridPageAction;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import hybrid.ActionContext;
import hybrid.HybridController;
import hybridpage.ActionHandler;
import hybridpage.HybridComponentProvider;
import hybridpage.PageHandler;
import hybridpage.PageTracker;
import pl.BaseWebActivity;
import pl.HybridInfo;
import webclient.WebClient;

/**
 * A fragment that shows one hybrid page. Its HybridInfo comes in the "hybridInfo" argument;
 * subclasses may replace the web view (createWebView), the page components
 * (createComponentProvider) and the loader (createWebClient), and set up their views in
 * onViewReady, once the web view exists. Calls from the page run the web actions with this
 * fragment as their host.
 */
public class BaseCacheHybridFragment extends BaseHybridFragment implements ActionContext, HybridController {

    public static final String ARG_HYBRID_INFO = "hybridInfo";

    private View rootView;
    private CacheHybridWebView webView;
    private HybridInfo hybridInfo;
    private HybridComponentProvider componentProvider;
    /**
     * Wall-clock milliseconds of the latest onPageStarted, handed to the tracker on finish. It is
     * 0 if a finish arrives before any start.
     */
    private long loadStartTime;

    private final HybridWebView.PageStatusListener pageStatusListener = new HybridWebView.PageStatusListener() {
        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            loadStartTime = System.currentTimeMillis();
            ActionHandler handler = componentProvider == null ? null : componentProvider.getActionHandler();
            if (handler != null) {
                handler.onPageStarted(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Without a provider there is nothing to notify. Otherwise the order is: action
            // handler, then page handler, then tracker.
            if (componentProvider == null) {
                return;
            }
            if (componentProvider.getActionHandler() != null) {
                componentProvider.getActionHandler().onPageFinished(view, url);
            }
            PageHandler pageHandler = componentProvider.getPageHandler();
            if (pageHandler != null) {
                pageHandler.onPageFinished(view, url);
            }
            PageTracker tracker = componentProvider.getPageTracker();
            if (tracker != null) {
                tracker.onPageShow(loadStartTime);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ActionHandler handler = componentProvider == null ? null : componentProvider.getActionHandler();
            if (handler != null) {
                handler.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean isPageActive() {
            // Active only while resumed and not hidden; a fragment hidden by a transaction but
            // still resumed reports false.
            return isResumed() && !isHidden();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must run first, because createWebView reads hybridInfo.isX5Kit.
        hybridInfo = readHybridInfo();
        // Must exist before createWebView, which looks up webview_root_layout inside it. It is not
        // attached here; it is returned for the fragment manager to attach.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // When the view is recreated on the same fragment instance, the previous web view is
        // released before being replaced.
        if (webView != null) {
            webView.release();
        }
        webView = createWebView();
        componentProvider = createComponentProvider();
        ActionHandler handler = componentProvider == null ? null : componentProvider.getActionHandler();
        // The handler gets this fragment as its controller before its init runs.
        if (handler != null) {
            handler.bindController(this);
            handler.init();
        }
        // Listeners are attached before loading, so the first onPageStarted and any early page
        // calls are seen.
        webView.setPageStatusListener(pageStatusListener);
        webView.addActionListener(this::dispatchWebAction);
        // Both hooks run once the web view and listeners exist but before the first load, so a
        // subclass can still configure the web view.
        onViewReady(inflater, container, savedInstanceState);
        onWebViewCreated(savedInstanceState);
        WebClient webClient = createWebClient();
        // A null client loads nothing, leaving loading to the subclass.
        if (webClient != null) {
            webClient.load(hybridInfo, webView);
        }
        return rootView;
    }

    private HybridInfo readHybridInfo() {
        Serializable arg = getArguments() == null ? null : getArguments().getSerializable(ARG_HYBRID_INFO);
        // Missing arguments, or a value that is not a HybridInfo, fall back to a fresh
        // BaseWebActivity.
        HybridInfo info = arg instanceof HybridInfo ? (HybridInfo) arg : new BaseWebActivity();
        // A BaseWebActivity parses its own url params. Any other HybridInfo with an empty
        // sourceUrl takes inputUrl, so inputUrl "x" with sourceUrl "" becomes sourceUrl "x" for
        // the default loader.
        if (info instanceof BaseWebActivity) {
            ((BaseWebActivity) info).parseInputUrlParams();
        } else if (TextUtils.isEmpty(info.sourceUrl)) {
            info.sourceUrl = info.inputUrl;
        }
        return info;
    }

    /** The layout, holding a RelativeLayout webview_root_layout for the web view. */
    public int getLayoutId() {
        return R.layout.webview_container_activity;
    }

    /** Called once the web view exists, before the page loads. */
    public void onViewReady(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    /** Called after onViewReady, before the page loads. */
    public void onWebViewCreated(Bundle savedInstanceState) {
    }

    /** Makes the page's components (status handler, page handler, tracker). */
    public HybridComponentProvider createComponentProvider() {
        return null;
    }

    /** Loads the page into the web view. */
    public WebClient createWebClient() {
        return new WebClient() {
            @Override
            public void load(HybridInfo info, CacheHybridWebView view) {
                // An empty sourceUrl loads nothing.
                if (!TextUtils.isEmpty(info.sourceUrl)) {
                    view.loadUrl(info.sourceUrl);
                }
            }
        };
    }

    /** Makes the web view and puts it into webview_root_layout. */
    public CacheHybridWebView createWebView() {
        // Runs inside onCreateView, so the fragment is attached and requireContext does not throw.
        // The web view fills webview_root_layout.
        CacheHybridWebView view = WebViewPoolUtil.getInstance().getWebView(requireContext(), hybridInfo.isX5Kit);
        RelativeLayout root = rootView.findViewById(R.id.webview_root_layout);
        root.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The container name is the runtime class, so a subclass reports its own name.
        view.setContainerName(getClass().getName());
        return view;
    }

    /**
     * Runs a call from the page: a native plugin first, else the web action of that name with this
     * fragment as its host.
     */
    public void dispatchWebAction(String action, JSONObject params, HybridWebView.ActionCallback callback) {
        // A non-null plugin result ends the dispatch. HybridPluginManager.invokeAction as written
        // returns null, so every call continues to the web actions.
        if (HybridPluginManager.getInstance().invokeAction(JSPluginCall.build(action, params, callback, webView, this)) != null) {
            return;
        }
        WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
        // An unknown action is dropped and its callback is never called.
        if (webAction == null) {
            return;
        }
        // The action is registered with the web view before it runs, and removed again if it
        // throws JSONException.
        webView.putAction(webAction);
        try {
            // A BaseHybridPageAction receives both this fragment and the activity; any other
            // action receives only getActivity(), which is null once the fragment is detached.
            if (webAction instanceof BaseHybridPageAction) {
                ((BaseHybridPageAction) webAction).onAction(this, getActivity(), params, callback);
            } else {
                webAction.onAction(getActivity(), params, callback);
            }
        } catch (JSONException e) {
            // After a JSONException the page still gets an answer: an empty JSON object.
            webView.removeAction(webAction);
            if (callback != null) {
                callback.call(new JSONObject());
            }
        }
    }

    public View getRootView() {
        return rootView;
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

    /** The fragment's app bar; a fragment container has none. */
    public View getAppBar() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view is null if no view was ever created; then nothing is forwarded.
        if (webView != null) {
            webView.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is released before the superclass teardown.
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onReload() {
        // webView is null until onCreateView runs, so calling this earlier throws
        // NullPointerException.
        webView.reload();
    }
}
