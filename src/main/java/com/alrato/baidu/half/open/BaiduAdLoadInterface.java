package com.alrato.baidu.half.open;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.homework.alrato.common.model.RenderModel;

public interface BaiduAdLoadInterface {

    /** The Baidu ad and its server render, or why there is none. */
    interface AdListener {
        void onAdLoad(NativeResponse nativeResponse, RenderModel renderModel);

        void onError(int code, String message);
    }
}
