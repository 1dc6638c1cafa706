/*
 * Hosts a search result screen and its hybrid pages. onCreate inflates the layout, registers on
 * EventBus and binds views; the first onStart builds a SearchResultPagerAdapter, adds the
 * subclass's overlay, result and footer views, then calls startSearch. Results reach
 * showSearchResult, which stores them in searchResult and either shows the empty or error stubs or
 * feeds the pager and wires the indicator and page listener. The pager position in currentPosition
 * picks the web view that receives JavaScript calls from sendNativeMessage, reportPageImage,
 * EventBus messages and the getCurrentPagePosition action. A lazily created, hidden chat
 * fragment's input height drives the pager's bottom margin, and retries go back through tryLogin
 * to startSearch.
 */
package com.bridania.atp.activity.search.base;


import com.baidu.homework.common.utils.DirectoryManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg;
import com.bridania.atp.activity.index.fragment.chat.bean.EventPatriarchMessage;
import com.bridania.atp.activity.index.fragment.chat.bean.EventSendMessage;
import com.bridania.atp.activity.login.LoginDialog;
import com.bridania.atp.activity.search.entity.SearchResult;
import com.bridania.atp.activity.search.fragment.SearchAndFuseChatFragment;
import com.bridania.atp.activity.search.fragment.SearchChatFragment;
import com.bridania.atp.activity.search.view.SearchResultPager;
import com.bridania.atp.activity.search.view.SearchResultPagerAdapter;
import com.bridania.atp.activity.search.view.TopicNumberIndicator;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction;
import com.bridania.atp.core.hybrid.actions.ReLogin;
import com.bridania.atp.utils.MistakeGuideHelper;
import com.bridania.atp.utils.download.DownloadBuilder;
import com.bridania.atp.utils.download.DownloadUtils;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.nlog.statistics.StatTracker;
import com.dradenor.permission.CallBack;

import app.util.AndroidKt;

import animation.ImageUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.search2.WebViewHelper;
import app.search2.SearchJsonUtils;

import app.bridge.JsBridge;
import app.session.UserSession;
import storage.StorageUtils;
import app.webbridge.SendChecker;
import app.webbridge.WebViewProvider;
import app.webbridge.WebRecordingBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.DialogHelper;

import display.LayoutParamsCompat;

public abstract class AbstractSearchActivity<M extends SearchResult> extends AbsSupportHybridActivity implements WebViewProvider, SendChecker {
    /**
     * 100 dp converted to pixels once, when the class loads, using the density at that moment.
     */
    public static final int defaultDimen = AndroidKt.dpToPxNumber(100).intValue();
    public boolean firstStart = false;
    /**
     * Set to resultCount only when a result has more than one item; a single-item result leaves
     * the previous value in place.
     */
    public int pageCount = 0;
    public DialogHelper dialogUtil = new DialogHelper();
    /**
     * Starts as the empty result so that fields such as resultStatus and resultCount can be read
     * before any search returns; setResult falls back to the same value when given null.
     */
    public M searchResult = (M) SearchResult.empty();
    public HashMap<String, String> extraParams = new HashMap<>();
    /**
     * onStart runs every time the screen returns to the foreground, so this flag limits the
     * adapter creation, view building and first search to the first onStart.
     */
    public boolean needInit = true;
    public String currentQuery = "";
    public int searchFrom = 0;
    /**
     * getStringExtra returns null when the extra is absent, so after onCreate this can be null
     * rather than the empty string it starts with.
     */
    public String unvarnishedJson = "";
    public ViewStub emptyStub;
    public ViewStub errorStub;
    public ViewGroup resultContainer;
    public RelativeLayout rootLayout;
    public ViewGroup searchContainer;
    public SearchResultPager resultPager;
    public ViewGroup fragmentHost;
    public RelativeLayout overlayLayout;
    public ImageView overlayImage;
    public RelativeLayout emptyLayout;
    public View emptyView;
    public RecyclingImageView errorImage;
    public LinearLayout bottomLayout;
    public View currentView;
    public TopicNumberIndicator topicIndicator;
    public RecyclingImageView backgroundImage;
    public ImageButton rightButton;

    public ViewGroup fragmentContainer;

    public AppBarLayout appBarLayout;
    public ImageView floatingIcon;
    public SearchResultPagerAdapter pagerAdapter;

    public SearchChatFragment chatFragment;

    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Seconds left before the answer button is enabled; countdownRunnable takes one off per run.
     */
    public int answerCountdown = 3;

