// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    TTAdDislike getDislikeDialog(Activity activity);

    String getTitle();
    String getSource();
    int getAppCommentNum();
    int getAppScore();
    int getAppSize();
    String getButtonText();
    String getDescription();
    TTImage getIcon();
    TTImage getVideoCoverImage();
    List<TTImage> getImageList();
    int getImageMode();
    int getInteractionType();
    ComplianceInfo getComplianceInfo();
    Map<String, Object> getMediaExtraInfo();
    View getAdView();
    void destroy();
}
