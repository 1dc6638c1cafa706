/*
 * Sets up a hybrid web page and its hosting activity from a HybridInfo. configure runs three
 * phases in a fixed order: base web settings, then window options (screen-on, status bar,
 * orientation, status bar style), then per-page web view options. The last phase can override the
 * base settings. The listener methods attach listeners straight to the view and return this, so
 * registrations can be chained.
 */
package web.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.baidu.homework.common.utils.StatusBarUtils;
import com.bridania.atp.core.perference.CommonPreference;
import com.syronix.common.web.WebSettingsWrapper;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;

import app.jalsaren.HybridCoreActions;

import java.io.File;

import com.baidu.homework.common.ui.widget.HybridWebView.PageStatusListener;
import pj.WebCache;
import pl.HybridInfo;
import sl.NotchUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

public class HybridWebConfigurator<M extends HybridInfo>
        implements HybridPageConfigurator<WebSettingsWrapper, M>, WebViewListenerRegistrar {

    /**
     * Starts with the platform file separator, so it can be appended directly to a directory path.
     */
    public static final String CACHE_DIR_SUFFIX = File.separator + "zybweb-cache";
    /**
     * Holds the settings of the view passed to the most recent configure call, and is overwritten
     * each time.
     */
    public WebSettingsWrapper webSettings;

    @Override
    public WebViewListenerRegistrar addLayoutChangeListener(CacheHybridWebView hybridWebView,
                                                            View.OnLayoutChangeListener layoutChangeListener) {
        hybridWebView.addOnLayoutChangeListener(layoutChangeListener);
        // Returning this lets callers chain listener registrations on one registrar.
        return this;
    }

    @Override
    public WebViewListenerRegistrar setUrlLoadListener(CacheHybridWebView hybridWebView,
                                                       CacheHybridWebView.UrlLoadListener listener) {
        hybridWebView.setUrlLoadListener(listener);
        return this;
    }

    @Override
    public void configure(Activity mActivity, CacheHybridWebView hybridWebView, M hybridInfo) {
        webSettings = hybridWebView.getSettings();
        // Order matters: applyWebViewOptions runs last, so its per-page choices (wide viewport,
        // overview mode, image blocking) win over these defaults.
        applyWebSettings(hybridWebView, mActivity);
        applyWindowOptions(mActivity, hybridInfo);
        applyWebViewOptions(mActivity, hybridWebView, hybridInfo);
    }

    @Override
    public WebViewListenerRegistrar setPageStatusListener(CacheHybridWebView hybridWebView,
                                                          PageStatusListener pageStatusListener) {
        hybridWebView.setPageStatusListener(pageStatusListener);
        return this;
    }

    public void applyWebSettings(WebView webView, Context context) {
        WebSettingsWrapper wsw = webView.getSettings();
        // This stays off unless useWideViewPort later turns it back on in applyWebViewOptions.
        wsw.setLoadWithOverviewMode(false);
        wsw.setSaveFormData(true);           // 是否保存表单数据
        wsw.setSupportZoom(false);           //是否支持缩放
        wsw.setBuiltInZoomControls(true);
        wsw.setDisplayZoomControls(false);
        wsw.setJavaScriptEnabled(true);      // 是否支持JavaScript
        wsw.setLayoutAlgorithm(WebSettingsWrapper.LayoutAlgorithm.NARROW_COLUMNS);
        wsw.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Text zoom is a percentage, so 100 keeps the page's own text size.
        wsw.setTextZoom(100);        // 文字的大小
        wsw.setDomStorageEnabled(true);
        wsw.setJavaScriptCanOpenWindowsAutomatically(true);
        wsw.setDefaultTextEncodingName("utf-8");
        wsw.setSavePassword(false);
    }

    public void applyKeepScreenOn(Activity mActivity, HybridInfo hybridInfo) {
        if (hybridInfo.isKeepScreenOn) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void applySystemNavigationBar(Activity mActivity, HybridInfo hybridInfo) {
        // The value -1 leaves the navigation bar as it is and 0 shows it, while any other value
        // hides it; for example, 1 gives show false. configure does not call this method.
        if (hybridInfo.isHideSysNavigationBar == -1) {
            return;
        }
        setNavigationBarVisible(mActivity,
                (hybridInfo.isHideSysNavigationBar == 0));
    }

    public void applyStatusBar(Activity mActivity, HybridInfo hybridInfo) {

        // A value of 1 hides the status bar. On notched screens it is hidden only in landscape
        // (isLandscape or landscapeType equal to 1), and the flags are left untouched in portrait.
        // Any other value shows the bar.
        if (1 == hybridInfo.isHideStatus) {
            //隐藏状态栏
            if (NotchUtils.hasNotch(mActivity)) {
                if (1 == hybridInfo.isLandscape || 1 == hybridInfo.landscapeType) {
                    // FORCE_NOT_FULLSCREEN overrides FULLSCREEN, so it has to be cleared first or
                    // the bar stays visible.
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            //显示状态栏
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The opposite pair: FULLSCREEN is dropped and the window is forced to keep its status
            // bar.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void applyWebViewOptions(Activity mActivity, CacheHybridWebView hybridWebView, M hybridInfo) {
        HybridCoreActions.setActionSwitch(hybridWebView, hybridInfo.useHybridCoreActionSwitch);

        // 设置webView的背景
        if (!TextUtils.isEmpty(hybridInfo.bgColor)) {
            try {
                // Turns a value like "0xFF336699" into "#FF336699" so Color.parseColor accepts it.
                // A value that still fails to parse is logged, and the background is left
                // unchanged.
                hybridWebView.setBackgroundColor(Color.parseColor(hybridInfo.bgColor.replace("0x", "#")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //禁止长按操作
        if (hybridInfo.disableLongPress) {
            hybridWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the view's default long-press
                    // handling never runs.
                    return true;
                }
            });
        }
        //设置缩放比例
        if (hybridInfo.useWideViewPort) {
            // Re-enables the overview mode that applyWebSettings switched off, so the page is
            // fitted to the viewport width.
            hybridWebView.getSettings().setUseWideViewPort(true);
            hybridWebView.getSettings().setLoadWithOverviewMode(true);
        }
        //自动加载图片
        if (hybridInfo.blockImage) {
            // Only ever disables automatic image loading; nothing here turns it back on.
            hybridWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        hybridWebView.setIgnoreUnknownProtocol(hybridInfo.ignoreUnknownProtocol);
        //hybridWebView开启缓存
        if (hybridInfo.isCacheWeb) {
            WebCache.CacheStrategy cacheStrategy = WebCache.CacheStrategy.NORMAL;
            // Maps 1 to FORCE and 2 to NO_CACHE, and anything else falls back to NORMAL; for
            // example, 0 gives NORMAL. The strategy is set only when isCacheWeb is true.
            if (hybridInfo.cacheStrategy == 1) {
                cacheStrategy = WebCache.CacheStrategy.FORCE;
            } else if (hybridInfo.cacheStrategy == 2) {
                cacheStrategy = WebCache.CacheStrategy.NO_CACHE;
            }
            hybridWebView.setCacheStrategy(cacheStrategy);
        }

        // Debugging is switched on only when the stored preference is exactly 1; this code never
        // switches it off.
        if (PreferenceUtils.getInt(CommonPreference.HYBRID_USE_DEBUGGING_ENABLED) == 1) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void applyWindowOptions(Activity mActivity, M hybridInfo) {
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 支持透明
        //屏幕常亮
        applyKeepScreenOn(mActivity, hybridInfo);
        //状态栏操作
        applyStatusBar(mActivity, hybridInfo);
        // 处理横竖屏
        if (hybridInfo.zybIsLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (1 == hybridInfo.isLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (1 == hybridInfo.landscapeType) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //状态栏样式
        if (hybridInfo.mStabarStyle == 0) {
            StatusBarUtils.applyDarkMode(mActivity);
        } else if (hybridInfo.mStabarStyle == 1) {
            StatusBarUtils.restoreDarkMode(mActivity);
        }
    }

    public final void setNavigationBarVisible(Activity mActivity, boolean show) {
        // Silently does nothing when there is no activity or window, so it is safe to call during
        // teardown.
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int optsVisibility = decorView.getSystemUiVisibility();
        // Showing clears both HIDE_NAVIGATION and IMMERSIVE_STICKY, and hiding sets both; every
        // other visibility bit is kept as it was.
        int opts = show ? optsVisibility & (~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY))
                : optsVisibility | (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Skips the call when the flags are already in the wanted state.
        if (optsVisibility != opts) {
            decorView.setSystemUiVisibility(opts);
        }
    }

}
