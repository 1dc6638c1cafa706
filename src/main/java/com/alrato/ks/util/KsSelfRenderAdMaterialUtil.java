/*
 * Returns AdContentStringifier.logContent's output for a native ad, passing a fixed label and the
 * content reader's material; anything thrown yields null.
 */
package com.alrato.ks.util;

import com.homework.alrato.common.tool.AdContentStringifier;
import com.kwad.sdk.api.KsNativeAd;

import kotlin.ResultKt;
import kotlin.Result;

public final class KsSelfRenderAdMaterialUtil {
    public static final KsSelfRenderAdMaterialUtil INSTANCE = new KsSelfRenderAdMaterialUtil();

    private KsSelfRenderAdMaterialUtil() {
    }

    public final String getExtendedMaterialContent(KsNativeAd ad) {
        Object result;
        try {
            result = AdContentStringifier.logContent("快手", ad, KsMaterialContentReader.INSTANCE.getMaterialContent(ad));
        } catch (Throwable e) {
            // Storing the throwable as a Kotlin Result failure lets the single return map every
            // error to null instead of propagating it.
            result = ResultKt.createFailure(e);
        }
        return (String) (result instanceof Result.Failure ? null : result);
    }
}
