// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    /** Reports no fill. */
    default void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        listener.onError(20001, "no fill");
    }
}
