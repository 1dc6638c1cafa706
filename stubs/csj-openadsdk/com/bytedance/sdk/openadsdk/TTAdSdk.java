// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() { };

    public static TTAdManager getAdManager() { return MANAGER; }

    public static View getEcMallBackUpView() { return null; }
}
