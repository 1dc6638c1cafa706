/*
 * An empty implementation of the CsjInterstitialListener key interface, with no members.
 */
package trackingimpl;

import tracking.CsjInterstitialListener;

public class CsjInterstitialListenerImpl implements CsjInterstitialListener {
}
