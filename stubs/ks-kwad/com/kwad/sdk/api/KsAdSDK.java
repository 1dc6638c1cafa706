// Stand-in for the KS (Kuaishou) ad SDK, com.kwad.sdk, which is not served: only the members the app calls; it loads no ad.
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() { };

    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
