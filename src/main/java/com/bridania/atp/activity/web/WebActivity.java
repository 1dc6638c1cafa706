/*
 * Opens and hosts a hybrid web page in a cached WebView container. The static createIntent packs
 * the URL into a HybridPageConfig. The factory overrides supply the page config, configurator,
 * component provider, web client and WebView. onCreate then sets up the window, title bar, insets
 * and soft-input mode from flags read out of the input URL. JavaScript calls reach native code
 * through dispatchWebAction (plugins first, then registered web actions) and through handle for
 * business actions. Native code talks back by loading javascript: URLs from the network listener,
 * EventBus events and the back key. EventBus registration from onCreate is undone in onDestroy.
 */
package com.bridania.atp.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.baidu.homework.common.utils.UrlUtils;
import com.bridania.atp.activity.web.enent.EventLoadJS;
import com.bridania.atp.activity.web.enent.EventShowBlurCover;
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction;
import com.bridania.atp.core.hybrid.HybridPageConfig;
import com.bridania.atp.core.hybrid.HybridPageHandler;
import com.bridania.atp.core.hybrid.HybridStatusController;
import com.bridania.atp.core.hybrid.ZoomHybridWebConfigurator;
import com.bridania.atp.utils.UrlPathExtractor;
import com.syronix.action.HybridActionManager;
import com.syronix.action.base.BaseHybridPageAction;
import com.syronix.common.web.WebView;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.router.HybridLogcat;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.camera.R;
import com.dradenor.log.SLog;

import app.session.UserSession;

import applet.WxAppletHelper;

import app.AppContext;

import app.hybrid.BusinessActionHandler;

import app.web.UrlLoadAction;

import display.LayoutParamsCompat;

import hybridpage.ActionHandler;
import hybridpage.ActionHandlerFactory;
import hybridpage.HybridComponentProvider;
import hybridpage.PageHandler;

import web.hybrid.HybridPageConfigurator;

import app.util.AndroidKt;

import display.DensityUtils;

import pl.BaseWebActivity;
import pl.HybridInfo;

import java.util.List;

import app.bridge.JsBridge;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.server.AppPreferences;
import kotlin.Unit;

import update.UpdateChecker;

import sf.WebViewCacheManager;

import webclient.WebClient;

/**
 * 基础业务容器页
 */
public class WebActivity extends BaseCacheHybridActivity implements View.OnClickListener, BusinessActionHandler {

    /**
     * Static, so every instance shares it; onDestroy sets it back to false.
     */
    public static boolean isActive;

    /**
     * Path segment taken relative to "/pages" from the URL most recently passed to the
     * four-argument createIntent. Being static, each new intent overwrites it and destroying any
     * WebActivity clears it to "".
     */
    public static String pagesUrl = "";

    /**
     * Inflated by receiveShowBlur when a show event carries this page's token, and removed from
     * rootView when the hide animation ends.
     */
    public View blurCoverView;

    /**
     * Assigned before super.onCreate so it is already set for anything the base class does during
     * creation; it is the host passed to plugin calls and web actions.
     */
    public Activity hostActivity;// 宿主Activity

    /**
     * Starts false, so the first onResume with a logged-in user counts as a login change and
     * reports the current URL.
     */
    public boolean lastCheckedFlag; // 上次登录状态

    /**
     * Set by applySoftInputMode; it makes applyWindowInsets rewrite the decor bottom padding even
     * when the bottom inset is 0.
     */
    public boolean softInputAdjusted;

    /**
     * Captured when the instance is constructed and handed to the WebView as its container
     * creation time.
     */
    public final long startTime = SystemClock.elapsedRealtime();// 容器初始化 时间
    public final Logger2 logger = Logger2.getLogger("WebActivity");

    /**
     * Refilled by getInputUrl only when no URL came from the "url" extra or the view data;
     * readOcrContent sends it to the page and then empties it.
     */
    public String ocrContent = "";


    /**
     * 创建打开WebActivity的Intent
     */
    public static Intent createIntent(Context context, String url) {
        // Uses isX5Kit false and this class as the target activity.
        return createIntent(context, url, false, WebActivity.class);
    }

