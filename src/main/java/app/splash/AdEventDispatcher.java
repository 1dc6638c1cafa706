/*
 * Base for ad sources that forward lifecycle events to one AdListener. Each notify method passes
 * its event on only while the dispatcher is not disabled and a listener is set. After disable(),
 * nothing more reaches the listener.
 */
package app.splash;

public abstract class AdEventDispatcher {
    /**
     * Nothing in this class resets it; SplashAdManager.onOverTime also sets it directly without
     * calling disable().
     */
    public boolean disabled;
    public AdListener listener;
    public String adId;

    public AdEventDispatcher() {
    }

    public void notifyAdClick() {
        if (!disabled && this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public void notifyAdTimeOver() {
        if (!disabled && listener != null) {
            listener.onAdTimeOver();
        }
    }

    public void notifyAdLoaded(long renderDelay) {
        if (!disabled && listener != null) {
            listener.onAdLoaded(renderDelay);
        }
    }

    public void notifyAdShow() {
        if (!disabled && listener != null) {
            listener.onAdShow();
        }
    }

    public void notifyAdShowFailed() {
        if (!disabled && listener != null) {
            listener.onAdShowFailed();
        }
    }

    public void notifyAdSkip() {
        if (!disabled && listener != null) {
            listener.onAdSkip();
        }
    }

    public void disable() {
        this.disabled = true;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

}
