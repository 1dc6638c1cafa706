// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    default TTAdNative createAdNative(Context context) { return new TTAdNative() { }; }
    default String getBiddingToken(AdSlot adSlot, boolean isSplash, int adType) { return null; }
}
