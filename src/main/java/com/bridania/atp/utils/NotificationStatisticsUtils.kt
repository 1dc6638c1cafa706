/*
 * Keeps one stored string and builds today's date in the "yyyy-MM-dd" pattern. A caller can store
 * currentDate with setDate and later compare date with currentDate to act at most once per
 * calendar day.
 */
package com.bridania.atp.utils

import app.core.PrefsFacade
import app.kv.StoreKey
import app.util.className
import app.util.logChat
import java.util.Date

object NotificationStatisticsUtils {

    object Key : StoreKey {
        override val nameSpace: String get() = "NotificationStatisticsUtils"
        override val key: String get() = "Key"
        override val isUser: Boolean get() = false
        override val defaultValue: Any get() = ""
    }

    /**
     * Read with PrefsFacade.getName under the Key above, whose default is "", and asserted
     * non-null.
     */
    val date: String
        get() {
            val content = PrefsFacade.getName(Key)
            logChat("getDate :: content=$content")
            return content!!
        }

    fun setDate(content: String) {
        logChat("saveDate :: content=$content")
        PrefsFacade.setName(Key, content)
    }

    /**
     * Formats the current device time, so the value changes at local midnight.
     */
    val currentDate: String get() = DateUtils.formatDate("yyyy-MM-dd", Date()).also { className }!!
}
