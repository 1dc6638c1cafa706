/*
 * Helpers that truncate a timestamp to the start of its day and keep only the text after the last
 * colon.
 */
package com.dradenor.nlog.line

import java.util.Calendar
import java.util.Date

/**
 * 日志文件继承偏好设置类
 *
 */
object LinePreference {

    fun generateLogDayTime(logTimeStamp: Long = System.currentTimeMillis()): Long {
        // Uses the default time zone and locale calendar, so the result is local midnight rather
        // than UTC midnight.
        val calendar = Calendar.getInstance().apply {
            time = Date(logTimeStamp)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    fun extractPartAfterLastColon(input: String): String {
        val lastColonIndex = input.lastIndexOf(':')
        if (lastColonIndex == -1) return input //没有':' 返回原字符串
        return input.substring(lastColonIndex + 1) // 否则返回最后一个冒号后的子字符串
    }
}
