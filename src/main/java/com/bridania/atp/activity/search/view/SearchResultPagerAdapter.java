/*
 * Feeds a ViewPager with one hybrid web view per search-result page: each page loads one shared
 * page URL and then receives its own data string as a JavaScript variable. updateData and
 * replaceData fill dataList. createPageView builds a page, registers it in webViews by position
 * and pushes its data through loadData, and a progress callback pushes the data again once loading
 * passes 30 percent. currentPosition decides which page gets the pause and resume calls into its
 * script. Page 0 is built in the constructor, handed out by instantiateItem and drives the timing
 * and statistics reports.
 */
package com.bridania.atp.activity.search.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.search.PerfTimings;
import com.bridania.atp.views.NestedHorizontalHybridWebView;
import app.search.SearchStatistics;
import webhelper.AdLoadStrategy;
import app.search2.WebViewCleaner;
import app.search2.WebViewUtils;
import app.util.AndroidKt;
import app.util.LogKt;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.list.core.SwitchViewUtil;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DeviceUtils;
import com.bridania.atp.R;
import com.bridania.atp.activity.web.WebActivity;
import com.syronix.common.web.ChromeClientAdapter;
import com.syronix.common.web.ConsoleMessage;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.camera.statics.PerformanceMonitors;
import com.dradenor.nlog.statistics.StatTracker;

