package app.splash;

/**
 * Splash ad events. AdEventDispatcher forwards them and SplashAdManager receives them.
 */
public interface AdListener {
    //ad time over
    void onAdTimeOver();

    //ad request success
    void onAdLoaded(long renderDelay);

    //ad load or show failed
    void onAdShowFailed();

    //ad click
    void onAdClick();

    //ad show
    void onAdShow();

    //skip ad
    void onAdSkip();
}
