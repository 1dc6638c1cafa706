/*
 * Wraps the scan overlay of an inflated layout, made of a container, an OutLineScanView and a
 * CountDownLoadingView found by id. startScan shows the views and starts their animations, and
 * stopScan hides them and stops the animations again. Every view access is null-checked, so a
 * holder built from a null view turns the view calls into no-ops. startScan still logs its
 * statistics event in that case.
 */
package app.bubble;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.bridania.atp.activity.index.fragment.camera.OutLineScanView;
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;
import com.bridania.atp.activity.search.view.CountDownLoadingView;

import app.net.config.AppContextHolder;

public final class ScanViewHolder {
    public RelativeLayout container;
    public OutLineScanView scanView;
    public CountDownLoadingView loadingView;

    public ScanViewHolder(View view) {
        // The container's layout params are cast to FrameLayout.LayoutParams, so the container
        // must sit inside a FrameLayout; its top margin is then set to the status bar height.
        this.container = view != null ? (RelativeLayout) view.findViewById(2131298379) : null;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (this.container != null ? this.container.getLayoutParams() : null);
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext());
        }
        this.scanView = view != null ? (OutLineScanView)view.findViewById(2131296409) : null;
        this.loadingView = view != null ? (CountDownLoadingView)view.findViewById(2131296659) : null;
    }

    /**
     * Any Throwable from the scan view is caught and only printed, so a bad bitmap never reaches
     * the caller.
     */
    public final void setBitmap(Bitmap bitmap) {
        try {
            if (this.scanView != null) {
                this.scanView.setBitmap(bitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }

        if (this.loadingView != null) {
            this.loadingView.startAnimation();
        }
    }

    /**
     * Logs the statistics event on every call. The scan view is shown and animated only when an
     * image view is passed, and it takes that view's current matrix so it draws with the same
     * transform. The loading view is shown and started in both cases.
     */
    public final void startScan(SearchResultTouchImageView searchResultTouchImageView) {
        StatisticsBase.logEvent("H6R_003", "function_type", "11");
        if (this.container != null) {
            this.container.setVisibility(View.VISIBLE);
        }

        if (searchResultTouchImageView != null) {
            if (this.scanView != null) {
                this.scanView.setVisibility(View.VISIBLE);
            }

            if (this.scanView != null) {
                this.scanView.setMatrix(searchResultTouchImageView.getCurMatrix());
            }

            if (this.scanView != null) {
                this.scanView.startAnim();
            }
        }

        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }

        if (this.loadingView != null) {
            this.loadingView.startAnimation();
        }

    }

    /**
     * Stops the scan animation before hiding the scan view; the loading view is hidden first and
     * then stopped.
     */
    public final void stopScan() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }

        if (this.scanView != null) {
            this.scanView.stopAnim();
        }

        if (this.scanView != null) {
            this.scanView.setVisibility(View.GONE);
        }

        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        if (this.loadingView != null) {
            this.loadingView.stopAnimation();
        }

    }
}
