/*
 * Removes one plain View child from an ad view during downgrade, picking it by a keyed tag whose
 * map value has "tag" equal to "shake_compat", read by reflection on View's mKeyedTags field. The
 * companion object looks that field up once, lazily, and every instance shares it. If the field
 * cannot be found, any plain View child counts as a match. downgrade always clears needDowngrade
 * afterwards, even when nothing is removed or an exception is thrown.
 */
package com.alrato.csj.half.open

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import ad.config.DebugConfig
import ad.render2.AdController
import com.homework.alrato.util.AlraToLogger
import java.lang.reflect.Field

abstract class CsjBaseTemplate(adSlot: CsjAdSlot) : AdController<CsjAdSlot>(adSlot) {

    override fun downgrade() {
        try {
            val adView = adView ?: return
            for (index in 0 until adView.childCount) {
                val child = adView.getChildAt(index)
                // Only an exact View instance is checked, not a subclass, and the loop returns
                // after the first match, so each call removes at most one child.
                if (child.javaClass == View::class.java && hasMapKeyedTag(child)) {
                    adView.removeView(child)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("CSJ 降级摇一摇" + adSlot.adPos.adId + " :" + adSlot.adCodePos.codePosId)
            }
            needDowngrade = false
        }
    }

    // Without access to the keyed tags, any plain View child is treated as the shake view.
    private fun hasMapKeyedTag(view: View): Boolean {
        val mapField = mKeyedTagsField ?: return view.javaClass == View::class.java
        return try {
            // A missing or non-SparseArray tag store means the view has no keyed tags, so it is
            // not a match.
            val tags = mapField.get(view) as? SparseArray<*> ?: return false
            (0 until tags.size()).any { index ->
                val tagInfo = tags.valueAt(index)
                tagInfo is Map<*, *> && tagInfo["tag"] == "shake_compat"
            }
        } catch (_: Throwable) {
            view.javaClass == View::class.java
        }
    }

    companion object {
        /**
         * Resolved at most once, and a null result is cached as well, so later checks use the
         * class comparison without trying the lookup again.
         */
        private val mKeyedTagsField: Field? by lazy { loadMKeyedTagsField() }

        private fun loadMKeyedTagsField(): Field? {
            return try {
                View::class.java.getDeclaredField("mKeyedTags").apply {
                    isAccessible = true
                }
            } catch (_: Throwable) {
                // Fall back to a reflective call of getDeclaredField when direct lookup is blocked.
                try {
                    val method = Class::class.java.getDeclaredMethod(
                        "getDeclaredField",
                        String::class.java
                    )
                    (method.invoke(View::class.java, "mKeyedTags") as Field).apply {
                        isAccessible = true
                    }
                } catch (_: Throwable) {
                    null
                }
            }
        }
    }
}
