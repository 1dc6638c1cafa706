/*
 * Callback contracts for native ad loading: AdListener receives the loaded ad data with its render
 * model and inherits ErrorListener's code-and-message failure callback.
 */
package com.alrato.ylh.half.open;

import com.homework.alrato.common.model.RenderModel;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public interface YlhAdLoadInterface {

    public interface AdListener extends ErrorListener {
        void onAdLoad(NativeUnifiedADData nativeUnifiedADData, RenderModel renderModel);
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }
}
