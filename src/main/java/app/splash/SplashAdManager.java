/*
 * Coordinates one splash ad request and decides when the splash page moves on. requestAd looks up
 * the slot's AdBean, starts a timeout on the handler, and loads a SplashAdRequest that reports
 * back through the AdListener methods here. Each outcome cancels or reschedules that timeout. It
 * then calls SplashPageListener through goNextByHandler with a reason code or through
 * goNextImmediately. Pause, resume and whether the ad was clicked decide when leaving happens, and
 * onDestroy or a timeout disables every request so later callbacks are ignored.
 */
package app.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bridania.atp.common.config.AdBean;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdShield;
import ad.splash.SplashAdConfig;
import app.util2.Logger2;

public class SplashAdManager implements AdListener {

    private static final String SPLASH_AD_REQUEST_MANAGER_TAG = "SplashAdRequestManager";

    public Activity activity;
    public SplashPageListener listener;
    public List<AdEventDispatcher> requestList = new ArrayList<>();
    public boolean paused;
    public boolean adClicked = false;

    /**
     * Bound to the looper of the creating thread, so the manager must be built on a thread that
     * has one.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public long timeout = 4000;
    /**
     * The same Runnable instance is posted and removed, which lets removeCallbacks in cancelTimer
     * find it.
     */
    public Runnable timeoutRunnable = () -> onTimeout();
    public SplashAdRequest splashRequest;
    public String adSlotId = "";
    public AdBean adBean = null;

    /**
     * Elapsed-realtime stamp set by startTimer and used by onAdLoaded to compute the remaining
     * time.
     */
    public long startTime;

    /**
     * splash time over
     */
    @Override
    public void onAdTimeOver() {
        cancelTimer();
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onADComplete");
        // A clicked ad on a paused page waits for onResume to leave. A clicked ad on an active
        // page leaves at once, and an unclicked one leaves through the handler with reason 0.
        if (paused && adClicked) {
            Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onADComplete mIsOnPaused");
        } else if (adClicked) {
            Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onADComplete mAdClick but not mIsOnPaused");
            goNextPageImmediately();
        } else {
            goNextPage(0);
        }
    }

    /**
     * ad request success
     */
    @Override
    public void onAdLoaded(long renderDelay) {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onAdRequestSuccess");
        cancelTimer();
        // remainTime is the unused part of the request timeout and is never negative. With timeout
        // 4000, 1000 ms elapsed and renderDelay 500, the new timeout fires after 3500 ms. A
        // renderDelay of 0 or less uses a fixed 1500 ms instead.
        long remainTime = Math.max(timeout - (SystemClock.elapsedRealtime() - startTime), 0);
        long delay = renderDelay > 0 ? remainTime + renderDelay : 1500L;
        handler.postDelayed(timeoutRunnable, delay);
        notifySplashLoaded();
    }


    // show ad fail
    @Override
    public void onAdShowFailed() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onAdShowFailed");
        cancelTimer();
        // Reason 2 is also used when requestAd finds no AdBean; a timeout uses 4 and normal
        // completion uses 0.
        goNextPage(2);
    }

    public final void cancelTimer() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "remove ad request timer");
        handler.removeCallbacks(timeoutRunnable);
    }

    public final void goNextPage(int type) {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "goNextPageByHandler");
        if (listener != null) {
            listener.goNextByHandler(type);
        }
    }

    public final void goNextPageImmediately() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "goNextPageImmediately");
        if (listener != null) {
            listener.goNextImmediately();
        }
    }

    public final void onTimeout() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "ad request timer end timeout");
        // Disables all requests before leaving, so later load or click callbacks no longer reach
        // this manager.
        onOverTime();
        goNextPage(4);
    }

    public void onDestroy() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "page onDestroy");
        cancelTimer();
        // disable() on a SplashAdRequest also destroys its SplashAd.
        if (requestList != null && !requestList.isEmpty()) {
            for (AdEventDispatcher dispatcher : requestList) {
                dispatcher.disable();
            }
        }
    }

    public void onPause() {
        paused = true;
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "page onPause");
    }


    // notify splash
    public final void notifySplashLoaded() {
        if (listener != null) {
            listener.onSplashLoaded();
        }
    }

    public void onResume() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "page onResume");
        // Returning after a click moves on at once. Otherwise the paused flag is cleared so a
        // later onAdTimeOver proceeds normally.
        if (paused && adClicked) {
            Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onResume goNextPageImmediately");
            cancelTimer();
            goNextPageImmediately();
        } else {
            paused = false;
        }
    }

    public final void onOverTime() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "splash overTime ");
        cancelTimer();
        if (requestList != null && requestList.size() > 0) {
            AdEventDispatcher last = requestList.get(requestList.size() - 1);
            for (AdEventDispatcher dispatcher : requestList) {
                if (dispatcher != null) {
                    // Sets the flag directly, so SplashAdRequest.disable() and its SplashAd
                    // destroy are not called here.
                    dispatcher.disabled = true;
                }
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(SplashPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClick() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onAdClick");
        adClicked = true;
    }

    @Override
    public void onAdShow() {
        // Once the ad is visible, the rescheduled timeout from onAdLoaded is cancelled and leaving
        // depends on close, skip or failure callbacks.
        cancelTimer();
        if (listener != null) {
            listener.onSplashShown();
        }
    }

    @Override
    public void onAdSkip() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "onAdSkip");
        cancelTimer();
        goNextPageImmediately();
    }

    public void requestAd(String adSlotId) {
        this.adSlotId = adSlotId;
        adBean = SplashAdConfig.INSTANCE.getSplashAdBean(adSlotId);
        // A slot with no AdBean skips the ad with reason 2 and starts no timer.
        if (adBean == null) {
            goNextPage(2);
            return;
        }
        startTimer();
        splashRequest = new SplashAdRequest();
        splashRequest.setListener(this);
        AdShield.setAdShieldShake(true);
        splashRequest.load(activity, adBean.getSdkId());
        // Kept so onDestroy and onOverTime can disable it; each requestAd call adds another entry.
        requestList.add(splashRequest);
    }

    public final void startTimer() {
        int waitTimeout = adBean.getWaitTimeout();
        // The configured wait is used only when it is at least 4000 ms; for example, 3000 becomes
        // 4000 and 6000 stays 6000.
        if (waitTimeout >= 4000) {
            timeout = waitTimeout;
        } else {
            timeout = 4000L;
        }
        startTime = SystemClock.elapsedRealtime();
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "ad request timer start");
        handler.postDelayed(this.timeoutRunnable, timeout);
    }

}
