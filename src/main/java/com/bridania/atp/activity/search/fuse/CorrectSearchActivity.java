/*
 * Shows a photo of a homework page together with a paged correction result in a bottom sheet, with
 * tappable bubbles drawn over the image. onCreate copies the intent extras into fields, lets the
 * base class build the page, then binds views and decodes the image bytes in initViews2.
 * startSearch either uploads the bytes through a PrefetchRequest or, when only a chat id is given,
 * downloads the image and posts that id. Both paths end in onSearchSuccess or onRequestError,
 * which build a FuseResult and hand it to showResult. onResultBound then builds the bubbles,
 * rotates the image if needed and shows the bottom view. After that, sheet state changes, bubble
 * taps and page switches keep clickedBubbleIndex, currentIndex, the selected bubble and the image
 * position in step.
 */
package com.bridania.atp.activity.search.fuse;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import animation.ImageUtils2;

import app.AppContext;

import app.ui.blur.CameraHelper;
import app.ui.blur.ParamBuilder;

import app.bubble.CorrectSearchIntents;
import app.bubble.ScanViewHolder;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.HashUtils;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;
import com.bridania.atp.activity.search.base.AbstractSearchActivity;
import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior;
import com.bridania.atp.activity.search.entity.FuseResult;
import com.bridania.atp.activity.search.entity.SearchResult;
import com.bridania.atp.activity.search.view.CustomCoordinatorLayout;
import com.bridania.atp.activity.search.view.SearchResultPagerAdapter;
import com.bridania.atp.activity.search.view.TopicNumberIndicator;
import com.bridania.atp.common.net.model.v1.CorrectSearch;
import com.bridania.atp.common.net.model.v1.CorrectSearchResult;
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction;
import com.bridania.atp.utils.BubbleParser;
import com.bridania.atp.utils.DimensionUtils;
import com.bridania.atp.utils.NodeStats;
import com.bridania.atp.utils.SystemUiUtils;
import com.dradenor.nlog.statistics.StatTracker;

import app.net.config.AppContextHolder;
import app.net.config.ResultCallback;

import display.DensityUtils;

import shoot.ShootTypeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.prefetch.PrefetchRequest;

import app.search2.BottomSheetFinder;
import app.search2.SearchUtils;

import app.model.state.ModeStats;

import toast.ToastHelper;

import app.util2.ViewUtils;

/**
 * 改错类型的结果页
 */
public class CorrectSearchActivity extends AbstractSearchActivity<FuseResult> {

