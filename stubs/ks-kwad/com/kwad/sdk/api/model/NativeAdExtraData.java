// Stand-in for the KS (Kuaishou) ad SDK, com.kwad.sdk, which is not served: only the members the app calls; it loads no ad.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public NativeAdExtraData setEnableShake(boolean enable) { return this; }
}