    /**
     * 注册JsBridge
     */
    private void registerJsBridge() {
        WebViewCacheManager.INSTANCE.bindActivity(this);
        WebViewCacheManager.INSTANCE.setUserAgent(webView);
    }

    @Override
    public void applyAppBarConfig(String rightMenuColor, String rightMenuPath, String backActionExtDict, String customAppBar, String showProgress, String loadFinishAnimType, List<Integer> leftUrlDict) {
        super.applyAppBarConfig(rightMenuColor, rightMenuPath, backActionExtDict, customAppBar, showProgress, loadFinishAnimType, leftUrlDict);
    }

    /**
     * 监听网络变化. The shared state holds this page only weakly, so a closed page can be collected.
     */
    public void registerNetworkListener() {
        // On each change of the shared state, the current boolean is pushed to the page as
        // window.triggerHandle("networkChange", 1 or 0); for example, true produces the argument
        // 1. The page is reached through the lambda's activity parameter, not through a captured
        // this.
        AppPreferences.INSTANCE.getHadGuideState().addListener(this, activity -> {
            boolean isNetworkAvailable = AppPreferences.INSTANCE.getHadGuideState().getValue();
            String jsScript =
                    "javascript:window.triggerHandle(\"networkChange\", " + (isNetworkAvailable ? "1" : "0") + ");";

            activity.webView.loadUrl(jsScript);
            return Unit.INSTANCE;
        });
    }

    /**
     * 是否关闭硬件加速
     */
    public final boolean isHardwareDisabled() {
        // Hardware acceleration is off only for a HybridPageConfig whose disable flag is exactly
        // 1; any other value, or any other config type, keeps it on.
        return this.hybridInfo != null && this.hybridInfo instanceof HybridPageConfig && ((HybridPageConfig) this.hybridInfo).getMDisableHard() == 1;
    }

    /**
     * 更新版本
     */
    public void checkUpdate() {
        // Runs on every onResume; any exception is logged and swallowed so resuming is not
        // interrupted.
        try {
            // 检查更新
            UpdateChecker.check(this, true, false, flag -> Log.e("WebActivity", "checkupdate" + flag));
        } catch (Exception e) {
            Log.e("WebActivity", "checkupdate failed");
        }

    }


    @Override
    public BaseWebActivity createHybridInfo() {
        return new HybridPageConfig();
    }

    @Override
    public HybridPageConfigurator createPageConfigurator() {
        return new ZoomHybridWebConfigurator();
    }

    @Override
    public HybridComponentProvider createComponentProvider() {
        // Each call creates a new handler instance rather than returning a shared one.
        return new ActionHandlerFactory() {
            @Override
            public PageHandler createPageHandler() {
                return new HybridPageHandler();
            }

            @Override
            public ActionHandler createActionHandler() {
                return new HybridStatusController();
            }
        };
    }

    @Override
    public WebClient createWebClient() {
        return new UrlLoadAction();
    }

