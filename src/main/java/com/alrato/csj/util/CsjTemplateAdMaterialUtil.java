/*
 * Reads the extended material JSON of an ad object from the com.bytedance.sdk.openadsdk types
 * through CsjMaterialContentReader. It picks a type key from the ad's class and returns null when
 * anything is thrown along the way.
 */
package com.alrato.csj.util;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import kotlin.ResultKt;
import kotlin.Result;

/**
 * 模板广告素材工具类，封装 CSJ 模板广告相关的扩展素材内容读取逻辑。
 */
public final class CsjTemplateAdMaterialUtil {

    private CsjTemplateAdMaterialUtil() {}

    public static final CsjTemplateAdMaterialUtil INSTANCE = new CsjTemplateAdMaterialUtil();

    /**
     * 获取模板广告的扩展素材内容 JSON 字符串。
     *
     * @param material 广告对象（TTNativeExpressAd / TTRewardVideoAd / CSJSplashAd 等）
     * @return JSON 字符串，获取失败返回 null
     */
    public final String getExtendedMaterialContent(Object material) {
        Object result;
        try {
            // Objects that match neither branch, including null, keep this initial type and are
            // still passed to the reader.
            String type = "";
            if (material instanceof TTNativeExpressAd) {
                type = "en";
            } else if (material instanceof TTRewardVideoAd || material instanceof CSJSplashAd) {
                type = "mt";
            }
            result = CsjMaterialContentReader.INSTANCE.getExtendedMaterialContent(material, type);
        } catch (Throwable t) {
            // Any throwable is stored as a Kotlin failure value instead of propagating, so the
            // return step maps it to null.
            result = ResultKt.createFailure(t);
        }
        // Returns the reader's result cast to String, or null when a failure was recorded.
        return (String) (result instanceof Result.Failure ? null : result);
    }
}
