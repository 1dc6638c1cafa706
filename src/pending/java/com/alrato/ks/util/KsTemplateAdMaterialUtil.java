package com.alrato.ks.util;

import com.homework.alrato.common.tool.AdContentStringifier;

import rm.FailureFactory;
import rm.ResultBox;

public final class KsTemplateAdMaterialUtil {
    public static final KsTemplateAdMaterialUtil INSTANCE = new KsTemplateAdMaterialUtil();

    private KsTemplateAdMaterialUtil() {
    }

    /**
     * Accepts any ad object. Any Throwable from the reader or the stringifier is swallowed, so
     * callers must handle null rather than catch.
     */
    public final String getExtendedMaterialContent(Object ad) {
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
