// Stand-in for the Baidu mobads SDK, com.baidu.mobads.sdk.api, which is not served: only the members the app calls; it loads no ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BaiduNativeManager {
    public BaiduNativeManager(Context context, String adPlaceId) { }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) { }

    public String getFeedBiddingToken(RequestParameters params) { return null; }

    public interface FeedAdListener {
        void onNativeLoad(java.util.List<NativeResponse> ads);
        void onNativeFail(int code, String message);
    }

    /** Reports no fill. */
    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        listener.onNativeFail(40300, "no fill");
    }
}