    /**
     * Hybrid容器：优先从WebView缓存池获取，没有则新建
     */
    @Override
    public CacheHybridWebView createWebView() {
        long time = SystemClock.elapsedRealtime();
        // Reuses a pooled WebView for the same isX5Kit setting, or builds a new one when the pool
        // returns null. Either way, it is added to webview_root_layout filling the parent.
        CacheHybridWebView mWebView = WebViewPoolUtil.getInstance().getWebView(this, hybridInfo.isX5Kit);
        if (mWebView == null) {
            mWebView = new CacheHybridWebView(this, hybridInfo.isX5Kit);
        }
        RelativeLayout mWebViewRootLayout = (RelativeLayout) rootView.findViewById(com.dradenor.infra.hybrid.debug.R.id.webview_root_layout);
        mWebViewRootLayout.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.setContainerName(getClass().getName()); // 设置容器名
        mWebView.setContainerCreateTime(startTime); // 设置容器创建时间

        // The logged duration covers pool lookup or construction plus attaching to the layout.
        HybridLogcat.d("containerLoadTime createWebView %d", SystemClock.elapsedRealtime() - time);

        // Software layering is applied only when a system WebView is present and
        // isHardwareDisabled is true.
        if (mWebView.getSystemWebView() != null && isHardwareDisabled()) {
            mWebView.getSystemWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return mWebView;
    }

    /**
     * 获取输入Url
     */
    public String getInputUrl() {
        Intent intent = getIntent();
        String schemeAction = intent.getAction();
        String url;
        // Lookup order: the "url" extra, then the "url" query parameter of ACTION_VIEW data, then
        // HybridParamsInfo.inputUrl, and "" otherwise. The result is never null, so callers can
        // use contains directly. Example: a VIEW intent with data "...?url=X" and no "url" extra
        // returns X.
        if (!TextUtils.isEmpty((url = intent.getStringExtra("url")))) {
            return url;
        }
        if (TextUtils.equals(Intent.ACTION_VIEW, schemeAction) && intent.getData() != null) {
            url = intent.getData().getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        // Any call that gets this far reassigns ocrContent from the intent, including calls from
        // finish and applySoftInputMode. If the extra is absent, the field becomes null.
        ocrContent = intent.getStringExtra("INTENT_OCR_CONTENT_STRING");
        if (intent.hasExtra("HybridParamsInfo")) {
            try {
                // A failed cast or read is logged and the method falls through to return "".
                HybridInfo hybridParams = (HybridInfo) intent.getSerializableExtra("HybridParamsInfo");
                if (hybridParams != null && !TextUtils.isEmpty(hybridParams.inputUrl)) {
                    return hybridParams.inputUrl;
                }
            } catch (Exception e) {
                SLog.e("zybWebActivity#getInputUrl", e);
            }
        }

        return "";
    }

    /**
     * 隐藏状态栏，全屏显示并延伸到刘海区域
     */
    public void hideStatusBar(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;

        // 关闭状态栏，并设置为全屏模式
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 布局全屏，隐藏状态栏
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        // The cutout mode is set only on API 28 and above, but the attributes are written back on
        // every version.
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutParamsCompat.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate; see the hostActivity field.
        hostActivity = this;
        super.onCreate(savedInstanceState);

        // WebView content debugging is switched on only for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        getWindow().setNavigationBarColor(Color.WHITE);

        StatusBarUtils.applyDarkMode(this);
        registerNetworkListener();//注册监听网络
        //注册事件

        EventBus.getDefault().register(this);

        // This is a plain substring test, so "hideStatusBar=1" anywhere in the URL matches. The
        // 0,0 transition removes the opening animation.
        if (getInputUrl().contains("hideStatusBar=1")) {
            hideStatusBar(this);
            overridePendingTransition(0, 0);
        }
        // Runs after super.onCreate so the title bar and window exist; registerJsBridge comes
        // after the title bar setup.
        setupWindowInsets();//设置窗口插入
        setupTitleBar();
        registerJsBridge();// 注册JsBridge

        applySoftInputMode();
    }

    @Override
    public void onWebViewReady() {
        // The base ready callback runs first so webView is set before it is bound and configured.
        super.onWebViewReady();

        WxAppletHelper.bindWebView(webView, 1);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public final void dispatchWebAction(String action, JSONObject args, HybridWebView.ActionCallback mCallback) {

        logger.debug("WebAction---onAction-----" + action);

        // A null result from the plugin manager means no plugin took the call, and control falls
        // back to HybridActionManager. If neither knows the action, nothing happens and the
        // callback is never invoked.
        if (HybridPluginManager.getInstance()
                .invokeAction(JSPluginCall.build(
                        action,
                        args,
                        mCallback,
                        webView,
                        hostActivity
                )) == null) {
            WebAction mAction = HybridActionManager.getInstance().getWebAction(webView, action);
            if (mAction != null) {
                // The action is registered on the WebView before it runs. On a JSONException it is
                // removed again and the page gets an empty JSON object as its reply. Other
                // exceptions propagate.
                webView.putAction(mAction);
                try {
                    if (mAction instanceof BaseHybridPageAction) {
                        ((BaseHybridPageAction) mAction).onAction(hostActivity, args, mCallback);
                    } else {
                        mAction.onAction(hostActivity, args, mCallback);
                    }
                } catch (JSONException e) {
                    Log.e("WebActivity", "onAction failed: " + action, e);
                    webView.removeAction(mAction);
                    if (mCallback != null) {
                        mCallback.call(new JSONObject());
                    }
                }
            }
        }
    }

    @Override
    public int getSwapBackFirstChildBackground() {
        return 0;
    }

    @Override
    public void finish() {
        // super.finish runs first, then the transition is overridden. The later
        // overridePendingTransition call wins, so animation 2 replaces the no-animation exit that
        // hideStatusBar=1 would give. Animation 0 gives no exit animation; other values leave
        // whatever was set before.
        super.finish();
        String inputUrl = getInputUrl();
        if (inputUrl.contains("hideStatusBar=1")) {
            overridePendingTransition(0, 0);
        }

        if (hybridInfo instanceof HybridPageConfig) {
            switch (((HybridPageConfig) hybridInfo).getAnimation()) {
                case 2:
                    overridePendingTransition(0, R.anim.new_enter_pop_out);
                    break;
                case 0:
                    overridePendingTransition(0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reached from the custom back button wired in setupTitleBar.
        if (v.getId() == R.id.header_backBtn) {
            onBackPressed();
        }
    }

    /**
     * 标题栏定制
     */
    public final void setupTitleBar() {
        CommonTitleBar mTitleBar = getTitleBar();
        // Nothing is customised when the title bar is missing or not visible.
        if (mTitleBar == null || mTitleBar.getVisibility() != View.VISIBLE) return;
        // Casts without checking, relying on hybridInfo being the HybridPageConfig that
        // createHybridInfo supplies. A value of 0 keeps the default bar; any other value builds a
        // custom bar.
        if (((HybridPageConfig) hybridInfo).getCustomAppBar() == 0) {
            getTitleBar().getLeftButton().setImageDrawable(getDrawable(R.drawable.nav_icon_return));
            // 250 dp converted to pixels; for example, 750 px at density 3.
            getTitleBar().getTitleTextView().setMaxWidth((int) DensityUtils.toPx(this, 250f));
        } else {
            Context applicationContext = AppContext.getApplication();
            mTitleBar.setBackgroundColor(applicationContext.getColor(2131099724));
            mTitleBar.getLineView().setVisibility(View.GONE);
            // Top padding equals the status bar height so the bar's content sits below it.
            mTitleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

            //  定制标题栏左侧布局
            View leftCustomView = View.inflate(applicationContext, R.layout.title_bar_left_back_2, null);
            mTitleBar.setLeftCustomView(leftCustomView);
            View backBtn = leftCustomView.findViewById(R.id.header_backBtn);
            // Routes the tap to onClick, which calls onBackPressed.
            backBtn.setOnClickListener(this);

            //  定制标题栏中间布局
            View centerCustomView = View.inflate(applicationContext, R.layout.title_bar_text, null);
            mTitleBar.setCenterCustomView(centerCustomView);

            mTitleBar.setTitleBarHeight(48);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Compares the current login state with the one from the last resume. On a change, it
        // reports the loaded URL and records the new state.
        if (lastCheckedFlag != UserSession.INSTANCE.isLoggedIn()) {
            if (webView != null) {
                UrlUtils.report(webView.getUrl());
            }
            lastCheckedFlag = UserSession.INSTANCE.isLoggedIn();
        }
        // check update here
        checkUpdate();
    }

    @Override
    public void onDestroy() {
        // Static fields are reset before the base teardown, and the EventBus unregistration
        // follows it.
        isActive = false;
        pagesUrl = "";
        super.onDestroy();
        // 反注册事件
        EventBus.getDefault().unregister(this);
    }


    // 事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoadJsMsg(EventLoadJS loadJS) {
        // Delivered on the main thread; every registered WebActivity receives the event and loads
        // the same script.
        webView.loadUrl(loadJS.getJs());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowBlur(EventShowBlurCover event) {
        if (event.getShow()) {
            // The event token must equal the decimal string of this page's WebView hashCode; for
            // example, hashCode 12345 needs token "12345". Other pages ignore the event.
            if (TextUtils.equals("" + getWebView().hashCode(), event.getToken())) {
                // Inflated with rootView as parent for layout params but not attached, so it is
                // added explicitly below.
                blurCoverView = LayoutInflater.from(this).inflate(R.layout.container_blur_cover, rootView, false);
                if (rootView != null) {
                    rootView.addView(blurCoverView);
                    blurCoverView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // fillAfter keeps the final animation state until onAnimationEnd removes the cover.
            // When there is no cover or no root, the animation is never started and nothing
            // changes.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hold_static);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (blurCoverView == null || rootView == null) return;
                    rootView.removeView(blurCoverView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (blurCoverView != null && rootView != null) {
                blurCoverView.startAnimation(animation);
            }
        }

    }


    public final void setupWindowInsets() {
        // Insets are handled only for translucent full-screen pages.
        if (!translucentFull()) return;
        WebActivity self = this;

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> self.applyWindowInsets(v, insets));
    }

    public final WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // A null insets object is returned as null, untouched.
        if (insets == null) return null;
        WindowInsets windowInsets = insets.toWindowInsets();
        if (windowInsets != null) {
            int top = windowInsets.getSystemWindowInsetTop();
            int bottom = windowInsets.getSystemWindowInsetBottom();

            // The top inset becomes the title bar's top padding so the bar clears the status bar.
            getTitleBar().setPadding(0, top, 0, 0);

            // Example: a keyboard inset of 800 gives a decor bottom padding of 800. A later inset
            // of 0 resets the padding only when softInputAdjusted is set; otherwise the old
            // padding stays.
            if (bottom != 0 || softInputAdjusted) {
                if (getWindow() == null) return WindowInsetsCompat.CONSUMED;
                if (getWindow().getDecorView() == null) return WindowInsetsCompat.CONSUMED;
                getWindow().getDecorView().setPadding(0, 0, 0, bottom);
            }
        }
        // Returning CONSUMED stops the insets from reaching child views.
        return WindowInsetsCompat.CONSUMED;
    }

    public final void applySoftInputMode() {
        // Requires the query parameter softInputMode to equal "1": "...?softInputMode=1" switches
        // to adjustResize, while "softInputMode=2" changes nothing.
        if (getInputUrl() != null
                && getInputUrl().contains("softInputMode")
                && "1".equals(Uri.parse(getInputUrl()).getQueryParameter("softInputMode"))) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            softInputAdjusted = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The page is always told about the back press first. The activity closes only when there
        // is no config or swap-back is enabled; otherwise closing is left to the page.
        webView.loadUrl(JsBridge.INSTANCE.newBuilder().setMethod("onBackPressed").build());
        if (hybridInfo == null || hybridInfo.mEnableSwapBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void handle(@NonNull String action, @NonNull JSONObject args, BaseBusinessAction businessActionDelegate) {
        // readOcrContent replies once with {"data": ocrContent} and then empties the field. A null
        // ocrContent puts no "data" key, because org.json removes a key put with null.
        switch (action) {
            case "readOcrContent":
                AndroidKt.logChat(this, "readOcrContent --$ocrContentString");
                JSONObject ocrContentString = new JSONObject();
                try {
                    ocrContentString.put("data", ocrContent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ocrContent = "";
                HybridWebView.ActionCallback js = businessActionDelegate.getMCallback();
                if (js != null) {
                    js.call(ocrContentString);
                }
                break;
            case "openBlurTransparentWindow":

                break;
        }
    }

    public static Intent createIntent(Context context, String inputUrl, boolean isX5Kit,
            Class<? extends BaseCacheHybridActivity> activityClass) {
        BaseCacheHybridActivity.Builder builder = new BaseCacheHybridActivity.Builder(context, activityClass);
        AndroidKt.logChatTag("WebActivity", "createIntent webActivity---" + inputUrl);
        // inputUrl and sourceUrl both start as the given URL.
        HybridInfo hybridInfo = new HybridPageConfig();
        hybridInfo.inputUrl = inputUrl;
        hybridInfo.sourceUrl = inputUrl;
        hybridInfo.useHybridCoreActionSwitch = 1;
        hybridInfo.isX5Kit = isX5Kit;
        builder.setHybridInfo(hybridInfo);
        // Updates the shared static pagesUrl as a side effect of building the intent.
        pagesUrl = UrlPathExtractor.INSTANCE.extractPathSegment(inputUrl, "/pages");
        return builder.build();
    }
}
