/*
 * Shows a photographed page, or the stored image of an earlier chat, with a numbered outline
 * bubble over each detected question, and a bottom sheet whose pager holds one result page per
 * question. onCreate takes the image bytes from a static handoff field or a chat id and image URL
 * from the intent. startSearch then either sends the bytes through a PrefetchRequest or downloads
 * the image and posts for the stored result; either reply becomes a SearchResult passed to
 * showResult, and onResultBound turns its outlines into bubbles. Pager swipes, bubble taps and
 * crop gestures all update currentPosition2, the selected bubble, the sheet's anchor offset and
 * the image translation together. A finished crop saves the region to a temp file off the UI
 * thread and writes the new corners back into that page's JSON entry.
 */
package com.bridania.atp.activity.search.whole;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.HashUtils;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.camera.OutLineScanView;
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;
import com.bridania.atp.activity.index.fragment.chat.bean.EventClearInputContent;
import com.bridania.atp.activity.search.base.AbstractSearchActivity;
import com.bridania.atp.activity.search.base.BaseViewPagerBottomSheetBehavior;
import com.bridania.atp.activity.search.entity.SearchResult;
import com.bridania.atp.activity.search.view.CountDownLoadingView;
import com.bridania.atp.activity.search.view.CustomCoordinatorLayout;
import com.bridania.atp.activity.search.view.ImageDecorContainer;
import com.bridania.atp.activity.search.view.SimplePhotoCropView;
import com.bridania.atp.activity.search.view.TopicNumberIndicator;
import com.bridania.atp.activity.search.view.ViewPagerBottomSheetBehavior;
import com.bridania.atp.common.net.model.v1.QuestionReanswer;
import com.bridania.atp.common.net.model.v1.WholeSearch;
import com.bridania.atp.common.net.model.v1.WholeSearchResult;
import com.bridania.atp.common.photo.PhotoExifUtils;
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction;
import com.bridania.atp.utils.BubbleParser;
import com.bridania.atp.utils.NodeStats;
import com.dradenor.camera.statics.CameraStatistic;
import com.dradenor.nlog.statistics.StatTracker;
import com.dradenor.nlog.statistics.Statistics;

import app.AppContext;
import task.AsyncRunner;
import task.BackgroundTask;
import app.net.config.AppContextHolder;
import app.net.config.ResultCallback;
import app.ui.blur.CameraHelper;
import app.ui.blur.ParamBuilder;
import display.DensityUtils;
import events.EventDispatcher;
import app.util.AndroidKt;
import animation.ImageUtils2;
import app.net.prefetch.PrefetchRequest;
import app.search2.BottomSheetFinder;
import app.search2.BubbleUtils;
import search.QuestionTypeUtils;
import app.search2.SearchUtils;
import app.model.state.ModeStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result type is SearchResult. The click listener serves only the camera container in the footer
 * bar, handled in onClick.
 */
public class PicManySearchActivity extends AbstractSearchActivity<SearchResult> implements View.OnClickListener {
    /**
     * Static handoff for image bytes so they never travel inside the Intent: createIntent stores
     * them, and onCreate takes them and sets this back to null when INPUT_IMG_DATA is true. Only
     * one launch is held at a time, so a second createIntent before the first onCreate replaces
     * the bytes.
     */
    public static byte[] pendingImageData;
    /**
     * Height of the footer bar and also the distance the footer panel slides in
     * onPanelAnimationUpdate.
     */
    public static final int tipViewHeight = DensityUtils.dp2px(68.0f);

    /**
     * Static; startImageRequest sets it from a hash of the ad id plus the clock, the image-error
     * statistic reports it, and onDestroy resets it to -1.
     */
    public static long logId = -1L;

