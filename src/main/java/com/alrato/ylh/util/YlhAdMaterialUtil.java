/*
 * Returns AdContentStringifier.logContent's output for any ad object, passing a fixed label and
 * what the structure explorer finds; anything thrown yields null instead of propagating.
 */
package com.alrato.ylh.util;

import com.homework.alrato.common.tool.AdContentStringifier;

import kotlin.ResultKt;
import kotlin.Result;

public final class YlhAdMaterialUtil {
    public static final YlhAdMaterialUtil INSTANCE = new YlhAdMaterialUtil();

    private YlhAdMaterialUtil() {
    }

    public final String getExtendedMaterialContent(Object ad) {
        Object result;
        try {
            result = AdContentStringifier.logContent("优量汇", ad, YlhMaterialStructureExplorer.INSTANCE.find(ad));
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (String) (result instanceof Result.Failure ? null : result);
    }
}
