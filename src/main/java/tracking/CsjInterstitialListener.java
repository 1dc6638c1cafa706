package tracking;

/**
 * Service key that ServiceLoader registers trackingimpl.CsjInterstitialListenerImpl under; nothing
 * looks it up.
 */
public interface CsjInterstitialListener {
}
