// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, with the relocated douyinapi /
// douyinsdk entry points); the SDK is not served. Douyin counts as not installed and nothing is shared.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {
    public final Context context;
    public final String clientKey;
    public final boolean autoStartTracker;

    private DouYinOpenSDKConfig(Builder builder) {
        this.context = builder.context;
        this.clientKey = builder.clientKey;
        this.autoStartTracker = builder.autoStartTracker;
    }

    public static class Builder {
        private Context context;
        private String clientKey;
        private boolean autoStartTracker;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder autoStartTracker(boolean autoStartTracker) {
            this.autoStartTracker = autoStartTracker;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
