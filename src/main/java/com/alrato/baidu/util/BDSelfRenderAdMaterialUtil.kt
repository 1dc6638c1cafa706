/*
 * Pulls the raw extended ad material out of a Baidu NativeResponse by reading private fields
 * through reflection, normalizes it, and hands it to AdContentStringifier.logContent.
 * readPrivatePath walks a chain of field names, and each step uses getPrivateFieldInHierarchy to
 * search the object's class and its superclasses.
 */
package com.alrato.baidu.util

import com.baidu.mobads.sdk.api.NativeResponse
import com.homework.alrato.common.tool.AdContentStringifier

object BDSelfRenderAdMaterialUtil {

    /**
     * The search starts at the runtime class and stops before Object. Any failure on a class, such
     * as a missing field or denied access, moves on to the superclass. A field that holds null
     * also returns null, so it cannot be told apart from a field that was not found.
     */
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

    // 按字段名依次向下读取私有字段，任一环节为空即返回 null
    private fun readPrivatePath(target: Any?, vararg fieldNames: String): Any? {
        var current = target ?: return null
        for (fieldName in fieldNames) {
            current = getPrivateFieldInHierarchy(current, fieldName) ?: return null
        }
        return current
    }

    /**
     * A null response makes readPrivatePath return null, and that null is still passed to
     * normalize. Any exception from reading, normalizing or logging turns the result into null.
     */
    fun getExtendedMaterialContent(response: NativeResponse?): String? {
        return runCatching {
            val rawMaterial = BDMaterialContentNormalizer.normalize(
                readPrivatePath(response, "mAdInstanceInfo", "ao")
            )
            AdContentStringifier.logContent("百度", response, rawMaterial)
        }.getOrNull()
    }
}