    /**
     * Static, so it is shared by every instance. createRequest sets it to a hash of the ad id plus
     * the elapsed time, request errors log it, and onDestroy puts it back to -1.
     */
    public static long correctSessionId = -1L;
    public static final int topBarHeight = DensityUtils.dpToPx(54.0F);
    public static final int statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext());
    /**
     * Status bar height plus the 54dp top bar, computed once when the class loads. initViews uses
     * it as the top margin of the coordinator layout, and initViews2 subtracts it from
     * anchorOffset.
     */
    public static final int topOffset = statusBarHeight + topBarHeight;
    public static final int bottomBarHeight = DensityUtils.dpToPx(68.0F);
    /**
     * Only read from the intent when isGuide is true; otherwise it stays 0.
     */
    public int guideType = 0;

    /**
     * Counters that switchLayoutMode updates, split by whether the page change came from a bubble
     * tap, a swipe, or neither.
     */
    public ModeStats statistics = new ModeStats();

    /**
     * 点击了气泡
     */
    public boolean isBubbleClicked = false;

    /**
     * Used by the chat-id path in onImageLoaded. It converts the CorrectSearchResult into a
     * CorrectSearch, so this path and the upload path share onSearchSuccess. It also reports the
     * time since startTime under code 11. As a static class it reaches the activity only through
     * the field passed in.
     */
    public static class SearchSuccessListener extends Net.SuccessListener<CorrectSearchResult> {

        public final CorrectSearchActivity activity;
        public final long startTime;

        public SearchSuccessListener(CorrectSearchActivity activity, long startTime) {
            this.activity = activity;
            this.startTime = startTime;
        }

        @Override
        public void onResponse(CorrectSearchResult correctSearchResult) {
            activity.stopLoading();
            CorrectSearch correctSearch = SearchUtils.toCorrectSearch(correctSearchResult);
            activity.onSearchSuccess(correctSearch);
            // Elapsed-realtime difference; a zero cost is not reported.
            long cost = SystemClock.elapsedRealtime() - startTime;
            if (cost > 0L) {
                NodeStats.INSTANCE.reportRetryCost(11, cost, "");
            }
        }
    }

    /**
     * Hands network failures to onRequestError, the same handler the upload path's onError uses.
     */
    public static class SearchErrorListener extends Net.ErrorListener {
        public final CorrectSearchActivity activity;

        public SearchErrorListener(CorrectSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(NetError error) {
            activity.onRequestError(error);
        }
    }

    /**
     * Main-looper handler that runs pendingRunnable, the deferred showPigaiList call. onStop
     * removes it, so a list that is queued but not yet shown is dropped when the activity stops.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingRunnable;

    /**
     * Seeds the inherited searchResult with an empty FuseResult, so code that casts it to
     * FuseResult (onTopicChanged, collectBubbles) finds an object before any search has finished.
     */
    public CorrectSearchActivity() {
        searchResult = FuseResult.emptyResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long timeStart = SystemClock.elapsedRealtime();
        SystemUiUtils.setNavigationBarColor2(this, Color.BLACK);
        StatTracker.getTracker("OCR_SEARCH_TIME").timeBegin("total");
        // The image bytes arrive through the static CorrectSearchIntents.imageData holder, not
        // through the intent. They are taken only when the flag extra is true, and the holder is
        // cleared at once so it no longer keeps the array.
        if (getIntent().getBooleanExtra("INPUT_IMG_DATA", false)) {
            imgData = CorrectSearchIntents.imageData;
            CorrectSearchIntents.imageData = null;
        }
        isBlur = getIntent().getBooleanExtra("INPUT_IMG_BLUR", false);
        notImage = getIntent().getBooleanExtra("INPUT_IMG_NOT_IMAGE", false);
        // searchFrom is an inherited field and is read here, before super.onCreate runs.
        isGuide = ShootTypeHelper.INSTANCE.isGuideShoot(searchFrom);
        if (isGuide) {
            guideType = getIntent().getIntExtra("INPUT_GUIDE_TYPE", 0);
        }
        isOptimize = getIntent().getIntExtra("INPUT_IS_OPTIMIZE", 0);
        chatId = getIntent().getLongExtra("INPUT_CHAT_ID", 0L);
        imageUrl = getIntent().getStringExtra("INPUT_IMG_URL");
        // The -1 defaults make scrollToInputIndex return early when the caller asked for no
        // particular item.
        inputIndex = getIntent().getIntExtra("INPUT_IDX", -1);
        inputMultiIndex = getIntent().getIntExtra("INPUT_MULTI_IDX", -1);

        // The extras are stored before super.onCreate. initViews2 runs after it and decodes
        // imgData, so imgData has to be set by that point.
        super.onCreate(savedInstanceState);
        initViews2();
        // Time for the whole of onCreate, reported under code 8.
        long cost = SystemClock.elapsedRealtime() - timeStart;
        if (cost > 0L) {
            NodeStats.INSTANCE.reportRetryCost(8, cost, "");
        }
    }

    /**
     * showResultImage calls this with {0, 1, 0}. It does nothing unless the first element is 0 and
     * the image view, decor container and bubble list all exist. The second element becomes the
     * container's image scale. The draw listener it installs runs on every image redraw.
     */
    public ResultCallback<int[]> scaleCallback = new ResultCallback<int[]>() {
        @Override
        public void callback(int[] data) {
            if (data[0] == 0 && imageView != null && decorContainer != null && bubbles != null) {
                decorContainer.setImgScale(data[1]);
                decorContainer.setBubbles(bubbles);
                imageView.setOnDrawListener(new SearchResultTouchImageView.OnDrawListener() {
                    @Override
                    public void onDraw(ImageView view) {
                        Drawable drawable = view.getDrawable();
                        // A null drawable gives null bounds; the container is still sent the
                        // current matrix and view width, so the bubbles follow zoom and pan.
                        Rect rect = drawable != null
                                ? drawable.getBounds() : null;
                        if (decorContainer != null) {
                            decorContainer.setMatrixAndBounds(view.getImageMatrix(), rect, view.getWidth());
                        }

                        // isImageLoaded starts true and is cleared here, so reportPageImageDelayed
                        // runs at most once. It runs only when local image bytes exist, because
                        // shouldHideFloatingIcon is false only then.
                        if (!shouldHideFloatingIcon() && isImageLoaded) {
                            reportPageImageDelayed();
                            isImageLoaded = false;
                        }
                    }
                });
            }
        }
    };

    public boolean isImageLoaded = true;

    /**
     * Together with isBlur, this picks the type passed to FuseResult.fromCorrectType. isBlur wins
     * and gives 2, then notImage gives 3, and otherwise the type is 1.
     */
    public boolean notImage;
    public int isOptimize = 0;

    public boolean isGuide;
    public boolean isBlur;
    public byte[] imgData;
    /**
     * Only the chat-id path in startSearch uses it, as the download source.
     */
    public String imageUrl = "";
    public long chatId = 0L;
    public int inputIndex;
    public int inputMultiIndex;

    public String searchText = "";

    public View dimView;
    public ScanViewHolder pageLoader;

    public Bitmap bitmap;
    public FrameLayout imageContainer;
    public SearchResultTouchImageView imageView;
    public ImageView backButton;

    public ImageDecorFuseContainer decorContainer;
    public FrameLayout bottomLayout2;
    public FrameLayout overlayLayout2;
    public TopicNumberIndicator topicIndicator2;
    public RelativeLayout contentLayout;
    public FuseBottomView fuseBottomView;
    public ViewPagerBottomSheetBehaviorCorrect<View> bottomSheetBehavior;
    public int sheetState = BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED;

    /**
     * The first switchLayoutMode call sees this as true. It then leaves bubble selection,
     * currentIndex and image centring alone and clears the flag. The delayed runnable in
     * scrollToInputIndex also clears it.
     */
    public boolean isFirstScroll = true;

    public final int screenHeight = DimensionUtils.getScreenHeight();
    public final int peekHeight = DensityUtils.dpToPx(152.0F);
    /**
     * Integer arithmetic in pixels. Example at density 3 on a 2400 px tall screen: 1600 - 456 -
     * 204 = 940. calcTranslateOffset uses it as the bottom edge of the visible image area, and
     * setSheetSize passes it as the sheet's anchor offset.
     */
    public final int anchorOffset = (screenHeight * 2) / 3 - peekHeight - DensityUtils.dpToPx(68.0F);

    /**
     * collectBubbles fills this with one bubble per result word, in list order. clickableBubbles
     * holds the same objects, but only those whose word has supportClick == 1.
     */
    public final List<CorrectBubble> bubbles = new ArrayList<>();
    public final ArrayList<CorrectBubble> clickableBubbles = new ArrayList<>();
    /**
     * Index of the page the pager is showing. switchLayoutMode updates it once the first scroll is
     * past, and calcTranslateOffset and selectBubble read it.
     */
    public int currentIndex;
    public int lastIndex = 0;
    /** 当前选中气泡的index */
    public int clickedBubbleIndex = -1;
    public boolean isResultShown = true;

    /**
     * Set by createRequest. onDestroy and tryLogin cancel it and null it.
     */
    public PrefetchRequest<CorrectSearch> request;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending upload keeps its callbacks from reaching a destroyed activity.
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (imgData != null) {
            imgData = null;
        }
        // Resets the static id, so a later page does not log this page's session.
        correctSessionId = -1L;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    @Override
    public View createOverlayView(FrameLayout.LayoutParams layoutParams) {
        return null;
    }

    /**
     * The result is drawn over the overlay inflated in inflateOverlay; there is no overlay view to add.
     */
    @Override
    public void addResultView() {
    }

    @Override
    public View createResultView(FrameLayout.LayoutParams layoutParams) {
        return null;
    }

    @Override
    public View createFooterView(FrameLayout.LayoutParams layoutParams) {
        // 留一个位置给改错指南
        View viewInflated = LayoutInflater.from(this).inflate(R.layout.lp_atp_result_item_header_correct, null);
        // A tap on the guide button leaves the page through finishWithBack, the same way as the
        // floating back icon.
        viewInflated.findViewById(R.id.btnCorrectGuide).setOnClickListener(this::onGuideClick);
        return viewInflated;
    }

    @Override
    public void onStart() {
        super.onStart();
        pagerAdapter.setPositionListener(new SearchResultPagerAdapter.PositionListener() {
            @Override
            public void onPageCreated(int position) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // removeCallbacks matches by reference, so only the runnable most recently stored in
        // pendingRunnable is taken off the queue.
        mainHandler.removeCallbacks(pendingRunnable);
    }

    @Override
    public void inflateOverlay(FrameLayout parent) {
        // Inflates the correction layout straight into the parent. Removing the ABOVE rule from
        // tlTopView means it is no longer placed above its sibling, so it can overlap the content
        // below it.
        View.inflate(this, R.layout.lp_atp_activity_fuse_correct, parent);
        View viewById = findViewById(R.id.tlTopView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        viewById.setLayoutParams(layoutParams);
    }

    /**
     * Left empty because the page uses its own indicator, topicIndicator2, which initViews2 and
     * showSearchResult set up.
     */
    @Override
    public void initTopicIndicator() {
    }

    @Override
    public void initViews() {
        super.initViews();
        // The title bar is hidden. The coordinator layout, found by a numeric resource id, is
        // pushed down by topOffset so it starts below the status bar and the top bar.
        getTitleBar().setVisibility(View.GONE);
        ((FrameLayout.LayoutParams) ((CustomCoordinatorLayout) findViewById(2131298373)).getLayoutParams()).topMargin = topOffset;
    }

    @Override
    public void showContainer() {

    }

    /**
     * True when no local image bytes exist, that is, on the chat-id path. resetViews uses it to
     * choose a loading spinner over a scan animation, and it also gates the image report and the
     * bottom view's flag.
     */
    @Override
    public boolean shouldHideFloatingIcon() {
        return imgData == null;
    }

    /**
     * Runs after super.onCreate, so the inherited resultPager, overlayLayout and related fields
     * already exist. The bottom sheet behaviour comes from the parent of resultPager.
     */
    public final void initViews2() {
        dimView = findViewById(R.id.dim_view);
        dimView.setBackgroundColor(-872415232);
        contentLayout = findViewById(R.id.layout_content);

        pageLoader = new ScanViewHolder(dimView);

        overlayLayout = (RelativeLayout) findViewById(R.id.fl_overlay_root);

        imageContainer = findViewById(R.id.mImgContainer);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
        // The image container starts below the status bar, while the coordinator below uses the
        // larger topOffset.
        lp.topMargin = statusBarHeight;

        imageView = findViewById(R.id.mImg);
        imageView.setDoubleClickDisable(false);
        // The image view's off-bottom height is the anchor offset minus the top area. Example: a
        // 72 px status bar gives topOffset 234, and with anchorOffset 940 the value is 706.
        imageView.setOffBottomHeight(anchorOffset - topOffset);

        floatingIcon = findViewById(R.id.mBtnSearchBack);
        floatingIcon.setOnClickListener(this::onBackClick);

        backButton = findViewById(R.id.ivClose);
        backButton.setOnClickListener(this::onCloseClick);

        decorContainer = findViewById(R.id.decoratorContainer);
        bottomLayout2 = findViewById(R.id.bottom_content0);

        overlayLayout2 = findViewById(R.id.ll_overlay_bottom_root);
        // Bubble taps in the decor container go to onBubbleClick, and the image view is given the
        // container so both share the same transform.
        decorContainer.setClick(this::onBubbleClick);
        imageView.setImageDectorContainer(decorContainer);

        bottomLayout = findViewById(R.id.llBottom);
        bottomSheetBehavior = ViewPagerBottomSheetBehaviorCorrect.from(BottomSheetFinder.findCorrectBottomSheetParent(resultPager));
        bottomSheetBehavior.setBottomSheetCallback(new BaseViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View parentContainer, int newState, float dimProgress) {
                // The second argument is used as the sheet's top offset. When it equals parent
                // height minus peek height, as when collapsed, the difference is 0 and the bottom
                // bar shows. Example: parent 2000, peek 456, offset 1544 gives 0 and the bar
                // shows; offset 1500 gives 44 and the bar is hidden.
                int hiddenHeight = (bottomSheetBehavior.mParentHeight - peekHeight) - newState;
                if (hiddenHeight < 5) {
                    bottomLayout2.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                onSheetStateChanged(newState);
            }
        });
        initChatFragment(this::onTopicChanged, 6);

        topicIndicator2 = findViewById(R.id.correct_topic_indicator);
        topicIndicator2.setTopicNumberString(R.string.correct_result_item_number);
        topicIndicator2.setOnItemClickListener(position -> {
            StatisticsBase.logEvent("HE1_002");
        });

        // A decode that runs out of memory shows a toast and closes the page before any further
        // setup is done.
        if (imgData != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            } catch (OutOfMemoryError e) {
                ToastHelper.show("内存不足图片加载失败");
                finish();
                return;
            }
        }

        // On the chat-id path there are no bytes, so the bitmap stays null and onImageLoaded shows
        // the image later.
        if (bitmap != null) {
            showImage();
        }
    }

    /**
     * Crops and centres the bitmap across the screen width with a factor of 2, then shifts it down
     * by calcImageTop so it sits centred above the bottom area. Automatic edge snapping is turned
     * off. initViews2, onImageLoaded and scaleBitmap call it, and the scan loader gets the same
     * bitmap.
     */
    private void showImage() {
        if (imageView != null && bitmap != null) {
            float width = DensityUtils.getScreenWidth();
            imageView.setCenterRegion(new RectF(0.0F, 0.0F, width, 0.0F));
            imageView.showBitmapCenterCropForCorrect(bitmap, 0, 2.0F);
            imageView.translate(0.0F, calcImageTop());
            imageView.setAutoEdgeEnable(false);
        }

        if (bitmap != null) {
            pageLoader.setBitmap(bitmap);
        }
    }

    /**
     * Shows the decor container and runs scaleCallback with scale 1, which hands the bubbles to
     * the container and installs the draw listener. The invalidate forces a draw, so the listener
     * sends the current matrix right away.
     */
    public final void showResultImage() {
        if (decorContainer != null) {
            decorContainer.setVisibility(View.VISIBLE);
        }

        if (scaleCallback != null) {
            scaleCallback.callback(new int[]{0, 1, 0});
        }
        imageView.invalidate();
    }

    /**
     * Applied from showPigaiList, before the list result is shown.
     */
    public final void setSheetSize(int peekHeight, int anchorOffset) {
        bottomSheetBehavior.setPeekHeight(peekHeight);
        bottomSheetBehavior.setAnchorOffset(anchorOffset);
    }

    @Override
    public void startSearch() {
        long timeMark = SystemClock.elapsedRealtime();
        // resetViews first hides the old content and starts the loading or scan indicator.
        resetViews();
        StatisticsBase.logEvent("I17_007", 100, "result", "onSearch_(imgData==null)=" + (imgData == null));
        if (imgData != null && imgData.length > 0) {
            StatisticsBase.logEvent("I17_007", 100, "result", "startFetch_data_len =" + imgData.length);
            // With non-empty bytes, the image is uploaded. createRequest assigns the request field
            // that the next line attaches its callback to.
            createRequest(this, imgData, searchFrom, isGuide);

            request.addCallback(new PrefetchRequest.ResultCallback<CorrectSearch>() {
                @Override
                public void onError(NetError error) {
                    StatisticsBase.logEventWithParams("PICTURE_ASK_PICTURE_ERROR",
                            "info_tag", "" + error.getErrorCode(),
                            "logId", String.valueOf(correctSessionId),
                            "useFrom", "correct"
                    );
                    onRequestError(error);
                }

                @Override
                public void onSuccess(CorrectSearch correctSearch) {
                    onSearchSuccess(correctSearch);
                    // Upload time, measured from the start of startSearch and reported under code
                    // 9.
                    long cost = SystemClock.elapsedRealtime() - timeMark;
                    if (cost > 0L) {
                        NodeStats.INSTANCE.reportRetryCost(9, cost, "");
                    }
                }
            });
        } else if (chatId != 0L) {
            // With no bytes but a non-zero chat id, the image is downloaded and the search
            // continues in onImageLoaded. With no bytes and a zero chat id, nothing is requested.
            downloadImage(imageUrl, file -> onImageLoaded(timeMark, file));
        }
    }

    public final void onImageLoaded(long timeMark, File file) {
        // A failed decode is only printed. The search below is posted anyway, and the bitmap keeps
        // its earlier value.
        try {
            bitmap = BitmapUtils.decodeFile(file, 2147483647L);
            showImage();
        } catch (Exception e) {
            // 图片下载失败，要把之前其他层级的内容清空吗？
            e.printStackTrace();
        }
        // Code 10 covers the download and decode. timeMark is then reset, so SearchSuccessListener
        // measures only the network post.
        long cost = SystemClock.elapsedRealtime() - timeMark;
        if (cost > 0L) {
            NodeStats.INSTANCE.reportRetryCost(10, cost, "");
        }
        timeMark = SystemClock.elapsedRealtime();
        Net.post(this, CorrectSearchResult.Input.buildInput(String.valueOf(chatId)),
                new SearchSuccessListener(this, timeMark), new SearchErrorListener(this));
    }

    /**
     * There are three outcomes. A non-zero interceptCode shows an intercept result. A non-empty
     * pigaiList is shown later through mainHandler. Otherwise a typed correction result is shown.
     * Example: isBlur and notImage both true give type 2.
     */
    public void onSearchSuccess(CorrectSearch correctSearch) {
        updateFloatingIcon();
        stopLoading();
        StatisticsBase.logEvent("HE0_001");
        if (correctSearch.interceptCode != 0) {
            searchResult = FuseResult.fromIntercept(correctSearch);
            showResult(searchResult);
            return;
        }
        if (correctSearch.pigaiList.size() > 0) {
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }
            // The list display is posted to a later main-loop pass. Any runnable still pending
            // from an earlier response is removed first, so only the newest response is shown.
            pendingRunnable = () -> showPigaiList(correctSearch);
            mainHandler.post(pendingRunnable);
            return;
        }
        searchResult = FuseResult.fromCorrectType(correctSearch, isBlur ? 2 : (notImage ? 3 : 1));
        showResult(searchResult);
    }

    /**
     * Builds the list result with the guide flag, source and requested indexes, so
     * scrollToInputIndex can find the requested item once the result is bound.
     */
    public final void showPigaiList(CorrectSearch correctSearch) {
        setSheetSize(peekHeight, anchorOffset);
        searchResult = FuseResult.fromCorrect(correctSearch, isGuide, searchFrom, inputIndex, inputMultiIndex);
        showResult(searchResult);
    }

    public final void onGuideClick(View view) {
        finishWithBack();
    }

    public final void onBackClick(View view) {
        finishWithBack();
    }

    public final void onCloseClick(View view) {
        hideUiFinish();
    }

    /**
     * A negative position resets the image's minimum size and collapses the sheet. A position
     * inside bubbles whose bubble does not support clicks is ignored, while a position past the
     * end of the list goes on. Setting isBubbleClicked tells the next switchLayoutMode that the
     * change came from a tap, so it does not reselect a bubble.
     */
    public final void onBubbleClick(Integer position) {
        if (position < 0) {
            if (imageView != null) {
                imageView.resetMinSize();
            }
            setSheetState(1);
            decorContainer.invalidate();
            return;
        }

        if (bubbles.size() > position && !bubbles.get(position).getSupportClick()) {
            return;
        }
        isBubbleClicked = true;
        clickedBubbleIndex = position;
        reselectBubble();
    }

    public final void onTopicChanged(Integer index) {
        // Index 0 and intercept results leave the sheet as it is; any higher index expands it.
        if (index <= 0 || ((FuseResult) searchResult).interceptCode != 0) {
            return;
        }
        bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean needsLocate = true;

    @Override
    public void onAnchorStateChange(int state) {
        // Keeps the sheet behaviour in step with the anchor state the base class reports.
        super.onAnchorStateChange(state);
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(state);
        }
    }

    public void onRequestError(NetError error) {
        updateFloatingIcon();
        stopLoading();
        // The error result is shown through the same showResult path as a normal result.
        showResult(FuseResult.errorResult(error));
    }

    /**
     * 动画移动图片位置
     */
    public final void animateImageToCenter() {
        if (imageView == null) {
            return;
        }

        // Listeners are removed before cancelling, so the old animation's end callbacks do not run
        // during the new move.
        if (translateAnimator != null && translateAnimator.isRunning()) {
            translateAnimator.removeAllListeners();
            translateAnimator.cancel();
        }

        float offsetX;
        float offsetY;
        float[] transArray = calcTranslateOffset();
        offsetX = transArray[0];
        offsetY = transArray[1];
        // A zero offset starts no animation and leaves translateAnimator pointing at the previous
        // one.
        if (offsetY != 0 || offsetX != 0) {
            translateAnimator = imageView.translateAnim(offsetX, offsetY);
        }
    }

    /**
     * The visible image window runs vertically from -transY to anchorOffset - transY, and
     * horizontally from -transX to screen width - transX. The target is the clickable bubble whose
     * seqno - 1 equals currentIndex; if none matches, a default bubble is used. Example: transY
     * -100 and anchorOffset 940 give a window of 100 to 1040 with centre 570. Radius plus stroke
     * of 60 at scale 2 then gives 570 - 60 = 510.
     */
    public final float[] calcTranslateOffset() {
        float[] result = new float[]{0, 0};
        if (imageView.getCurMatrix() == null) {
            return result;
        }
        float mMinScale = imageView.getMinScale();
        float mCurScale = imageView.getCurrentScale();
        float mCurTransY = imageView.getCurrentTransY();
        float imgTop = -mCurTransY;
        float imgBottom = anchorOffset - mCurTransY;
        float mCurTransX = imageView.getCurrentTransX();
        float imgLeft = 0 - mCurTransX;
        float imgRight = DensityUtils.getScreenWidth() - mCurTransX;
        if (clickableBubbles.size() > 0 && currentIndex <= clickableBubbles.size() - 1) {
            CorrectBubble bubble = new CorrectBubble();
            for (CorrectBubble item : clickableBubbles) {
                if (item.getSeqno() - 1 == currentIndex) {
                    bubble = item;
                    break;
                }
            }
            result[1] = ((imgTop + imgBottom) / 2f) - ((bubble.getRadius() + bubble.getStrokeWidth()) / 2f) * mCurScale;
            // The horizontal offset is computed only when zoomed in past the minimum scale, and
            // Math.min keeps it no greater than imgLeft.
            if (mCurScale > mMinScale) {
                result[0] = ((imgRight + imgLeft) / 2f) - ((bubble.getPaddingLeft() + bubble.getPaddingTop()) / 2f) * mCurScale;
                result[0] = Math.min(imgLeft, result[0]);
            }
        }
        return result;
    }

    public AnimatorSet translateAnimator;

    /**
     * 按结果列表生成气泡，记录可点击的气泡
     */
    public final void collectBubbles() {
        // Both lists are cleared first, so binding a result again does not duplicate bubbles. An
        // empty or null word list leaves them empty.
        bubbles.clear();
        clickableBubbles.clear();
        List<FuseBean> items = ((FuseResult) searchResult).wordList;
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            FuseBean word = items.get(i);
            CorrectBubble bubble = new CorrectBubble(i, 0, word, ((FuseResult) searchResult).imageWidth);
            bubbles.add(bubble);
            if (word.getSupportClick() == 1) {
                clickableBubbles.add(bubble);
            }
        }
    }

    /**
     * Rotates only when there is a bitmap and a positive angle. The view's bitmap is cleared
     * before the old one is recycled, so the view never draws a recycled bitmap. Recycling is
     * skipped when rotateBitmap returns the same object. showImage runs in every case.
     */
    public final void scaleBitmap() {
        int angle = ((FuseResult) searchResult).rotateAngle;
        boolean needReSize = bitmap != null && angle > 0;
        if (needReSize) {
            imageView.showBitmapCenterCropForCorrect(null, 0, 2.0F);
            Bitmap tempBitmap = ImageUtils2.rotateBitmap(bitmap, angle);
            if (bitmap != tempBitmap) {
                bitmap.recycle();
                bitmap = tempBitmap;
            }
        }
        showImage();
    }

    @Override
    public ViewGroup getScrollContainer() {
        return imageContainer;
    }

    @Override
    public void setIndicatorVisible(boolean show) {
        getTitleView().setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: bubbles are collected before showResultImage passes them to the container,
     * and the image is rotated and placed before the bottom view and the scroll to the requested
     * item.
     */
    @Override
    public void onResultBound(SearchResult searchResult) {
        super.onResultBound(searchResult);
        collectBubbles();
        showResultImage();
        scaleBitmap();
        showFuseBottomView();
        scrollToInputIndex();
    }

    /**
     * Needs both input indexes to be zero or more, and each page's data to be JSON with an "index"
     * key. The first page whose index equals inputIndex is shown without animation and the sheet
     * is anchored at once. A second later, the indicator scrolls, isFirstScroll is cleared and
     * switchLayoutMode runs for that page. Malformed JSON is rethrown as a RuntimeException.
     */
    public final void scrollToInputIndex() {
        if (inputIndex < 0 || inputMultiIndex < 0) {
            return;
        }

        try {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                final String data = pagerAdapter.getDataAt(i);
                final int index = new JSONObject(data).optInt("index");
                if (inputIndex == index) {
                    resultPager.setCurrentItem(i, false);
                    final int position = i;
                    resultPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topicIndicator2.scrollToMiddle(position, 1f);
                            isFirstScroll = false;
                            CorrectSearchActivity.this.switchLayoutMode(position);
                        }
                    }, 1000L);

                    bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
                    break;
                }
            }
        } catch (JSONException err) {
            throw new RuntimeException(err);
        }
    }

    public final void showFuseBottomView() {
        // Created once and reused for later results.
        if (fuseBottomView == null) {
            fuseBottomView = new FuseBottomView(this);
        }
        setContentVisible(true);
        fuseBottomView.showBottomContent(bottomSheetBehavior, searchResult, this::onRetakeDone, this::showEditView, this::toggleBottomContent, !shouldHideFloatingIcon());
        fuseBottomView.setReTakePicCallBack(this::onReTakeClick);
    }

    /**
     * Returns null as Unit so it fits the Kotlin function type FuseBottomView expects.
     */
    public final Unit onReTakeClick() {
        finishWithBack();
        StatisticsBase.logEvent("HE0_004");
        return null;
    }

    public final Unit onRetakeDone() {
        fragmentContainer.setVisibility(View.GONE);
        // tryLogin also cancels any pending request and hides the chat and keyboard before calling
        // the base version.
        tryLogin();
        return null;
    }

    private boolean chatLayoutInflated = false;

    public final Unit showEditView() {
        chatEnabled = false;
        SystemUiUtils.setNavigationBarColor2(this, Color.WHITE);
        contentLayout.setVisibility(View.VISIBLE);
        // The flag keeps the chat layout from being inflated into contentLayout more than once
        // when the edit view is opened again.
        if (!chatLayoutInflated) {
            LayoutInflater.from(this).inflate(R.layout.lp_atp_content_chat, contentLayout);
            chatLayoutInflated = true;
        }
        setContentVisible(false);
        bottomLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * true moves the bottom view's content layout into overlayLayout2. false hides the result
     * content and attaches the whole bottom view back into bottomLayout2.
     */
    public final Unit toggleBottomContent(Boolean toEdit) {
        if (toEdit) {
            bottomLayout2.setVisibility(View.GONE);
            overlayLayout2.setVisibility(View.VISIBLE);
            ViewUtils.attachView(overlayLayout2, fuseBottomView.getContentLayout());
        } else {
            setContentVisible(false);
            bottomLayout2.setVisibility(View.VISIBLE);
            overlayLayout2.setVisibility(View.GONE);
            ViewUtils.attachView(bottomLayout2, fuseBottomView);
        }
        return null;
    }

    /**
     * The close button and finishWithBack both end here.
     */
    public void hideUiFinish() {
        finish();
    }

    /**
     * HE1_001 is logged only on the transition away from STATE_COLLAPSED, which is why sheetState
     * starts at STATE_COLLAPSED. needsLocate makes bubble selection and image centring run once per
     * opening of STATE_EXPANDED or STATE_ANCHORED. Returning to STATE_COLLAPSED arms it again.
     */
    public final void onSheetStateChanged(int newState) {
        ImageView logo = findViewById(R.id.ivBottomLogo);
        // Both calls run before sheetState is updated, so they see the new state, while the
        // HE1_001 check below still sees the old one.
        updateStatusBarColor(newState);
        updateSheetRequests(newState);
        if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && newState != BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            StatisticsBase.logEvent("HE1_001");
        }
        sheetState = newState;
        StatisticsBase.logEvent("EP0_005", 100);
        switch (newState) {
            case BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED:
                // Collapsing shows the labels and clears the drawn bubble state. It then resets
                // the image's minimum size and animates it back to x = 0 and y = calcImageTop.
                // Example: with transY -300 and calcImageTop 400, the image moves down by 700.
                if (bottomLayout2.getVisibility() == View.GONE) {
                    bottomLayout2.setVisibility(View.VISIBLE);
                }
                decorContainer.showOrHideLabel(true);
                decorContainer.cleanAllBubble();
                isBubbleClicked = false;
                needsLocate = true;
                if (imageView != null) {
                    imageView.resetMinSize();
                    if (bitmap != null) {
                        imageView.translateAnim(-imageView.getCurrentTransX(), calcImageTop() - imageView.getCurrentTransY());
                    }
                }
                break;
            case BaseViewPagerBottomSheetBehavior.STATE_EXPANDED:
            case BaseViewPagerBottomSheetBehavior.STATE_ANCHORED:
                if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.setVisibility(View.GONE);
                }
                decorContainer.showOrHideLabel(false);
                // Uses the bubble the user tapped, or the first clickable one when none was
                // tapped.
                if (needsLocate) {
                    if (clickedBubbleIndex == -1) {
                        selectFirstBubble();
                    } else {
                        selectBubble(clickedBubbleIndex);
                    }
                    animateImageToCenter();
                    needsLocate = false;
                }
                if (newState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
                    scheduleHideHint();
                }
                break;
        }
    }

    /**
     * Sets the navigation bar colour: white while the sheet is open in any state other than hidden
     * or collapsed, and black otherwise. overlayLayout2 is visible only in the black case.
     */
    public final void updateStatusBarColor(int state) {
        if (state != BaseViewPagerBottomSheetBehavior.STATE_HIDDEN && state != BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            SystemUiUtils.setNavigationBarColor2(this, Color.WHITE);
            overlayLayout2.setVisibility(View.GONE);
        } else {
            SystemUiUtils.setNavigationBarColor2(this, Color.BLACK);
            overlayLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no clickable bubbles, index 0 is passed on and selectBubble treats it as a page index.
     */
    public final void selectFirstBubble() {
        clickedBubbleIndex = 0;
        if (clickableBubbles.size() > 0) {
            clickedBubbleIndex = clickableBubbles.get(0).getShapeId();
        }
        selectBubble(clickedBubbleIndex);
    }

    public final void reselectBubble() {
        selectBubble(clickedBubbleIndex);
        // setSheetState(0) anchors the sheet only if it is collapsed.
        setSheetState(0);
    }

    /**
     * Converts a bubble shape id into a page index (seqno - 1) and marks that bubble selected. If
     * no bubble matches, the argument is used as the page index as it is. Example: shape id 7 with
     * seqno 3 selects page 2. The pager moves only for an in-range index that differs from
     * currentIndex.
     */
    private void selectBubble(int index) {
        for (int i = 0; i < clickableBubbles.size(); i++) {
            if (clickableBubbles.get(i).getShapeId() == index) {
                index = clickableBubbles.get(i).getSeqno() - 1;
                clickableBubbles.get(i).setSelected(true);
                break;
            }
        }
        decorContainer.invalidate();

        boolean anim = false;
        if (index >= 0 && index < resultPager.getAdapter().getCount() && currentIndex != index) {
            resultPager.setCurrentItem(index, anim);
        }
    }

    public void resetViews() {
        isResultShown = true;
        fragmentContainer.setVisibility(View.GONE);
        emptyStub.setVisibility(View.GONE);
        currentView.setVisibility(View.GONE);
        errorStub.setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        floatingIcon.setVisibility(View.GONE);
        hideChatAndKeyboard();
        // Without local bytes, the overlay and a spinner are shown; with them, the scan animation
        // runs over the image.
        if (shouldHideFloatingIcon()) {
            showOverlay();
            pageLoader.showLoading();
        } else {
            pageLoader.startScan(imageView);
        }
    }

    /**
     * Both onSearchSuccess and onRequestError call it.
     */
    public final void stopLoading() {
        hideOverlay();
        pageLoader.stopScan();
    }

    /**
     * Needs a non-null bitmap. Example: screen 1080 wide and 2400 tall, bitmap 1000 by 2000, dp_50
     * = 150 px. The shown height is 2160, so the result is (2400 - 150) / 2 - 2160 / 2 = 1125 -
     * 1080 = 45.
     */
    public final int calcImageTop() {
        int imageAreaWidth = DensityUtils.getScreenWidth();
        int showImageHeight = (int) (bitmap.getHeight() * 1.0F * imageAreaWidth / bitmap.getWidth());
        return (int) (DensityUtils.getScreenHeight() - getResources().getDimension(R.dimen.dp_50)) / 2 - showImageHeight / 2;
    }

    @Override
    public String getPageUrl() {
        return "zyb://h5-chat-atp/page/pages/correctCose/index";
    }

    /**
     * The bottom layout, app bar and pager are always shown or hidden together.
     */
    public final void setContentVisible(boolean show) {
        bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        appBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        resultPager.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handle(@NonNull String action, @NonNull JSONObject params, @NonNull BaseBusinessAction callback) throws JSONException {
        // The base class handles the action first; the two cases below add page-specific handling.
        super.handle(action, params, callback);
        switch (action) {
            case "drawAutoPtPoints":
                // Finds the clickable bubble whose shape id matches the index in params. Its page
                // position seqno - 1 must fall inside the adapter. The parsed bubble set is
                // anchored at (paddingLeft, radius), carries the bubble's seqno and colour index,
                // and the container is redrawn.
                int bubbleIndex = BubbleParser.INSTANCE.getIndex(params);
                CorrectBubble bubble = null;
                int position = 0;
                for (int i = 0; i < clickableBubbles.size(); i++) {
                    if (clickableBubbles.get(i).getShapeId() == bubbleIndex) {
                        bubble = clickableBubbles.get(i);
                        position = bubble.getSeqno() - 1;
                        break;
                    }
                }
                if (bubble != null && position >= 0 && resultPager.getAdapter() != null && position < resultPager.getAdapter().getCount()) {
                    bubble.setManyBubbles(BubbleParser.INSTANCE.parseBubbles(params, new PointF(bubble.getPaddingLeft(), bubble.getRadius()), bubble.getSeqno(), bubble.getColorIndex()));
                    decorContainer.invalidate();
                }
                break;
            case "updateCorrectSessionId":
                // A missing index is stored under -1 and a missing session id as 0. A repeated
                // index overwrites the earlier value.
                int index = params.optInt("index", -1);
                long sessionId = params.optLong("sessionId", 0L);
                sessionIds.put(index, sessionId);
                break;
        }
    }

    /**
     * Per-page session ids keyed by page index, written by the updateCorrectSessionId action.
     */
    public final HashMap<Integer, Long> sessionIds = new HashMap<>();

    @Override
    public void showSearchResult(FuseResult searchResult, boolean btnVisible, boolean footerVisible) {
        // The indicator reads its red-point flags from the searchResult field after the base call,
        // not from the parameter.
        super.showSearchResult(searchResult, btnVisible, footerVisible);
        if (topicIndicator2 != null) {
            topicIndicator2.setViewPager(resultPager);
            topicIndicator2.setRedPointListData(((FuseResult) this.searchResult).flags);
        }
    }

    @Override
    public void finishWithBack() {
        StatisticsBase.logEvent("HE0_005");
        // CameraHelper is told about the exit together with unvarnishedJson before the page
        // closes.
        CameraHelper.INSTANCE.onPageExit(this, unvarnishedJson);
        hideUiFinish();
    }

    @Override
    public int getPagerType() {
        return 6;
    }

    @Override
    public int getPageIndexOffset() {
        String data = pagerAdapter.getDataAt(getCurrentPosition());
        try {
            return new JSONObject(data).optInt("index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 0 opens the sheet to STATE_ANCHORED only from STATE_COLLAPSED. 1 collapses it unless it is
     * already there. Other values do nothing.
     */
    public void setSheetState(int newState) {
        if (bottomSheetBehavior != null) {
            int currentState = bottomSheetBehavior.getState();
            if (currentState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && newState == 0) {
                bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
            } else if (newState == 1) {
                if (currentState != BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * The chat is hidden in STATE_COLLAPSED and reset in every other state. The keyboard is hidden
     * in STATE_COLLAPSED, STATE_HIDDEN and STATE_ANCHORED.
     */
    public final void updateSheetRequests(int newState) {
        if (newState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            hideChatAndKeyboard();
        } else {
            resetChat();
        }
        if (newState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED
                || newState == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN
                || newState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
            hideKeyboard();
        }
    }

    @Override
    public void tryLogin() {
        // Cancels the in-flight upload before the base login flow, so its result cannot arrive
        // afterwards.
        if (request != null) {
            request.cancel();
            request = null;
        }
        hideChatAndKeyboard();
        super.tryLogin();
    }

    public void updateHeaderView() {
    }

    @Override
    public void switchLayoutMode(int position) {
        super.switchLayoutMode(position);
        hideKeyboard();

        // A tap-driven change counts frames and failed modes, a swipe counts successes and seen
        // modes, and any other change bumps lastModeId. In that last case the mode is also
        // recorded as pending if a tap has been counted before.
        if (isBubbleClicked) {
            // between clicks bubble
            statistics.frameCount++;
            statistics.failedModes.add(position);
        } else if (isPageScrolling) {
            // between scrolls,
            statistics.successCount++;
            statistics.seenModes.add(position);
        } else {
            // between scroll to bubble
            statistics.lastModeId++;
            if (statistics.frameCount > 0) {
                statistics.pendingModes.add(position);
            }
        }

        if (imageView != null) {
            imageView.resetMinSize();
        }
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.invalidateScrollingChild();
        }
        // Unless a tap caused the change, the first clickable bubble whose seqno equals position +
        // 1 is selected and its shape id stored, and all others are deselected. Example: position
        // 2 selects the bubble with seqno 3. On the first scroll every bubble is skipped, so
        // nothing changes.
        if (!isBubbleClicked) {
            boolean found = false;
            for (CorrectBubble bubble : clickableBubbles) {
                if (isFirstScroll) {
                    continue;
                }
                boolean show = bubble.getSeqno() == position + 1;
                if (!found && show) {
                    clickedBubbleIndex = bubble.getShapeId();
                }

                bubble.setSelected(!found && show);
                found = found || show;
            }
        } else {
            isBubbleClicked = false;
        }

        // currentIndex is set before animateImageToCenter, which reads it to find the bubble to
        // centre.
        if (!isFirstScroll) {
            currentIndex = position;

            animateImageToCenter();
        }
        isFirstScroll = false;

        decorContainer.postInvalidate();
    }

    public void createRequest(Context context, byte[] imgData, int searchFrom, boolean isGuide) {
        // The session id mixes the ad id with the current elapsed time, so each upload gets a new
        // value.
        correctSessionId = HashUtils.hash(AppContext.getAdid() + SystemClock.elapsedRealtime());
        CorrectSearch.Input input = CorrectSearch.Input.buildInput(ParamBuilder.build("gtParams", unvarnishedJson));
        // The bytes are sent as the "image" part, with gtParams built from unvarnishedJson.
        request = new PrefetchRequest<>(context, input, "image", imgData);
    }

    public final void onResultReceived(SearchResult searchResult) {
        // Result status 5 goes to the error handler; any other result, or null, shows the bottom
        // view.
        if (searchResult != null && searchResult.resultStatus == 5) {
            handleResultError();
            return;
        }
        showFuseBottomView();
    }

    @Override
    public void showErrorState(SearchResult searchResult) {
        // Posting through dimView moves the handling to a later pass of the main thread's queue.
        dimView.post(() -> onResultReceived(searchResult));
    }

    @Override
    public SearchResultTouchImageView getTouchImageView() {
        return imageView;
    }
}