    public Handler handler = new Handler();
    /**
     * Self-reposting one-second tick. Starting from 3: the first run makes it 2, shows the
     * 2-second label and reposts; the next makes it 1 and reposts; the third makes it 0, stops
     * reposting and shows the plain label with the button enabled. A finishing activity stops the
     * chain at the next tick.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (AbstractSearchActivity.this.isFinishing()) {
                return;
            }
            answerCountdown--;
            if (answerCountdown > 0) {
                if (answerButton != null) {
                    answerButton.setText("看解答(" + answerCountdown + "s)");
                }
                handler.postDelayed(this, 1000);
            }

            // Kept as a separate check instead of an else, so the run that brings the count to 0
            // both skips the repost above and enables the button.
            if (answerCountdown <= 0) {
                answerButton.setText("看解答");
                answerButton.setEnabled(true);
                answerButton.setClickable(true);
            }
        }
    };

    public TextView answerButton;
    /**
     * Captured from rootLayout's height the first time updateBottomMargin finds it at 0; a root
     * that has not been laid out yet still reads 0, so the capture is retried on the next call.
     */
    public int contentHeight = 0;
    /**
     * When false, resetChat leaves the chat fragment untouched.
     */
    public boolean chatEnabled = true;
    /**
     * Page index used by getCurrentWebView to choose which page's web view receives native-to-page
     * calls; written by switchLayoutMode.
     */
    public int currentPosition = 0;

    /**
     * True from the moment the user starts dragging the pager until it reaches the idle state
     * again.
     */
    public boolean isPageScrolling = false;

    /**
     * Set by the "wholeSearchLoginNotClose" hybrid event; onActivityResult clears it and ignores
     * the login result it was set for, skipping the retry and failure handling.
     */
    public boolean loginPending = false;
    /**
     * Set to 1 when results are shown in the pager, 3 for the empty state and 6 when the result
     * status is 2.
     */
    public int layoutMode = 1;
    public boolean pendingFlag = false;

    /**
     * Starts as the empty string.
     */
    public String placeholder = "";

    public void hideKeyboard() {
        AndroidKt.logChat(this, "hideKeyBoard");
        AndroidKt.hideKeyboard(this);
    }

    /**
     * Registers the chat fragment on its bus before hiding the keyboard; with no chat fragment
     * only the keyboard is hidden.
     */
    public void hideChatAndKeyboard() {
        if (this.chatFragment != null) {
            this.chatFragment.registerBus();
        }
        this.hideKeyboard();
    }

    /**
     * Moves the pager's bottom edge up by the chat input's height so the input bar does not cover
     * page content. Needs chatFragment, resultPager, rootLayout and bottomLayout to be non-null;
     * it is reached through refreshBottomMargin's post, after the views have been measured.
     */
    public final void updateBottomMargin() {
        if (contentHeight == 0) {
            contentHeight = rootLayout.getHeight();
        }
        int margin = chatFragment.getInputHeight();
        ((ViewGroup.MarginLayoutParams) resultPager.getLayoutParams()).bottomMargin = margin;
        bottomLayout.requestLayout();

    }

    public void markLoginPending() {
        loginPending = true;
    }

    /**
     * Completion step for downloadImage. A null file means the request failed: the callback still
     * receives null, then a toast and onFailure follow. An exception thrown by the callback while
     * handling a real file is turned into a load-failed toast and onFailure instead of
     * propagating.
     */
    public final void loadImageFile(CallBack back, @androidx.annotation.Nullable File file) {
        if (file == null) {
            back.call(null);
            AndroidKt.showToastForObject(AbstractSearchActivity.this, "图片请求失败");
            onFailure();
            return;
        }

        try {
            back.call(file);
        } catch (Exception e) {
            AndroidKt.showToastForObject(AbstractSearchActivity.this, "图片加载失败");
            onFailure();
        }
    }

