/*
 * Shows and hides a scan overlay made of a layer container, an outline scan view and a countdown
 * loading view, all looked up once in the constructor. show reveals the layer, starts the scan
 * animation aligned to the image when an image view is given, and starts the loading animation.
 * hide reverses each of these steps. Any view field may be null, either because the root view was
 * null or because the lookup found nothing, so every method checks before use.
 */
package com.bridania.atp.activity.search.translate;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.camera.OutLineScanView;
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;
import com.bridania.atp.activity.search.view.CountDownLoadingView;

import app.net.config.AppContextHolder;

public final class ScanLayerHelper {
    public RelativeLayout container;
    public OutLineScanView scanView;

    public CountDownLoadingView loadingView;

    public ScanLayerHelper(View view) {
        // A null root view leaves container, scanView and loadingView all null, and the later
        // methods then skip them.
        container = view != null ? (RelativeLayout) view.findViewById(R.id.fl_scan_layer) : null;

        // The cast needs the layer's parent to supply FrameLayout.LayoutParams; setting the top
        // margin to the status bar height places the layer below the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (container != null ? container.getLayoutParams() : null);
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(AppContextHolder.getAppContext());
        }

        this.scanView = view != null ? (OutLineScanView) view.findViewById(R.id.scan_line) : null;
        this.loadingView = view != null ? (CountDownLoadingView) view.findViewById(R.id.scan_loading_view) : null;
    }

    public final void setScanBitmap(Bitmap bitmap) {
        // Any Throwable from setBitmap is caught and printed, so a failing bitmap does not reach
        // the caller.
        try {
            OutLineScanView outLineScanView = this.scanView;
            if (outLineScanView != null) {
                outLineScanView.setBitmap(bitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only the loading view and leaves the container and scan view as they are.
     */
    public final void startLoading() {
        CountDownLoadingView countDownLoadingView2 = this.loadingView;
        if (countDownLoadingView2 != null) {
            countDownLoadingView2.setVisibility(View.VISIBLE);
        }
        CountDownLoadingView countDownLoadingView3 = this.loadingView;
        if (countDownLoadingView3 != null) {
            countDownLoadingView3.startAnimation();
        }
    }

    public final void show(SearchResultTouchImageView curView) {
        StatisticsBase.logEventWithParams("H6R_003", "function_type", "11");
        RelativeLayout relativeLayout = container;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        // The scan line is shown only when an image view is given. Its matrix is copied before
        // startAnim so the animation follows the image's current zoom and pan.
        if (curView != null) {
            if (scanView != null) {
                OutLineScanView outLineScanView = scanView;
                if (outLineScanView != null) {
                    outLineScanView.setVisibility(View.VISIBLE);
                }
                OutLineScanView outLineScanView2 = scanView;
                if (outLineScanView2 != null) {
                    outLineScanView2.setMatrix(curView.getCurMatrix());
                }
                OutLineScanView outLineScanView3 = scanView;
                if (outLineScanView3 != null) {
                    outLineScanView3.startAnim();
                }
            }
        }
        // The loading view is shown and animated whether or not curView was given.
        CountDownLoadingView countDownLoadingView = loadingView;
        if (countDownLoadingView != null) {
            countDownLoadingView.setVisibility(View.VISIBLE);
        }
        CountDownLoadingView countDownLoadingView2 = loadingView;
        if (countDownLoadingView2 != null) {
            countDownLoadingView2.startAnimation();
        }
    }

    public final void hide() {
        RelativeLayout relativeLayout = container;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        // The scan animation is stopped before the view is hidden, so nothing keeps animating
        // while it is gone.
        OutLineScanView outLineScanView = scanView;
        if (outLineScanView != null) {
            outLineScanView.stopAnim();
        }
        OutLineScanView outLineScanView2 = scanView;
        if (outLineScanView2 != null) {
            outLineScanView2.setVisibility(View.GONE);
        }
        CountDownLoadingView countDownLoadingView = loadingView;
        if (countDownLoadingView != null) {
            countDownLoadingView.setVisibility(View.GONE);
        }
        CountDownLoadingView countDownLoadingView2 = loadingView;
        if (countDownLoadingView2 != null) {
            countDownLoadingView2.stopAnimation();
        }
    }
}
