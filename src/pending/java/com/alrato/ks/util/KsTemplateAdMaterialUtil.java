/*
 * Returns AdContentStringifier.logContent's output for an arbitrary ad object, passing a fixed
 * label and the content reader's material; anything thrown yields null instead of propagating.
 */
package com.alrato.ks.util;

import com.homework.alrato.common.tool.AdContentStringifier;

import kotlin.ResultKt;
import kotlin.Result;

public final class KsTemplateAdMaterialUtil {
    public static final KsTemplateAdMaterialUtil INSTANCE = new KsTemplateAdMaterialUtil();

    private KsTemplateAdMaterialUtil() {
    }

    public final String getExtendedMaterialContent(Object ad) {
        Object result;
        try {
            result = AdContentStringifier.logContent("快手", ad, KsMaterialContentReader.INSTANCE.getMaterialContent(ad));
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (String) (result instanceof Result.Failure ? null : result);
    }
}
