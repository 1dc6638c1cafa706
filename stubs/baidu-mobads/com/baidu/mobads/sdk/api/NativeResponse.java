// Stand-in for the Baidu mobads SDK, com.baidu.mobads.sdk.api, which is not served: only the members the app calls; it loads no ad.
package com.baidu.mobads.sdk.api;

import android.view.View;
import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    interface AdInteractionListener {
        default void onADExposed() { }
        default void onADExposureFailed(int reason) { }
        default void onADStatusChanged() { }
        default void onAdClick() { }
        default void onAdUnionClick() { }
        default void adActReward(int type) { }
        default void adActRewardSuccess() { }
    }

    interface AdShakeViewListener {
        void onDismiss();
    }

    String getECPMLevel();
    View renderShakeView(int width, int height, AdShakeViewListener listener);
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
    void privacyClick();
    void permissionClick();
    void functionClick();
    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);
    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
