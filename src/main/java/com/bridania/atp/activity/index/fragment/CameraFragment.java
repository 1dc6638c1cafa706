/*
 * A camera fragment that photographs a question, picks an image from the album or scans a book
 * barcode, depending on the active search mode. It then hands the image to a crop screen or to a
 * background decode, opens the matching result screen and finishes the host activity. onCreateView
 * reads the arguments, builds the views and the orientation listener. onResume asks for camera
 * permission; once it is granted, openCamera registers this fragment for every camera-view
 * callback. A shutter tap goes through onTakePictureClick, takePicture and onPictureTaken to
 * goCropActivity. Crop results come back in onActivityResult, or DecodeImageTask builds the image
 * bytes and its onPostExecute opens the target screen. Orientation readings arrive on the main
 * thread, rotation math runs on a private worker thread, and renderUI is posted back to the main
 * thread; captureState, searchMode and modeType are shared by all of these paths.
 */
package com.bridania.atp.activity.index.fragment;


import com.baidu.homework.common.utils.RomUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.NumberParseUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ScreenUtils;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.google.zxing.Result;
import com.bridania.atp.activity.CustomAlbumActivity;
import com.bridania.atp.activity.ScanCodeInputActivity;
import com.bridania.atp.activity.camera.CameraArguments;
import com.bridania.atp.activity.camera.EventFinish;
import com.bridania.atp.activity.camera.RecommendList;
import com.bridania.atp.activity.camera.RecommendListAdapter;
import com.bridania.atp.activity.camera.guide.CorrectGuidePresenter;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.index.bean.EventChangeTab;
import com.bridania.atp.activity.index.fragment.chat.bean.EventCameraPhotograph;
import com.bridania.atp.activity.search.extra.BaseModeItem;
import com.bridania.atp.activity.search.extra.SingleModeItem;
import com.bridania.atp.activity.search.extra.WholeModeItem;
import com.bridania.atp.activity.search.translate.EnglishTranslateSwitcherView;
import com.bridania.atp.activity.search.translate.TranslateMode;
import com.bridania.atp.activity.search.translate.TranslateSearchActivity;
import com.bridania.atp.activity.search.translate.TranslateSwitchController;
import com.bridania.atp.activity.search.translate.TranslateWordActivity;
import com.bridania.atp.activity.search.view.ScanCodeFocusView;
import com.bridania.atp.activity.search.whole.PicManySearchActivity;
import com.bridania.atp.activity.search.wrongbook.WrongBookLoadingActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.activity.web.enent.EventLoadJS;
import com.bridania.atp.common.photo.PhotoConstants;
import com.bridania.atp.common.photo.PhotoHelper;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.perference.SearchPreference;
import com.bridania.atp.utils.DialogUtilsKtKt;
import com.bridania.atp.utils.FeatureFlags;
import com.bridania.atp.utils.MainThreadPoster;
import com.bridania.atp.utils.NodeStats;
import com.bridania.atp.utils.PermissionRequester;
import com.bridania.atp.utils.PreviewFrameConverter;
import com.bridania.atp.utils.UrlUtils;
import com.bridania.atp.views.CameraGuideLineView;
import com.bridania.atp.views.CameraModeData;
import com.bridania.atp.views.TabCenterSelectView;
import com.bridania.atp.views.TranslateSwitcherView;
import com.bridania.atp.views.WholeSingleSwitcherView;
import com.syronix.camel.ZybCameraView;
import com.syronix.camel.cameraview.CameraStateMonitor;
import com.syronix.camel.cameraview.PreviewFrame;
import com.syronix.router.SPUtils;
import app.net.config.AppContextHolder;
import com.dradenor.blur.widget.BlurView;
import com.dradenor.camera.entity.PhotoId;
import com.dradenor.camera.statics.CameraStatistic;
import com.dradenor.camera.statics.PerformanceMonitors;
import com.dradenor.camera.util.CameraStatisticUtil;
import com.dradenor.camera.util.CameraUtil;
import com.dradenor.camera.util.IntentTransmitHelper;
import com.dradenor.camera.util.PhotoFileUtils;
import com.dradenor.camera.util.RotateViewAnimUtils;
import com.dradenor.camera.view.RotateAnimImageView;
import com.dradenor.camera.view.RotateAnimTextView;
import com.dradenor.nlog.statistics.StatTracker;
import com.dradenor.permission.PermissionCheck;
import com.dradenor.trace.SLogTimeTraceFactory;
import com.dradenor.trace.TimeTrace;

