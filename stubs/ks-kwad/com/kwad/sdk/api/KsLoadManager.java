// Stand-in for the KS (Kuaishou) ad SDK, com.kwad.sdk, which is not served: only the members the app calls; it loads no ad.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    /** Reports no fill. */
    default void loadNativeAd(KsScene scene, NativeAdListener listener) {
        listener.onError(40003, "no fill");
    }

    default String getBidRequestTokenV2(KsScene scene) { return null; }
}
