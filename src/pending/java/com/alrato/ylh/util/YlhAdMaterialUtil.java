package com.alrato.ylh.util;

import com.homework.alrato.common.tool.AdContentStringifier;

import rm.FailureFactory;
import rm.ResultBox;

public final class YlhAdMaterialUtil {
    public static final YlhAdMaterialUtil INSTANCE = new YlhAdMaterialUtil();

    private YlhAdMaterialUtil() {
    }

    /**
     * Any Throwable while exploring the structure or stringifying is swallowed, so null means
     * either no content or a failure.
     */
    public final String getExtendedMaterialContent(Object ad) {
        Object result;
        try {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.constructor_impl(AdContentStringifier.stringifyTagged("优量汇", ad, YlhMaterialStructureExplorer.INSTANCE.find(ad)));
        } catch (Throwable e) {
            ResultBox.Companion companion = ResultBox.Companion;
            result = ResultBox.constructor_impl(FailureFactory.createFailure(e));
        }
        return (String) (ResultBox.isFailure_impl(result) ? null : result);
    }
}
