/*
 * Pulls an ad's extended material content out of SDK objects by reflection and returns it as a
 * JSON string. getExtendedMaterialContent reads the private field "l", tries each named sub field
 * in order and calls its public "xg()". The first non-null result goes through
 * normalizeMaterialContent, which rebuilds appName and packageName from "app_manage". Failures are
 * logged only in debug builds, and every exit except the outer catch passes its content, or null,
 * through AdContentStringifier.logContent.
 */
package com.alrato.csj.util

import com.homework.alrato.common.tool.AdContentStringifier
import com.homework.alrato.util.AlraToLogger
import ad.config.DebugConfig
import org.json.JSONObject

object CsjMaterialContentReader {

    /**
     * Returns a JSONObject unchanged and parses a String or Map; a parse failure or any other type
     * gives null.
     */
    private fun Any.asJsonObject(): JSONObject? {
        return when (this) {
            is JSONObject -> this
            is String -> runCatching { JSONObject(this) }.getOrNull()
            is Map<*, *> -> runCatching { JSONObject(this) }.getOrNull()
            else -> null
        }
    }

    /**
     * Walks up from the runtime class and stops before Object, so private fields declared in a
     * parent are found too. A field that exists but holds null returns null, just like a missing
     * one.
     */
    private fun Any.getPrivateFieldInHierarchy(name: String): Any? {
        var current: Class<*>? = javaClass
        while (current != null && current != Any::class.java) {
            try {
                return current.getDeclaredField(name).apply { isAccessible = true }.get(this)
            } catch (e: Throwable) {
                current = current.superclass
            }
        }
        return null
    }

    private fun logInvokeFailure(ad: Any, path: String, target: Any, throwable: Throwable) {
        if (DebugConfig.isDebug() && DebugConfig.isDebug()) {
            AlraToLogger.error(
                "素材审核扩展[穿山甲][${ad.javaClass.simpleName}] 调用失败=$path，当前对象=${target.javaClass.name}，异常=${throwable.javaClass.name}:${throwable.message}"
            )
        }
    }

    /**
     * Returns logContent's result for the ad with null content, so callers can return it directly
     * as their failure value.
     */
    private fun logPathFailure(ad: Any, path: String, target: Any, detail: String = ""): String? {
        if (DebugConfig.isDebug() && DebugConfig.isDebug()) {
            val candidates = detail.takeIf { it.isNotEmpty() }?.let { "，候选对象=$it" } ?: ""
            AlraToLogger.info(
                "素材审核扩展[穿山甲][${ad.javaClass.simpleName}] 反射链失败=$path，当前对象=${target.javaClass.name}$candidates"
            )
        }
        return AdContentStringifier.logContent("穿山甲", ad, null)
    }

    private fun normalizeMaterialContent(rawContent: Any): String? {
        val content = AdContentStringifier.toJson(rawContent)
            ?: return null
        // Content that isn't a JSON object is returned unchanged, with no app name rewrite.
        val json = runCatching { JSONObject(content) }.getOrNull() ?: return content
        val config = rawContent.asJsonObject()
        // These keys survive only if "app_manage" below supplies them again.
        json.remove("appName")
        json.remove("packageName")
        if (config == null) {
            // An object left with no keys becomes null rather than "{}".
            return json.takeIf { it.length() > 0 }?.toString()
        }

        val appManage = config.optJSONObject("app_manage")
            ?: return json.takeIf { it.length() > 0 }?.toString()
        // The host app's own package is not reported as the advertised app
        val excludedPackages = setOf(
            DebugConfig.getContext().packageName,
            DebugConfig.getHostPackageName()
        )
            .filterNot { it.isBlank() }
            .toSet()
        val packageName = appManage.optString("package_name").takeUnless { it.isBlank() }
        // If app_manage.package_name equals this app's or the host's package, the result keeps
        // neither packageName nor appName.
        if (packageName != null && packageName in excludedPackages) {
            return json.takeIf { it.length() > 0 }?.toString()
        }
        val appName = appManage.optString("app_name").takeUnless { it.isBlank() }
        packageName?.let { json.put("packageName", it) }
        appName?.let { json.put("appName", it) }
        return json.takeIf { it.length() > 0 }?.toString()
    }

    /**
     * Reads the SDK's internal material object (field "l") and calls "xg()" on the first
     * of the given sub fields that provides it.
     */
    fun getExtendedMaterialContent(
        ad: Any?,
        vararg materialMetaFields: String
    ): String? {
        return try {
            if (ad == null) {
                return AdContentStringifier.logContent("穿山甲", null, null)
            }

            val materialMeta = ad.getPrivateFieldInHierarchy("l")
                ?: return logPathFailure(ad, "l", ad)
            val candidatePath = mutableListOf<String>()

            // Fields are tried in the order given; the first whose xg() returns non-null wins, and
            // the rest are skipped.
            materialMetaFields.forEach { fieldName ->
                val currentField = materialMeta.getPrivateFieldInHierarchy(fieldName)
                if (currentField != null) {
                    candidatePath += "$fieldName=${currentField.javaClass.name}"
                    // getMethod finds only public methods, inherited ones included; a field
                    // without xg() is skipped without logging.
                    val method = runCatching { currentField.javaClass.getMethod("xg") }.getOrNull()
                    if (method != null) {
                        val invokeResult = runCatching {
                            method.invoke(currentField)
                        }
                        invokeResult.exceptionOrNull()?.let {
                            // Reflection wraps the method's own exception, so its cause is logged
                            // when present.
                            logInvokeFailure(ad, "l.$fieldName.xg()", currentField, it.cause ?: it)
                        }
                        val result = invokeResult.getOrNull()
                        if (result != null) {
                            return AdContentStringifier.logContent("穿山甲", ad, normalizeMaterialContent(result))
                        }
                    }
                }
            }

            // Reached when no field gave a result; for fields dd and yn the logged path reads
            // l.[dd|yn].xg().
            logPathFailure(
                ad = ad,
                path = "l.[${materialMetaFields.joinToString("|")}].xg()",
                target = materialMeta,
                detail = candidatePath.takeIf { it.isNotEmpty() }?.joinToString() ?: ""
            )
        } catch (e: Exception) {
            // An exception escaping the steps above, including one from logging or stringifying,
            // ends as null.
            e.printStackTrace()
            null
        }
    }
}
