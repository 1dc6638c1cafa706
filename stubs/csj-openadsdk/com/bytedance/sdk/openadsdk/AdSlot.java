// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;

    public String getCodeId() { return codeId; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setMediationAdSlot(com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot slot) { return this; }
        public Builder withBid(String bidAdm) { return this; }
        public AdSlot build() { return slot; }
    }
}