import app.AppContext;
import camelconfig.CamelConfig;
import cameramode.CameraModeLayout;
import app.ui.blur.CameraModeUtils;
import app.ui.blur.ForceBlurController;
import app.ui.blur.ParamBuilder;
import device.DeviceChecker;
import device.ScreenChecker;
import dialog.DialogHelper;
import display.DensityUtils;
import image.BitmapLoader;
import animation.ImageUtils2;
import app.search.SearchStatistics;
import app.util.AndroidKt;
import app.search2.ModeItemRegistry;
import app.ocr.OcrResultBuilder;
import app.bubble.CorrectSearchIntents;
import app.scan.IsbnChecker;
import app.scan.ScanCodeThread;
import shoot.OrientationState;
import shoot.ShootTypeHelper;
import task.AsyncRunner;
import task.BackgroundTask;
import toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraFragment extends BaseFragment
        implements ZybCameraView.FocusListener, ZybCameraView.TakePictureListener,
        ZybCameraView.CameraListener, ZybCameraView.DeviceMoveCallback, ZybCameraView.PreviewListener,
        ZybCameraView.TouchMoveListener, ZybCameraView.StatisticsCallback {
    /**
     * Preference key holding the English switcher's direction: 1 for English to Chinese and 2 for
     * Chinese to English. restoreTranslateMode reads it back and treats any other stored value,
     * including a missing one, as English to Chinese.
     */
    public static String SWITCHER_MODE_KEY = "english_switcher_mode";

    /**
     * Values of cameraMode. isGalleryMode lets the gallery path skip camera work in onPause and
     * onResume and skip failure counting in the preview callbacks.
     */
    private static final int CAMERA_MODE = 0;
    private static final int GALLERY_MODE = 1;

    /**
     * Request code for the album screen started by openAlbum; onActivityResult sends it to
     * handleGalleryResult, while 1002 marks the crop screen's result.
     */
    private static final int GALLERY_REQUEST = 101;       // 相册选择请求码

    /**
     * Time of the last multi-window camera reset; checkMultiWindow compares against it so the
     * camera resets at most once every 3000 ms.
     */
    public long lastResetCameraTime;
    /**
     * Snapshot taken in onCreateView on API 24 and later; statNLog attaches it to every camera
     * event.
     */
    public boolean isInMultiWindowMode;
    /**
     * Set after a swipe changes the target mode, so one continuous drag switches only one step;
     * onTouchMove clears it when it receives direction 4.
     */
    public boolean touchSwitchLocked;
    public View rootView;
    public TextView tipTextView;
    /**
     * Last sensor orientation rounded to 0, 90, 180 or 270 by onDeviceOrientationChanged.
     */
    public int deviceOrientation;
    /**
     * 操作引导线
     */
    public CameraGuideLineView guideLineView;
    /**
     * True between onPause and onResume; onTakePictureClick ignores the shutter while it is set.
     */
    public boolean isPaused;
    /**
     * Created lazily by initBarcodeScanner on the first mode-11 preview frame after the focus view
     * has a measured rect; onDestroy shuts it down.
     */
    public ScanCodeThread barcodeScanner;
    /**
     * onResume skips checkCameraPermission while this flag or permissionPending is set.
     */
    public volatile boolean permissionChecking;
    public View scanCodeLayout;
    public ScanCodeFocusView focusView;
    /**
     * Tab name last written into searchHintView by updateTitleText.
     */
    public String titleText;
    public View scanInputButton;
    public ImageView cancelButton;
    public RecyclerView recommendRecycler;
    public ImageView galleryButton;
    public ImageView scanFlashButton;
    public ImageView flashButton;
    public ConstraintLayout scanGuideLayout;
    public ImageView learningRecordButton;
    public ImageView scanHelpButton;
    public TextView focusTipTitle;
    public ImageView scanGuideCloseButton;
    public TextView focusTipSubtitle;
    public View scanTipMask;
    public ImageView translateHintImage;
    public View translateTipView;
    public BlurView blurView;
    public ImageView mistakeRecordButton;
    /**
     * The fade-in, hold and fade-out animators animate alpha scaled by 1000 (0 to 1000);
     * onFadeAnimationUpdate divides by 1000 before applying it.
     */
    public ValueAnimator fadeInAnimator;
    /**
     * Cached output path for captures and album copies; once getPhotoPath fills it, every later
     * call returns the same path.
     */
    public String photoPath;
    public ValueAnimator holdAnimator;
    /**
     * Tab data built from searchTag and modeIds; indexOfMode maps searchMode to a tab position in
     * it.
     */
    public List<CameraModeData> modeDataList;
    public ValueAnimator fadeOutAnimator;
    public View bottomPanel;
    public ViewGroup blurContainer;
    public ImageView blurImage;
    public ForceBlurController blurController;
    public long lastTakePictureTime;
    /**
     * Bytes of the processed image, written by DecodeImageTask on a pool thread and read by its
     * onPostExecute on the main thread to build the result intent.
     */
    public byte[] imageData;
    public DecodeImageTask decodeTask;
    public EnglishTranslateSwitcherView englishSwitcher;
    public WholeSingleSwitcherView wholeSingleSwitcher;
    public TranslateSwitcherView translateSwitcher;
    public ConstraintLayout controlBar;
    /**
     * Set by onTouchMove and consumed by the next onPreviewFrame, which calls
     * changeSearchMode(modeType); a swipe therefore takes effect on the frame callback, not on the
     * touch callback.
     */
    public boolean pendingModeSwitch;
    public AnimationDrawable flashAnimation;
    public TabCenterSelectView tabSelectView;
    /**
     * Mode the tabs or swipes point at. It can run ahead of searchMode between a swipe and the
     * next preview frame, and getEffectiveModeType maps its value 10 to 2 or 3.
     */
    public int modeType;
    public RotateAnimTextView searchHintView;
    /**
     * Ordered mode list from the tabs; findNeighborMode walks it to find the swipe target.
     */
    public int[] modeTypes;
    public ConstraintLayout permissionLayout;
    public RotateAnimImageView modeIconView;
    public RecommendListAdapter recommendAdapter;
    /**
     * Read from the arguments: 13 forces the whole/single switcher to type 3, while 14 and 15
     * preset the translate switcher to types 1 and 2.
     */
    public int sourceType;
    /**
     * When true, onDestroy stores the final searchMode in preferences.
     */
    public boolean rememberPosition = false;
    /**
     * Tag from the arguments, passed to the scan input screen, the web pages and every result
     * screen.
     */
    public String sourceTag = null;
    public final String statPrefix;
    public int cameraMode;        // 0: 相机模式, 1: 相册模式
    public ZybCameraView cameraView;
    public ImageView focusIndicator;                      // 焦点框
    public Animation focusAnimation;
    public View previewCover;                                   // 预览层
    /**
     * Mode the UI is laid out for; after readArguments it only changes inside
     * handleSearchTypeChange. Mode 11 is barcode scanning, 10 translation, 4 uses the whole/single
     * switcher, and 6 and 13 route to their own screens in DecodeImageTask.
     */
    public int searchMode;
    /**
     * Mode from the arguments, kept unchanged when the user switches modes; handleOcrResult posts
     * EventLoadJS instead of opening the writing page only when it is 7 or 8.
     */
    public int originMode;
    /**
     * Default mode ids used when no argument list arrives; readArguments replaces them with the
     * ids of the passed mode items.
     */
    public int[] modeIds;
    public List<BaseModeItem> modeItems;
    /**
     * Cleared by any open or preview failure. Within this class nothing sets it back to true, and
     * while it is false onTakePictureClick ignores the shutter.
     */
    public boolean previewAvailable;
    /**
     * Posted 1500 ms after showModeSwitchHint. It hides the mode icon and restores the title only
     * if the device is still stable, so a tilted device keeps the preview cover rather than the
     * title.
     */
    public final Runnable hideHintRunnable;
    /**
     * Last accepted rounded sensor orientation; -1 means none yet, which makes
     * onDeviceOrientationChanged accept the first reading whatever its value.
     */
    public int lastRotation;
    /**
     * Counter-rotation applied to the buttons and hints, written by computeUiRotation on the
     * worker thread and read on the main thread.
     */
    public int uiRotation;
    public OrientationEventListener orientationListener;      // 方向监听器
    /**
     * Starts at 100 dp and is reset to 80 dp in initViews; onFocusStart and onFocusEnd subtract
     * half of it to centre the indicator on the touch point.
     */
    public int focusIndicatorSize;
    /**
     * Selects the capture file through PhotoFileUtils, and its name is passed to the crop screen.
     */
    public PhotoId photoId;
    public boolean isAutoFocus;
    public boolean cropEnabled;
    /**
     * Consecutive focus failures, reset to 0 by a successful focus; takePicture logs a stat when
     * it exceeds 5.
     */
    public int focusFailCount;
    /**
     * Set when a capture is requested; onPictureTaken measures the capture cost from it and resets
     * it to 0, as does onPictureTakeFailed.
     */
    public long lastCaptureStartTime;
    /**
     * While true, applyRotation leaves searchHintView's rotation unchanged; onGalleryClick clears
     * it and restores the title.
     */
    public boolean searchTextPending;
    public boolean keepCropBorder;
    public String statusText;
    public int searchTag;
    public boolean showGalleryButton;
    /**
     * Last low-light state from onCameraLightChange; while it is set, updateFlashIcon shows the
     * flash animation instead of a static icon.
     */
    public boolean lowLightDetected;
    public boolean focusTipsShown;
    /**
     * The three fade animators, in play order, for animatorSet.
     */
    public final List<Animator> animators;
    /**
     * Plays the three fade stages back to back, 100 + 200 + 100 = 400 ms in total, and hides the
     * blur views when it ends.
     */
    public final AnimatorSet animatorSet;
    public CameraModeLayout modeLayoutHelper;       // 模式布局辅助类
    public TranslateSwitchController translateSwitchController;
    public final DialogHelper dialogHelper;
    public CorrectGuidePresenter guidePresenter;
    public boolean permissionPending;
    /**
     * Guards against resuming the camera view twice: openCamera and the large-screen path in
     * onConfigurationChanged resume only while it is false, and onPause clears it.
     */
    public boolean cameraResumed;
    /**
     * Camera API version reported by onCameraOpen; statNLog attaches it to every event.
     */
    public String cameraApiVersion;
    /**
     * Frames counted in the current one-second window by countPreviewFrame; statNLog reports the
     * count reached so far in that window.
     */
    public int previewFps;
    public long fpsWindowStart;
    /**
     * Capture progress: -1 before the view exists, 0 after onCreateView, 1 once the camera is
     * opened, 2 while a capture is requested, 3 after onPictureTaken, 4 once the crop screen is
     * started or the fragment paused after a shot, and 5 after a failed capture. Shutter taps are
     * refused at 3, onDeviceMove ignores motion at 3, and onCameraError toasts only at 2.
     */
    public int captureState;
    public int previewFailCount;
    public int cameraErrorCount;
    /**
     * Incremented on each camera resume or reset and decremented by onPreviewReady, so it tracks
     * opens still waiting for a preview result.
     */
    public int cameraOpenCount;
    /**
     * Time of the last shutter or album tap, passed to the crop screen as its click time.
     */
    public long shutterTime;
    /**
     * Count of low-light reports; the low-light stat is sent only on the report that brings it to
     * exactly 3.
     */
    public int lowLightCount;
    public Application application;
    /**
     * Sampled from the application context at construction and then updated by the grant and deny
     * callbacks; toggleFlash does nothing while it is false.
     */
    public boolean hasCameraPermission;
    public Activity hostActivity;
    public boolean needsRecommendLoad;                         // 标识是否需要加载推荐列表
    /**
     * Worker thread for the rotation math, started in the constructor and quit in onDestroy.
     */
    public final HandlerThread workerThread;
    /**
     * Bound to the looper of the thread that constructs the fragment; computeUiRotation posts
     * renderUI through it so views are touched on that thread.
     */
    public final Handler mainHandler;
    /**
     * Runs computeUiRotation on the worker thread; onDestroy drops its pending tasks.
     */
    public final Handler workerHandler;
    /**
     * Set to 5 here and to 10 on every onResume, then decremented once per preview frame, stopping
     * at 0.
     */
    public int frameCountdown;
    /**
     * Time of the last invalid-barcode toast; keeps that toast to at most one every 5000 ms.
     */
    public long lastScanWarningTime;
    /**
     * Resumes the camera view; onPreviewFrameTimeout posts it 500 ms after pausing the camera, and
     * onDestroy removes it.
     */
    public Runnable restartPreviewTask;
    public boolean previewStarted;
    /**
     * True while the preview cover is hidden, so the next unstable reading fades it in from alpha
     * 0. It becomes false while the cover is shown, so further unstable readings do not restart
     * the fade.
     */
    public boolean showPreviewCover;
    /**
     * Result of the last tilt check in onDeviceMove; hideHintRunnable restores the title only
     * while it is true.
     */
    public boolean isStable;

    /**
     * Sets every field's starting value. It also starts the worker thread and samples the camera
     * permission, so both exist before the fragment gets a view.
     */
    public CameraFragment() {
        statPrefix = "NEW_";
        cameraMode = 0;
        cameraView = null;
        focusIndicator = null;
        focusAnimation = null;
        previewCover = null;
        searchMode = 1;
        originMode = -1;
        modeIds = new int[]{1, 2, 3};
        modeItems = new ArrayList<>();
        previewAvailable = true;
        hideHintRunnable = new Runnable() {

            @Override
            public void run() {

                if (modeIconView != null) {
                    modeIconView.setVisibility(View.GONE);
                }
                if (searchHintView != null) {
                    if (isStable) {
                        updateTitleText();

                    }
                }
            }
        };
        lastRotation = -1;
        uiRotation = 0;
        orientationListener = null;
        // Provisional size; initViews replaces it with 80 dp before the indicator is ever laid
        // out.
        focusIndicatorSize = DensityUtils.dpToPx(100.0F);
        photoId = PhotoId.ASK;
        isAutoFocus = false;
        cropEnabled = false;
        focusFailCount = 0;
        lastCaptureStartTime = 0L;
        searchTextPending = false;
        keepCropBorder = false;
        statusText = "";
        searchTag = 0;
        showGalleryButton = true;
        lowLightDetected = false;
        focusTipsShown = false;
        animators = new ArrayList<>();
        animatorSet = new AnimatorSet();
        modeLayoutHelper = new CameraModeLayout();
        translateSwitchController = new TranslateSwitchController();
        dialogHelper = new DialogHelper();
        guidePresenter = new CorrectGuidePresenter();
        permissionPending = false;
        cameraResumed = false;
        cameraApiVersion = "";
        previewFps = 0;
        fpsWindowStart = 0L;
        captureState = -1;
        previewFailCount = 0;
        cameraErrorCount = 0;
        cameraOpenCount = 0;
        shutterTime = 0L;
        lowLightCount = 0;
        application = AppContext.getApplication();
        // Permission snapshot read by onCreateView to decide whether the permission layout starts
        // visible.
        hasCameraPermission = PermissionCheck.hasPermissions(application, "android.permission.CAMERA");
        hostActivity = null;
        needsRecommendLoad = true;
        // The thread must be started before getLooper is called on the next lines, or the worker
        // handler could not be built.
        workerThread = new HandlerThread("CameraUI_MultiThread");
        workerThread.start();
        mainHandler = new Handler();
        workerHandler = new Handler(workerThread.getLooper());
        frameCountdown = 5;
        lastScanWarningTime = 0L;
        // Goes through resumeCamera, which calls the camera view's onResume without touching
        // cameraResumed or cameraOpenCount.
        restartPreviewTask = () -> resumeCamera();
        previewStarted = false;
        showPreviewCover = true;
        isStable = true;
    }

    /**
     * The bundle is read by readArguments when the view is created, and it must carry the
     * launching Intent under the arguments' intent key.
     */
    public static CameraFragment newInstance(Bundle bundle) {
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rotates about the origin with filtering; createBitmap sizes the result to the rotated
     * bounds, so a 400x300 bitmap turned 90 degrees comes back 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rotates decoded bytes +90 degrees in landscape-left and -90 in landscape-right. It returns
     * null in any other orientation or on a decode error, and handleOcrResult then keeps the
     * original bytes.
     */
    public static Bitmap decodeAndRotate(byte[] data) {
        try {
            if (OrientationState.isLandscapeLeft()) {
                return rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), 90.0F);
            }
            if (OrientationState.isLandscapeRight()) {
                return rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), -90.0F);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isCameraMode() {
        return cameraMode == CAMERA_MODE;
    }

    private boolean isGalleryMode() {
        return cameraMode == GALLERY_MODE;
    }

    /**
     * Applies a UI rotation in degrees to the hint, the preview cover and the mode layout. The
     * mode hint is shown before the scan-mode check, so mode 11 can still show it while the rest
     * stays unrotated.
     */
    private void applyRotation(final int rotation, boolean showHint) {
        if (showHint) {
            this.showModeHint(rotation);
        }
        if (searchMode == 11) {
            return;
        }
        if (!searchTextPending) {
            searchHintView.setRotate(rotation);
        }
        if (previewCover != null) {
            previewCover.setRotation(rotation);
        }
        modeLayoutHelper.setRotation(rotation);
    }

    /**
     * Builds the blur fade once per view, from onCreateView after initViews; showBlurPreview
     * restarts the same set each time.
     */
    private void initAnimators() {

        this.fadeInAnimator = ValueAnimator.ofFloat(0, 1000);
        this.fadeInAnimator.setDuration(100);
        this.fadeInAnimator.setInterpolator(new LinearInterpolator());

        this.holdAnimator = ValueAnimator.ofFloat(1000, 1000);
        this.holdAnimator.setDuration(200);
        this.holdAnimator.setInterpolator(new LinearInterpolator());

        this.fadeOutAnimator = ValueAnimator.ofFloat(1000, 0);
        this.fadeOutAnimator.setDuration(100);
        this.fadeOutAnimator.setInterpolator(new LinearInterpolator());

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onFadeAnimationUpdate(valueAnimator);
            }
        };

        this.fadeInAnimator.addUpdateListener(updateListener);
        this.holdAnimator.addUpdateListener(updateListener);
        this.fadeOutAnimator.addUpdateListener(updateListener);

        this.animators.add(this.fadeInAnimator);
        this.animators.add(this.holdAnimator);
        this.animators.add(this.fadeOutAnimator);

        // The set copies the list, so the three animators run in list order: fade in, hold at
        // full, fade out.
        this.animatorSet.playSequentially(this.animators);

        this.animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {

            }

            public void onAnimationRepeat(Animator animator) {

            }

            public void onAnimationCancel(Animator animator) {

            }

            // Hiding both views at the end leaves the preview visible again once the fade-out has
            // reached alpha 0.
            public void onAnimationEnd(Animator animator) {
                blurView.setVisibility(View.GONE);
                blurContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up and wires the camera screen's views. It needs rootView, hostActivity and the values
     * set by readArguments (searchMode, modeIds, searchTag), so onCreateView calls it right after
     * readArguments and before updateSideButtons.
     */
    private void initViews() {
        learningRecordButton = (ImageView) rootView.findViewById(2131297148);
        learningRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the mode to a page tab: 4 gives 1, 6 gives 2, 10 gives 4, and any other
                // mode gives 0, which opens nothing.
                int functionType = getSmallFunctionType(searchMode);
                if (functionType > 0 && getActivity() != null) {
                    String url = UrlUtils.addQueryParam(
                            "zyb://h5-chat-atp/page/pages/learning-record/index?ZybHideTitle=1&ZybScreenFull=1",
                            "tab", "" + functionType);
                    startActivity(WebActivity.createIntent(getActivity(), url));
                    StatisticsBase.logEvent("GUJ_013", "small_function_type", "" + functionType);
                }
            }
        });
        focusView = (ScanCodeFocusView) rootView.findViewById(2131298346);
        controlBar = (ConstraintLayout) rootView.findViewById(com.dradenor.camera.R.id.camera_control_bar);
        // On tablets the control bar gets a solid background colour.
        if (DeviceChecker.INSTANCE.isPad()) {
            controlBar.setBackgroundColor(getResources().getColor(2131099985));
        }
        englishSwitcher = (EnglishTranslateSwitcherView) rootView.findViewById(2131296782);
        englishSwitcher.setSwitcherClickCallBack(new EnglishTranslateSwitcherView.SwitcherClickCallBack() {
            @Override
            public void onSwitch(TranslateMode current, TranslateMode previous) {
                TranslateMode englishToChinese = TranslateMode.ENGLISH_TO_CHINESE;
                // The stat reports "0" for English to Chinese and "1" for any other direction,
                // while the preference uses 1 and 2.
                StatisticsBase.logEvent("GUJ_007", "translate_type", current == englishToChinese ? "0" : "1");
                if (current == englishToChinese) {
                    SPUtils.saveInt(SWITCHER_MODE_KEY, 1);
                    return;
                }
                if (current == TranslateMode.CHINESE_TO_ENGLISH) {
                    SPUtils.saveInt(SWITCHER_MODE_KEY, 2);
                }
            }
        });
        restoreTranslateMode();
        bottomPanel = rootView.findViewById(2131296670);
        WholeSingleSwitcherView switcherView = (WholeSingleSwitcherView) rootView.findViewById(2131298909);
        wholeSingleSwitcher = switcherView;
        if (switcherView != null) {
            switcherView.setOnChangeListener(new WholeSingleSwitcherView.OnChangeListener() {
                @Override
                public void onTypeChanged(int type) {
                    // Types 1 and 3 use the whole-page guide and icon and store IS_SINGLE as
                    // false; every other type, such as 2, uses the single guide and stores true.
                    // updateWholeModeSwitcher reads that preference back as type 2.
                    if (type != 1 && type != 3) {
                        guideLineView.setNewLine(true);
                        modeIconView.setImageResource(new SingleModeItem().getIconRes());
                        PreferenceUtils.putBoolean(SearchPreference.IS_SINGLE, true);
                    } else {
                        guideLineView.setNewLine(false);
                        modeIconView.setImageResource(new WholeModeItem().getIconRes());
                        PreferenceUtils.putBoolean(SearchPreference.IS_SINGLE, false);
                    }
                    updateLearningRecordButton();
                    guideLineView.invalidate();
                    StatisticsBase.onSampledEvent("GUJ_009", 100, "paiti_type", "" + type);
                    statWholeSingleType();
                }
            });
        }
        TranslateSwitcherView translateView = (TranslateSwitcherView) rootView.findViewById(2131298658);
        translateSwitcher = translateView;
        if (translateView != null) {
            translateView.setOnChangeListener(new TranslateSwitcherView.OnChangeListener() {
                @Override
                public void onTypeChanged(int type) {
                    // Type 1 stores IS_WORLD as false and any other type stores true;
                    // updateTranslateSwitcher turns true back into type 2 on the next launch.
                    if (type == 1) {
                        PreferenceUtils.putBoolean(SearchPreference.IS_WORLD, false);
                    } else {
                        PreferenceUtils.putBoolean(SearchPreference.IS_WORLD, true);
                    }
                    updateTranslateViews();
                    statTranslateType();
                }
            });
        }
        // On Android, setting even a null click listener makes the view clickable, so taps on the
        // control bar are consumed and do not reach the preview underneath.
        controlBar.setOnClickListener(null);
        View topBar = rootView.findViewById(2131296509);
        // Pads the top bar by the status bar height so its controls sit below the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity);
        topBar.setPadding(0, statusBarHeight, 0, 0);
        tabSelectView = (TabCenterSelectView) rootView.findViewById(2131296539);
        tabSelectView.setChangeListener(new TabCenterSelectView.ModeChangeListener() {
            @Override
            public void onModeSelected(int mode) {
                switchMode(mode);
            }

            @Override
            public void onModeClicked(int mode) {
                // A tap on the centre tab acts as the shutter. Mode 4 adds paiti_type (1 when the
                // switcher is type 1, else 2), and mode 10 adds camera_type (1 for English to
                // Chinese, else 2) plus a second event with the translate subtype.
                AndroidKt.logChat(this, "mCameraTakeLayout takePic clicked");
                onTakePictureClick();
                if (modeType == 4) {
                    int paitiType = wholeSingleSwitcher != null && wholeSingleSwitcher.getType() == 1 ? 1 : 2;
                    StatisticsBase.logEvent("GUJ_002", "function_type", getStatisticFromModeType(), "paiti_type",
                            "" + paitiType);
                    return;
                }
                if (modeType == 10) {
                    int cameraType = englishSwitcher != null
                            && englishSwitcher.getTranslateMode() == TranslateMode.ENGLISH_TO_CHINESE ? 1 : 2;
                    StatisticsBase.logEvent("GUJ_002", "function_type", getStatisticFromModeType(), "camera_type",
                            "" + cameraType);
                    StatisticsBase.logEvent("GUJ_015", "subcategory", "" + translateSwitcher.getType());
                    return;
                }
                StatisticsBase.logEvent("GUJ_002", "function_type", getStatisticFromModeType());
            }
        });
        // Builds the tabs, selects the one for searchMode and seeds modeTypes; setModeTypes may
        // pick a different modeType, but switchMode overwrites it on the next line.
        List<CameraModeData> list = CameraModeUtils.createModeData(searchTag, modeIds);
        modeDataList = list;
        tabSelectView.setAdapterData(list, CameraModeUtils.indexOfMode(list, searchMode));
        setModeTypes(CameraModeUtils.toModeArray(modeDataList));
        // searchMode already equals this value, so handleSearchTypeChange skips its body, which
        // would touch views not yet looked up; the call only sets modeType and logs GUJ_005.
        switchMode(searchMode);
        searchHintView = (RotateAnimTextView) rootView.findViewById(2131296515);
        modeIconView = (RotateAnimImageView) rootView.findViewById(2131297130);
        tipTextView = (TextView) rootView.findViewById(2131296537);
        // Fixes the indicator at 80 dp square before any focus callback positions it with margins.
        focusIndicatorSize = DensityUtils.dpToPx(80.0F);
        focusIndicator = (ImageView) rootView.findViewById(2131296841);
        int size = focusIndicatorSize;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        focusIndicator.setLayoutParams(params);
        // fillAfter keeps the animation's last frame on screen until hideFocusIndicator clears it.
        focusAnimation = AnimationUtils.loadAnimation(hostActivity, 2130772059);
        focusAnimation.setFillAfter(true);
        guidePresenter.bind(getCurrentModeItem(), modeIds, searchTag, rootView.findViewById(2131296533),
                view -> onGuideClick(view));
        cancelButton = (ImageView) rootView.findViewById(com.dradenor.camera.R.id.cancle);
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        ImageView gallery = galleryButton = (ImageView) rootView.findViewById(2131296867);
        // showGalleryButton only starts the button invisible here; updateSideButtons later sets
        // gallery visibility from the mode alone.
        if (!showGalleryButton) {
            gallery.setVisibility(View.INVISIBLE);
        }
        galleryButton.setOnClickListener(view -> onGalleryClick(view));
        flashButton = (ImageView) rootView.findViewById(2131296838);
        flashButton.setVisibility(View.VISIBLE);
        flashButton.setOnClickListener(view -> onFlashClick(view));
        previewCover = rootView.findViewById(2131296504);
        // IS_FIRST_OPEN_CAMERA is true only while no first-open time is stored; the time is saved
        // on that first open, so every later open reads false.
        SearchPreference firstOpenTimeKey = SearchPreference.FIRST_OPEN_CAMERA_TIME;
        long firstOpenTime = PreferenceUtils.getLong(firstOpenTimeKey);
        PreferenceUtils.putBoolean(SearchPreference.IS_FIRST_OPEN_CAMERA, firstOpenTime == 0L);
        if (firstOpenTime == 0L) {
            PreferenceUtils.setLong(firstOpenTimeKey, System.currentTimeMillis());
        }
        guideLineView = (CameraGuideLineView) rootView.findViewById(com.dradenor.camera.R.id.camera_activity_guide_line_view);
        // The mode layout helper needs the guide line view and the guide type for the current mode
        // before any mode switch calls updateMode.
        modeLayoutHelper.init(hostActivity, searchMode, guideLineView, guidePresenter.getGuideType(searchMode));
        translateSwitchController.attach(hostActivity, englishSwitcher, searchMode);
        // The guide line's content rect drives the position of searchHintView.
        guideLineView.bindContentRectChangeView(searchHintView);
        scanCodeLayout = rootView.findViewById(2131296534);
        scanInputButton = rootView.findViewById(2131297126);
        scanInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ScanCodeInputActivity.class);
                intent.putExtra("data", sourceTag);
                startActivity(intent);
            }
        });
        // Needs the scan layout's recycler inside rootView; the list is fetched only in mode 11.
        initRecommendList();
        scanFlashButton = (ImageView) rootView.findViewById(2131297127);
        scanFlashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });
        scanHelpButton = (ImageView) rootView.findViewById(2131297114);
        scanGuideLayout = (ConstraintLayout) rootView.findViewById(2131297918);
        scanGuideCloseButton = (ImageView) rootView.findViewById(2131297145);
        scanHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button is hidden while the scan guide covers the screen, and the
                // close button shows it again.
                cancelButton.setVisibility(View.GONE);
                scanGuideLayout.setVisibility(View.VISIBLE);
            }
        });
        scanGuideCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanGuideLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        });
        // An empty listener still makes the guide clickable, so taps on it do not fall through to
        // the controls below.
        scanGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
    }

    /**
     * Starts the camera after permission is granted: it registers this fragment for every camera
     * callback, points output at getPhotoPath and caps capture size. With a 1080x2400 screen the
     * caps are round(2400*1.2) = 2880 for the long side and round(1080*1.2) = 1296 for the short
     * side, at quality 80.
     */
    private void openCamera() {
        cameraView.setFacing(0);
        cameraView.forcePortraitCapture(true);
        cameraView.setFocusListener(this);
        cameraView.setTakePictureListener(this);
        cameraView.setCameraListener(this);
        cameraView.setPreviewListener(this);
        cameraView.setDeviceMoveCallback(this);
        cameraView.setPhotoPath(getPhotoPath());
        cameraView.setTouchMoveListener(this);
        cameraView.setStatisticsCallback(this);
        cameraView.setRadicalCaptureMode(true);
        try {
            DisplayMetrics metrics = RomUtils.getDisplayMetrics(AppContext.getApplication());
            int longSide = Math.round(Math.max(metrics.widthPixels, metrics.heightPixels) * 1.2F);
            int shortSide = Math.round(Math.min(metrics.widthPixels, metrics.heightPixels) * 1.2F);
            // Empty display metrics would give zero caps, so the configuration is then skipped and
            // the camera keeps its own limits.
            if (longSide > 0 && shortSide > 0) {
                cameraView.setCamelConfig(new CamelConfig.Builder().setQuality(80).setMaxLongSide(longSide)
                        .setMaxShortSide(shortSide).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resuming only while cameraResumed is false avoids a second onResume on a running camera;
        // captureState still moves to 1 either way.
        if (!cameraResumed) {
            cameraOpenCount++;
            cameraView.onResume();
            cameraResumed = true;
        }
        captureState = 1;
    }

    /**
     * The rotation result reaches the UI in two hops: computeUiRotation on the worker thread, then
     * renderUI posted to the main handler.
     */
    private void updateRotationAsync() {
        workerHandler.post(() -> computeUiRotation());
    }

    /**
     * Returns the cached path if one exists. Otherwise it asks PhotoFileUtils for the file of
     * photoId; File.canRead is false for a file that does not exist yet, so a missing or locked
     * file switches to an empty file under the app's files directory. A SecurityException keeps
     * the first candidate.
     */
    private String getPhotoPath() {
        if (!TextUtils.isEmpty(photoPath)) {
            return photoPath;
        }
        photoPath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
        File file = new File(photoPath);
        try {
            if (!file.canRead() || !file.canWrite()) {
                File imageDir = new File(hostActivity.getFilesDir(), DirectoryManager.DirType.IMAGE.toString());
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                File photoFile = new File(imageDir, photoId.name() + "_capture_photo_%d.jpg");
                if (!photoFile.exists()) {
                    try {
                        photoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                photoPath = photoFile.getAbsolutePath();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return photoPath;
    }

    /**
     * In multi-window mode the angle is forced to 0, so the buttons stay upright relative to the
     * window instead of following the sensor.
     */
    private void rotateButtons(int angle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && hostActivity.isInMultiWindowMode()) {
            angle = 0;
        }
        RotateViewAnimUtils.setRotation(flashButton, angle);
        RotateViewAnimUtils.setRotation(galleryButton, angle);
        RotateViewAnimUtils.setRotation(cancelButton, angle);
    }

    /**
     * Publishes the sensor rotation for other readers of OrientationState, then rotates the
     * buttons and hints at once, with the mode hint.
     */
    private void applyRotationState() {
        OrientationState.rotation = lastRotation;
        rotateButtons(uiRotation);
        applyRotation(uiRotation, true);
    }

    /**
     * Shows a tip in place of the mode icon and the title for duration ms. Only the tip is hidden
     * afterwards; the title returns through onDeviceMove or hideHintRunnable.
     */
    private void showToast(String text, long duration) {
        AndroidKt.logChat(this, "showToast ---->" + text);
        if (tipTextView != null) {
            tipTextView.setText(text);
            tipTextView.setVisibility(View.VISIBLE);
            modeIconView.setVisibility(View.GONE);
            searchHintView.setVisibility(View.GONE);

            tipTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipTextView != null) {
                        tipTextView.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
    }

    /**
     * Uses the first name for the current tag and mode as a gate; an empty name list shows no hint
     * at all.
     */
    private void showModeHint(int rotation) {
        String[] names = CameraModeUtils.namesForModes(this.searchTag, this.searchMode);
        if (names.length >= 1) {
            showModeSwitchHint(names[0], rotation, this.searchMode);
        }
    }

    /**
     * In multi-window mode on API 24 and later, the camera is reset at most once per 3000 ms. For
     * example, configuration changes at 0 ms and 2000 ms reset it once, and one at 3500 ms resets
     * it again.
     */
    private void checkMultiWindow() {
        if (!isGalleryMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            long now = System.currentTimeMillis();
            if (hostActivity.isInMultiWindowMode()) {
                ZybCameraView camera = this.cameraView;
                if (camera != null && now - lastResetCameraTime >= 3000L) {
                    cameraOpenCount++;
                    camera.resetCamera();
                    cameraResumed = true;
                    lastResetCameraTime = now;
                }
            }
        }
    }

    /**
     * Shows the current mode's tab name as the title and hides the mode icon; an empty name hides
     * the title instead.
     */
    private void updateTitleText() {
        String title = titleText = getCurrentModeItem().getTabName();
        searchHintView.setText(title);
        if (!TextUtils.isEmpty(titleText)) {
            modeIconView.setVisibility(View.GONE);
            searchHintView.setVisibility(View.VISIBLE);
            return;
        }
        searchHintView.setVisibility(View.GONE);
    }

    /**
     * Covers the preview with a blurred snapshot and fades it out over 400 ms. It does nothing
     * unless every blur view is present and the bitmap is non-null; switchMode and the swipe path
     * pass null.
     */
    private void showBlurPreview(Bitmap bitmap) {
        if (blurContainer != null && blurImage != null && blurView != null && animatorSet != null
                && blurController != null && bitmap != null) {
            Matrix matrix = new Matrix();
            // The snapshot is turned 90 degrees; if createBitmapSafely gives up after its retries,
            // the unrotated bitmap is shown.
            matrix.setRotate(90.0F);
            try {
                bitmap = createBitmapSafely(bitmap, matrix, 4);
            } catch (Exception e) {}
            blurContainer.setVisibility(View.VISIBLE);
            blurImage.getLayoutParams().height = cameraView.getMeasuredHeight();
            blurImage.getLayoutParams().width = cameraView.getMeasuredWidth();
            blurImage.setBackground(new BitmapDrawable(bitmap));
            blurView.setVisibility(View.VISIBLE);
            blurController.forceInvalid();
            animatorSet.start();
        }
    }

    /**
     * Sets permissionPending at the start. It is cleared when nothing is asked, by the dialog's
     * cancel button, or by the grant or deny callbacks.
     */
    public final void checkCameraPermission() {
        permissionPending = true;
        boolean isRejectedBefore = PreferenceUtils.getBoolean(SearchPreference.IS_REJECT_OPEN_CAMERA);
        boolean hasPermission = PermissionCheck.hasPermissions(AppContextHolder.getContext(),
                "android.permission.CAMERA");
        // If the user declined before and still lacks the permission, nothing is asked.
        // permissionPending is then cleared, so a later onResume checks again.
        if (isRejectedBefore && !hasPermission) {
            permissionPending = false;
            return;
        }
        if (!hasPermission) {
            // The explanation dialog comes first. Confirm goes to the system request, and cancel
            // stores the rejection so that later resumes return early without asking.
            DialogUtilsKtKt.showFragmentDialog(this,
                    "\u7528\u4e8e\u62cd\u53d6\u7167\u7247\u4ee5\u8fdb\u884c\u56fe\u7247\u95ee\u9898\u7684\u89e3\u7b54",
                    "\u5f00\u542f\u76f8\u673a\u6743\u9650", "\u786e\u8ba4\u8bbe\u7f6e", new Function0() {
                @Override
                public Object invoke() {
                    requestCameraPermission();
                    return null;
                }
            }, "\u53d6\u6d88", new Function0() {
                @Override
                public Object invoke() {
                    PreferenceUtils.putBoolean(SearchPreference.IS_REJECT_OPEN_CAMERA, true);
                    permissionPending = false;
                    return null;
                }
            });
            return;
        }
        requestCameraPermission();
    }

    /**
     * Copies the launch settings out of the Intent passed in the arguments: mode list, start mode,
     * source type, remember flag and source tag. It must run before initViews, which builds the
     * tabs from modeIds and searchMode.
     */
    public final void readArguments() {
        BaseBundle args = getArguments();
        if (args != null) {
            CameraArguments.Keys keys = CameraArguments.KEYS;
            if (args.get(keys.getIntentKey()) instanceof Intent) {
                Intent intent = (Intent) args.get(keys.getIntentKey());
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The extras hold parcelable mode items, which need this class's loader to
                        // be unmarshalled.
                        bundle.setClassLoader(this.getClass().getClassLoader());
                        this.modeItems = bundle.getParcelableArrayList(keys.getModeListKey());
                        this.modeIds = CameraModeUtils.toModeIds(this.modeItems);
                        this.searchMode = bundle.getInt(keys.getModeKey());
                        this.sourceType = bundle.getInt(keys.getSourceTypeKey());
                        this.originMode = this.searchMode;
                        if (this.searchMode == 11) {
                            // This works only because onCreateView looks up scanGuideLayout before
                            // it calls readArguments.
                            showScanTipsIfNeeded();
                        }
                        this.rememberPosition = bundle.getBoolean(keys.getRememberKey());
                        this.sourceTag = bundle.getString(keys.getSourceTagKey());
                    }
                }
            }
        }
    }

    /**
     * With fewer than three types the first is the default, and with three or more the second is:
     * [4, 10, 11] gives 10. Null or empty input leaves modeType unchanged.
     */
    public void setModeTypes(int... types) {
        this.modeTypes = types;
        if (types != null && types.length > 0) {
            if (types.length < 3) {
                this.modeType = types[0];
                return;
            }
            this.modeType = types[1];
        }
    }

    /**
     * Sets up a horizontal recommendation list; loadRecommendList fetches its content only in mode
     * 11.
     */
    public final void initRecommendList() {
        this.recommendRecycler = (RecyclerView) rootView.findViewById(2131298290);
        this.recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        this.recommendAdapter = new RecommendListAdapter();
        this.recommendRecycler.setAdapter(this.recommendAdapter);

        loadRecommendList();
    }

    /**
     * Builds the scanner once, from the first frame after the focus view has a non-empty preview
     * rect. The scan rect's share of the view's height is mapped onto the frame width: a 1920x1080
     * frame with a 400 px rect in a 1600 px view gives 480 px, centred at 720, so the crop is (0,
     * 720, 1080, 1200).
     */
    public final void initBarcodeScanner(int width, int height) {
        if (barcodeScanner != null) {
            return;
        }
        RectF previewRect = this.focusView.getPreviewRect();
        if (previewRect.width() == 0.0f || previewRect.height() == 0.0f) {
            return;
        }
        barcodeScanner = new ScanCodeThread();
        int scaledHeight = (int) (width * (previewRect.height() / focusView.getHeight()));
        int cropTop = (width - scaledHeight) / 2;
        RectF cropRect = new RectF(0.0f, (float) cropTop, (float) height, (float) (cropTop + scaledHeight));

        barcodeScanner.setPreviewSize(width, height, cropRect);

        barcodeScanner.setResultListener(new ScanCodeThread.ResultListener() {
            @Override
            public void onError(int code) {
            }

            @Override
            public void onResult(Result result) {
                // Codes that are not book codes are dropped, with a warning at most once every
                // 5000 ms.
                if (!IsbnChecker.isBookCode(result.getText())) {

                    if (System.currentTimeMillis() - lastScanWarningTime > 5000L) {
                        AndroidKt.showToastForObject(this,
                                "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u56fe\u4e66\u6761\u7801");
                        lastScanWarningTime = System.currentTimeMillis();
                    }
                    return;
                }

                // The request carries the code, the time in seconds as actionId, an optional skip
                // flag and the encoded source parameters.
                String skipSuffix = FeatureFlags.INSTANCE.isEnabled() ? "&skip=rdqa" : "";
                String gtParams = ParamBuilder.build("gtParams", sourceTag);

                Intent intent = WebActivity.createIntent(getActivity(),
                        "zyb://h5-chat-atp/page/pages/study-book-list/index.html?ZybHideTitle=1&ZybScreenFull=1&SupportKeyBoard=1&enableZoom=1&page_source=scan_code&type=22&from=code&code="
                        + result.getText() + "&actionId=" + System.currentTimeMillis() / 1000L + skipSuffix
                        + "&gtParams=" + ImageUrlUtil.encode(gtParams));
                // Opening the book list finishes the host and stops the scanner, so no further
                // frames produce results.
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                barcodeScanner.stopScanning();
            }
        });
    }

    /**
     * The first preview frame also refreshes the flash icon to match the camera's current flash
     * mode.
     */
    @Override
    public void onPreviewStart() {

        statNLogCamera("CAMERA_PREFRAME_SUCC");
        AndroidKt.logChat(this, "onPreviewStart is called in CameraManyQuestionsActivity.");

        updateFlashIcon();
    }

    /**
     * Source type 13 forces switcher type 3 in any mode. Otherwise, in mode 4, a stored single
     * preference restores type 2 with the single guide line and icon.
     */
    public final void updateWholeModeSwitcher() {
        if (sourceType == 13) {
            wholeSingleSwitcher.setType(3);
            return;
        }
        if (this.searchMode == 4 && PreferenceUtils.getBoolean(SearchPreference.IS_SINGLE)) {
            wholeSingleSwitcher.setType(2);
            guideLineView.setNewLine(true);
            modeIconView.setImageResource(new SingleModeItem().getIconRes());
            guideLineView.invalidate();
        }
    }

    /**
     * A positive source type overrides the stored choice: 14 gives type 1, 15 gives type 2, and
     * other positive values leave the switcher alone. Without one, a stored IS_WORLD restores type
     * 2.
     */
    public final void updateTranslateSwitcher() {
        if (sourceType > 0) {
            if (sourceType == 14) {
                translateSwitcher.setType(1);
            } else if (sourceType == 15) {
                translateSwitcher.setType(2);
            }
        } else if (PreferenceUtils.getBoolean(SearchPreference.IS_WORLD)) {
            translateSwitcher.setType(2);
        }
        updateTranslateViews();
    }

    /**
     * Treats the device as tilted when |y| or |z| is at least 15 while |y| is at most 75: (0, 10,
     * 5) is stable, (0, 20, 0) is tilted, and (0, 80, 0) is stable again. Motion is ignored in
     * scan mode and right after a picture is taken.
     */
    @Override
    public void onDeviceMove(float x, float y, float z) {
        float absX = Math.abs(x);
        float absY = Math.abs(y);
        float absZ = Math.abs(z);
        if (searchMode == 11 || captureState == 3) {
            return;
        }
        this.previewCover.setBackgroundResource(2131231087);
        if ((absY >= 15.0f || absZ >= 15.0f) && absY <= 75.0f) {
            isStable = false;
        } else {
            isStable = true;
        }
        if (this.previewCover == null) {
            return;
        }
        // While the mode icon or a tip is showing, the cover and title stay hidden and the cover
        // is marked for a fresh fade-in.
        if (this.modeIconView != null && this.modeIconView.getVisibility() == View.VISIBLE) {
            showPreviewCover = true;
            previewCover.setVisibility(View.GONE);
            searchHintView.setVisibility(View.GONE);
            return;
        }
        if (this.tipTextView != null && this.tipTextView.getVisibility() == View.VISIBLE) {
            showPreviewCover = true;
            previewCover.setVisibility(View.GONE);
            searchHintView.setVisibility(View.GONE);
            return;
        }
        if (this.searchHintView == null) {
            return;
        }
        // A stable device fades the cover out over 200 ms and then restores the title at the
        // current UI rotation.
        if (isStable) {
            previewCover.animate().alpha(0f).setDuration(200).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showPreviewCover = true;
                            previewCover.setVisibility(View.GONE);
                            if (modeIconView != null) {
                                modeIconView.setVisibility(View.GONE);
                            }
                            updateTitleText();
                            searchHintView.setRotate(uiRotation);
                        }
                    }
            ).start();
        } else {
            previewCover.setVisibility(View.VISIBLE);
            previewCover.setRotation(uiRotation);
            searchHintView.setVisibility(View.GONE);
            if (modeIconView != null) {
                modeIconView.setVisibility(View.GONE);
            }
            // The cover fades in only when it was hidden before; a string of tilted readings keeps
            // it shown without restarting the fade.
            if (showPreviewCover) {
                previewCover.setAlpha(0f);
                previewCover.animate().alpha(1f).setDuration(200).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                previewCover.setVisibility(View.VISIBLE);
                            }
                        }
                ).start();
            }
            showPreviewCover = false;
        }
    }

    /**
     * Maps the animated value back to alpha: 500 gives 0.5.
     */
    public final void onFadeAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue() / 1000.0f;
        this.blurView.setAlpha(value);
        this.blurContainer.setAlpha(value);
    }

    /**
     * from = 2 marks a guide shot in goCropActivity and DecodeImageTask.
     */
    public final void onGuideClick(View view) {
        if (guidePresenter.isAvailable()) {
            goCropActivity(2);
        }
    }

    /**
     * The preview is stopped before the back press so the camera is not left streaming while the
     * host closes.
     */
    public final void onCancelClick(View view) {

        AndroidKt.logChat(this, "cancelBtn clicked");
        StatisticsBase.logEvent("GUJ_006", "function_type", getStatisticFromModeType());
        cameraView.stopPreview();
        getActivity().onBackPressed();
    }

    /**
     * Records the tap time for the crop screen and asks for storage permission before the album
     * opens.
     */
    public final void onGalleryClick(View view) {

        AndroidKt.logChat(this, "galleryBtn clicked");
        StatisticsBase.logEvent("GUJ_004", "function_type", getStatisticFromModeType());
        this.shutterTime = System.currentTimeMillis();
        if (searchTextPending) {
            searchTextPending = false;
            updateTitleText();
        }
        requestGalleryPermission();
    }

    /**
     * The crop flow reads the photo from getPhotoPath, the output path openCamera gave the camera
     * view. captureState 3 makes onTakePictureClick refuse further shots until the crop screen
     * starts or the fragment pauses.
     */
    @Override
    public void onPictureTaken(byte[] data, String path) {
        this.cameraErrorCount++;
        long cost = System.currentTimeMillis() - this.lastCaptureStartTime;
        this.lastCaptureStartTime = 0L;
        AndroidKt.logChat(this, "onPictureTaken : picture cost: " + cost);
        CameraTraceHolder.getTrace().step("onPictureTaken");
        this.captureState = 3;
        goCropActivity(0);
    }

    public final void onFlashClick(View view) {
        toggleFlash();
    }

    public final void resumeCamera() {
        this.cameraView.onResume();
    }

    /**
     * 打开相册选择图片
     */
    public final Unit openAlbum() {
        hostActivity.startActivityForResult(new Intent(hostActivity, CustomAlbumActivity.class), GALLERY_REQUEST);
        return null;
    }

    /**
     * Codes 1, 2 and 3 each show their own 4-second tip; any other code is only logged.
     * captureState 5 lets the shutter work again.
     */
    @Override
    public void onPictureTakeFailed(int errorCode, String msg) {
        this.lastCaptureStartTime = 0L;
        statNLog("PICTURE_TAKEN_RESULT", 100, "errorCode", String.valueOf(errorCode), "errorMsg", msg);
        if (errorCode == 1) {
            showToast("\u62cd\u7167\u5931\u8d25\uff01\u8bf7\u9000\u51fa\u62cd\u7167\u9875\uff0c\u68c0\u67e5\u76f8\u673a\u662f\u5426\u88ab\u5176\u4ed6\u5e94\u7528\u5360\u7528\uff0c\u7136\u540e\u518d\u91cd\u8bd5",
                    4000L);
        } else if (errorCode == 2) {
            this.cameraErrorCount++;
            statNLogCamera("CAMERA_NO_SD");
            StatTracker.getTracker("CAMERA_BACK").put("nosd", Boolean.TRUE);
            showToast("\u62cd\u7167\u5931\u8d25\uff01\u56fe\u7247\u5b58\u50a8\u5931\u8d25\uff0c\u8bf7\u5148\u68c0\u67e5\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u662f\u5426\u8db3\u591f\uff0c\u6216\u8005SD\u5361\u662f\u5426\u6545\u969c\uff0c\u7136\u540e\u518d\u91cd\u8bd5",
                    4000L);
        } else if (errorCode == 3) {
            this.cameraErrorCount++;
            statNLogCamera("CAMERA_WRITE_PIC_FAILED");
            showToast("\u62cd\u7167\u5931\u8d25\uff01\u56fe\u7247\u5b58\u50a8\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5e94\u7528\u662f\u5426\u62e5\u6709SD\u5361\u5b58\u50a8\u6743\u9650\uff0c\u7136\u540e\u518d\u91cd\u8bd5",
                    4000L);
        }
        this.captureState = 5;
    }

    public final void onPermissionRetryClick(View view) {
        requestCameraPermission();
    }

    /**
     * Runs 300 ms after onFocusEnd; clearing the animation is needed because fillAfter would keep
     * the last frame.
     */
    public final void hideFocusIndicator() {
        this.focusIndicator.clearAnimation();
        this.focusIndicator.setVisibility(View.GONE);
    }

    /**
     * Counts frames per window: the first frame at t = 0 opens a window with count 1. The first
     * frame at or after t = 1000 resets both values to 0, and the next frame opens a new window.
     */
    public final void countPreviewFrame() {
        if (this.fpsWindowStart == 0L) {
            this.fpsWindowStart = SystemClock.elapsedRealtime();
        }
        this.previewFps++;
        if (SystemClock.elapsedRealtime() - this.fpsWindowStart >= 1000L) {
            this.previewFps = 0;
            this.fpsWindowStart = 0L;
        }
    }

    /**
     * The title is refreshed only on the first grant. Clearing the rejection flag makes a later
     * loss of permission go through the dialog again.
     */
    public final Unit onCameraPermissionGranted() {
        if (!this.hasCameraPermission) {
            this.hasCameraPermission = true;
            updateTitleText();
        }
        permissionPending = false;
        permissionLayout.setVisibility(View.GONE);
        openCamera();
        if (searchMode != 11) {
            guideLineView.setVisibility(View.VISIBLE);
        }
        PreferenceUtils.putBoolean(SearchPreference.IS_REJECT_OPEN_CAMERA, false);
        return null;
    }

    /**
     * The scan guide is shown once per install; the stored flag turns it off for every later
     * visit.
     */
    public final void showScanTipsIfNeeded() {
        if (SPUtils.getBoolean("scan_tips", true)) {
            scanGuideLayout.setVisibility(View.VISIBLE);
            SPUtils.setBoolean("scan_tips", false);
        }
    }

    /**
     * Shows the retry layout and stores the rejection. If the system reports the permission as
     * always denied, it opens the app's settings page, where it can still be granted.
     */
    public final Unit onCameraPermissionDenied() {
        StatisticsBase.statEvent("GUJ_001");
        permissionPending = false;
        hasCameraPermission = false;
        permissionLayout.setVisibility(View.VISIBLE);
        guideLineView.setVisibility(View.INVISIBLE);
        PreferenceUtils.putBoolean(SearchPreference.IS_REJECT_OPEN_CAMERA, true);
        if (!PermissionCheck.hasPermissions(AppContextHolder.getContext(), "android.permission.CAMERA")
                && PermissionCheck.hasAlwaysDeniedPermission(AppContextHolder.getContext(), "android.permission.CAMERA")) {
            PermissionCheck.launchSettingPage(hostActivity, -1);
        }
        return null;
    }

    /**
     * On the first visit to mode 10, the tip replaces the translate switcher until it is tapped;
     * the flag is stored at once, so it never shows again.
     */
    public final void updateTranslateTips() {

        if (this.searchMode == 10) {
            if (SPUtils.getBoolean("translate_tips", true)) {
                this.translateTipView.setVisibility(View.VISIBLE);
                this.translateSwitcher.setVisibility(View.GONE);
                this.translateTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        translateTipView.setVisibility(View.GONE);
                        translateSwitcher.setVisibility(View.VISIBLE);
                    }
                });
                SPUtils.setBoolean("translate_tips", false);
            } else {
                this.translateTipView.setVisibility(View.GONE);
            }
        } else {
            this.translateTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the worker thread. The display rotation index (0 to 3) becomes degrees, and the
     * views counter-rotate: sensor 90 with display 0 gives 270, sensor 0 gives 0, and sensor 270
     * with display 90 gives 0.
     */
    public final void computeUiRotation() {
        try {
            int rotationDegree = this.hostActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;

            this.uiRotation = (360 - ((this.lastRotation + rotationDegree) % 360)) % 360;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // renderUI is posted even after an exception, and then shows the previous uiRotation.
        mainHandler.post(() -> renderUI());
    }

    /**
     * In mode 10, translate type 2 shows the hint image instead of the direction switcher, and the
     * stored direction is reapplied.
     */
    public final void updateTranslateViews() {
        if (this.searchMode == 10) {
            if (translateSwitcher.getType() == 2) {
                translateHintImage.setVisibility(View.VISIBLE);
                englishSwitcher.setVisibility(View.GONE);
            } else {
                translateHintImage.setVisibility(View.GONE);
                englishSwitcher.setVisibility(View.VISIBLE);
            }
            restoreTranslateMode();
        } else {
            translateHintImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the rotation from computeUiRotation on the main thread, without the mode hint.
     */
    public final void renderUI() {
        AndroidKt.logChat(this, "renderUI is called, uiRotation=" + uiRotation);
        rotateButtons(uiRotation);
        applyRotation(uiRotation, false);

    }

    /**
     * Any frame failure blocks the shutter through previewAvailable; the failure count and stat
     * are skipped in gallery mode.
     */
    @Override
    public void onPreviewFrameFailed(int code, String message) {
        AndroidKt.logChat(this, "onPreviewFrameFailed:" + message);
        previewAvailable = false;
        if (isGalleryMode()) {
            return;
        }
        previewFailCount++;
        statNLogCamera("CAMERA_PREFRAME_FAILED");
    }

    public final void restoreTranslateMode() {
        int savedMode = SPUtils.getInt(SWITCHER_MODE_KEY);
        if (savedMode == 1) {
            englishSwitcher.setMode(TranslateMode.ENGLISH_TO_CHINESE);
            return;
        }
        if (savedMode == 2) {
            englishSwitcher.setMode(TranslateMode.CHINESE_TO_ENGLISH);
            return;
        }
        englishSwitcher.setMode(TranslateMode.ENGLISH_TO_CHINESE);
    }

    /**
     * Only a grant callback is passed, so the album opens only once storage permission is held.
     */
    public final void requestGalleryPermission() {
        PermissionRequester.INSTANCE.requestPermissions(this.hostActivity, () -> openAlbum(), null,
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Each preview result closes one pending open; a failure blocks the shutter like a frame
     * failure does.
     */
    @Override
    public void onPreviewReady(int apiVersion, boolean success, String message) {
        cameraOpenCount--;
        if (success) {
            statNLogCamera("CAMERA_PREVIEW_READY");
            return;
        }
        previewAvailable = false;
        if (isGalleryMode()) {
            return;
        }
        previewFailCount++;
    }

    /**
     * Syncs the tab and every mode-dependent control with searchMode, so it must run after
     * initViews and after searchMode changes. Mode 11 swaps flash and gallery for the scan layout
     * and help button.
     */
    public final void updateSideButtons() {
        tabSelectView.selectView(CameraModeUtils.indexOfMode(modeDataList, searchMode));
        guidePresenter.setIsAutoCrop(getCurrentModeItem());
        translateSwitchController.updateVisibility(searchMode);
        if (searchMode == 4) {
            wholeSingleSwitcher.setVisibility(View.VISIBLE);
        } else {
            wholeSingleSwitcher.setVisibility(View.GONE);
        }
        if (searchMode == 11) {
            scanCodeLayout.setVisibility(View.VISIBLE);
            scanHelpButton.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            tabSelectView.findViewById(2131296758).setVisibility(View.INVISIBLE);
        } else {
            scanCodeLayout.setVisibility(View.GONE);
            scanHelpButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            tabSelectView.findViewById(2131296758).setVisibility(View.VISIBLE);
        }
        if (searchMode == 10) {
            translateSwitcher.setVisibility(View.VISIBLE);
        } else {
            translateSwitcher.setVisibility(View.GONE);
        }
        updateTranslateViews();
        updateTranslateTips();
    }

    /**
     * -1 is the listener's unknown orientation and is ignored. A new reading is accepted only when
     * its circular distance from the last exceeds 60 degrees: with last 0, 50 and 350 are ignored,
     * 70 rounds to (70+45)/90*90 = 90, and 290 rounds to 270.
     */
    public void onDeviceOrientationChanged(int orientation) {
        if (orientation != -1) {
            int diff = Math.abs(orientation - lastRotation);
            if ((diff > 180 ? 360 - diff : diff) > 60 || lastRotation == -1) {
                // 取整到最近的 90 度
                int rounded = (orientation + 45) / 90 * 90 % 360;
                deviceOrientation = rounded;
                if (rounded != lastRotation) {
                    lastRotation = rounded;
                    OrientationState.rotation = rounded;
                    updateRotationAsync();
                }
            }
        }
    }

    @Override
    public void onPreviewFrame(PreviewFrame frame) {
        // The countdown and fps counter advance on every frame before any mode work.
        countPreviewFrame();
        int countdown = this.frameCountdown;
        if (countdown > 0) {
            countdown--;
            this.frameCountdown = countdown;
        }
        if (CameraStatistic.getInstance().isFirstPreview()) {
            statPreviewCost();
        }
        // A swipe recorded by onTouchMove is applied here, on the next frame.
        if (pendingModeSwitch) {
            pendingModeSwitch = false;
            changeSearchMode(modeType, null);
        }
        // In scan mode each frame is converted and queued for decoding; the scanner is built from
        // this frame's size the first time the focus view allows it.
        if (searchMode == 11) {
            byte[] data = PreviewFrameConverter.INSTANCE.convertPreview(frame);
            frame.getRotation();
            initBarcodeScanner(frame.getWidth(), frame.getHeight());
            ScanCodeThread scanner = barcodeScanner;
            if (scanner != null) {
                scanner.submitFrame(data);
            }
        }
    }

    public final void statTranslateType() {
        if (searchMode == 10) {
            StatisticsBase.onSampledEvent("GUJ_014", 100, "subcategory", "" + translateSwitcher.getType());
        }
    }

    /**
     * Mode changes from the tabs, swipes and switchMode all funnel into handleSearchTypeChange.
     */
    public void changeSearchMode(int mode, Bitmap bitmap) {
        handleSearchTypeChange(mode, bitmap);
    }

    /**
     * State 1 means low light. The low-light stat fires only at the third such report. With flash
     * mode 0, low light starts the flash animation and normal light stops it.
     */
    @Override
    public void onCameraLightChange(int state) {
        int flashMode = cameraView.getFlashMode();
        boolean lowLight;
        if (state == 1) {
            lowLight = true;
        } else {
            lowLight = false;
        }
        lowLightDetected = lowLight;
        if (lowLight && ++lowLightCount == 3) {
            statNLogCamera("CAMERA_LOW_LIGHT_STATE", "lowLightState", "" + state, "flashMode", "" + flashMode);
        }
        AndroidKt.logChat(this, "onCameraLightChange====>" + state);
        if (flashMode == 0) {
            if (lowLightDetected) {
                statNLogCamera("PS_N14_1_1");
                StatTracker.getTracker("CAMERA_FLASH_TIP").count("show");
                startFlashAnimation();
                return;
            }
            stopFlashAnimation();
        }
    }

    public final void statWholeSingleType() {
        StatisticsBase.onSampledEvent("GUJ_016", 100, "index", "" + wholeSingleSwitcher.getType());
    }

    /**
     * Grant opens the camera through onCameraPermissionGranted, and denial shows the retry layout
     * through onCameraPermissionDenied.
     */
    public final void requestCameraPermission() {
        PermissionRequester.INSTANCE.requestPermissions(hostActivity, () -> onCameraPermissionGranted(),
                () -> onCameraPermissionDenied(), "android.permission.CAMERA");
    }

    /**
     * Recolours the indicator by result and centres it on the touch point: at x = 500, y = 800
     * with a 240 px indicator, the margins are 380 and 680. It hides after 300 ms.
     */
    @Override
    public void onFocusEnd(boolean success, float x, float y) {
        AndroidKt.logChat(this, "onFocusEnd, x=" + x + ",y=" + y + ",success=" + success);
        if (isAutoFocus) {
            statNLogCamera("PS_N14_2_1");
        } else {
            statNLogCamera("PS_N14_3_2");
        }
        ImageView indicator = this.focusIndicator;
        if (indicator == null) {
            return;
        }
        if (success) {
            focusFailCount = 0;
            indicator.setImageResource(2131231508);
        } else {
            focusFailCount++;
            indicator.setImageResource(2131231506);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.focusIndicator.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        int size = focusIndicatorSize;
        layoutParams.leftMargin = (int) x - size / 2;
        layoutParams.topMargin = (int) y - size / 2;
        this.focusIndicator.setLayoutParams(layoutParams);
        this.focusIndicator.setVisibility(View.VISIBLE);
        this.focusIndicator.postDelayed(() -> hideFocusIndicator(), 300L);
    }

    /**
     * Any flash tap also hides the focus tips. The animation restarts only when the flash is back
     * to mode 0 in low light.
     */
    public final void toggleFlash() {
        hideFocusTips();
        ZybCameraView camera = this.cameraView;
        if (camera != null && hasCameraPermission) {
            camera.toggleFlashMode();
            if (this.cameraView.getFlashMode() == 0 && lowLightDetected) {
                startFlashAnimation();
                return;
            }
            stopFlashAnimation();
        }
    }

    /**
     * Requests a capture and marks captureState 2; onPictureTaken or onPictureTakeFailed moves it
     * on.
     */
    public void takePicture() {
        if (cameraView != null) {
            lastCaptureStartTime = System.currentTimeMillis();
            CameraStatistic.getInstance().statisticFocusToCaptureCost(lastCaptureStartTime);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                hostActivity.isInMultiWindowMode();
            }
            cameraView.captureImage();
            int failCount = focusFailCount;
            if (failCount > 5) {
                statNLogCamera(isAutoFocus ? "CAMERA_AUTO_FOCUS_FAILED" : "CAMERA_MANUL_FOCUS_FAILED", "failcount",
                        String.valueOf(failCount));
            }
            captureState = 2;
        }
    }

    // 内存不足时缩小一半后重试，最多 retries 次
    public Bitmap createBitmapSafely(Bitmap bitmap, Matrix matrix, int retries) throws Exception {
        // Four retries allow four attempts: full size, 1/2, 1/4 and 1/8. Each OutOfMemoryError
        // appends a 0.5 scale to the caller's matrix and recurses with one retry fewer, and at 0
        // retries an Exception is thrown.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        while (retries > 0) {
            Bitmap source = bitmap;
            Matrix scaleMatrix = matrix;
            try {
                return Bitmap.createBitmap(source, 0, 0, width, height, scaleMatrix, false);
            } catch (OutOfMemoryError e) {
                scaleMatrix.postScale(0.5F, 0.5F);
                retries--;
                return createBitmapSafely(source, scaleMatrix, retries);
            }
        }
        throw new Exception();
    }

    /**
     * Opens the crop screen for the image at path; its result returns under request 1002 to
     * handleOcrResult. The guide line's content rect is passed only for camera (0) and album (1)
     * shots, and a shot in state 3 moves to 4.
     */
    public final void startCropActivity(int from, String path, int guideType) {
        int width = guideLineView.getWidth();
        int height = guideLineView.getHeight();
        RectF viewRect = new RectF(0.0F, 0.0F, width, height);
        RectF contentRectF = guideLineView.getContentRectF();
        int blur = PreferenceUtils.getInt(CommonPreference.PHOTO_BLUR);
        Intent intent = modeLayoutHelper.newCropIntentBuilder().setImagePath(path).setBlur(blur)
                .setPhotoWidth(PhotoConstants.photoWidth).setPhotoQuality(PhotoConstants.photoQuality)
                .setShowGuide(false).setFromCamera(ShootTypeHelper.INSTANCE.isCameraShoot(from)).setGuideType(guideType)
                .setCropEnabled(cropEnabled).setPhotoId(photoId.name()).setSearchMode(getEffectiveModeType())
                .setMaxRatio(Float.MAX_VALUE).setKeepCropBorder(keepCropBorder).setSearchTag(searchTag)
                .setCropType(getCurrentModeItem().getModeType()).setSingleMode(false)
                .setModeDesc(getCurrentModeItem().getToastText()).setFrom(from).setClickTime(shutterTime)
                .setContentRect(from == 0 || from == 1, viewRect, contentRectF).build();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        hostActivity.startActivityForResult(intent, 1002);
        CameraStatistic.CROP_FROM = "1";
        if (captureState == 3) {
            captureState = 4;
        }
        hostActivity.overridePendingTransition(2130772004, 2130772006);
    }

    @Override
    public void onCameraStatus(boolean success, int code, @NonNull String message) {}

    /**
     * Mode 4 with switcher type 2 uses mode item 1. Otherwise the registry item of the effective
     * mode is used, so mode 10 resolves to item 2 or 3.
     */
    public final BaseModeItem getCurrentModeItem() {
        if (getEffectiveModeType() == 4 && wholeSingleSwitcher.getType() == 2) {
            return ModeItemRegistry.getModeItem(1);
        }
        return ModeItemRegistry.getModeItem(getEffectiveModeType());
    }

    /**
     * The learning-record button shows in mode 4 with switcher type 1 or 2, and in modes 6 and 10.
     * Its impression stat is sent only when the mode maps to a non-zero page tab.
     */
    public final void updateLearningRecordButton() {
        int mode;
        if (!isSingleSearchMode() && (mode = this.searchMode) != 6 && mode != 10) {
            learningRecordButton.setVisibility(View.GONE);
        } else {
            learningRecordButton.setVisibility(View.VISIBLE);
            int functionType = getSmallFunctionType(this.searchMode);
            if (functionType != 0) {
                StatisticsBase.logEvent("GUJ_012", "small_function_type", "" + functionType);
            }
        }
        updateMistakeRecordButton();
    }

    /**
     * params must be key/value pairs, an even count: event "A" with ["k", "1"] logs
     * "event->A,k->1" once the trailing comma is dropped.
     */
    @Override
    public void onStatEvent(String event, String... params) {
        StringBuilder builder = new StringBuilder("event");
        builder.append("->");
        builder.append(event);
        builder.append(",");
        for (int i = 0; i < params.length; i += 2) {
            builder.append(params[i]);
            builder.append("->");
            builder.append(params[i + 1]);
            builder.append(",");
        }
        AndroidKt.logChat(this, "statEvent:" + builder.substring(0, builder.length() - 1));
        statEventWithBrand(event, params);
    }

    public int getSearchMode() {
        return searchMode;
    }

    /**
     * The mistake-record button shows only in mode 4 with switcher type 3.
     */
    public final void updateMistakeRecordButton() {
        if (searchMode == 4 && wholeSingleSwitcher.getType() == 3) {
            mistakeRecordButton.setVisibility(View.VISIBLE);
            StatisticsBase.logEvent("GUJ_017", 100);
            return;
        }
        mistakeRecordButton.setVisibility(View.GONE);
    }

    public final int getSmallFunctionType(int mode) {
        if (mode == 4) {
            return 1;
        }
        if (mode == 6) {
            return 2;
        }
        if (mode == 10) {
            return 4;
        }
        return 0;
    }

    // 在模式列表中按偏移找相邻模式，越界时取两端
    public final int findNeighborMode(int offset) {
        // With [4, 10, 11] and modeType 10, offset 1 gives 11. At 11, offset 1 clamps to 11, so
        // onTouchMove sees no change. A modeType missing from the list ignores the offset and
        // gives the first entry, and a one-entry list returns modeType.
        int[] types = this.modeTypes;
        if (types == null) {
            return 0;
        }
        int target = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == modeType) {
                target = i + offset;
                break;
            }
        }
        if (types.length > 1) {
            int index = target >= 0 ? target : 0;
            return types[index > types.length - 1 ? types.length - 1 : index];
        }
        return modeType;
    }

    /**
     * Low light hands the flash button to the animation. Otherwise flash mode 0 and every other
     * mode pick different static icons for both flash buttons.
     */
    public final void updateFlashIcon() {
        if (lowLightDetected) {
            startFlashAnimation();
            return;
        }
        int flashMode = cameraView.getFlashMode();
        if (flashButton != null) {
            int iconRes;
            if (flashMode == 0) {
                scanFlashButton.setImageResource(2131231682);
                iconRes = 2131231543;
            } else {
                scanFlashButton.setImageResource(2131231681);
                iconRes = 2131231544;
            }
            flashButton.setImageResource(iconRes);
        }
    }

    @Override
    public void onCameraClose() {
        AndroidKt.logChat(this, "onCameraClose is called in CameraManyQuestionsActivity.");
        statNLogCamera("CAMERA_ON_CAMERA_CLOSE");
    }

    /**
     * A preview that times out is paused and resumed 500 ms later through restartPreviewTask. If
     * that throws while the fragment is attached, a toast is shown.
     */
    @Override
    public void onPreviewFrameTimeout() {
        if (!isGalleryMode()) {
            statNLogCamera("CAMERA_PREFRAME_TIMEOUT");
            try {
                ZybCameraView camera = this.cameraView;
                if (camera != null) {
                    camera.onPause();
                }
                MainThreadPoster.INSTANCE.postDelayed(500L, restartPreviewTask);
                statNLogCamera("CAMERA_PREVIEW_SUCC_NO_FRAME");
            } catch (Throwable e) {
                if (getContext() == null) {
                    return;
                }
                ToastUtils.show(hostActivity, getString(2131755108), true);
            }
        }
    }

    /**
     * Mode 10 becomes 2 for English to Chinese or a missing switcher and 3 for Chinese to English;
     * any other direction, and every other mode, returns modeType.
     */
    public final int getEffectiveModeType() {
        if (modeType == 10) {
            EnglishTranslateSwitcherView switcher = this.englishSwitcher;
            if (switcher == null) {
                return 2;
            }
            switch (switcher.getTranslateMode()) {
                case ENGLISH_TO_CHINESE:
                    return 2;
                case CHINESE_TO_ENGLISH:
                    return 3;
                default:
                    break;
            }
        }
        return modeType;
    }

    /**
     * Fetches recommendations once, in mode 11. The flag is cleared as soon as the request is
     * sent, so later calls made on every mode change do not fetch again, whatever the response;
     * error responses are ignored.
     */
    public final void loadRecommendList() {
        if (searchMode == 11 && needsRecommendLoad) {
            RecommendList.RecommendListRequest input = RecommendList.RecommendListRequest.Companion.create();
            Net.post(getActivity(), input, new Net.SuccessListener<RecommendList>() {
                @Override
                public void onResponse(RecommendList list) {
                    recommendAdapter.setList(list.getBookList());
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {}
            });
            needsRecommendLoad = false;
        }
    }

    /**
     * On success the flash icon is refreshed 300 ms later, and devices without autofocus get a
     * 3.7-second tip. A failure blocks the shutter, and outside gallery mode it is counted and
     * logged.
     */
    @Override
    public void onCameraOpen(int apiVersion, boolean success, String message) {
        AndroidKt.logChat(this, "onCameraOpen : apiVersion -->" + apiVersion + " isSuccess=" + success);
        cameraApiVersion = String.valueOf(apiVersion);
        if (success) {
            CameraStatistic.sPreviewReadyTime = System.currentTimeMillis();
            cameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateFlashIcon();
                }
            }, 300L);
            statNLogCamera("CAMERA_OPEN_SUC");
            if (!cameraView.isSupportAutoFocus()) {
                showToast("\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u5bf9\u7126\n\u8bf7\u9002\u5f53\u8fdc\u79bb\u4f5c\u4e1a\u9898\uff0c\u4fdd\u8bc1\u6587\u5b57\u5c3d\u91cf\u6e05\u6670",
                        3700L);
            }
        } else {
            previewAvailable = false;
            if (!isGalleryMode()) {
                if (message.equals("open.onError:2")) {
                    showToast("\u6253\u5f00\u76f8\u673a\u5931\u8d25\uff0c\u8bf7\u91cd\u542f\u60a8\u7684\u624b\u673a", 4000L);
                }
                statNLogCamera("CAMERA_OPEN_FAIL", "err", message, "showUI", "-1");
                previewFailCount++;
            }
        }
    }

    /**
     * Builds key/value pairs for the shutter stat: search tag, query type and camera type. Mode 2
     * grows the array to 10 slots to hold an extra key.
     */
    public final String[] buildTakePhotoParams() {
        String[] params = new String[8];
        if (searchMode == 2) {
            params = new String[10];
            params[8] = "trans_querysource";
        }
        params[0] = "searchTag";
        params[1] = String.valueOf(searchTag);
        params[2] = "searchQueryType";
        params[3] = CameraModeUtils.modeToCode(searchMode);
        params[6] = "cameraType";
        params[7] = String.valueOf(searchMode);
        return params;
    }

    /**
     * Event ids get the "NEW_" prefix, and the caller's pairs are merged with API version, camera
     * state, brand, current fps and the multi-window snapshot.
     */
    public void statNLog(String eventId, int type, String... args) {
        StatisticsBase.onSampledEvent("NEW_" + eventId, type,
                CameraStatisticUtil.mergeNLogParam(args, "cameraApiVersion", cameraApiVersion, "cameraState",
                CameraStateMonitor.getInstance().getState(), "phoneBrand", Build.BRAND, "previewFps", "" + previewFps,
                "isInMultiWindowMode", "" + isInMultiWindowMode));
    }

    /**
     * Uses modeType, so a swipe reports its target mode even before the next frame applies it.
     */
    public final String getStatisticFromModeType() {
        String functionType = SearchStatistics.getStatistic(modeType);
        AndroidKt.logChat(this, "getStatisticFromModeType ----- " + functionType);
        return functionType;
    }

    public void statNLogCamera(String eventId, String... args) {
        statNLog(eventId, 100, args);
    }

    /**
     * A gallery pick (GALLERY_REQUEST) whose result reached the host activity instead.
     */
    public void onCameraResult(int resultCode, @Nullable Intent data) {
        handleGalleryResult(resultCode, data);
    }

    /**
     * The search mode the camera shoots for, the type its crop results are answered with.
     */
    public int getCameraType() {
        return searchMode;
    }

    /**
     * Routes results: GALLERY_REQUEST goes to handleGalleryResult, 1002 from the crop screen goes
     * to handleOcrResult, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidKt.logChat(this, "onActivityResult:" + requestCode + " " + resultCode);
        if (requestCode != GALLERY_REQUEST) {
            if (requestCode != 1002) {
                return;
            }
            handleOcrResult(resultCode, data, searchMode);
            return;
        }
        handleGalleryResult(resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AndroidKt.logChat(this, "onConfigurationChanged = " + configuration.orientation);
        // Sending 0 to the listener runs the orientation logic for a reading of 0, and the async
        // update then redraws at the new display rotation.
        if (ScreenChecker.shouldUpdateRotation(hostActivity)) {
            OrientationEventListener listener = orientationListener;
            if (listener != null) {
                listener.onOrientationChanged(0);
            }
            updateRotationAsync();
        }
        checkMultiWindow();
        // On large screens, a configuration whose orientation matches the locked one resumes a
        // camera that is not running and marks it opened.
        if (ScreenUtils.isLargeScreen()) {
            int orientation = configuration.orientation;
            if (orientation == OrientationState.lockedOrientation) {
                onDeviceOrientationChanged(orientation);
                ZybCameraView camera = this.cameraView;
                if (camera != null && !cameraResumed) {
                    cameraOpenCount++;
                    camera.onResume();
                    cameraResumed = true;
                    captureState = 1;
                }
            }
        }
    }

    /**
     * Builds the screen. EventBus registration here pairs with unregister in onDestroyView. In
     * camera mode the order readArguments, initViews, updateSideButtons, the switcher restores,
     * refreshModeUi and then initAnimators is needed, because each step reads state set by the one
     * before.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        AndroidKt.logChat(this, "onCreateView");
        long startTime = SystemClock.elapsedRealtime();
        EventBus.getDefault().register(this);
        hostActivity = getActivity();
        rootView = inflater.inflate(2131492982, container, false);
        captureState = 0;
        PerformanceMonitors.sCameraType = searchMode;
        DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        // The device type tells OrientationState whether it serves a tablet (2) or a phone (1).
        if (deviceChecker.isPad()) {
            OrientationState.setDeviceType(2);
        } else {
            OrientationState.setDeviceType(1);
        }
        cameraMode = 0;
        permissionLayout = (ConstraintLayout) rootView.findViewById(2131298119);
        permissionLayout.findViewById(2131298117).setOnClickListener(view -> onPermissionRetryClick(view));
        // Uses the constructor's permission snapshot; the grant and deny callbacks toggle the
        // layout later.
        if (!hasCameraPermission) {
            permissionLayout.setVisibility(View.VISIBLE);
        }
        mistakeRecordButton = (ImageView) rootView.findViewById(2131297131);
        mistakeRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mistake-record page replaces the camera: the host is finished after the page
                // is started.
                if (getActivity() != null) {
                    String url = UrlUtils.addQueryParam(
                            "zyb://h5-chat-atp/page/pages/mistake-record/index?ZybHideTitle=1&ZybScreenFull=1",
                            "from", "camera");
                    startActivity(WebActivity.createIntent(getActivity(), url));
                    getActivity().finish();
                }
                StatisticsBase.logEvent("GUJ_018", 100);
            }
        });
        scanHelpButton = (ImageView) rootView.findViewById(2131297114);
        scanGuideLayout = (ConstraintLayout) rootView.findViewById(2131297918);
        scanGuideCloseButton = (ImageView) rootView.findViewById(2131297145);
        scanHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelButton.setVisibility(View.GONE);
                scanGuideLayout.setVisibility(View.VISIBLE);
            }
        });
        scanGuideCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanGuideLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        });
        scanGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        scanTipMask = rootView.findViewById(2131297907);
        // An empty listener makes the mask clickable, so taps on it do not reach the controls
        // beneath.
        scanTipMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        translateHintImage = (ImageView) rootView.findViewById(2131297156);
        translateTipView = rootView.findViewById(2131297933);
        // cameraMode was set to CAMERA_MODE just above, so this block runs on every view creation.
        if (isCameraMode()) {
            CameraStatistic.getInstance().reset();
            cameraView = (ZybCameraView) rootView.findViewById(2131298927);
            cameraView.setPhotoPath(getPhotoPath());
            AndroidKt.logChat(this, "photo file path:" + getPhotoPath());
            if (deviceChecker.isPad()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
                // On tablets the preview drops its RelativeLayout ABOVE rule, so it is no longer
                // held above the sibling that rule named.
                layoutParams.removeRule(2);
                cameraView.setLayoutParams(layoutParams);
            }
            cameraView.setEnableDetect(false);
            blurContainer = (ViewGroup) rootView.findViewById(2131296505);
            blurView = (BlurView) rootView.findViewById(2131296507);
            blurImage = (ImageView) rootView.findViewById(2131296503);
            // The blur controller is built here, and showBlurPreview needs it to be non-null.
            float radius = DensityUtils.dpToPx(2.0F);
            ForceBlurController controller = blurController = new ForceBlurController(blurView, blurContainer);
            blurView.setupWith(controller).blurRadius(radius);
            readArguments();
            initViews();
            updateSideButtons();
            updateWholeModeSwitcher();
            updateTranslateSwitcher();
            refreshModeUi();
            initAnimators();
            // Created here, enabled in onResume and disabled in onStop.
            orientationListener = new OrientationEventListener(hostActivity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onDeviceOrientationChanged(orientation);
                }
            };
            StatisticsBase.logEvent("GUJ_005", "function_type", getStatisticFromModeType());
            updateLearningRecordButton();
            statTranslateType();
            statWholeSingleType();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode = hostActivity.isInMultiWindowMode();
        }
        // Reports the view-creation time when it is measurable.
        long cost = SystemClock.elapsedRealtime() - startTime;
        if (cost > 0L) {
            NodeStats.reportCost(1, cost, "");
        }
        return rootView;
    }

    /**
     * Saves the mode if asked, then releases the scanner and the camera, cancels a pending preview
     * restart, quits the worker thread and drops tasks still queued on both handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidKt.logChat(this, "onDestroy");
        if (rememberPosition) {
            PreferenceUtils.putInt(CommonPreference.CAMERA_WHOLE_LOCATION_POSITION, searchMode);
        }
        ScanCodeThread scanner = barcodeScanner;
        if (scanner != null) {
            scanner.shutdown();
        }
        ZybCameraView camera = this.cameraView;
        if (camera != null) {
            camera.onDestroy();
        }
        MainThreadPoster.INSTANCE.removeCallbacks(restartPreviewTask);
        workerThread.quit();
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Remembers whether this focus is automatic, for onFocusEnd's stat, and restarts the
     * pending-focus animation on the indicator at the touch point.
     */
    @Override
    public void onFocusStart(boolean autoFocus, float x, float y) {
        AndroidKt.logChat(this, "onFocusStart, x=" + x + ",y=" + y + ",width=" + cameraView.getWidth() + ",height="
                + cameraView.getHeight());
        CameraStatistic.getInstance().statisticFingerFocus(true);
        ImageView indicator = this.focusIndicator;
        if (indicator == null) {
            return;
        }
        isAutoFocus = autoFocus;
        indicator.setImageResource(2131231507);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.focusIndicator.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        int size = focusIndicatorSize;
        layoutParams.leftMargin = (int) x - size / 2;
        layoutParams.topMargin = (int) y - size / 2;
        this.focusIndicator.setLayoutParams(layoutParams);
        this.focusIndicator.setVisibility(View.VISIBLE);
        this.focusIndicator.clearAnimation();
        this.focusIndicator.startAnimation(focusAnimation);
    }

    /**
     * Pauses the camera outside gallery mode. A shot still at state 3 moves to 4, so the shutter
     * is no longer blocked after the return.
     */
    @Override
    public void onPause() {
        super.onPause();
        AndroidKt.logChat(this, "onPause");
        if (isGalleryMode()) {
            return;
        }
        ZybCameraView camera = this.cameraView;
        if (camera != null) {
            camera.onPause();
        }
        cameraResumed = false;
        if (captureState == 3) {
            captureState = 4;
        }
        isPaused = true;
    }

    /**
     * Any EventFinish posted on the bus closes the host on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFinish(EventFinish event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Every resume resets the frame countdown and, unless a permission flow is running, checks
     * camera permission. Outside gallery mode it forces an orientation pass and a fresh rotation
     * computation before enabling the listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        AndroidKt.logChat(this, "onResume");
        CameraStatistic.getInstance().setAskCameraClickTime(System.currentTimeMillis());
        isPaused = false;
        frameCountdown = 10;
        if (!permissionPending && !permissionChecking) {
            checkCameraPermission();
        }
        if (isGalleryMode()) {
            PerformanceMonitors.sClickCameraSearchTime = 0L;
            return;
        }
        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            listener.onOrientationChanged(0);
            orientationListener.enable();
        }
        updateRotationAsync();
        PerformanceMonitors.sShowCameraTime = System.currentTimeMillis();
    }

    /**
     * Flashes the shutter overlay: it is shown with a fade-out, the end of that fade starts a
     * fade-in, and the end of the fade-in hides it.
     */
    @Override
    public void onShutter() {
        FrameLayout shutterLayout = (FrameLayout) rootView.findViewById(2131298439);
        if (shutterLayout != null) {
            Animation animation = AnimationUtils.loadAnimation(hostActivity, com.dradenor.camera.R.anim.camera_shutter_fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation fadeOut) {
                    Animation fadeIn = AnimationUtils.loadAnimation(hostActivity,
                            com.dradenor.camera.R.anim.camera_shutter_fade_in);
                    fadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            shutterLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
                    shutterLayout.clearAnimation();
                    shutterLayout.setAnimation(fadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
            shutterLayout.setVisibility(View.VISIBLE);
            shutterLayout.setAnimation(animation);
        }
    }

    /**
     * Disabling here stops sensor callbacks while the fragment is not visible; onResume enables
     * them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        AndroidKt.logChat(this, "onStop");
        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            listener.disable();
        }
    }

    /**
     * Direction 1 targets the next mode and 2 the previous one; the change is applied on the next
     * preview frame. With [4, 10, 11] at 10, direction 1 targets 11 and locks further swipes until
     * direction 4 arrives.
     */
    @Override
    public void onTouchMove(int direction) {
        if (!touchSwitchLocked) {
            int target = this.modeType;
            if (direction == 1) {
                target = findNeighborMode(1);
            } else if (direction == 2) {
                target = findNeighborMode(-1);
            }
            if (target != this.modeType) {
                this.modeType = target;
                pendingModeSwitch = true;
                touchSwitchLocked = true;
            }
        }
        if (direction == 4) {
            touchSwitchLocked = false;
        }
    }

    /**
     * Tablets wait 3800 ms between shots. Phones get 1600 or 800 ms, but both are raised to the
     * 2000 ms floor, so every phone waits 2000 ms.
     */
    public final long getTakePictureInterval() {
        long interval;
        if (DeviceChecker.INSTANCE.isPad()) {
            interval = 3800L;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            interval = 1600L;
        } else {
            interval = 800L;
        }
        if (interval < 2000L) {
            return 2000L;
        }
        return interval;
    }

    /**
     * Adds the phone brand to the caller's key/value pairs before logging.
     */
    public void statEventWithBrand(String eventId, String... args) {
        StatisticsBase.logEvent(eventId, CameraStatisticUtil.mergeNLogParam(args, "phoneBrand", Build.BRAND));
    }

    /**
     * Routes a captured or picked image; from is 0 for camera, 1 for album and 2 for guide.
     * Auto-crop modes go straight to DecodeImageTask. Album and guide images open the crop screen
     * directly unless the switcher is type 2. Otherwise the photo is first corrected by EXIF,
     * cropped to the preview area and rewritten in place, and then the crop screen opens.
     */
    public final void goCropActivity(int from) {
        String path = getPhotoPath();
        StatisticsBase.logEvent("GUJ_008", "function_type", getStatisticFromModeType());
        AndroidKt.logChat(this, "CameraDebug, goCropActivity, filePath=" + path);
        int type = wholeSingleSwitcher.getType();
        if (getCurrentModeItem().getAutoCrop()) {
            decodeImage(from, path);
            return;
        }
        if (from != 0 && type != 2) {
            startCropActivity(from, path, 0);
            return;
        }
        AsyncRunner.execute(new BackgroundTask() {
            @Override
            public void work() {
                long startTime = SystemClock.elapsedRealtime();
                CameraTraceHolder.getTrace().step("crop handleImage");
                StringBuilder errors = new StringBuilder();
                try {
                    PhotoHelper.rotateImageByExif(getActivity(), path);
                } catch (Exception e) {
                    e.printStackTrace();
                    errors.append(e.getMessage());
                }
                CameraTraceHolder.getTrace().step("crop rotate");
                CameraTraceHolder.getTrace().step("handleImage");
                try {
                    Bitmap bitmap = BitmapLoader.loadThumbnail(getActivity(), path, cameraView.getWidth(),
                            cameraView.getHeight(), 1048576);
                    Bitmap cropped = modeLayoutHelper.cropBitmap(bitmap, cameraView.getWidth(), cameraView.getHeight());
                    if (cropped == null) {
                        long cost = SystemClock.elapsedRealtime() - startTime;
                        if (cost > 0L) {
                            NodeStats.reportCost(2, cost, "crop_fail");
                        }
                        return;
                    }
                    // The file is deleted and rewritten so the crop screen reads the cropped image
                    // from the same path.
                    FileUtils.deleteFile(new File(path));
                    byte[] bytes = BitmapUtils.compressToBytes(cropped, 100);
                    FileUtils.writeFile(path, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    errors.append(e.getMessage());
                }
                long cost = SystemClock.elapsedRealtime() - startTime;
                if (cost > 0L) {
                    NodeStats.reportCost(2, cost, errors.toString());
                }
                CameraTraceHolder.getTrace().step("crop");
            }
        }, new BackgroundTask() {
            @Override
            public void work() {
                startCropActivity(from, path, 0);
            }
        });
    }

    /**
     * Setting modeType first keeps the tab target and searchMode in step when a tab is selected.
     */
    public void switchMode(int mode) {
        this.modeType = mode;
        changeSearchMode(mode, null);
    }

    /**
     * The animated drawable is loaded once and reused; a detached fragment skips it because it has
     * no resources.
     */
    public final void startFlashAnimation() {
        if (getContext() == null) {
            return;
        }
        if (flashAnimation == null) {
            flashAnimation = (AnimationDrawable) getResources().getDrawable(2131231079);
        }
        flashButton.setImageDrawable(flashAnimation);
        flashAnimation.start();
    }

    /**
     * Only RESULT_OK is handled. The picked image is copied over the photo file the crop flow
     * reads, and then the crop flow runs with from = 1. A copy failure only shows a toast.
     */
    public void handleGalleryResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File photoFile = new File(getPhotoPath());
        // A RESULT_OK reply must carry extras holding the picked image's URI as a string under
        // "imageUri".
        Uri uri = Uri.parse(data.getExtras().getString("imageUri"));
        try {
            CameraUtil.copyGalleryImage(hostActivity, uri, photoFile);
            goCropActivity(1);
        } catch (Throwable e) {
            AndroidKt.showToastForObject(hostActivity, "\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
        }
    }

    /**
     * updateFlashIcon runs after the stop and restarts the animation if low light is still
     * flagged.
     */
    public final void stopFlashAnimation() {
        AnimationDrawable animation = this.flashAnimation;
        if (animation != null) {
            animation.stop();
        }
        updateFlashIcon();
    }

    /**
     * Runs on the shared pool executor, passing the path and the shot source as strings.
     */
    public final void decodeImage(int from, String path) {
        decodeTask = new DecodeImageTask();
        String[] params = {path, String.valueOf(from)};
        decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Shows the current mode's icon for 1500 ms. Removing the earlier callback restarts that delay
     * on quick repeated switches. The cover and title are hidden, and the cover is marked for a
     * fresh fade-in.
     */
    public final void showModeSwitchHint(String text, int rotation, int mode) {
        if (this.modeIconView != null) {
            this.modeIconView.removeCallbacks(hideHintRunnable);
            this.modeIconView.setVisibility(View.VISIBLE);
            this.modeIconView.setRotate(rotation);
            this.modeIconView.postDelayed(hideHintRunnable, 1500L);
            this.modeIconView.setImageResource(getCurrentModeItem().getIconRes());
        }
        if (this.previewCover != null) {
            showPreviewCover = true;
            this.previewCover.setVisibility(View.GONE);
        }
        if (this.searchHintView != null) {
            this.searchHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the time from camera start to the first preview frame.
     */
    public final void statPreviewCost() {
        String[] params = new String[2];
        params[0] = "cost";
        long previewCost = CameraStatistic.getInstance().calcPreviewCost(System.currentTimeMillis());
        params[1] = String.valueOf(previewCost);
        statNLog("CAMERA_PREVIEW_COST", 100, params);
        AndroidKt.logChat(this, "onPreviewFrame first frame arrived, cost:" + previewCost);
    }

    /**
     * The tips are hidden only while flagged as shown, so repeated calls do nothing.
     */
    public final void hideFocusTips() {
        if (focusTipsShown) {
            focusTipsShown = false;
            focusTipTitle.setVisibility(View.GONE);
            focusTipSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * A toast is shown only while a capture is in flight (state 2); every error is logged.
     */
    @Override
    public void onCameraError(int apiVersion, int errorCode, String message) {

        AndroidKt.logChat(this, "onCameraError: cameraAPI:" + apiVersion + "  " + errorCode + "  " + message);
        if (captureState == 2) {

            showToast("\u76f8\u673a\u53d1\u751f\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u5148\u8fd4\u56de\uff0c\u7a0d\u540e\u91cd\u65b0\u8fdb\u5165\u62cd\u7167\u9875\u91cd\u8bd5",
                    4000L);
        }
        statNLogCamera("CAMERA_ERROR_MSG", "errorCode", "" + errorCode, "errorMsg", message);
    }

    /**
     * A shutter tap is ignored while paused or while the preview is unavailable, and refused with
     * a tip while a photo is being handled. Shots closer together than the interval are dropped:
     * on a phone, taps at 0 and 1500 ms capture once. Math.abs also lets a tap through after the
     * clock is set back.
     */
    public void onTakePictureClick() {
        shutterTime = System.currentTimeMillis();
        if (!isPaused) {
            if (captureState == 3) {
                showToast("\u8bf7\u7a0d\u7b49\uff0c\u56fe\u7247\u6b63\u5728\u5904\u7406\u4e2d", 2000L);
                return;
            }
            long interval = getTakePictureInterval();
            if (previewAvailable && Math.abs(System.currentTimeMillis() - lastTakePictureTime) >= interval) {
                lastTakePictureTime = System.currentTimeMillis();
                CameraTraceHolder.getTrace().start();
                CameraTraceHolder.getTrace().step("takePicture");
                previewFailCount++;
                statEventWithBrand("CAMERA_TAKEPHOTO_CLICK", buildTakePhotoParams());
                PerformanceMonitors.sClickTackPicTime = System.currentTimeMillis();
                PerformanceMonitors.calCameraShowToTakePic(searchMode);
                takePicture();
            }
        }
    }

    /**
     * Handles the crop screen's reply: an isFinish flag just closes the host. The image is turned
     * upright for landscape use and, in that case, re-encoded as PNG, which ignores the quality
     * value. Without OCR text, switcher type 2 goes to the many-question search and other cases
     * post the photo result and open IndexActivity. With OCR text, the writing page opens unless
     * originMode is 7 or 8, which post the result to the web view instead.
     */
    public final void handleOcrResult(int resultCode, Intent data, int searchType) {
        byte[] imageData;
        Bitmap rotateBitmap;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("isFinish", false) && getActivity() != null) {
                getActivity().finish();
                return;
            }
            imageData = IntentTransmitHelper.getImageData(data, "RESULT_DATA_IMAGE_DATA", "RESULT_DATA_BUNDLE");

            rotateBitmap = decodeAndRotate(imageData);
            if (rotateBitmap != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                imageData = outputStream.toByteArray();
            }
            String ocrText = data.getStringExtra("RESULT_FROM_OCR_TEXT");
            StatisticsBase.logEvent("HRQ_008", "function_type", getStatisticFromModeType());
            String resultJson;
            if (ocrText == null) {
                if (wholeSingleSwitcher.getType() == 2) {
                    startActivity(PicManySearchActivity.createIntent(getActivity(), imageData, 0,
                            searchTag, sourceTag));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    resultJson = "";
                } else {
                    resultJson = OcrResultBuilder.buildPhotographResult(imageData, getEffectiveModeType(), sourceTag);

                    EventBus.getDefault().post(new EventCameraPhotograph(resultJson));

                    EventBus.getDefault().post(new EventChangeTab("/home/index0"));
                    startActivity(new Intent(getActivity(), IndexActivity.class));
                }
            } else {
                resultJson = OcrResultBuilder.buildOcrResult(ocrText, getCurrentModeItem());
                if (originMode != 7 && originMode != 8) {
                    Intent intent = WebActivity.createIntent(getActivity(),
                            "zyb://h5-chat-writing/page/ai-composition?ZybHideTitle=1&ZybScreenFull=1&keyboardType=viewZoom&isScrollDisabled=true&ZybHideTitle=1&ZybScreenFull=1&SupportKeyBoard=1&TransitionAnimation=2&hyNoLoading=1",
                            false, WebActivity.class);
                    intent.putExtra("INTENT_OCR_CONTENT_STRING", ocrText);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new EventLoadJS(resultJson));
                    EventBus.getDefault().post(new EventChangeTab("/home/index0"));
                }
            }
            AndroidKt.logChat(this, "handleOcrResult:" + resultJson);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Applies a new mode: searchMode is set before updateSideButtons, which reads it. Entering
     * mode 11 shows the scan layout and resumes the scanner, and any other mode restores the guide
     * line and stops the scanner. GUJ_005 is logged even when the mode is unchanged.
     */
    public final void handleSearchTypeChange(int mode, Bitmap bitmap) {
        AndroidKt.logChat(this, "handleSearchTypeChange : currentMode = " + this.searchMode + " changedMode = " + mode);
        if (this.searchMode != mode) {
            this.searchMode = mode;
            updateSideButtons();
            PerformanceMonitors.sCameraType = this.searchMode;
            applyRotationState();
            showBlurPreview(bitmap);
            if (this.searchMode == 11) {
                scanCodeLayout.setVisibility(View.VISIBLE);
                scanHelpButton.setVisibility(View.VISIBLE);
                guideLineView.setVisibility(View.GONE);
                ScanCodeThread scanner = barcodeScanner;
                if (scanner != null) {
                    scanner.resumeScanning();
                }
                showScanTipsIfNeeded();
            } else {
                scanCodeLayout.setVisibility(View.GONE);
                scanHelpButton.setVisibility(View.GONE);
                guideLineView.setVisibility(View.VISIBLE);
                modeLayoutHelper.updateMode(getCurrentModeItem(), guidePresenter.getGuideType(searchMode));
                if (mode == 4 && wholeSingleSwitcher.getType() == 2) {
                    guideLineView.setNewLine(true);
                }
                ScanCodeThread scanner = barcodeScanner;
                if (scanner != null) {
                    scanner.stopScanning();
                }
            }
            StatisticsBase.logEvent("GUJ_003", "function_type", getStatisticFromModeType());
            loadRecommendList();
            updateLearningRecordButton();
            statTranslateType();
            statWholeSingleType();
        }
        StatisticsBase.logEvent("GUJ_005", "function_type", getStatisticFromModeType());
    }

    /**
     * In scan mode the preview cover is hidden. Otherwise the title is shown, and with camera
     * permission the mode hint and rotation are applied at once.
     */
    public final void refreshModeUi() {
        if (this.searchMode == 11) {
            this.previewCover.setVisibility(View.GONE);
            return;
        }
        this.updateTitleText();
        if (this.hasCameraPermission) {
            showModeHint(0);
            applyRotationState();
        }
    }

    /**
     * True only in mode 4 with switcher type 1 or 2.
     */
    public final boolean isSingleSearchMode() {
        return searchMode == 4 &&
                (wholeSingleSwitcher.getType() == 1 ||
                        wholeSingleSwitcher.getType() == 2);
    }

    /**
     * One trace shared by every instance. onTakePictureClick starts it, the crop and decode steps
     * mark it, and onPostExecute ends it.
     */
    public static class CameraTraceHolder {
        public static final TimeTrace TRACE = SLogTimeTraceFactory.countByMilliseconds("CameraFragment");

        public static TimeTrace getTrace() {
            return TRACE;
        }
    }

    /**
     * Prepares the final image on a pool thread and, on the main thread, opens the result screen
     * for the current mode and finishes the host. As an inner task it reads the fragment's fields
     * and keeps the fragment reachable until it completes.
     */
    public class DecodeImageTask extends AsyncTask<String, Void, Void> {
        public int shootType;

        @Override
        public Void doInBackground(String... params) {
            long startTime = SystemClock.elapsedRealtime();
            StringBuilder errors = new StringBuilder();
            String path = params[0];
            // Parsed from the second parameter; 0 is a camera shot, and ShootTypeHelper decides
            // camera and guide shots.
            shootType = NumberParseUtils.parseInt(params[1]);
            CameraTraceHolder.getTrace().step("handleImage");
            try {
                PhotoHelper.rotateImageByExif(getActivity(), path);
            } catch (Exception e) {
                e.printStackTrace();
                errors.append(e.getMessage());
            }
            CameraTraceHolder.getTrace().step("rotate");
            // Width and quality come from PhotoConstants, falling back to the stored preference
            // when the configured value is 0 or less.
            int photoWidth = PhotoConstants.photoWidthWhole;
            if (photoWidth <= 0) {
                photoWidth = PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH_WHOLE);
            }
            int configQuality = PhotoConstants.photoQualityWhole;
            int quality = configQuality <= 0 ? PreferenceUtils.getInt(CommonPreference.PHOTO_QUALITY_WHOLE) : configQuality;
            try {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                ShootTypeHelper shootTypeHelper = ShootTypeHelper.INSTANCE;
                Bitmap bitmap;
                // Guide shots use the presenter's bitmap for the mode instead of the photo file.
                if (shootTypeHelper.isGuideShoot(shootType)) {
                    bitmap = guidePresenter.createGuideBitmap(AppContextHolder.getContext(), searchMode);
                } else {
                    CameraTraceHolder.getTrace().step("beforeHandle1");
                    bitmap = BitmapLoader.loadThumbnail(AppContextHolder.getContext(), path, photoWidth,
                            photoWidth, 1000000);
                    ImageUtils2.saveDebugBitmap(bitmap, "SearchImage.jpg");
                    CameraTraceHolder.getTrace().step("getThumbnailBitmapFromFile");
                    // Auto-crop camera shots are turned back by the UI rotation: uiRotation 90
                    // rotates by 270.
                    if (getCurrentModeItem().getAutoCrop() && shootTypeHelper.isCameraShoot(shootType)) {
                        int rotation = uiRotation;
                        if (rotation != 0) {
                            bitmap = ImageUtils2.rotateBitmap(bitmap, 360 - rotation);
                            CameraTraceHolder.getTrace().step("rotate1");
                        }
                    }
                }
                // Camera shots are cropped to the preview area; a crop error keeps the uncropped
                // bitmap.
                if (shootType == 0) {
                    CameraTraceHolder.getTrace().step("handleImage");
                    try {
                        bitmap = modeLayoutHelper.cropBitmap(bitmap, cameraView.getWidth(), cameraView.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CameraTraceHolder.getTrace().step("crop");
                }
                // The image is written to a temporary file, stamped with EXIF data, read back into
                // imageData and then deleted.
                File file = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), "crop_img");
                AndroidKt.logChat(this,
                        "handleImage filePath --" + file.getPath() + "searchType=" + searchMode + " uiRotation="
                        + uiRotation + " format=" + format + " from=" + shootType);
                ImageUtils2.saveBitmapWithLimit(bitmap, file, format, quality, path, 1024);
                CameraTraceHolder.getTrace().step("compressBitmap");
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute("DateTime", String.valueOf(DateUtils.currentTime()));
                PhotoHelper.writeExifInfo(AppContextHolder.getContext(), exif);
                try {
                    exif.saveAttributes();
                } catch (IOException e) {
                    AndroidKt.logChat(this, "saveAttributes exception");
                }
                CameraTraceHolder.getTrace().step("setExifInfo");
                imageData = FileUtils.readFile(file);
                // Free space in MiB, bytes divided by 1048576. sizeMb uses the same divisor, so
                // 2,097,152 bytes reports 2.0.
                long freeSpace = FileUtils.getUsableSpace(Environment.getExternalStorageDirectory()) / 1048576L;
                float sizeMb = imageData != null ? imageData.length * 1.0F / 1.048576E06F : 0.0F;
                StatisticsBase.onSampledEvent("I17_007", 100, "result",
                        new StringBuilder().append("camera_(imgData==null)=").append(imageData == null)
                        .append(",len=").append(sizeMb).toString());
                StatisticsBase.onSampledEvent("I17_007", 100, "result", "freeSpace=" + freeSpace);
                FileUtils.deleteFile(file);
                CameraTraceHolder.getTrace().step("readImageData");
            } catch (OutOfMemoryError e) {
                ToastUtils.show(AppContextHolder.getContext(),
                        "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", false);
                errors.append(e.getMessage());
            } catch (Exception e) {
                ToastUtils.show(AppContextHolder.getContext(),
                        "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", false);
                e.printStackTrace();
                errors.append(e.getMessage());
            }
            long cost = SystemClock.elapsedRealtime() - startTime;
            if (cost > 0L) {
                NodeStats.reportCost(3, cost, errors.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getContext() == null) {
                return;
            }
            CameraTraceHolder.getTrace().step("onPostExecute");
            int mode = searchMode;
            openResult:
            {
                // Mode 4 picks its target from the whole/single switcher. Mode 10 picks word or
                // sentence translation from the translate switcher. Mode 6 reaches the photo
                // search below, and mode 13 opens the wrong-book screen. For any other mode no
                // screen is opened, but the host is still finished.
                if (mode != 4) {
                    if (mode != 6) {
                        if (mode == 10) {
                            TranslateMode translateMode = englishSwitcher.getTranslateMode();
                            if (translateSwitcher.getType() == 2) {
                                startActivity(TranslateWordActivity.createIntent(getActivity(), imageData, sourceTag));
                                break openResult;
                            }
                            startActivity(TranslateSearchActivity.createIntent(getActivity(), imageData, translateMode,
                                    sourceTag));
                            break openResult;
                        }
                        if (mode != 13) {
                            break openResult;
                        }
                        startActivity(WrongBookLoadingActivity.createIntent(getActivity(), imageData, sourceTag));
                        break openResult;
                    }
                    String tag = sourceTag;
                    // Guide shots drop the source tag and report the guide type as their search
                    // source; other shots report their shot type.
                    String searchSourceTag = ShootTypeHelper.INSTANCE.isGuideShoot(shootType) ? null : tag;
                    int searchFrom = ShootTypeHelper.INSTANCE.isGuideShoot(shootType) ? guidePresenter.getGuideType(searchMode) : shootType;
                    int length = imageData != null ? imageData.length : 0;
                    StatisticsBase.onSampledEvent("I17_007", 100, "result",
                            new StringBuilder().append("camera imgData == null = ").append(imageData == null)
                            .append(",len=").append(length).toString());
                    Intent intent = CorrectSearchIntents.createIntent(getActivity(), imageData, shootType, searchFrom,
                            searchSourceTag);
                    startActivity(intent);
                } else {
                    // Switcher type 1 opens the many-question search and type 3 the wrong-book
                    // screen; type 2 opens nothing here but is still logged and finishes the host.
                    int type = wholeSingleSwitcher.getType();
                    if (type == 1) {
                        startActivity(PicManySearchActivity.createIntent(getActivity(), imageData, shootType, searchTag,
                                sourceTag));
                    } else if (type == 3) {
                        startActivity(WrongBookLoadingActivity.createIntent(getActivity(), imageData, sourceTag));
                    }
                    StatisticsBase.onSampledEvent("GUJ_019", 100, "index", "" + type);
                }
            }
            // The same transition used when opening the crop screen is applied as the host closes.
            if (getActivity() != null) {
                getActivity().overridePendingTransition(2130772004, 2130772006);
                getActivity().finish();
            }
            CameraTraceHolder.getTrace().step("openNewAct");
            CameraTraceHolder.getTrace().end();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
