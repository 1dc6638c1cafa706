// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void showDislikeDialog();
}