import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.Set;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchResultPagerAdapter extends PagerAdapter {
    
    public static Logger2 logger = Logger2.getLogger(SearchResultPagerAdapter.class.getSimpleName());

    /**
     * Maps page position to its web view, held weakly so destroyed pages are not kept alive;
     * createPageView adds entries and destroyItem removes them.
     */
    public SparseArray<WeakReference<NestedHorizontalHybridWebView>> webViews;
    /** The pages whose load has finished. */
    private final Set<HybridWebView> loadedPages = Collections.newSetFromMap(new WeakHashMap<>());
    
    /**
     * Holds at most two destroyed page views while recycleEnabled is set; each page destroyed
     * after that has its web view destroyed at once.
     */
    public final List<WeakReference<View>> recycledViews;
    public Activity activity;
    /**
     * Page count given to the pager; getCount falls back to 1 while this is zero or negative, so
     * the prebuilt first page can still show.
     */
    public int pageCount;
    /**
     * Position of the page treated as visible; setCurrentPosition changes it and moves the pause
     * and resume calls along with it.
     */
    public int currentPosition;
    /**
     * One data string per position; the marker "HTML_NET_ERROR" flags a page whose data failed,
     * and getDataAt turns it into null.
     */
    public List<String> dataList;
    public PositionListener positionListener;
    /**
     * Page 0, built before the pager asks for it so it can start loading early; instantiateItem
     * hands it out for position 0, and destroying page 0 clears it.
     */
    public View firstView;
    /**
     * Set only by a full reload in updateData; appending data and replaceData clear it so existing
     * pages keep their place.
     */
    public boolean dataChanged;
    /**
     * Per-position keys for the bottom-of-page statistics, also bound to each web view's tags;
     * updateData keeps the old list when given null.
     */
    public List<String> extraDataList;
    public String sourceId;
    
    /**
     * While false, every destroyed page has its web view destroyed immediately.
     */
    public boolean recycleEnabled = false;
    /**
     * When not empty, injected before each data push; it is placed into the script unquoted, so it
     * must already be a valid JavaScript expression.
     */
    public String autoAnswerTag = null;

    /**
     * One-shot flags, so each of these reports fires at most once per adapter.
     */
    public boolean resultReported = false;
    public boolean firstDataLoaded = false;
    public boolean statsReported = false;
    /**
     * Selects behaviour: 4 reports load time, and 10 pushes data as translation data and skips the
     * resume when loading finishes.
     */
    public int pageType = -1;
    /**
     * URL every page loads; loadData reloads a page only when the URL that page was given differs
     * from this one.
     */
    public String inputUrl;
    public ReadyListener readyListener;


    /**
     * While true, loadData never loads inputUrl and only pushes data into whatever page is already
     * there.
     */
    public boolean urlLoadLocked;
    /**
     * An empty singleUrl falls back to a built-in page URL plus the suffix from AdLoadStrategy.
     * dataList must exist before page 0 is built; with it still empty, page 0 only loads the URL.
     */
    public SearchResultPagerAdapter(Activity activity, int pageType, String singleUrl) {
        webViews = new SparseArray<>();
        recycledViews = new ArrayList<>();
        firstView = null;
        this.activity = activity;
        dataList = new ArrayList<>();
        this.pageType = pageType;
        this.inputUrl = TextUtils.isEmpty(singleUrl)?"zyb://h5-chat-atp/page/pages/pageCose/index" + AdLoadStrategy.getUrlSuffix():singleUrl;
        firstView = createPageView(0);
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Only page type 4 logs this event, with the current time and the position.
     */
    public final void reportLoadTime(int position) {

        if (pageType == 4) {
            LogKt.logDebug(this, "HRQ_009" + "-----" + position);
            StatisticsBase.logEvent("HRQ_009", "quick_plat", "native", "load_time", String.valueOf(System.currentTimeMillis()),"quick_page_url", String.valueOf(position));
        }

    }

    /**
     * Positions outside the list are ignored, and unlike replaceData no page is reloaded.
     */
    public void setDataAt(int position, String data) {
        if (position >= 0 && position < dataList.size()) {
            dataList.set(position, data);
        }
    }

    /**
     * Records the result-shown time only the first time page 0 finishes loading.
     */
    public void markResultShown() {
        if (!resultReported) {
            resultReported = true;
            PerformanceMonitors.calSearchResultShow(System.currentTimeMillis());
        }
    }

    /**
     * Tags are set only for positions the lists cover; for other positions a tag from an earlier
     * binding stays.
     */
    public final void bindViewTags(WebView webView, int position) {
        webView.setTag(R.id.tag_source_id, sourceId);
        if (extraDataList != null && position < extraDataList.size()) {
            webView.setTag(R.id.tag_extra_data, extraDataList.get(position));
        }
        
        if (dataList != null && position < dataList.size()) {
            webView.setTag(R.id.tag_data, dataList.get(position));
        }
    }

    /**
     * isFirst replaces all data and needs a non-null list; otherwise data is appended and only the
     * new positions are pushed. With 3 items and 2 appended, startPosition is 3, so positions 3
     * and 4 get loadData if their web views exist. A pageCount of zero or less keeps the old
     * count.
     */
    public void updateData(List<String> data, int pageCount, boolean isFirst, List<String> extraData) {
        this.extraDataList = extraData != null ? extraData : this.extraDataList;
        if (dataList == null) {
            dataList = new ArrayList<>(pageCount);
        }
        int startPosition = 0;
        if (!isFirst) {
            startPosition = dataList.size();
            if (data != null) {
                dataList.addAll(data);
            }
            dataChanged = false;
        } else {
            dataList.clear();
            dataList.addAll(data);
            dataChanged = true;
        }
        this.pageCount = pageCount > 0 ? pageCount : this.pageCount;

        // Notifying first lets the pager drop pages after a full reload or create new ones; pages
        // it creates load their data in createPageView, while the loop below reaches web views
        // that are still alive.
        notifyDataSetChanged();
        logger.debug("接口数据返回");
        for (int i = startPosition; i < dataList.size(); i++) {
            WeakReference<NestedHorizontalHybridWebView> ref = (WeakReference)webViews.get(i);
            if (ref != null) {
                NestedHorizontalHybridWebView webView = (NestedHorizontalHybridWebView)ref.get();
                if (webView != null) {
                    String data1 = dataList.get(i);
                    if (i == 0) {
                        StatTracker.getTracker("OCR_SEARCH_TIME").timeBegin("render");
                    }

                    logger.debug("接口数据返回====》" + i);

                    loadData(webView, data1);
                    
                    bindViewTags(webView, i);
                }
            }
        }
    }

    /**
     * Each script passed here starts with the javascript: scheme, so the loadUrl branch can run it
     * as well.
     */
    public void evaluateScript(HybridWebView webView, String script) {
        // these devices get the script through loadUrl instead of evaluateJavascript
        if (DeviceUtils.isBrand("EEBBK") && DeviceUtils.isModel("S2")) {
            webView.loadUrl(script);
        } else {
            webView.evaluateJavascript(script, null);
        }
    }

    /**
     * The view leaves the pager before its web view is kept or destroyed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        webViews.remove(position);
        container.removeView((View)object);
        if (object != null) {
            View view = (View)object;
            if (this.recycleEnabled) {
                // The recycle list is capped at two entries; once it is full, the page's web view
                // is destroyed instead.
                if (recycledViews.size() >= 2) {
                    this.releaseWebView((HybridWebView)view.findViewById(R.id.search_result_webview));
                } else {
                    this.recycledViews.add(new WeakReference(view));
                }
            } else {
                this.releaseWebView((HybridWebView)view.findViewById(R.id.search_result_webview));
            }
        }

        // Clearing firstView makes instantiateItem build a new page 0 the next time it is needed.
        if (position == 0) {
            firstView = null;
        }

    }

    /**
     * Tears down page 0, every tracked web view and then the recycled views, and resets the
     * result-return time.
     */
    public void release() {
        if (firstView != null) {
            this.releaseWebView((HybridWebView)this.firstView.findViewById(R.id.search_result_webview));
            this.firstView = null;
        }

        this.releaseWebViews();
        PerformanceMonitors.sSearchResultReturnTime = 0L;
        this.releaseRecycledViews();

    }

    /**
     * Entries whose view was already collected are skipped, and the list is emptied either way.
     */
    public final void releaseRecycledViews() {
        if (!this.recycledViews.isEmpty()) {
            Iterator<WeakReference<View>> iterator = this.recycledViews.iterator();

            while(iterator.hasNext()) {
                WeakReference<View> ref = iterator.next();
                if (ref != null && ref.get() != null) {
                    this.releaseWebView((HybridWebView)((View)ref.get()).findViewById(R.id.search_result_webview));
                }
            }

            this.recycledViews.clear();
        }

    }

    /**
     * Entries stay in the map; only their web views are destroyed.
     */
    public final void releaseWebViews() {
        for(int i = 0; i < this.webViews.size(); ++i) {
            WeakReference<NestedHorizontalHybridWebView> ref = this.webViews.valueAt(i);
            if (ref != null && ref.get() != null) {
                this.releaseWebView((HybridWebView)((NestedHorizontalHybridWebView)ref.get()).findViewById(R.id.search_result_webview));
            }
        }

    }

    @Override
    public int getCount() {
        // The pager always gets at least one page, so it has page 0 to show while the count is
        // unknown.
        return this.pageCount > 0 ? this.pageCount : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // after a full reload every page has to be recreated
        if (dataChanged) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are 1-based: position 0 gives "1".
        return String.valueOf(position + 1);
    }

    public void releaseWebView(final HybridWebView webView) {
        WebViewCleaner.destroyWebView(webView);
    }

    /**
     * Returns null for a missing list, an out-of-range position or the error marker, so callers
     * such as the progress callback push nothing; with three items, position 5 gives null.
     */
    public String getDataAt(int position) {
        if (this.dataList != null && this.dataList.size() > position) {
            String data = (String)this.dataList.get(position);
            return TextUtils.equals(data, "HTML_NET_ERROR") ? null : data;
        } else {
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 0 reuses the prebuilt view while one exists; every other position builds a new
        // page.
        View view = position == 0 && this.firstView != null ? this.firstView : this.createItemView(position);
        // The prebuilt page was created before any listener could be set, so the page-created
        // callback is raised here instead.
        if (this.firstView != null && position == 0 && this.positionListener != null) {
            this.positionListener.onPageCreated(position);
        }

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public final View createItemView(int position) {
        return this.createPageView(position);
    }

    public CacheHybridWebView getWebView(int position) {
        WeakReference<NestedHorizontalHybridWebView> ref = (WeakReference)this.webViews.get(position);
        return ref != null ? (CacheHybridWebView)ref.get() : null;
    }

    /**
     * Builds the web view by hand into the inflated layout, wires load, scroll and console
     * callbacks, pushes any data already known and registers the view by position.
     */
    public final View createPageView(final int position) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.pager_item_nested_web_view, null, false);
        ViewGroup container = (ViewGroup)view.findViewById(R.id.item_view_container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        HybridWebView newWebView = new NestedHorizontalHybridWebView(this.activity, false);
        newWebView.setId(R.id.search_result_webview);
        container.addView(newWebView, 0, layoutParams);

        // Looked up again by id to get the concrete type that the callbacks below capture.
        final NestedHorizontalHybridWebView webView =  view.findViewById(R.id.search_result_webview);
        webView.setTag("WebPagerItem" + position);
        WebViewUtils.setupWebView(this.activity, webView);
        webView.setDomainBlockerEnabled(true);
        webView.setDomainMonitorEnabled(true);
        // loadData and onPageFinished read the position back from this tag.
        webView.setTag(R.id.search_result_position, position);
        webView.setOpenWindowClassName(WebActivity.class.getCanonicalName());
        bindViewTags(webView, position);
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only pages in loadedPages are paused or resumed by setCurrentPosition.
                loadedPages.add(webView);
                if (position == 0) {
                    SearchResultPagerAdapter.this.markResultShown();
                }

                webView.setVisibility(View.VISIBLE);
                // For page 0, records whether the content fits without scrolling ("0_0") or can
                // scroll ("1_0"), keyed by the first extra entry.
                if (position == 0 && extraDataList != null && !extraDataList.isEmpty()) {
                    if (!webView.canScrollVertically(1) && !webView.canScrollVertically(-1)) {
                        StatTracker.getTracker("SEARCH_RESULT_BOTTOM").put(extraDataList.get(0), "0_0");
                    } else {
                        StatTracker.getTracker("SEARCH_RESULT_BOTTOM").put(extraDataList.get(0), "1_0");
                    }
                }

                int position1 = -1;

                try {
                    // Read from the tag rather than the captured position; a tag that cannot be
                    // decoded matches no current position.
                    position1 = Integer.decode(String.valueOf(webView.getTag(R.id.search_result_position)));
                } catch (NumberFormatException e) {
                    // position stays -1
                }

                // Only the visible page is resumed, and never for page type 10.
                if (SearchResultPagerAdapter.this.currentPosition == position1 && SearchResultPagerAdapter.this.pageType != 10) {
                    SearchResultPagerAdapter.this.resumeWebPage(webView);
                }

            }
        });
        String data = null;
        if (this.dataList != null && position < this.dataList.size()) {
            data = (String)this.dataList.get(position);
            if (!TextUtils.isEmpty(data) && position == 0) {
                StatTracker.getTracker("OCR_SEARCH_TIME").timeBegin("render");
            }
        }

        this.loadData(webView, data);
        webView.getSystemWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Counts as reaching the bottom when the scaled content height minus view height
                // minus scrollY is within 120 px: content 1000 at scale 2.0 with height 800 and
                // scrollY 1150 gives 50, so "1_1" is recorded.
                if (SearchResultPagerAdapter.this.extraDataList != null && (double)Math.abs(webView.getContentHeight() * webView.getScale() - (float)webView.getHeight() - (float)scrollY) < 120.0D && position < SearchResultPagerAdapter.this.extraDataList.size()) {
                    StatTracker.getTracker("SEARCH_RESULT_BOTTOM").put(SearchResultPagerAdapter.this.extraDataList.get(position), "1_1");
                }
            }
        });
        webView.setWebChromeClient(new ChromeClientAdapter() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The tag is set before pushing, so later progress events for this web view skip
                // the push; this is a second push after the one made when the page was built.
                Object progress = webView.getTag(R.id.web_view_progress_state);
                // push the page data once the page has loaded far enough
                if (newProgress > 30 && (progress == null || !(Boolean)progress)) {
                    webView.setTag(R.id.web_view_progress_state, true);
                    String data = SearchResultPagerAdapter.this.getDataAt(position);
                    logger.debug("onProgressChanged====>" + position + "==newProgress==>" + newProgress + "====url===>" + view.getUrl() + "---data--->" + data);
                    SearchResultPagerAdapter.this.loadData(webView, data);
                }

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                try {
                    // A "domContentLoaded" console message ends page 0's render timer; if handling
                    // throws, the default handling still runs.
                    if (consoleMessage != null &&consoleMessage.getMessage().equals("domContentLoaded") && position == 0) {
                        StatTracker.getTracker("OCR_SEARCH_TIME").timeEnd("render");
                    }
                    return super.onConsoleMessage(consoleMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.onConsoleMessage(consoleMessage);
                }
            }
        });
        if (this.positionListener != null) {
            this.positionListener.onPageCreated(position);
        }

        // Registered last, after the callbacks are wired; updateData, replaceData and getWebView
        // find the page through this entry.
        this.webViews.put(position, new WeakReference(webView));
        return view;
    }

    public final void loadData(NestedHorizontalHybridWebView webView, String data) {

        if (webView == null) {
            return;
        }
        // Unboxing needs the position tag set in createPageView; without it this cast fails.
        int position = (int)webView.getTag(R.id.search_result_position);

        // Starts loading inputUrl only when this web view was given another URL and loading is not
        // locked; the data scripts below are sent right after the load call.
        if (!TextUtils.equals(webView.getInputUrl(), inputUrl) && !urlLoadLocked) {

            if (position == 0) {
                PerfTimings.INSTANCE.setLoadUrlTime(System.currentTimeMillis());
            }

            reportLoadTime(position);
            webView.loadUrl(inputUrl);
        }

        if (!TextUtils.isEmpty(data)) {
            if (position == 0 && !this.firstDataLoaded) {
                this.firstDataLoaded = true;
                PerfTimings.INSTANCE.setLoadQuestionDataTime(System.currentTimeMillis());
            }

            // The auto-answer variable is defined before the data variable.
            if (!TextUtils.isEmpty(this.autoAnswerTag)) {
                this.evaluateScript(webView, "javascript:var feJumpAutoAnswerTag = " + this.autoAnswerTag + ";");
            }


            // Logged once per adapter, on the first non-empty push to any page.
            if (!this.statsReported) {
                StatisticsBase.logEvent("HRQ_008", "function_type", SearchStatistics.getStatistic(pageType));
                LogKt.logDebug(this, "position:" + position + "--init " + " HRQ_008--" + SearchStatistics.getStatistic(pageType));
                this.statsReported = true;
            }
            // Page type 10 receives translateData, and every other type receives questionData.
            if (pageType == 10) {
                this.loadTranslateData(webView, data);
            } else {
                this.loadQuestionData(webView, data);
            }

            LogKt.logDebug(this, "position:" + position + "----loadData:"  + data);
        }
        if (!TextUtils.isEmpty(data)) {
            // The ready callback fires on every non-empty push to page 0, not just the first one.
            if ((Integer.decode(String.valueOf(webView.getTag(R.id.search_result_position)))) == 0 && readyListener != null) {
                readyListener.onReady();
            }
        }
    }

    public final void loadQuestionData(HybridWebView webView, String question) {

        // The data is embedded raw as a JavaScript expression, so it must be valid script, such as
        // a JSON object.
        this.evaluateScript(webView, "javascript:var questionData = " + question + ";");
    }

    public void loadTranslateData(HybridWebView webView, String question) {
        this.evaluateScript(webView, "javascript:var translateData = " + question + ";");
    }

    public void showMainView(HybridWebView webView) {
        this.showState(webView, SwitchViewUtil.ViewType.MAIN_VIEW);
    }

    public void showLoadingView(HybridWebView webView) {
        this.showState(webView, SwitchViewUtil.ViewType.LOADING_VIEW);
    }

    /**
     * The body is empty, so showMainView, showLoadingView and the error state have no effect
     * unless a subclass overrides this.
     */
    public void showState(HybridWebView webView, SwitchViewUtil.ViewType state) {
    }

    public void pauseWebPage(HybridWebView webView) {
        if (webView != null) {
            // Calls the page's pause hook only if it is defined; void(0) keeps the javascript: URL
            // from replacing the page content.
            webView.loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
        }

    }

    public void resumeWebPage(HybridWebView webView) {
        if (webView != null) {
            // Besides the resume hook, tells the page its own position through pageActive, using
            // the position tag.
            webView.loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()};if(window&&window.pageActive){window.pageActive(" + webView.getTag(R.id.search_result_position) + ")}void(0);");
        }

    }

    /**
     * Does nothing when the current page's web view is gone.
     */
    public void pauseCurrentPage() {
        CacheHybridWebView webView = this.getWebView(this.currentPosition);
        if (webView != null) {
            this.pauseWebPage(webView);
        }

    }

    /**
     * Hands the result to every action the current page has waiting, then clears them so each
     * action runs once.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        HybridWebView webView = this.getWebView(this.currentPosition);
        if (webView != null && !webView.allActivityResultActions().isEmpty()) {
            Iterator<WebAction> iterator = webView.allActivityResultActions().iterator();

            while(iterator.hasNext()) {
                WebAction action = (WebAction)iterator.next();
                action.onActivityResult(this.activity, webView, requestCode, resultCode, data);
            }

            webView.allActivityResultActions().clear();
        }

    }

    public void resumeCurrentPage() {
        CacheHybridWebView webView = this.getWebView(this.currentPosition);
        if (webView != null) {
            this.resumeWebPage(webView);
        }

    }

    /**
     * Keeps dataChanged false so the notify call does not recreate pages, then reloads the live
     * web view. Data must be non-null when the position is the current one; the error marker shows
     * the error state, and any other value shows the main view.
     */
    public void replaceData(String data, int position, boolean needNotifyDataSetChanged) {
        AndroidKt.logChat(this, "replaceData:" + data + " position=" + position);
        if (this.dataList != null && this.dataList.size() > position) {
            this.dataList.set(position, data);
            this.dataChanged = false;
            if (needNotifyDataSetChanged) {
                this.notifyDataSetChanged();
            }

            WeakReference<NestedHorizontalHybridWebView> ref = (WeakReference)this.webViews.get(position);
            if (ref != null) {
                NestedHorizontalHybridWebView webView = (NestedHorizontalHybridWebView)ref.get();
                if (webView != null) {
                    if (position == 0) {
                        StatTracker.getTracker("OCR_SEARCH_TIME").timeBegin("render");
                    }

                    this.loadData(webView, data);

                    this.bindViewTags(webView, position);

                    if (position == this.currentPosition) {
                        if (data.equals("HTML_NET_ERROR")) {
                            this.showState(webView, SwitchViewUtil.ViewType.ERROR_VIEW);
                        } else {
                            this.showMainView(webView);
                        }

                        this.resumeWebPage(webView);
                    }
                }
            }
        }

    }

    /**
     * Pauses the old page and resumes the new one, each only once its load has finished; pages
     * still loading are resumed by onPageFinished.
     */
    public void setCurrentPosition(int currentPosition) {
        CacheHybridWebView webView = this.getWebView(this.currentPosition);
        if (webView != null && loadedPages.contains(webView)) {
            this.pauseWebPage(webView);
        }

        this.currentPosition = currentPosition;
        webView = this.getWebView(currentPosition);
        if (webView != null && loadedPages.contains(webView)) {
            this.resumeWebPage(webView);
        }

    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface PositionListener {
        void onPageCreated(int position);
    }
}