    /**
     * Downloads into the TMP directory under a file name derived from the URL and hands the result
     * to loadImageFile. If building the path or starting the download throws, the callback gets
     * null directly, with no toast and no onFailure, and the SD card size is logged.
     */
    public void downloadImage(String url, CallBack<File> back) {
        try {
            File file = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), ImageUrlUtil.getFileName(url));
            DownloadBuilder builder = new DownloadBuilder(file.getAbsolutePath(), url, file.getName(), "", false);
            DownloadUtils.INSTANCE.downLoadFile(builder, downloaded -> loadImageFile(back, downloaded));
        } catch (Exception e) {
            back.call(null);
            e.printStackTrace();
            AndroidKt.logChat(this, "download fail ! sdcard size = " + StorageUtils.getSdcardSize());
        }
    }

    /**
     * Wraps the payload in an "onNativeMessage" JavaScript call and loads it into the current
     * page's web view; when no web view exists for the current position the message is dropped.
     */
    public final void sendNativeMessage(@androidx.annotation.Nullable JSONObject data) {
        String callFunction = JsBridge.INSTANCE
                .newBuilder()
                .action("onNativeMessage")
                .setData(data)
                .build();
        HybridWebView webView = getCurrentWebView();
        if (webView != null) {
            webView.loadUrl(callFunction);
        }
    }

    /**
     * Keyboard callback installed by initChatFragment: forwards the value to the caller's
     * callback, then re-posts the margin update so the pager follows the new input height.
     */
    public final void onTopicSelected(CallBack back, Integer data) {
        back.call(data);
        refreshBottomMargin(data);
    }

    /**
     * Dismissal of the chat action is treated as a failure of the screen.
     */
    public final void onChatDismiss(Unit data) {
        onFailure();
    }

    /**
     * Sends the current page image to the web page as a base64 data URI in an "onPageImgChange"
     * call keyed by chatId, and logs a statistics event with the view, target and touch-view sizes
     * plus success or failure. The outer catch covers errors while collecting the sizes, such as a
     * null currentRect, in which case nothing is logged.
     */
    public final void reportPageImage(View v, final SearchResultTouchImageView imageView) {
        try {
            int childWidth = v.getWidth();
            int childHeight = v.getHeight();
            int targetWidth = searchResult.imageWidth;
            int targetHeight = searchResult.imageHeight;
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            RectF currentRect = imageView.getCurrentRect();
            JSONObject extra = new JSONObject();
            extra.put("cw", childWidth);
            extra.put("ch", childHeight);
            extra.put("sw", targetWidth);
            extra.put("sh", targetHeight);
            extra.put("tw", viewWidth);
            extra.put("th", viewHeight);
            extra.put("currentRect", currentRect.toString());

            // Catches Throwable rather than Exception so that errors such as running out of memory
            // while capturing the bitmap are still reported as a failed attempt with their
            // message.
            try {
                // Crops the captured view to the search image's original width and height stored
                // in searchResult.
                Bitmap source = ImageUtils2.captureCroppedView(v, imageView, searchResult.imageWidth, searchResult.imageHeight);
                byte[] bytes = BitmapUtils.compressToBytes(source, 100);
                String base64 = "data:image/jpg;base64,";
                // Base64.DEFAULT wraps its output with line breaks, so the encoded part of the URI
                // can span several lines.
                String finalStr = base64 + Base64.encodeToString(bytes, Base64.DEFAULT);
                String callFunction = JsBridge.INSTANCE
                        .newBuilder()
                        .action("onPageImgChange")
                        .put("chatId", searchResult.chatId)
                        .put("base64", finalStr)
                        .build();
                WebViewHelper.loadUrlSafely(getCurrentWebView(), callFunction);
                extra.put("result", "success");
                StatisticsBase.logEvent("I17_020", 100, "result", extra.toString());
            } catch (Throwable e) {
                e.printStackTrace();
                extra.put("result", "fail");
                extra.put("error", e.getMessage());
                StatisticsBase.logEvent("I17_020", 100, "result", extra.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the selected page, so later page calls target that page's web view, and disables
     * sending in the chat fragment. Called with 0 after a new result is shown and with the new
     * index on every page selection.
     */
    public void switchLayoutMode(int currentPosition) {
        this.currentPosition = currentPosition;
        if (chatFragment != null) {
            chatFragment.setSendEnabled(false);
        }
    }

    /**
     * Re-runs startSearch when a network connection exists; offline it only shows a toast. The
     * retry buttons, the login callback and a successful login result all come through here.
     */
    public void tryLogin() {
        if (NetworkUtils.isNetworkConnected()) {
            startSearch();
            return;
        }
        DialogHelper.showToast(this, R.string.app_offline_title, false);
    }

    public void showErrorState(SearchResult result) {
        updateResultView(result);
        setIndicatorVisible(false);
    }

    /**
     * The status is read from the searchResult field while errorType and searchType come from the
     * argument; on the showSearchResult path they are the same object because setResult runs
     * first. Every path hides both the result container and the pager.
     */
    public void updateResultView(SearchResult searchResult) {
        appBarLayout.setExpanded(true);
        resultContainer.setVisibility(View.GONE);
        currentView.setVisibility(View.GONE);
        // Status 2 shows either the error stub (errorType 1, with a retry button) or the empty
        // stub with a message per type. For example errorType 3 shows the daily limit text and a
        // tap on its parent retries, while types 2 and 5 clear that tap handler. Ends in
        // layoutMode 6.
        if (this.searchResult.resultStatus == 2) {
            if (searchResult.errorType == 1) {
                this.emptyStub.setVisibility(View.GONE);
                // Making a ViewStub visible inflates it the first time, which is why btn_submit is
                // looked up only after this line.
                this.errorStub.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_submit).setOnClickListener(v -> tryLogin());
            } else {
                emptyStub.setVisibility(View.VISIBLE);
                errorStub.setVisibility(View.GONE);
                if (searchResult.errorType == 3) {
                    ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.today_search_limit);
                } else if (searchResult.errorType == 2) {
                    ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.search_no_result_title);
                } else if (searchResult.errorType == 4) {
                    ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.search_text_no_result_title);
                } else if (searchResult.errorType == 5) {
                    ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.search_rety_failed);
                } else {
                    ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.search_no_result);
                }

                if (searchResult.errorType != 2 && searchResult.errorType != 5) {
                    ((View) this.findViewById(R.id.tv_empty_text).getParent()).setOnClickListener(v -> {
                        tryLogin();
                    });
                } else {
                    ((View) this.findViewById(R.id.tv_empty_text).getParent()).setOnClickListener(null);
                }
                this.findViewById(R.id.tv_search_enter).setVisibility(View.GONE);
            }
            layoutMode = 6;
            return;
        }
        // Other statuses (1 and 5 from showSearchResult) show the empty stub; only searchType 2
        // and 3 replace its text, any other type keeps the text already in the view. Ends in
        // layoutMode 3.
        this.emptyStub.setVisibility(View.VISIBLE);
        this.errorStub.setVisibility(View.GONE);
        if (searchResult.searchType == 2) {
            ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.search_qr_fail);
        } else if (searchResult.searchType == 3) {
            ((TextView) findViewById(R.id.tv_empty_text)).setText(R.string.search_scan_no_result);
        }
        TextView answer = this.findViewById(R.id.tv_search_enter);
        answer.setVisibility(View.GONE);
        answer.setOnClickListener(null);
        layoutMode = 3;
    }

    public void onSearchReady() {
    }

    /**
     * Hides chat and keyboard, then routes on interceptCode: 6001 starts login and retries on
     * success or fails otherwise; 6002 opens a web page and fails; 6100 and above toasts the
     * message and fails. Any other code, for example 6050, only toasts interceptMsg and leaves
     * onFailure uncalled.
     */
    public void handleResultError() {
        hideChatAndKeyboard();
        if (searchResult.interceptCode == 6001) {
            UserSession.INSTANCE.login(this, "wholesearch", new LoginDialog.LoginCallback() {

                @Override
                public void onResult(boolean success) {
                    if (success) {
                        AbstractSearchActivity.this.tryLogin();
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            return;
        }
        if (searchResult.interceptCode == 6002) {
            // Opens the in-app web page in WebActivity before reporting failure for this search.
            startActivity(WebActivity.createIntent(AbstractSearchActivity.this, "zyb://h5-chat-atp/page/pages/application/index?ZybHideTitle=1&ZybScreenFull=1"));
            onFailure();
            return;
        }
        if (searchResult.interceptCode >= 6100) {
            AndroidKt.showToastForObject(this, searchResult.interceptMsg);
            onFailure();
            return;
        }

        AndroidKt.showToastForObject(this, searchResult.interceptMsg);
    }

    /**
     * Binds view references from the inflated layout. Needs rootLayout to be set already, which
     * onCreate does before calling it. currentView is the pager itself, so showing or hiding
     * results toggles the pager.
     */
    public void initViews() {
        rootLayout.setBackgroundColor(getResources().getColor(com.alrato.ks.R.color.skin_bg_1));
        searchContainer = findViewById(R.id.search_container);

        this.resultPager = this.findViewById(R.id.result_container);

        // Holds the view from createResultView; both showSearchResult and updateResultView set it
        // to GONE.
        this.resultContainer = this.findViewById(R.id.wrap_fl_result);
        this.currentView = this.resultPager;

        this.emptyStub = this.findViewById(R.id.empty_stub);
        this.fragmentContainer = this.findViewById(R.id.fragment_container);

        this.emptyLayout = this.findViewById(R.id.rlt_empty_layout);
        this.errorImage = this.findViewById(R.id.empty_img);

        this.emptyView = this.findViewById(R.id.rlt_layout);

        this.errorStub = this.findViewById(R.id.error_stub);
        this.appBarLayout = this.findViewById(R.id.app_bar_layout);
        this.fragmentHost = this.findViewById(R.id.fragment_host);

        this.backgroundImage = (RecyclingImageView) this.findViewById(R.id.img_search_bak);

        initRightButton();
    }

    /**
     * The superclass handles the request error first, then the screen's failure hook runs.
     */
    @Override
    public void onRequestError(int requestId) {
        super.onRequestError(requestId);
        onFailure();
    }

    public void onAnchorStateChange(int state) {
    }

    /**
     * Hook for subclasses; by default a back press simply finishes the screen.
     */
    public void finishWithBack() {
        finish();
    }

    /**
     * Failure hook called from login, network, download, chat and back-press paths; empty here, so
     * subclasses supply the behaviour.
     */
    public void onFailure() {

    }

    /**
     * Creates the chat fragment only once: the mode passed on the first call picks the class and
     * input mode, and later calls with another mode change neither. commitNowAllowingStateLoss
     * adds it hidden synchronously, so the callbacks below attach to an added fragment even after
     * state has been saved. The bottom margin is refreshed on every call.
     */
    public void initChatFragment(CallBack<Integer> back, int mode) {
        if (this.chatFragment == null) {
            // modes 4 and 6 use the fused search chat fragment
            if (mode != 4 && mode != 6) {
                this.chatFragment = SearchChatFragment.Companion.create();
            } else {
                this.chatFragment = SearchAndFuseChatFragment.Companion.create();
            }
            this.chatFragment.setInputMode(mode);
            AbstractSearchActivity activity = this;
            this.getSupportFragmentManager().beginTransaction()
                    .add(this.rootLayout.getId(), this.chatFragment)
                    .hide(this.chatFragment)
                    .commitNowAllowingStateLoss();
            this.chatFragment.setKeyboardCallBack(data -> activity.onTopicSelected(back, data));
            this.chatFragment.setActionCallBack(data -> activity.onChatDismiss(data));
        }
        this.refreshBottomMargin(0);
    }

    /**
     * Inflates the overlay layout and attaches it to the given parent.
     */
    public void inflateOverlay(FrameLayout parent) {
        View.inflate(this, R.layout.layout_overlay, parent);
    }

    /**
     * Adds the subclass's overlay view to fragmentHost at full width and height.
     */
    public void addResultView() {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fragmentHost.addView(this.createOverlayView(p), p);
    }

    public void initRightButton() {
        // Installs a single "more" icon as the title bar's right button and keeps the first button
        // created.
        this.rightButton = this.getTitleBar().setRightArrayButton(new int[]{com.dradenor.camera.R.drawable.nav_icon_more}).getFirstButton();
    }

    /**
     * Adds the indicator hidden into the title bar's center layout; setIndicatorVisible later
     * swaps it with the title text.
     */
    public void initTopicIndicator() {
        ViewGroup wrap_ll_title = (LinearLayout) findViewById(com.dradenor.camera.R.id.center_layout);
        topicIndicator = new TopicNumberIndicator(this);
        topicIndicator.setVisibility(View.GONE);
        topicIndicator.setPaintColor(getResources().getColor(com.alrato.ks.R.color.skin_wz_11), getResources().getColor(com.dradenor.camera.R.color.f_1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        wrap_ll_title.addView(topicIndicator, lp);
    }

    /**
     * Shows a result without jumping to the first page and with the loading flag off.
     */
    public void showResult(M result) {
        showSearchResult(result, false, false);
    }

    public void onResultBound(SearchResult result) {
    }

    /**
     * Stores the result, then shows either the error view for statuses 1, 2 and 5 or the pager.
     * animate jumps back to page 0 and shows the indicator; loading skips the position reset, the
     * page jump and the listener install, so an update while loading keeps the user's page. More
     * than one item shows the page indicator instead of the title.
     */
    public void showSearchResult(M result, boolean animate, boolean loading) {
        setResult(result);
        showContainer();
        if (searchResult.resultStatus == 2 || searchResult.resultStatus == 1 || searchResult.resultStatus == 5) {
            showErrorState(result);
        } else {
            if (searchResult.resultCount > 1) {
                setIndicatorVisible(true);
            } else {
                setIndicatorVisible(false);
            }
            this.resultContainer.setVisibility(View.GONE);
            this.emptyStub.setVisibility(View.GONE);
            this.errorStub.setVisibility(View.GONE);
            this.currentView.setVisibility(View.VISIBLE);
            // The ready listener is registered before updateData hands the adapter the new items,
            // text list and count.
            pagerAdapter.setSourceId(searchResult.searchId);
            setupPagerListener();
            pagerAdapter.updateData(searchResult.items, searchResult.resultCount, animate, searchResult.textList);
            if (topicIndicator != null && resultPager != null) {
                topicIndicator.setViewPager(resultPager);
            }
            onResultBound(result);
            if (!loading) {
                switchLayoutMode(0);
            }
            // Jumps to the first page without a scroll animation, only for an animated,
            // non-loading update.
            if (this.resultPager != null && animate && !loading) {
                resultPager.setCurrentItem(0, false);
            }
            if (searchResult.resultCount > 1) {
                pageCount = searchResult.resultCount;
                if (animate) {
                    setIndicatorVisible(true);
                }
                if (!loading) {
                    if (this.resultPager != null) {
                        // The previously stored listener is removed before a new one is added, so
                        // repeated results leave one listener from this class on the pager.
                        this.resultPager.removeOnPageChangeListener(pageListener);
                        this.resultPager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Each selection moves currentPosition, so page calls follow the
                                // visible page, and tells the adapter which page is current.
                                switchLayoutMode(position);
                                pagerAdapter.setCurrentPosition(position);
                                pagerAdapter.setCurrentPosition(position);
                            }

                            // Settling leaves the flag as it was.
                            @Override
                            public void onPageScrollStateChanged(int state) {
                                switch (state) {
                                    case ViewPager.SCROLL_STATE_IDLE:
                                        isPageScrolling = false;
                                        break;
                                    case ViewPager.SCROLL_STATE_DRAGGING:
                                        isPageScrolling = true;
                                }
                            }
                        });
                    }
                }
            } else {
                setIndicatorVisible(false);
            }
            layoutMode = 1;
        }
    }

    public void showContainer() {
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * One-shot listener: on the first ready report it runs the subclass hook, expands or collapses
     * the app bar as isAppBarExpandable says, clears itself so later ready reports do nothing
     * here, shows the indicator for multi-item results and counts the first page view.
     */
    public void setupPagerListener() {
        this.pagerAdapter.setReadyListener(new SearchResultPagerAdapter.ReadyListener() {
            @Override
            public void onReady() {
                onPagerReady();
                AbstractSearchActivity.this.appBarLayout.setExpanded(isAppBarExpandable());
                if (pagerAdapter != null) {
                    pagerAdapter.setReadyListener(null);
                    if (searchResult != null && searchResult.resultCount > 1) {
                        AbstractSearchActivity.this.setIndicatorVisible(true);
                    }
                }
                StatTracker.getTracker("SEARCH_RESULT_VIEW").count("page0");
                List<String> textList = searchResult.textList;
                if (textList != null) {
                    textList.isEmpty();
                }
            }
        });
    }

    public void onPagerReady() {
    }

    /**
     * View.inflate with a parent attaches the layout and returns the parent, so the image lookup
     * searches the whole overlay layout. Does nothing when overlayLayout is null.
     */
    public void showOverlay() {
        if (this.overlayLayout != null) {
            View v = View.inflate(this, R.layout.layout_touch_overlay, this.overlayLayout);
            this.overlayImage = v.findViewById(R.id.img_overlay);
            if (this.overlayImage != null) {
                this.overlayImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the guide anchored to the chat's voice button, when the chat fragment has a view and
     * that button exists; scheduleHideHint runs it 800 ms after being called.
     */
    public final void hideLoadingView() {
        if (chatFragment != null && chatFragment.getView() != null) {
            View view = chatFragment.getView().findViewById(R.id.chat_button_voice);
            if (view != null) {
                MistakeGuideHelper.INSTANCE.showGuide(view);
            }
        }
    }

    /**
     * Null by default, which makes reportPageImageDelayed do nothing unless a subclass supplies
     * the view.
     */
    public SearchResultTouchImageView getTouchImageView() {
        return null;
    }

    /**
     * The indicator and the title text are shown one at a time; the title is toggled even when no
     * indicator exists.
     */
    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            if (topicIndicator != null) {
                topicIndicator.setVisibility(View.VISIBLE);
            }
            getTitleView().setVisibility(View.GONE);
        } else {
            if (topicIndicator != null) {
                topicIndicator.setVisibility(View.GONE);
            }
            getTitleView().setVisibility(View.VISIBLE);


        }
    }

    public boolean isAppBarExpandable() {
        return true;
    }

    public void hideOverlay() {
        if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(View.GONE);
        }
        if (this.overlayImage != null) {
            this.overlayImage.setVisibility(View.GONE);
        }
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }


    /**
     * Only acts when a chat fragment exists and chat is enabled: takes it off its bus, resets it
     * and re-posts the margin update.
     */
    public void resetChat() {
        if (this.chatFragment != null && this.chatEnabled) {
            this.chatFragment.unregisterBus();
            this.chatFragment.onReserved();
            refreshBottomMargin(0);
        }
    }

    /**
     * Serves WebViewProvider callers by casting the current page's web view.
     */
    @Override
    @NonNull
    public CacheHybridWebView getWebView() {
        return (CacheHybridWebView) getCurrentWebView();
    }

    /**
     * Asks the adapter for the web view at currentPosition and logs the adapter's page count and
     * the position when there is none, then returns null. Needs pagerAdapter, which is created in
     * the first onStart.
     */
    public HybridWebView getCurrentWebView() {
        CacheHybridWebView webView = pagerAdapter.getWebView(currentPosition);
        if (webView == null) {
            StatisticsBase.logEvent("I17_007", 100, "result",
                    "getCurrentWebView_count=" + pagerAdapter.getCount() + ",curPosition=" + currentPosition);
        }
        return webView;
    }

    /**
     * Fetches the scroll container and touch view now and captures 100 ms later; nothing is posted
     * unless both hooks return views.
     */
    public void reportPageImageDelayed() {
        View scrollContainer = getScrollContainer();
        SearchResultTouchImageView imageView = getTouchImageView();
        if (scrollContainer != null && imageView != null) {
            handler.postDelayed(() -> {
                this.reportPageImage(scrollContainer, imageView);
            }, 100);
        }
    }

    public void scheduleHideHint() {
        this.handler.postDelayed(this::hideLoadingView, 800);
    }

    public boolean shouldHideFloatingIcon() {
        return false;
    }

    /**
     * Reads the pager directly, unlike getCurrentPosition, which returns the last value recorded
     * by switchLayoutMode.
     */
    public int getCurrentPagerItem() {
        return this.resultPager.getCurrentItem();
    }

    /**
     * Reported to pages as "idx" in the getCurrentPagePosition reply; 0 by default.
     */
    public int getPageIndexOffset() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePatriarchMessage(EventPatriarchMessage event) throws JSONException {
        int option = event.getContent().optInt("isAdult");
        SearchJsonUtils.updatePageInfoAdult(this.searchResult, option);
        showSearchResult(this.searchResult, true, false);
    }

    /**
     * Posting onto bottomLayout's queue delays updateBottomMargin until the current layout pass
     * ends, when the chat input has a measured height. Needs bottomLayout to be non-null.
     */
    public void refreshBottomMargin(int position) {
        AbstractSearchActivity activity = this;
        bottomLayout.post(() -> {
            activity.updateBottomMargin();
        });
    }

    @Override
    public void handle(@NonNull String event, @NonNull JSONObject data, @NonNull BaseBusinessAction listener) throws JSONException {
        super.handle(event, data, listener);
        Objects.toString(data);
        switch (event) {
            case "wholeSearchLoginNotClose":
                markLoginPending();
                break;
            case "handleChangeAnchor":
                onAnchorStateChange(data.optInt("state"));
                break;
            case "getCurrentPagePosition":
                HybridWebView.ActionCallback callback = listener.getMCallback();
                if (callback != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("position", this.currentPosition);
                        params.put("idx", this.getPageIndexOffset());
                        params.toString();
                    } catch (JSONException e) {
                        // A JSON failure while building the reply is rethrown unchecked rather
                        // than answered.
                        throw new RuntimeException(e);
                    }
                    callback.call(params);
                }
                break;
        }
        if (this.chatFragment != null) {
            this.chatFragment.handle(event, data, listener);
        }

    }

    @Override
    public void triggerSearch(String query, Bundle extraParams) {
        super.triggerSearch(query, extraParams);
    }

    /**
     * Always reports ready.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Whether the status bar is translucent over this screen, the page laying out under it.
     */
    public boolean translucentStatusBar() {
        return false;
    }

    /**
     * The view returned here goes into resultContainer; null adds nothing.
     */
    public abstract View createResultView(FrameLayout.LayoutParams p);

    /**
     * Placed full size into fragmentHost by addResultView.
     */
    public abstract View createOverlayView(FrameLayout.LayoutParams p);

    /**
     * Added at the bottom of fragmentContainer, only while that container is empty.
     */
    public abstract View createFooterView(FrameLayout.LayoutParams p);

    /**
     * Passed to the pager adapter when the first onStart creates it.
     */
    public abstract int getPagerType();

    /**
     * Called at the end of the first onStart and again by tryLogin whenever the network is
     * connected.
     */
    public abstract void startSearch();

    public TextView getTitleView() {
        return this.getTitleBar().getTitleTextView();
    }

    public ViewGroup getScrollContainer() {
        return null;
    }

    @Override
    public void checkCanSend(@NonNull Function1<? super Boolean, Unit> callback) {
        WebRecordingBridge.INSTANCE.startNaRecording(getCurrentWebView(), new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean isAllow, String msg) {
                callback.invoke(isAllow);
                if (!isAllow && !TextUtils.isEmpty(msg)) {
                    AndroidKt.showToastForObject(AbstractSearchActivity.this, msg);
                }
                return null;
            }
        });
    }

    /**
     * Page address handed to the pager adapter when it is created in the first onStart.
     */
    public String getPageUrl() {
        return "zyb://h5-chat-atp/page/pages/pageCose/index";
    }

    /**
     * Returns the stored result's searchId, or the empty string when the result or its id is null.
     */
    public String getSearchQuery() {
        SearchResult result = this.searchResult;
        if (result != null) {
            String key = this.searchResult.searchId;
            if (key != null) {
                return key;
            }
        }

        return "";
    }

    /**
     * Does nothing without a floating icon; otherwise shows it unless shouldHideFloatingIcon says
     * to hide it.
     */
    public void updateFloatingIcon() {
        if (floatingIcon == null) {
            return;
        }
        if (shouldHideFloatingIcon()) {
            floatingIcon.setVisibility(View.GONE);
            return;
        }
        floatingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Gates the adapter's pause and resume calls in onPause and onResume.
     */
    public boolean shouldResumeAdapter() {
        return true;
    }

    /**
     * A null result is replaced by the empty one, so later field reads on searchResult do not
     * throw.
     */
    public void setResult(M resultInfo) {
        if (resultInfo != null) {
            searchResult = resultInfo;
        } else {
            searchResult = (M) SearchResult.empty();
        }
    }

    public void initView() {
        // API 28+: set the window's display cutout mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            LayoutParamsCompat.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            this.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pending "not close" login consumes one login result and returns early, which also
        // skips forwarding to the adapter. Otherwise a successful login with a logged-in session
        // retries the search, anything else fails. Results for other request codes, and
        // non-pending login results, reach the pager adapter.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ReLogin.Companion.getLoginActivityRequestCode()) {
            if (loginPending) {
                loginPending = false;
                return;
            }
            if (resultCode == RESULT_OK && UserSession.INSTANCE.isLoggedIn()) {
                tryLogin();
            } else {
                onFailure();
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs onFailure or finishWithBack, and the default back handling runs after either.
        if (shouldHideFloatingIcon()) {
            onFailure();
        } else {
            finishWithBack();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        AndroidKt.logChat(this, "onCreate");
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(bundle);
        searchFrom = getIntent().getIntExtra("INPUT_SEARCH_FROM", 0);
        unvarnishedJson = getIntent().getStringExtra("INPUT_UNVARNISHED_JSON");
        setContentView(R.layout.activity_search_result);
        // Needed for the @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.rootLayout = findViewById(R.id.search_container);
        inflateOverlay(this.findViewById(R.id.overlay_fl));
        this.setSwapBackEnabled(false);
        this.initView();
        this.initViews();
        this.initTopicIndicator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidKt.logChat(this, "onDestroy");
        EventBus.getDefault().unregister(this);
        hideKeyboard();
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }

        if (searchResult != null) {
            int status = searchResult.resultStatus;
        }
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        return super.onKeyDown(code, event);
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
    }

    @Override
    public void onPause() {
        // Pauses the current page only when an adapter exists and shouldResumeAdapter allows it.
        super.onPause();
        AndroidKt.logChat(this, "onPause");
        if (this.pagerAdapter != null && shouldResumeAdapter()) {
            pagerAdapter.pauseCurrentPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteMsg(EventFeTransportMsg msg) {
        sendNativeMessage(msg.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSendMessage(EventSendMessage msg) {
        if (chatFragment != null && !chatFragment.isHidden() && msg.getSource() == 1) {
            String callFunction = msg.getContent();
            WebViewHelper.loadUrlSafely(getCurrentWebView(), callFunction);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AndroidKt.logChat(this, "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidKt.logChat(this, "onResume");
        // Resumes the current page under the same conditions onPause used to pause it.
        if (this.pagerAdapter != null && shouldResumeAdapter()) {
            pagerAdapter.resumeCurrentPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AndroidKt.logChat(this, "onStart");
        // The adapter is created before being attached to the pager and before the subclass views
        // are added; onSearchReady runs before startSearch so subclasses can prepare before the
        // search begins.
        if (needInit) {
            needInit = false;
            this.pagerAdapter = new SearchResultPagerAdapter(this, this.getPagerType(), this.getPageUrl());
            if (resultPager != null) {
                this.resultPager.setAdapter(pagerAdapter);
            }
            addResultView();
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View v = this.createResultView(p);
            if (v != null) {
                this.resultContainer.addView(v, p);
            }
            // The footer is added only to an empty container: full width, wrap height, at the
            // bottom.
            if (this.fragmentContainer.getChildCount() == 0) {
                p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;
                v = this.createFooterView(p);
                if (v != null) {
                    this.fragmentContainer.addView(v, p);
                }
            }
            this.onSearchReady();
            this.startSearch();
        }
    }

}
