// Stand-in for the KS (Kuaishou) ad SDK, com.kwad.sdk, which is not served: only the members the app calls; it loads no ad.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;

    private KsScene(long posId) { this.posId = posId; }

    public long getPosId() { return posId; }

    public void setBidResponseV2(String bidResponse) { }

    public static class Builder {
        private final long posId;
        public Builder(long posId) { this.posId = posId; }
        public Builder adNum(int num) { return this; }
        public Builder setNativeAdExtraData(com.kwad.sdk.api.model.NativeAdExtraData data) { return this; }
        public KsScene build() { return new KsScene(posId); }
    }
}
