/*
 * Adapts SplashAd callbacks to AdEventDispatcher notifications. load stores the activity and id
 * and starts SplashAd loading with this object as the callback. On success it reports the render
 * delay and shows the ad. Close, click, exposure and failure callbacks become the matching notify
 * calls, which are dropped once the request is disabled.
 */
package app.splash;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.homework.alrato.flow.AlraToExtraInfo;
import com.homework.alrato.splash.SplashAd;
import com.homework.fastad.splash.SplashCallbackRegistry;
import com.homework.fastad.splash.SplashVipListener;
import com.homework.alrato.util.LoadError;

import app.util2.Logger2;

public class SplashAdRequest extends AdEventDispatcher implements SplashVipListener {

    private static final String SPLASH_AD_REQUEST_MANAGER_TAG = "SplashAdRequestManager";

    public Activity activity;

    public SplashAd splashAd;

    @Override
    public void onLoadFailed(@Nullable LoadError loadError) {
        Logger2.logError(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo load splash ad error : " + (loadError != null ? loadError.code : null) + ", " + loadError);
        notifyAdShowFailed();
    }

    @Override
    public void onLoaded(@NonNull AlraToExtraInfo alraToExtraInfo) {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo onAdLoaded load splash ad success ");
        // Checked here so that a disabled request neither reports the load nor shows the ad.
        if (!disabled) {
            notifyAdLoaded(alraToExtraInfo.sdkRenderDelay);
            if (splashAd != null) {
                splashAd.show(activity);
            }
        }
    }

    @Override
    public void onShowFailed(@Nullable LoadError loadError) {
        Logger2.logError(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo show splash ad error");
        notifyAdShowFailed();
    }


    @Override
    public void disable() {
        // Destroys the ad in addition to blocking further notifications.
        super.disable();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void onAdClicked() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo onAdClicked");
        if (disabled) {
            return;
        }
        notifyAdClick();
    }

    @Override
    public void onAdClose() {
        // A close after a skip becomes onAdSkip; any other close becomes onAdTimeOver.
        if (splashAd.isAdSkipped()) {
            Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo isADSkip");
            notifyAdSkip();
        } else {
            Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo onAdTimeOver");
            notifyAdTimeOver();
        }
    }

    @Override
    public void onAdExposure() {
        Logger2.logInfo(SPLASH_AD_REQUEST_MANAGER_TAG, "AlraTo onAdShow");
        notifyAdShow();
    }

    @Override
    public void onVipAdFreeClick() {
        // Registers this request with SplashCallbackRegistry when the ad-free option is tapped.
        SplashCallbackRegistry.register(this);
    }

    public final void loadSplashAd() {
        splashAd = new SplashAd(activity, this);
        // adId is read from the field, so load must set it before this runs.
        splashAd.loadAd(this.adId);
    }

    public void load(Activity activity, String adId) {

        this.activity = activity;
        this.adId = adId;
        loadSplashAd();
    }
}
