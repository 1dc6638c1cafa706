// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() { };

    public static TTAdManager getAdManager() { return MANAGER; }

    public static View getEcMallBackUpView() { return null; }

    /** Test-only hook: feed ads a test hands in; each loadFeedAd delivers the next one. */
    private static final Queue<TTFeedAd> HANDED_IN = new ConcurrentLinkedQueue<>();

    public static void handInFeedAd(TTFeedAd ad) { HANDED_IN.add(ad); }

    static TTFeedAd nextHandedInFeedAd() { return HANDED_IN.poll(); }
}