    public boolean flagPending = false;
    public static final int statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext());
    public static final int titleBarHeight = DensityUtils.dp2px(54.0f);
    /**
     * Status bar plus 54 dp title bar; used as the coordinator's top margin, the content's top
     * padding and the lower end of the anchor cap.
     */
    public static final int contentTopOffset = statusBarHeight + titleBarHeight;
    public static final int horizontalPadding = DensityUtils.dp2px(16.0f);
    /**
     * Static and only ever lowered: onCreate sets it to the current screen width when that is
     * smaller. showImage uses it as the image width, and computeBubbleOffset uses it for the right
     * edge.
     */
    public static int minScreenWidth = DensityUtils.getScreenWidth();
    public static final int peekHeight = DensityUtils.dp2px(70.0f);
    public static final int minBottomSpacing = DensityUtils.dp2px(44.0f);
    /**
     * Sets anchorOffset as screenHeight minus this; for example a 2340 px screen at 3x density
     * gives 2340 - 1200 = 1140. The error view in showErrorState is this plus 56 dp tall.
     */
    public static final int expandedHeight = DensityUtils.dp2px(400.0f);
    /**
     * Width of the band above collapsedOffset in which onSlide fades the mask from 1 to 0;
     * showErrorState also copies it into collapsedOffset.
     */
    public static final float fadeDistance = DensityUtils.dp2px(72.0f);
    /**
     * Static, so a value written by showErrorState stays for later instances too. onSlide uses it
     * as the top of the mask fade, and computeImageTopOffset subtracts it from the usable height.
     */
    public static int collapsedOffset = contentTopOffset;
    /**
     * Added above and below a bubble's height when updateAnchorForBubble sizes the sheet anchor.
     */
    public static final int bubblePadding = AndroidKt.dpToPxNumber(12).intValue();
    public RelativeLayout contentLayout;
    public SearchResultTouchImageView imageView;
    public SimplePhotoCropView cropView;
    public ImageDecorContainer decorContainer;
    public Bitmap bitmap;
    public View maskView;
    public int imageTop;
    public int imageMaxWidth;
    public CustomCoordinatorLayout coordinatorLayout;
    public RelativeLayout topContainer;
    public RelativeLayout bottomSheetContainer;
    public RelativeLayout bottomPanel;
    /**
     * From INPUT_IDX, -1 when absent; handleWholeResult treats it as a 1-based page number.
     */
    public int resultIndex;
    /**
     * From INPUT_MULTI_IDX, -1 when absent; only passed on to SearchResult.fromWholeResult.
     */
    public int multiIndex;
    public ViewPagerBottomSheetBehavior bottomSheetBehavior;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int searchSource = 0;
    /**
     * Local photo bytes; non-null marks an image launch. It decides the loading style in
     * shouldHideFloatingIcon and the branch taken in startSearch.
     */
    public byte[] imageData;
    public long chatId = 0L;
    /**
     * Set when an image search starts, or on the first result if still 0. It is copied onto every
     * result item, and applyCropResult adds a dragStamp only when it is positive.
     */
    public long photoTimestamp;
    public String imageUrl = "";
    public Point imageSize = new Point();
    public int currentSheetState;
    /**
     * A copy of the selected bubble's outline, together with its color index or tag number below;
     * both are updated by page selection, parseBubbles and addCropBubble.
     */
    public Path currentBubblePath;
    public int currentBubbleNumber;
    public ImageView closeButton;
    public PopupWindow popupWindow;
    /**
     * At most one deferred result-binding task; handleSearchResponse removes the old one before
     * posting a new one, and onStop removes it.
     */
    public Runnable pendingSearchTask;

    public PrefetchRequest<WholeSearch> wholeSearchRequest;
    public PrefetchRequest<QuestionReanswer> reanswerRequest;
    /**
     * Starts as STATE_COLLAPSED and is updated only by the rules at the end of onStateChanged.
     */
    public int previousSheetState = BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED;
    public ModeStats statistics = new ModeStats();
    /**
     * Set by onTopicSelected just before it changes the page, so that the next switchLayoutMode
     * files that mode under failedModes and clears the flag.
     */
    public boolean skipNextPageStat = false;
    /**
     * True at start and after a rotation by 90 or 270 degrees; the draw listener maps the bubbles
     * through the image matrix once and then clears it, so later draws reuse the mapped
     * coordinates.
     */
    public boolean needsMatrixUpdate = true;
    public int screenWidth = DensityUtils.getScreenWidth();
    public int screenHeight = DensityUtils.getScreenHeight();
    /**
     * Distance from the top of the screen to the sheet's default anchor; setupViews hands it to
     * the behavior and to imageView.setOffBottomHeight.
     */
    public int anchorOffset = screenHeight - expandedHeight;
    /**
     * Each bubble's shape id is its list index (parseBubbles creates bubble i with id i, and
     * addCropBubble replaces in place with the same id), so a pager position can look up its
     * bubble by index.
     */
    public List<ManyBubble> bubbles = new ArrayList<>();
    /**
     * Index of the selected page and bubble, shared by the page listener, bubble taps, crop
     * handling and offset math.
     */
    public int currentPosition2;
    /**
     * Only ever grows; each selection takes the next value as its bubble's rank.
     */
    public int bubbleCounter;
    public OutLineScanView scanView;
    public CountDownLoadingView loadingView;
    public int questionType = 0;
    /**
     * One-shot switch: when false, the next STATE_ANCHORED in onStateChanged skips
     * applyAnchorTranslation, and onStateChanged sets it back to true.
     */
    public boolean shouldAnchorDown = true;
    /**
     * Visible band height for the selected bubble. It starts at the largest allowed value, is
     * recomputed by updateAnchorForBubble, and is the visible bottom in computeBubbleOffset.
     */
    public int anchorOffsetTarget = anchorOffset - contentTopOffset;
    /**
     * Gate for animateBottomPanel; showErrorState clears it on its toast-and-finish path, and
     * showLoadingState and the failed-result path set it again.
     */
    public boolean canShowButtons = true;
    /**
     * Page idx to correction session id; handleWholeResult seeds 0 for items with a question
     * image, and the updateCorrectSessionId action overwrites entries.
     */
    public final HashMap<Integer, Long> sessionIds = new HashMap<>();

    /**
     * values[0] must be 0 for anything to happen; values[1] becomes the decor scale.
     * refreshBubbleDisplay passes {0, 1, 0}, giving scale 1. Each call installs a new draw
     * listener on the image view.
     */
    public ResultCallback<int[]> drawCallback = new ResultCallback<int[]>() {
        @Override
        public void callback(int[] values) {
            if (values[0] == 0 && imageView != null && decorContainer != null && bubbles != null) {
                decorContainer.setImgScale(values[1]);
                decorContainer.setBubbles(bubbles);
                imageView.setOnDrawListener(new SearchResultTouchImageView.OnDrawListener() {
                    @Override
                    public void onDraw(ImageView view) {
                        Drawable drawable = view.getDrawable();
                        Rect bounds;
                        // With no drawable the bounds stay null, and null is passed on to both the
                        // decor and the crop view.
                        if (drawable != null) {
                            bounds = drawable.getBounds();
                        } else {
                            bounds = null;
                        }
                        // Bubble coordinates are mapped to the image matrix once after the image changes
                        if (needsMatrixUpdate) {
                            BubbleUtils.layoutBubbles(view.getImageMatrix(), bubbles);
                            needsMatrixUpdate = false;
                        }
                        if (decorContainer != null) {
                            // Runs on every draw so the bubble layer follows each pan and zoom of
                            // the image.
                            decorContainer.setMatrixAndBounds(view.getImageMatrix(), bounds, view.getWidth());
                        }
                        // The crop view gets the same drawable bounds and matrix on every draw,
                        // keeping the crop rectangle in step with the image.
                        cropView.setMaxRectFAndMatrix(bounds, view.getImageMatrix());
                    }
                });
            }
        }
    };

    /**
     * Registered in onSearchReady; every page change re-selects the matching bubble, resizes the
     * sheet anchor and recenters the image.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            AndroidKt.logChat(this, "onPageSelected : lastPosition=" + currentPosition2 + " curPosition=" + position);
            currentPosition2 = position;
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.invalidateScrollingChild();
            }
            hideKeyboard();
            // Only the bubble whose shape id equals the page is selected, and it gets the next
            // rank; for example, with bubbleCounter at 3, selecting page 2 gives bubble 2 rank 4
            // and deselects all others.
            for (ManyBubble bubble : bubbles) {
                if (bubble.getShapeId() == position) {
                    bubble.setSelected(true);
                    int rank = bubbleCounter + 1;
                    bubbleCounter = rank;
                    bubble.setRank(rank);
                    // Copies the path, so later changes to the bubble's own path do not change the
                    // stored current outline.
                    currentBubblePath = new Path(bubble.getPath());
                    currentBubbleNumber = bubble.getColorIndex();
                    continue;
                }
                bubble.setSelected(false);
            }
            currentPosition2 = position;
            // The anchor must be recomputed before the translation, because computeBubbleOffset
            // reads anchorOffsetTarget as the visible bottom.
            updateAnchorForBubble(position);
            applyAnchorTranslation();
            if (bubbles != null && position < bubbles.size()) {
                // Resets the crop rectangle to the new bubble's bounds; the size check keeps pages
                // without a bubble from indexing past the list.
                cropView.initDefaultRect(bubbles.get(position).getBounds());
            }
            // When the sheet is not already in STATE_ANCHORED, expandSheetIfIdle may move it there.
            // This flag stops onStateChanged from running applyAnchorTranslation a second time
            // after the call above. onStateChanged resets the flag to true.
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
                shouldAnchorDown = false;
            }
            decorContainer.invalidate();
            // Always passes 0, so a collapsed sheet moves to STATE_ANCHORED on every page change.
            expandSheetIfIdle(0);
            StatisticsBase.statEvent("H6R_005");
            EventDispatcher.getDefault().post(new EventClearInputContent());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    @Override
    public void inflateOverlay(FrameLayout frameLayout) {
        // Inflates the overlay layout into the given frame, then drops one view's ABOVE rule so it
        // no longer sits above its sibling in the relative layout.
        View.inflate(this, 2131492895, frameLayout);
        View tipLabel = findViewById(2131298365);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipLabel.getLayoutParams();
        params.removeRule(RelativeLayout.ABOVE);
        tipLabel.setLayoutParams(params);
    }

    @Override
    public View createResultView(FrameLayout.LayoutParams lp) {
        // No result view and no overlay view come from these two hooks here; the layout is built
        // in setupViews instead.
        return null;
    }

    @Override
    public View createOverlayView(FrameLayout.LayoutParams lp) {
        return null;
    }

    @Override
    public View createFooterView(FrameLayout.LayoutParams lp) {
        // Builds the footer bar: the camera container is shown and sends clicks to onClick, and
        // the label text depends on whether questionType is a choice type. The bar is returned
        // hidden and its height set to tipViewHeight.
        View answerBottomBar = LayoutInflater.from(this).inflate(2131493470, null);
        FrameLayout flCameraContainer = (FrameLayout) answerBottomBar.findViewById(2131298389);
        flCameraContainer.setVisibility(View.VISIBLE);
        flCameraContainer.setOnClickListener(this);
        TextView captureBigQuestion = (TextView) answerBottomBar.findViewById(2131298752);
        if (QuestionTypeUtils.isChooseQuestionType(this.questionType)) {
            captureBigQuestion.setText("再录一题");
        } else {
            captureBigQuestion.setText("再拍一页");
        }
        lp.height = tipViewHeight;
        answerBottomBar.setVisibility(View.GONE);
        return answerBottomBar;
    }

    @Override
    public ViewGroup getScrollContainer() {
        return this.contentLayout;
    }

    @Override
    public void addResultView() {
    }

    @Override
    public SearchResultTouchImageView getTouchImageView() {
        return this.imageView;
    }

    @Override
    public String getPageUrl() {
        return "zyb://h5-chat-atp/page/pages/pageCose/index";
    }

    @Override
    public void initRightButton() {
        super.initRightButton();
        // The title bar is hidden, and the coordinator is pushed down by contentTopOffset, so
        // sheet and content begin below the status and title area.
        this.getTitleBar().setVisibility(View.GONE);
        this.contentRoot.setBackgroundColor(-872415232);
        this.coordinatorLayout = (CustomCoordinatorLayout) findViewById(R.id.coordinator_layout);
        ((FrameLayout.LayoutParams) this.coordinatorLayout.getLayoutParams()).topMargin = contentTopOffset;
    }

    @Override
    public void initTopicIndicator() {
        // Choice-type questions get a different app bar background; the indicator then gets its
        // number string for every type.
        if (QuestionTypeUtils.isChooseQuestionType(this.questionType)) {
            this.appBarLayout.setBackgroundResource(2131232146);
        }
        this.topicIndicator = (TopicNumberIndicator) findViewById(R.id.topic_number_indicator);
        this.topicIndicator.setTopicNumberString(2131755542);
    }

    @Override
    public void onSearchReady() {
        super.onSearchReady();
        // The page listener is attached only once the search is ready, so page selections before
        // that do not reach it.
        this.resultPager.addOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Cancels and clears both requests; because wholeSearchRequest becomes null, the next
     * startSearch builds a fresh one instead of reusing the cancelled one.
     */
    public void cancelPendingRequests() {
        if (this.wholeSearchRequest != null) {
            this.wholeSearchRequest.cancel();
            this.wholeSearchRequest = null;
        }
        cancelReanswerRequest();
    }

    @Override
    public void tryLogin() {
        // Chat and pending requests are dropped before the base login flow starts.
        hideChatAndKeyboard();
        cancelPendingRequests();
        super.tryLogin();
    }

    @Override
    public boolean shouldHideFloatingIcon() {
        // True for chat-id launches, which have no local bytes; showLoadingState uses it to choose
        // the countdown overlay instead of the scan animation.
        return this.imageData == null;
    }

    @Override
    public void finishWithBack() {
        // Returns to the camera in the whole-page mode with the stored JSON, then closes this
        // screen through onFailure.
        CameraHelper.INSTANCE.backToCamera(this, CameraHelper.MODE_WHOLE, this.unvarnishedJson);
        onFailure();
    }

    @Override
    public void onFailure() {
        finish();
        CameraHelper.INSTANCE.onExit(this);
    }

    /**
     * Only positive angles apply. The view is cleared first, and the old bitmap is recycled only
     * when rotation returns a new, non-null bitmap. A 90 degree turn gives 90 % 180 = 90, so
     * bubbles are remapped on the next draw; a 180 degree turn gives 0 and leaves the flag alone.
     */
    public final void applyImageRotation() {
        int rotateAngle = this.searchResult.rotateAngle;
        if (this.bitmap != null && rotateAngle > 0) {
            this.imageView.showBitmapCenterCropForMany(null, (int) getResources().getDimension(2131166204), 2.0f);
            Bitmap rotatedBitmap = ImageUtils2.rotateBitmap(this.bitmap, rotateAngle);
            if (!(this.bitmap == rotatedBitmap || rotatedBitmap == null)) {
                this.bitmap.recycle();
                this.bitmap = rotatedBitmap;
            }
            if (rotateAngle % 180 != 0) {
                this.needsMatrixUpdate = true;
            }
            showImage();
        }
    }

    /**
     * This only moves the sheet from STATE_COLLAPSED to STATE_ANCHORED. The argument must be 0 for
     * anything to happen.
     */
    public void expandSheetIfIdle(int currentPosition) {
        if (this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && currentPosition == 0) {
            this.bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
        }
    }

    /**
     * Hides every result view and re-enables the footer panel. Chat-id launches then show only the
     * overlay and countdown, while image launches run the scan animation over the photo.
     */
    public void showLoadingState() {
        if (this.coordinatorLayout != null) {
            this.coordinatorLayout.setVisibility(View.GONE);
        }
        this.resultContainer.setVisibility(View.GONE);
        this.emptyStub.setVisibility(View.GONE);
        this.currentView.setVisibility(View.GONE);
        this.errorStub.setVisibility(View.GONE);
        this.fragmentContainer.setVisibility(View.GONE);
        if (this.bottomSheetContainer != null) {
            this.bottomSheetContainer.setVisibility(View.GONE);
        }
        this.canShowButtons = true;
        hideChatAndKeyboard();

        if (shouldHideFloatingIcon()) {
            showOverlay();
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingView.startAnimation();
            }
            return;
        }
        showScanAnimation();
    }

    /**
     * Builds bubbles only when answers is non-null, non-empty and not a single empty string. Each
     * answer string becomes a quad outline, each tag number comes from questions at the same
     * index, and bubble 0 starts selected. New bubbles are appended to the existing list.
     */
    private void parseBubbles() {
        List<String> bubbleList = this.searchResult.answers;
        List<String> tagList = this.searchResult.questions;
        if ((bubbleList == null || bubbleList.size() != 1 || !TextUtils.isEmpty(bubbleList.get(0)))
                && bubbleList != null && bubbleList.size() > 0) {
            for (int i = 0; i < bubbleList.size(); i++) {
                Path quadPath = BubbleUtils.parseQuadPath(bubbleList.get(i));
                int tagNumber = BubbleUtils.parseIntAt(i, tagList);
                ManyBubble bubbleItem = new ManyBubble(i, tagNumber, quadPath);
                if (i == 0) {
                    bubbleItem.setSelected(true);
                    this.currentPosition2 = 0;
                    this.currentBubblePath = quadPath;
                    this.currentBubbleNumber = tagNumber;
                }
                this.bubbles.add(bubbleItem);
            }
        }
    }

    /**
     * Shows the pager; unless errorCount is 1, it moves the sheet to STATE_ANCHORED and lifts both
     * the expand lock and the anchor-down lock.
     */
    public final void showResultViews() {
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.appBarLayout.setVisibility(View.VISIBLE);
        this.resultPager.setVisibility(View.VISIBLE);
        this.bottomSheetContainer.setVisibility(View.GONE);
        if (this.bottomSheetBehavior != null && this.searchResult.errorCount != 1) {
            this.bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
            this.bottomSheetBehavior.setDisableExpanded(false);
            this.bottomSheetBehavior.setDisableAnchoreDown(false);
        }
    }

    @Override
    public void onResultBound(SearchResult res) {
        super.onResultBound(res);
        parseBubbles();
        refreshBubbleDisplay();
        resetChat();
        animateBottomPanel(false);
        updateBottomSheetForBubbles();
        if (res.noImage) {
            reportPageImageDelayed();
        }
        StatisticsBase.statEvent("H6R_004");
    }

    @Override
    public void showErrorState(SearchResult result) {
        // Posted to the bottom layout, so it runs on the UI thread after the current work
        // finishes.
        this.bottomLayout.post(new Runnable() {
            public final void onLoginClick(View view) {
                PicManySearchActivity.this.tryLogin();
            }

            // Runs in a second post, after the sheet has been set to STATE_ANCHORED, so the lock
            // is applied to the anchored sheet.
            public final void disableAnchorDownIfFailed(SearchResult res) {
                if (PicManySearchActivity.this.isFailedResult(res)) {
                    PicManySearchActivity.this.bottomSheetBehavior.setDisableAnchoreDown(true);
                }
            }

            @Override
            public void run() {
                PicManySearchActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                PicManySearchActivity.this.appBarLayout.setVisibility(View.GONE);
                PicManySearchActivity.this.resultPager.setVisibility(View.GONE);
                PicManySearchActivity.this.bottomSheetContainer.setVisibility(View.VISIBLE);
                PicManySearchActivity.this.maskView.setAlpha(0.0f);
                // A failed result (null, or errorType 1) puts an error view into the sheet
                // container; its button starts the login flow.
                if (PicManySearchActivity.this.isFailedResult(result)) {
                    PicManySearchActivity.this.canShowButtons = true;
                    PicManySearchActivity.this.hideChatAndKeyboard();
                    View errorView = View.inflate(PicManySearchActivity.this, 2131493472, null);
                    // The height is the expanded height plus 56 dp.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            expandedHeight + DensityUtils.dp2px(56.0f));
                    PicManySearchActivity.this.bottomSheetContainer.addView(errorView, params);
                    errorView.findViewById(2131298520).setOnClickListener(view -> onLoginClick(view));
                } else {
                    // resultStatus 5 hands the result to updateResultView and hides the
                    // coordinator. It returns early, so the sheet state and panel steps below are
                    // skipped.
                    if (PicManySearchActivity.this.searchResult.resultStatus == 5) {
                        PicManySearchActivity.this.updateResultView(result);
                        if (PicManySearchActivity.this.coordinatorLayout != null) {
                            PicManySearchActivity.this.coordinatorLayout.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    // errorNo 5994 only hides chat and the coordinator and then continues to the
                    // sheet handling. Any other error shows a toast and closes the screen.
                    if (result.errorNo == 5994) {
                        PicManySearchActivity.this.hideChatAndKeyboard();
                        if (PicManySearchActivity.this.coordinatorLayout != null) {
                            PicManySearchActivity.this.coordinatorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        PicManySearchActivity.this.reportPageImageDelayed();
                        result.state = 1;
                        PicManySearchActivity.this.canShowButtons = false;
                        PicManySearchActivity.this.resetChat();
                        PicManySearchActivity.this.fragmentContainer.setVisibility(View.VISIBLE);
                        PicManySearchActivity.this.animateBottomPanel(false);
                        AndroidKt.showToastForObject(this,
                                "\u4ea7\u54c1\u592a\u706b\u7206\uff0c\u6211\u89e3\u7b54\u4e0d\u8fc7\u6765\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        PicManySearchActivity.this.finish();
                    }
                }
                if (PicManySearchActivity.this.bottomSheetBehavior != null) {
                    if (PicManySearchActivity.this.isFailedResult(result)) {
                        PicManySearchActivity.this.bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
                        PicManySearchActivity.this.bottomSheetBehavior.setDisableExpanded(true);
                    } else {
                        // Moves the mask-fade start and the image centering base to fadeDistance
                        // for the rest of the process, since the field is static.
                        PicManySearchActivity.collapsedOffset = (int) PicManySearchActivity.fadeDistance;
                        PicManySearchActivity.this.bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
                    }
                    PicManySearchActivity.this.bottomLayout.post(() -> disableAnchorDownIfFailed(result));
                }
                if (PicManySearchActivity.this.isFailedResult(result)) {
                    PicManySearchActivity.this.animateBottomPanel(true);
                }
            }
        });
    }

    /**
     * With no bubbles the crop view is hidden. Otherwise it starts on bubble 0, and only a single
     * bubble gets its anchor sized here; with several, the page listener does it on selection.
     */
    public final void updateBottomSheetForBubbles() {
        if (this.bubbles == null || this.bubbles.size() < 1) {
            this.cropView.setVisibility(View.GONE);
            return;
        }
        this.cropView.setVisibility(View.VISIBLE);
        RectF currentBounds = this.bubbles.get(0).getBounds();
        this.cropView.initDefaultRect(currentBounds);
        if (this.bubbles.size() == 1) {
            updateAnchorForBubble(0);
        }
    }

    private void setupViews() {
        this.maskView = findViewById(R.id.mask_view);
        this.topContainer = (RelativeLayout) findViewById(R.id.top_container);
        this.floatingIcon = (ImageView) findViewById(2131296367);
        this.floatingIcon.setOnClickListener(view -> onBackClick(view));
        updateFloatingIcon();

        this.closeButton = (ImageView) findViewById(2131296368);
        this.closeButton.setOnClickListener(view -> onCloseClick(view));

        this.overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        this.scanView = (OutLineScanView) findViewById(2131296409);
        this.loadingView = (CountDownLoadingView) findViewById(R.id.loading_view);

        this.contentLayout = (RelativeLayout) findViewById(R.id.content_layout_bottom);
        this.contentLayout.setPadding(horizontalPadding, contentTopOffset, horizontalPadding, 0);
        this.imageView = (SearchResultTouchImageView) findViewById(R.id.answer_bottom_image);
        this.imageView.setDoubleClickDisable(false);

        // The image may not extend past the default anchor, measured from the content top.
        imageView.setOffBottomHeight(anchorOffset - contentTopOffset);

        this.decorContainer = (ImageDecorContainer) findViewById(R.id.image_decor);
        // Taps on a bubble in the decor layer go to onTopicSelected with that bubble's position.
        this.decorContainer.setClick(this::onTopicSelected);
        this.imageView.setImageDectorContainer(this.decorContainer);

        this.cropView = (SimplePhotoCropView) findViewById(R.id.crop_view);
        this.cropView.setOnCropListener(new SimplePhotoCropView.OnCropListener() {
            @Override
            public void onCropDone(RectF cropRect) {
                PicManySearchActivity.this.decorContainer.setVisibility(View.VISIBLE);
                PicManySearchActivity.this.cropAndUpload(cropRect);
            }

            @Override
            public void onCropMove(int cropState) {
                // The bubble layer is hidden while a crop drag starts and shown again if the crop
                // ends unchanged.
                if (cropState == SimplePhotoCropView.CROP_STATE_START && PicManySearchActivity.this.decorContainer.getVisibility() == View.VISIBLE) {
                    PicManySearchActivity.this.decorContainer.setVisibility(View.GONE);
                } else if (cropState == SimplePhotoCropView.CROP_STATE_UNCHANGED && PicManySearchActivity.this.decorContainer.getVisibility() != View.VISIBLE) {
                    PicManySearchActivity.this.decorContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCropUp(RectF cropRect) {
                // On release the current page shows its loading view, but only if its web view is
                // attached, and any re-answer in flight is dropped; the crop itself is handled in
                // onCropDone.
                PicManySearchActivity.this.decorContainer.setVisibility(View.VISIBLE);

                HybridWebView currentPageWebView = PicManySearchActivity.this.pagerAdapter.getWebView(PicManySearchActivity.this.getCurrentPagerItem());
                if (!(currentPageWebView == null || !currentPageWebView.isAttachedToWindow())) {
                    PicManySearchActivity.this.pagerAdapter.showLoadingView(currentPageWebView);
                }
                PicManySearchActivity.this.cancelReanswerRequest();
            }
        });
        this.imageView.bindCropView(this.cropView);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        this.bottomSheetContainer = (RelativeLayout) findViewById(R.id.container_bottom_sheet);
        this.bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        // Peek height, anchor offset and initial STATE_COLLAPSED are set before the callback is
        // registered. The callback is therefore not told about this initial state.
        this.bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(BottomSheetFinder.findBottomSheetParent(this.resultPager));
        this.bottomSheetBehavior.setPeekHeight(peekHeight);
        this.bottomSheetBehavior.setAnchorOffset(this.anchorOffset);
        this.bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        this.bottomSheetBehavior.setBottomSheetCallback(new BaseViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View sheetView, int top, float slideOffset) {
                // The mask fades only while the error container is hidden and the sheet is above
                // its anchor. With collapsedOffset 237 and fadeDistance 216, top 237 gives alpha
                // 1, top 345 gives 1 - 108/216 = 0.5, and any top past 453 gives 0.
                if (PicManySearchActivity.this.bottomSheetContainer.getVisibility() == View.GONE && top < PicManySearchActivity.this.anchorOffset) {
                    if (((float) top) <= ((float) PicManySearchActivity.collapsedOffset) + PicManySearchActivity.fadeDistance) {
                        PicManySearchActivity.this.maskView.setAlpha(1.0f - ((((float) top) - ((float) PicManySearchActivity.collapsedOffset)) / PicManySearchActivity.fadeDistance));
                    } else {
                        PicManySearchActivity.this.maskView.setAlpha(0.0f);
                    }
                }
            }

            // STATE_ANCHORED is the state in which onSheetAnchored runs. STATE_COLLAPSED and
            // STATE_HIDDEN are handled alike: chat and keyboard are hidden and the panel slides
            // out.
            @Override
            public void onStateChanged(@NonNull View bottomView, int sheetState) {
                PicManySearchActivity.this.currentSheetState = sheetState;
                if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED || sheetState == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                    PicManySearchActivity.this.hideChatAndKeyboard();
                } else {
                    PicManySearchActivity.this.resetChat();
                }
                PicManySearchActivity.this.onSheetStateChanged(sheetState);
                if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    PicManySearchActivity.this.animateBottomPanel(true);
                    PicManySearchActivity.this.maskView.setAlpha(1.0f);
                } else if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED || sheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED || sheetState == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                    if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
                        PicManySearchActivity.this.animateBottomPanel(true);
                        PicManySearchActivity.this.hideKeyboard();
                        PicManySearchActivity.this.onAnchorStateChange(BaseViewPagerBottomSheetBehavior.STATE_ANCHORED);
                    } else if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED || sheetState == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                        PicManySearchActivity.this.animateBottomPanel(false);
                        PicManySearchActivity.this.hideKeyboard();
                    }
                    // On collapse the image returns to its minimum size and animates back to x 0
                    // and the vertical center computed by computeImageTopOffset.
                    if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && PicManySearchActivity.this.imageView != null) {
                        PicManySearchActivity.this.imageView.resetMinSize();
                        PicManySearchActivity.this.imageView.translateAnim(-PicManySearchActivity.this.imageView.getCurrentTransX(), (float) PicManySearchActivity.this.computeImageTopOffset() - imageView.getCurrentTransY());
                    }
                    if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED && PicManySearchActivity.this.shouldAnchorDown) {
                        PicManySearchActivity.this.applyAnchorTranslation();
                    }
                    // Reset after every anchored, collapsed or hidden state, so a skip set by a
                    // page change or tap affects at most one anchoring.
                    PicManySearchActivity.this.shouldAnchorDown = true;
                }

                // STATE_EXPANDED, STATE_COLLAPSED and STATE_HIDDEN are always recorded.
                // STATE_ANCHORED is recorded only when it is reached from STATE_EXPANDED or
                // STATE_COLLAPSED.
                if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED || sheetState == BaseViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                    PicManySearchActivity.this.previousSheetState = sheetState;
                    return;
                }
                if (sheetState == BaseViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    PicManySearchActivity.this.previousSheetState = sheetState;
                    return;
                }
                if (PicManySearchActivity.this.previousSheetState == BaseViewPagerBottomSheetBehavior.STATE_EXPANDED && sheetState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
                    PicManySearchActivity.this.previousSheetState = sheetState;
                } else if (PicManySearchActivity.this.previousSheetState == BaseViewPagerBottomSheetBehavior.STATE_COLLAPSED && sheetState == BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
                    PicManySearchActivity.this.previousSheetState = sheetState;
                }
            }
        });
        // The chat fragment reports a count to expandSheetOnTap.
        initChatFragment(this::expandSheetOnTap, 4);
        // Image launches decode their bytes here; chat launches get the bitmap later in
        // handleImageFile.
        if (this.imageData != null) {
            this.bitmap = BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length);
        }
        if (this.bitmap != null) {
            showImage();
        }
    }

    /**
     * Expands fully only for a positive count and a result that was not intercepted (interceptCode
     * 0).
     */
    private void expandSheetOnTap(Integer count) {
        if (count.intValue() > 0 && this.searchResult.interceptCode == 0) {
            this.bottomSheetBehavior.setState(BaseViewPagerBottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * frameCount rises on each tap so switchLayoutMode can file later modes as pending. The anchor
     * skip works as in the page listener, and the page jump is immediate, with skipNextPageStat
     * marking it for statistics.
     */
    private void onTopicSelected(Integer position) {
        this.statistics.frameCount++;
        if (this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() != BaseViewPagerBottomSheetBehavior.STATE_ANCHORED) {
            this.shouldAnchorDown = false;
        }
        expandSheetIfIdle(0);
        this.currentPosition2 = position;
        if (position.intValue() < this.resultPager.getAdapter().getCount()) {
            this.skipNextPageStat = true;
            this.resultPager.setCurrentItem(position.intValue(), false);
        }
    }

    private void onBackClick(View view) {
        StatisticsBase.statEvent("H6R_009");
        AndroidKt.logChat(this, "mBack clicked");
        finishWithBack();
    }

    private void onCloseClick(View view) {
        StatisticsBase.statEvent("H6R_008");
        AndroidKt.logChat(this, "mCloseButton clicked");
        onFailure();
    }

    private void showImage() {
        // Fits the bitmap to minScreenWidth, records its pixel size, and moves it down so it sits
        // centered in the space above the sheet.
        if (this.imageView != null && this.bitmap != null) {
            float maxWidth = (float) minScreenWidth;
            this.imageSize = new Point();
            this.imageSize.x = this.bitmap.getWidth();
            this.imageSize.y = this.bitmap.getHeight();
            this.imageTop = 0;
            this.imageMaxWidth = (int) maxWidth;
            this.imageView.setCenterRegion(new RectF(0.0f, 0.0f, maxWidth, 0.0f));
            this.imageView.showBitmapCenterCropForMany(this.bitmap, (int) getResources().getDimension(2131166204), 2.0f);
            this.imageView.translate(0.0f, (float) computeImageTopOffset());

            this.imageView.setAutoEdgeEnable(false);
        }
        try {
            // The scan view gets the bitmap even when it is null, and any error from it is only
            // printed.
            this.scanView.setBitmap(this.bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Centers the image in the screen height minus a dimension resource and collapsedOffset. For
     * example, a 1080x2340 screen with 48 px padding, a 150 px dimension and offset 237 gives a
     * view of 1953; a 3000x4000 bitmap scales to 4000 * 984 / 3000 = 1312, so 976 - 656 = 320.
     * With no bitmap the result is 0, and a taller image gives a negative value.
     */
    private int computeImageTopOffset() {
        int contentWidth = DensityUtils.getScreenWidth() - horizontalPadding * 2;
        int viewHeight = (int) (((float) DensityUtils.getScreenHeight()) - getResources().getDimension(2131165302)) - collapsedOffset;
        int imageHeight = this.bitmap != null
                ? (int) (this.bitmap.getHeight() * 1.0f * contentWidth / this.bitmap.getWidth())
                : viewHeight;
        return (viewHeight / 2) - (imageHeight / 2);
    }

    /**
     * The bytes go through the static field; the boolean extra tells onCreate to take them.
     */
    public static Intent createIntent(Context ctx, byte[] data, int searchFrom, int searchTag, String unvarnishedJson) {
        Intent intent = new Intent(ctx, PicManySearchActivity.class);
        intent.putExtra("INPUT_IMG_DATA", true);
        PicManySearchActivity.pendingImageData = data;
        intent.putExtra("INPUT_SEARCH_TAG", searchTag);
        intent.putExtra("INPUT_SEARCH_FROM", searchFrom);
        intent.putExtra("INPUT_UNVARNISHED_JSON", unvarnishedJson);
        return intent;
    }

    /**
     * Opens an earlier chat by id and image URL, with search-from 3; no local bytes are passed.
     */
    public static Intent createResultIntent(Context ctx, long chatId, String imageUrl) {
        Intent intent = new Intent(ctx, PicManySearchActivity.class);
        intent.putExtra("INPUT_CHAT_ID", chatId);
        intent.putExtra("INPUT_IMG_URL", imageUrl);
        intent.putExtra("INPUT_SEARCH_FROM", 3);
        return intent;
    }

    /**
     * Same as the chat launch, plus the 1-based page to open and the multi index.
     */
    public static Intent createResultIntent(Context ctx, long chatId, String imageUrl, int idx, int multiIdx) {
        Intent intent = new Intent(ctx, PicManySearchActivity.class);
        intent.putExtra("INPUT_CHAT_ID", chatId);
        intent.putExtra("INPUT_IMG_URL", imageUrl);
        intent.putExtra("INPUT_IDX", idx);
        intent.putExtra("INPUT_MULTI_IDX", multiIdx);
        intent.putExtra("INPUT_SEARCH_FROM", 3);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing starts before super.onCreate so the setup cost reported below includes the base
        // class.
        long startTime = SystemClock.elapsedRealtime();
        StatTracker ocrTracker = StatTracker.getTracker("OCR_SEARCH_TIME");
        ocrTracker.timeBegin("total");

        Intent intent = getIntent();
        // The handoff field is cleared as soon as it is read, so later launches without the flag
        // never see these bytes.
        if (intent.getBooleanExtra("INPUT_IMG_DATA", false)) {
            this.imageData = pendingImageData;
            pendingImageData = null;
        }
        this.chatId = intent.getLongExtra("INPUT_CHAT_ID", 0);
        this.imageUrl = intent.getStringExtra("INPUT_IMG_URL");
        this.resultIndex = intent.getIntExtra("INPUT_IDX", -1);
        this.multiIndex = intent.getIntExtra("INPUT_MULTI_IDX", -1);
        this.imageUrl = intent.getStringExtra("INPUT_IMG_URL");
        if (this.screenWidth < minScreenWidth) {
            minScreenWidth = this.screenWidth;
        }
        super.onCreate(savedInstanceState);
        AndroidKt.logChat(this, "onCreate :chatId=" + this.chatId + "  imgData = " + this.imageData);
        // Neither bytes nor a chat id means there is nothing to show, so the screen closes without
        // setting up views.
        if (this.imageData == null && this.chatId == 0) {
            finish();
        } else {
            setupViews();
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed > 0) {
                NodeStats.INSTANCE.reportRetryCost(4, elapsed, "");
            }
        }
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    @Override
    public boolean translucentFull() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Closes an open popup and cancels both requests after the base teardown, then resets the
        // static logId.
        super.onDestroy();

        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        cancelPendingRequests();
        if (this.imageData != null) {
            this.imageData = null;
        }
        logId = -1;
    }

    public final void onSheetStateChanged(int newState) {
    }

    @Override
    public void onAnchorStateChange(int anchor) {
        super.onAnchorStateChange(anchor);
        if (this.bottomSheetBehavior != null) {
            this.bottomSheetBehavior.setState(anchor);
        }
    }

    /**
     * Three outcomes: an intercept becomes an intercept result, an empty list becomes an
     * image-only result, and a list is time-stamped and bound through the handler. A delay of 0
     * still defers binding until the current message is done, and any earlier pending bind is
     * replaced.
     */
    public void handleSearchResponse(WholeSearch response) {
        AndroidKt.logChat(this, "handleSuccessResponse = " + response.chatId);
        hideLoadingViews();
        if (response.interceptCode != 0) {
            this.searchResult = SearchResult.fromIntercept(response);
            showResult(this.searchResult);
        } else if (response.resultList.size() > 0) {
            if (this.photoTimestamp == 0) {
                this.photoTimestamp = System.currentTimeMillis();
            }
            for (WholeSearch.ResultListItem item : response.resultList) {
                item.photoStamp = this.photoTimestamp;
                item.questionStamp = System.currentTimeMillis();
            }
            if (this.pendingSearchTask != null) {
                this.mainHandler.removeCallbacks(this.pendingSearchTask);
            }
            this.pendingSearchTask = () -> handleDelayedSearch(response);
            this.mainHandler.postDelayed(this.pendingSearchTask, 0L);
        } else {
            this.searchResult = SearchResult.fromImage(this.chatId, response.orgImg);
            applyImageRotation();
            showResult(this.searchResult);
        }
    }

    public final void handleDelayedSearch(WholeSearch response) {
        this.searchResult = SearchResult.fromSearch(response, this.searchFrom);
        applyImageRotation();
        showResult(this.searchResult);
    }

    /**
     * Null counts as failed, as does errorType 1.
     */
    public final boolean isFailedResult(SearchResult result) {
        return result == null || result.errorType == 1;
    }

    public final void showScanAnimation() {
        StatisticsBase.logEventWithParams("H6R_003", "function_type", "9");
        if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(View.VISIBLE);
        }
        if (this.scanView != null && this.imageView != null) {
            this.scanView.setVisibility(View.VISIBLE);
            // The scan view takes the image's current matrix so its sweep lines up with the
            // displayed photo.
            this.scanView.setMatrix(this.imageView.getCurMatrix());
            this.scanView.startAnim();
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.startAnimation();
        }
    }

    /**
     * Stops both loading animations and brings back the coordinator; it is safe to call when the
     * views are already hidden.
     */
    private void hideLoadingViews() {
        if (this.scanView != null) {
            this.scanView.stopAnim();
            this.scanView.setVisibility(View.GONE);
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
            this.loadingView.stopAnimation();
        }
        hideOverlay();
        if (this.coordinatorLayout != null) {
            this.coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty list builds the result and seeds sessionIds. resultIndex is 1-based: for
     * example, 3 opens page 2, while 0 or -1 leaves the pager alone. An empty list shows only the
     * original image.
     */
    public final void handleWholeResult(WholeSearchResult wholeData) {
        AndroidKt.logChat(this, "handleResultSuccess = " + wholeData.chatId);
        hideLoadingViews();
        if (wholeData.resultList.size() > 0) {
            this.searchResult = SearchResult.fromWholeResult(wholeData, this.chatId, this.searchFrom, this.resultIndex, this.multiIndex);

            for (WholeSearchResult.ResultListItem item : wholeData.resultList) {
                if (!TextUtils.isEmpty(item.questionImg)) {
                    sessionIds.put(item.idx, 0L);
                }
            }
            applyImageRotation();
            showResult(this.searchResult);
            int pageIndex = this.resultIndex;
            if (pageIndex > 0 && this.searchResult != null && --pageIndex >= 0 && pageIndex < this.pagerAdapter.getCount()) {
                this.resultPager.setCurrentItem(pageIndex, false);
            }
        } else {
            applyImageRotation();
            showResult(SearchResult.fromImage(this.chatId, wholeData.orgImg));
        }
    }

    /**
     * Replaces any earlier request and draws a new logId; callbacks are attached afterwards by
     * startSearch.
     */
    public final void startImageRequest(Context ctx, byte[] imgData, int from) {
        if (this.wholeSearchRequest != null) {
            this.wholeSearchRequest.cancel();
        }
        logId = HashUtils.hash(AppContext.getAdid() + SystemClock.elapsedRealtime());
        this.wholeSearchRequest = new PrefetchRequest<>(ctx, WholeSearch.Input.buildInput(ParamBuilder.build("gtParams", this.unvarnishedJson)), "image", imgData);
    }

    @Override
    public void startSearch() {
        long start = SystemClock.elapsedRealtime();
        showLoadingState();

        if (this.imageData != null && this.chatId == 0) {
            this.photoTimestamp = System.currentTimeMillis();
            if (this.wholeSearchRequest == null) {
                startImageRequest(this, this.imageData, this.searchSource);
            }

            this.wholeSearchRequest.addCallback(new PrefetchRequest.ResultCallback<WholeSearch>() {
                @Override
                public void onError(NetError error) {
                    StatisticsBase.logEventWithParams("PICTURE_ASK_PICTURE_ERROR", "info_tag", "" + error.getErrorCode(), "logId", String.valueOf(PicManySearchActivity.logId), "useFrom", "picMany");

                    PicManySearchActivity.this.handleSearchError(error);
                }

                @Override
                public void onSuccess(WholeSearch response) {
                    PicManySearchActivity.this.handleSearchResponse(response);
                    long elapsed = SystemClock.elapsedRealtime() - start;
                    if (elapsed > 0) {
                        NodeStats.INSTANCE.reportRetryCost(5, elapsed, "");
                    }
                }
            });

        } else if (this.chatId != 0) {
            downloadImage(this.imageUrl, (imgFile) -> handleImageFile(start, imgFile));
        }
    }

    private void handleImageFile(long startTime, File imgFile) {
        try {
            // A decode failure is only printed; the stored-result request below is sent either
            // way.
            this.bitmap = BitmapUtils.decodeFile(imgFile, 2147483647L);
            showImage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long tpElapsed = SystemClock.elapsedRealtime() - startTime;
        if (tpElapsed > 0) {
            NodeStats.INSTANCE.reportRetryCost(6, tpElapsed, "");
        }

        long requestStart = SystemClock.elapsedRealtime();
        // The reply hides loading, binds the whole result and reports its timing; an error becomes
        // an error result.
        Net.post(this, WholeSearchResult.Input.buildInput(this.chatId + ""), new Net.SuccessListener<WholeSearchResult>() {
            @Override
            public void onResponse(WholeSearchResult response) {
                PicManySearchActivity.this.hideLoadingViews();
                PicManySearchActivity.this.handleWholeResult(response);
                long elapsed = SystemClock.elapsedRealtime() - requestStart;
                if (elapsed > 0) {
                    NodeStats.INSTANCE.reportRetryCost(7, elapsed, "");
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                PicManySearchActivity.this.handleSearchError(error);
            }
        });
    }

    /**
     * Animates the selected bubble into the visible band and skips the animation when both offsets
     * are zero.
     */
    private void applyAnchorTranslation() {
        float[] diff = computeBubbleOffset(this.currentPosition2);
        float xOffset = diff[0];
        float yOffset = diff[1];
        if (!(yOffset == 0.0f && xOffset == 0.0f) && this.imageView != null) {
            this.imageView.translateAnim(xOffset, yOffset);
        }
        this.decorContainer.invalidate();
    }

    /**
     * Returns {x, y}, or {0, 0} with no matrix or no bubble with that id. The y value centers the
     * bubble in the band from -transY to anchorOffsetTarget - transY: with transY -100 and target
     * 600 the band is 100 to 700, mid 400, and radius 200 at scale 1 gives 400 - 100 = 300. x is
     * set only when zoomed past the minimum scale, and is capped at minLeft.
     */
    public final float[] computeBubbleOffset(int index) {
        float[] offsets = new float[2];
        if (this.imageView.getCurMatrix() != null) {
            float minScale = this.imageView.getMinScale();
            float scale = this.imageView.getCurrentScale();
            float currentTransY = this.imageView.getCurrentTransY();
            float visibleTop = -currentTransY;
            float visibleBottom = this.anchorOffsetTarget - currentTransY;
            float currentTransX = this.imageView.getCurrentTransX();
            float minLeft = getResources().getDimension(2131166204) - currentTransX;
            float maxRight = minScreenWidth - getResources().getDimension(2131166204) - currentTransX;
            // Only the first bubble with the given index is centered
            Iterator<ManyBubble> it = this.bubbles.iterator();
            while (it.hasNext()) {
                ManyBubble item = it.next();
                if (item.getShapeId() == index) {
                    offsets[1] = (visibleTop + visibleBottom) / 2.0f - (item.getRadius() + item.getStrokeWidth()) / 2.0f * scale;
                    if (scale > minScale) {
                        float targetCenterX = (maxRight + minLeft) / 2.0f - (item.getPaddingLeft() + item.getPaddingTop()) / 2.0f * scale;
                        offsets[0] = Math.min(minLeft, targetCenterX);
                    }
                    break;
                }
            }
        }
        return offsets;
    }

    /**
     * Anchor height is the bubble height plus padding on both sides, 20 dp more for a lone bubble,
     * capped at the default band. For example, 300 + 2*36 = 372, and a lone bubble gets +60 = 432;
     * at most 1140 - 237 = 903.
     */
    public final void updateAnchorForBubble(int index) {
        if (index >= this.bubbles.size()) {
            return;
        }
        int bubbleHeight = (int) this.bubbles.get(index).getBounds().height();
        this.anchorOffsetTarget = bubblePadding * 2 + bubbleHeight;
        if (index == 0 && this.bubbles.size() == 1) {
            this.anchorOffsetTarget += DensityUtils.dp2px(20.0f);
        }
        if (this.anchorOffsetTarget > this.anchorOffset - contentTopOffset) {
            this.anchorOffsetTarget = this.anchorOffset - contentTopOffset;
        }
        this.bottomSheetBehavior.setAnchorOffset(this.anchorOffsetTarget);
    }

    private void refreshBubbleDisplay() {
        if (this.drawCallback != null) {
            // {0, 1, 0} passes the draw callback's gate with scale 1; the result views appear in a
            // later post, after this redraw.
            this.drawCallback.callback(new int[]{0, 1, 0});
        }
        this.imageView.invalidate();
        this.bottomLayout.post(() -> {
            showResultViews();
        });
    }

    public void handleSearchError(NetError error) {
        AndroidKt.logChat(this, error.toString());
        // Any network error becomes an error result passed to showResult.
        hideLoadingViews();
        showResult(SearchResult.fromError(error));
    }

    @Override
    public void switchLayoutMode(int mode) {
        super.switchLayoutMode(mode);

        // Reports the 1-based position for each mode switch; the mode is then filed in exactly one
        // bucket: a tap-driven jump goes to failedModes, a swipe to seenModes, and any other
        // switch bumps lastModeId and goes to pendingModes once a tap has happened.
        Statistics.INSTANCE.onNlogStatEvent("I17_032", new String[]{"chatId", searchResult.chatId + "", "position", (mode + 1) + ""});

        if (this.skipNextPageStat) {
            this.statistics.failedModes.add(mode);
            this.skipNextPageStat = false;
        } else if (this.isPageScrolling) {
            this.statistics.successCount++;
            this.statistics.seenModes.add(mode);
        } else {
            this.statistics.lastModeId++;
            if (this.statistics.frameCount > 0) {
                this.statistics.pendingModes.add(mode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a result bind that has not run yet.
        this.mainHandler.removeCallbacks(this.pendingSearchTask);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131298389) {
            CameraStatistic.getInstance().setAskCameraClickTime(System.currentTimeMillis());
            finishWithBack();
        }
    }

    /**
     * Adds or overwrites "flag"; text that is not JSON comes back unchanged.
     */
    public final String addFlagToJson(String rawJson, boolean flag) {
        try {
            JSONObject json = new JSONObject(rawJson);
            json.put("flag", flag);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return rawJson;
        }
    }

    @Override
    public void handle(@NonNull String action, @NonNull JSONObject params, @NonNull BaseBusinessAction callback) throws JSONException {
        // Every action goes to the base class first. markReanswerFinished uses a 1-based idx: idx
        // 2 flags items[1] and pushes it to page 1.
        super.handle(action, params, callback);
        switch (action) {
            case "markReanswerFinished": {
                int targetIndex = params.optInt("idx", -1);
                if (targetIndex > 0 && targetIndex <= this.searchResult.items.size()) {
                    List<String> itemList = this.searchResult.items;
                    int currentIndex = targetIndex - 1;
                    String flaggedEntry = this.addFlagToJson(itemList.get(currentIndex), true);
                    this.searchResult.items.set(currentIndex, flaggedEntry);
                    this.pagerAdapter.setDataAt(currentIndex, this.searchResult.items.get(currentIndex));
                }
                break;
            }
            case "drawAutoPtPoints": {
                // drawAutoPtPoints also uses a 1-based index; the child points are parsed relative
                // to the bubble's paddingLeft and radius values and drawn right away.
                BubbleParser parser = BubbleParser.INSTANCE;
                int drawIndex = parser.getIndex(params);
                if (drawIndex >= 1 && drawIndex <= this.bubbles.size()) {
                    ManyBubble bubble = this.bubbles.get(drawIndex - 1);
                    bubble.setChildren(parser.parseBubbles(params, new PointF(bubble.getPaddingLeft(), bubble.getRadius()), drawIndex, bubble.getColorIndex()));
                    this.decorContainer.invalidate();
                    return;
                }
                break;
            }
            case "updateCorrectSessionId": {
                long sessionId = params.optLong("sessionId", 0);
                int sessionIndex = params.optInt("index", -1);
                params.optString("type", "search");
                // A negative index is ignored; otherwise the session id replaces any stored for
                // that page.
                if (sessionIndex < 0) {
                    break;
                }
                this.sessionIds.put(sessionIndex, sessionId);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Replaces the current page's bubble with the crop rectangle, keeping its id so page and
     * bubble still match; the bubble is selected, takes the next rank and is offset to the
     * rectangle's center.
     */
    public final void addCropBubble(RectF rect) {
        if (this.currentPosition2 < this.bubbles.size()) {
            Path bubblePath = BubbleUtils.rectToPath(rect);
            int bubbleNumber = BubbleUtils.parseIntAt(this.currentPosition2, this.searchResult.questions);
            ManyBubble bubbleItem = new ManyBubble(this.currentPosition2, bubbleNumber, bubblePath);
            bubbleItem.setSelected(true);
            this.currentBubblePath = bubblePath;
            this.currentBubbleNumber = bubbleNumber;
            this.bubbleCounter++;
            bubbleItem.setRank(this.bubbleCounter);
            bubbleItem.setOffsetX(rect.centerX());
            bubbleItem.setOffsetY(rect.centerY());
            this.bubbles.set(this.currentPosition2, bubbleItem);
            refreshBubbleDisplay();
        }
    }

    public final void cancelReanswerRequest() {
        if (this.reanswerRequest != null) {
            this.reanswerRequest.cancel();
            this.reanswerRequest = null;
        }
    }

    /**
     * The crop is cut from the bitmap on the UI thread, and its corners replace the page's answer
     * outline. The background task saves it as a JPEG at quality 70 under a fixed temp name, so
     * each crop overwrites the last. addCropBubble runs before onCropSaved, because that callback
     * is queued to the UI thread this call is still using.
     */
    public final void cropAndUpload(final RectF rect) {
        StatisticsBase.statEvent("H6R_007");
        cancelReanswerRequest();
        final Bitmap croppedBitmap = SearchUtils.cropBitmapByPath(this.bitmap, BubbleUtils.rectToPath(rect), 0, false, true, false);
        final String savePath = BubbleUtils.rectToCornersString(rect);
        final int cropPosition = getCurrentPosition();
        AndroidKt.logChat(this, "handleCropData :: cropRect = " + rect + ", path = " + savePath);
        if (getCurrentPosition() < this.searchResult.answers.size()) {
            this.searchResult.answers.set(getCurrentPosition(), savePath);
        }

        AsyncRunner.execute(new BackgroundTask() {
            public final void onCropSaved(int pos, String loc) {
                PicManySearchActivity.this.applyCropResult(pos, loc);
                if (PicManySearchActivity.this.decorContainer.getVisibility() != View.VISIBLE) {
                    PicManySearchActivity.this.decorContainer.setVisibility(View.VISIBLE);
                }
                PicManySearchActivity.this.reportPageImageDelayed();
            }

            @Override
            public void work() {
                File tmpFile = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), "crop_rect");
                try {
                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    try {
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    } finally {
                        fos.close();
                    }
                    // The EXIF date is set to the current time and extra EXIF tags are written; a
                    // failed save is ignored and the file is still processed.
                    ExifInterface exif = new ExifInterface(tmpFile.getAbsolutePath());
                    exif.setAttribute(ExifInterface.TAG_DATETIME, String.valueOf(DateUtils.currentTime()));
                    PhotoExifUtils.writeExif(PicManySearchActivity.this, exif);
                    try {
                        exif.saveAttributes();
                    } catch (IOException e) {
                    }
                    FileUtils.processFile(tmpFile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The page position is read when the crop started, not when the file work
                // finishes. onCropSaved runs even when writing the file threw.
                int pos = cropPosition;
                PicManySearchActivity.this.runOnUiThread(() -> onCropSaved(pos, savePath));
            }
        });

        addCropBubble(rect);
        applyAnchorTranslation();
    }

    /**
     * Rewrites one page entry with its position and, when a location is given, "loc" plus a
     * dragStamp on image launches; it is flagged false and pushed to the pager. Invalid positions
     * and non-JSON entries leave the data unchanged.
     */
    public final void applyCropResult(int position, String location) {
        AndroidKt.logChat(this, "updateSingleImageFromCrop :: loc = " + location);
        if (position >= 0 && this.searchResult.items.size() > position) {
            String originalEntry = this.searchResult.items.get(position);
            try {
                JSONObject json = new JSONObject(originalEntry);
                json.put("position", position);
                if (!TextUtils.isEmpty(location)) {
                    json.put("loc", location);
                    if (this.photoTimestamp > 0) {
                        json.put("dragStamp", System.currentTimeMillis());
                    }
                }
                String updatedEntry = addFlagToJson(json.toString(), false);
                this.searchResult.items.set(position, updatedEntry);
                this.pagerAdapter.replaceData(updatedEntry, getCurrentPagerItem(), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void animateBottomPanel(boolean show) {
        // Runs only when the panel is allowed and would change visibility. The container is made
        // visible first so hiding can still be seen; the 300 ms animation ends by setting VISIBLE
        // or GONE.
        if (this.canShowButtons && (show ? this.fragmentContainer.getVisibility() != View.VISIBLE : this.fragmentContainer.getVisibility() != View.GONE)) {
            this.fragmentContainer.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofInt(0, 10000);
            animator.addUpdateListener(animation -> onPanelAnimationUpdate(show, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PicManySearchActivity.this.fragmentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            animator.setDuration(300L);
            animator.start();
        }
    }

    public final void onPanelAnimationUpdate(boolean show, ValueAnimator animation) {
        // Progress is 0 to 1, reversed when hiding. With a 204 px panel, at 2500 a show is at 204
        // * 0.75 = 153 px below its place, and a hide at 51 px.
        float factor = ((float) ((Integer) animation.getAnimatedValue()).intValue()) / 10000.0f;
        if (!show) {
            factor = 1.0f - factor;
        }
        this.fragmentContainer.setTranslationY(((float) tipViewHeight) * (1.0f - factor));
    }

    @Override
    public int getPageIndexOffset() {
        // Pages are numbered from 1 for the base class.
        return getCurrentPosition() + 1;
    }

    @Override
    public void showContainer() {
    }

    @Override
    public int getPagerType() {
        return 4;
    }
}
