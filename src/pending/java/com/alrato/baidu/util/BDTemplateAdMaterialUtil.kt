/*
 * Extracts raw material from Baidu express, splash and reward-video ads through reflection,
 * normalizes it with BDMaterialContentNormalizer, and stringifies it with
 * AdContentStringifier.stringify. For express responses, a JSON string held on a nested object is
 * parsed and its first "ad" entry is used. Splash and reward-video ads follow fixed private-field
 * chains through readPrivatePath.
 */
package com.alrato.baidu.util

import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.homework.alrato.common.tool.AdContentStringifier
import org.json.JSONObject

object BDTemplateAdMaterialUtil {

    // 从 SDK 内部保存的原始 JSON 中取出第一条广告素材
    private fun getFlowRawMaterial(response: ExpressResponse): JSONObject? {
        // "g" is searched through the whole hierarchy, but "p" is looked up only on the bean's
        // direct superclass. A value that is not a String yields null.
        val responseBean = getPrivateFieldInHierarchy(response, "g") ?: return null
        val jsonString = getPrivateFieldInSuperClass(responseBean, "p") as? String ?: return null
        return runCatching {
            // A parse failure, a missing "ad" array, or a first element that is not an object all
            // give null.
            JSONObject(jsonString).optJSONArray("ad")?.opt(0) as? JSONObject
        }.getOrNull()
    }

    private fun getPrivateFieldInHierarchy(target: Any, fieldName: String): Any? {
        var clazz: Class<*>? = target.javaClass
        while (clazz != null && clazz != Any::class.java) {
            try {
                val field = clazz.getDeclaredField(fieldName)
                field.isAccessible = true
                return field.get(target)
            } catch (_: Throwable) {
                clazz = clazz.superclass
            }
        }
        return null
    }

    /**
     * Only the immediate superclass is checked, not the class itself or any higher ancestor. Any
     * reflection failure gives null.
     */
    private fun getPrivateFieldInSuperClass(target: Any, fieldName: String): Any? {
        return runCatching {
            val superClass = target.javaClass.superclass ?: return null
            val field = superClass.getDeclaredField(fieldName)
            field.isAccessible = true
            field.get(target)
        }.getOrNull()
    }

    private fun readPrivatePath(target: Any?, vararg fieldNames: String): Any? {
        var current = target ?: return null
        for (fieldName in fieldNames) {
            current = getPrivateFieldInHierarchy(current, fieldName) ?: return null
        }
        return current
    }

    /**
     * Unsupported targets produce null material, which is still normalized and stringified. Any
     * exception makes the whole result null.
     */
    fun getExtendedMaterialContent(target: Any?): String? {
        return runCatching {
            val rawMaterial = when (target) {
                is ExpressResponse -> getFlowRawMaterial(target)
                is SplashAd -> readPrivatePath(target, "mAdProd", "Q", "ao")
                is RewardVideoAd -> readPrivatePath(target, "mAdProd", "B", "ao")
                else -> null
            }
            AdContentStringifier.stringify("百度", target, BDMaterialContentNormalizer.normalize(rawMaterial))
        }.getOrNull()
    }
}
