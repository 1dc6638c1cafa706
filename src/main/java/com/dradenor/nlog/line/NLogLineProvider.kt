/*
 * Hands out per-day sequence numbers through one lazily created shared provider: each call returns
 * the next number, and once a timestamp leaves the current day window the counter restarts at one.
 */
package com.dradenor.nlog.line

import com.dradenor.nlog.core.NLog
import java.util.concurrent.atomic.AtomicLong

/**
 * 行号生成器
 *
 */
class NLogLineProvider {

    companion object {
        const val TAG = "NLogLineNum"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        private val provider by lazy { NLogLineProvider() }

        fun useNumber(logTimeStamp: Long): Long {
            val lineNum = provider.useNumber(logTimeStamp)
            NLog.L.i("processName: lineNum: %d", lineNum)
            return lineNum
        }
    }

    private var currentLogDay: Long = LinePreference.generateLogDayTime()
    private val counter = AtomicLong(1)

    fun isChangeDay(logTimeStamp: Long): Boolean {
        val difference = logTimeStamp - currentLogDay
        // The window is exactly 24 hours from the stored midnight, so any later-day timestamp or
        // any earlier timestamp both count as a change.
        return difference >= DAY_MILLIS || difference < 0
    }

    @Synchronized
    fun useNumber(logTimeStamp: Long = System.currentTimeMillis()): Long {
        return if (isChangeDay(logTimeStamp)) {
            currentLogDay = LinePreference.generateLogDayTime(logTimeStamp)
            counter.set(1L)
            counter.getAndIncrement()
        } else {
            counter.getAndIncrement()
        }
    }

}
