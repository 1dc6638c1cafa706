/*
 * Helpers for ad view handling. One searches a view tree depth-first for the first descendant
 * whose runtime simple class name matches a given string. The other turns an ad position's
 * playback mode into an integer auto-play option.
 */
package com.alrato.ylh.util

import android.view.View
import android.view.ViewGroup
import com.homework.alrato.model.AdPos

object YlhAdViewUtil {

    fun findDescendant(group: ViewGroup?, cls: String): View? {
        if (group == null) {
            return null
        }
        for (i in 0 until group.childCount) {
            val ttChild = group.getChildAt(i)
            // Only the simple class name is compared, so classes with the same name in different
            // packages also match.
            if (ttChild.javaClass.simpleName == cls) {
                return ttChild
            }
            // A match found inside a nested group is returned before later siblings are checked,
            // so the search order is depth-first preorder.
            if (ttChild is ViewGroup) {
                val result = findDescendant(ttChild, cls)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    // Maps the configured playback mode to the SDK's auto-play option value.
    fun getVideoAutoPlayOption(adPos: AdPos): Int {
        // Mode 1 gives 2 and mode 2 gives 0; a null config or any other mode gives 1.
        return when (adPos.config?.videoPlaybackMode) {
            1 -> 2
            2 -> 0
            else -> 1
        }
    }
}
