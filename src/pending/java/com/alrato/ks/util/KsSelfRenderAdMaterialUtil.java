package com.alrato.ks.util;

import com.homework.alrato.common.tool.AdContentStringifier;
import com.kwad.sdk.api.KsNativeAd;

import rm.FailureFactory;
import rm.ResultBox;

public final class KsSelfRenderAdMaterialUtil {
    public static final KsSelfRenderAdMaterialUtil INSTANCE = new KsSelfRenderAdMaterialUtil();

    private KsSelfRenderAdMaterialUtil() {
    }

    /**
     * Never throws: any Throwable from reading or stringifying the material is caught, so callers
     * get null for both a failure and missing content.
     */
    public final String getExtendedMaterialContent(KsNativeAd ad) {
        Object result;
        try {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.constructor_impl(AdContentStringifier.stringifyTagged("快手", ad, KsMaterialContentReader.INSTANCE.getMaterialContent(ad)));
        } catch (Throwable e) {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.constructor_impl(FailureFactory.createFailure(e));
        }
        return (String) (ResultBox.isFailure_impl(result) ? null : result);
    }
}
