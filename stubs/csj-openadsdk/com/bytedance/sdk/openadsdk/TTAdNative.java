// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public interface TTAdNative {
    interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    /** Reports no fill, unless a test handed in an ad (TTAdSdk.handInFeedAd). */
    default void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        TTFeedAd ad = TTAdSdk.nextHandedInFeedAd();
        if (ad == null) {
            listener.onError(20001, "no fill");
            return;
        }
        listener.onFeedAdLoad(Collections.singletonList(ad));
    }
}
