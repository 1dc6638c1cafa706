/*
 * Gates all logging on DebugConfig.isDebug(). Errors also go to logcat under the tag AlraTo. Info,
 * warn and error messages are kept in an in-memory queue of at most 300 timestamped rows. The Lazy
 * variants avoid building the message at all when debug is off.
 */
package com.homework.alrato.util

import android.os.Build
import android.util.Log
import ad.config.DebugConfig
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentLinkedQueue

object AlraToLogger {

    @JvmStatic
    fun debug(message: String) {
        log(Log.DEBUG, message)
    }

    @JvmStatic
    fun debugLazy(message: () -> String) {
        // The lambda runs only in debug builds, so costly string building is skipped otherwise;
        // log checks the same flag again.
        if (DebugConfig.isDebug()) {
            debug(message.invoke())
        }
    }

    @JvmStatic
    fun info(message: String) {
        log(Log.INFO, message)
    }

    @JvmStatic
    fun infoLazy(message: () -> String) {
        if (DebugConfig.isDebug()) {
            info(message.invoke())
        }
    }

    @JvmStatic
    fun error(message: String) {
        log(Log.ERROR, message)
    }

    @JvmStatic
    fun errorLazy(message: () -> String) {
        if (DebugConfig.isDebug()) {
            error(message.invoke())
        }
    }

    @JvmStatic
    fun warn(message: String) {
        log(Log.WARN, message)
    }

    @JvmStatic
    fun warnLazy(message: () -> String) {
        if (DebugConfig.isDebug()) {
            warn(message.invoke())
        }
    }

    /**
     * Rows are kept oldest first, and the queue can be read from any thread.
     */
    @JvmField
    val logs = ConcurrentLinkedQueue<String>()

    fun addToBuffer(msg: String) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                // Example: at 14:05:09, with currentTimeMillis ending in 037, the row reads
                // "14:05:09-37 : msg"; the millisecond part is not zero-padded.
                val row = "${time}-${System.currentTimeMillis() % 1000} : $msg"
                if (logs.size >= 300) {
                    logs.poll()
                }
                logs += row // 追加到末尾
            }
        } catch (e: Exception) {
        }
    }

    fun log(level: Int, msg: String?) {
        if (DebugConfig.isDebug() && null != msg) {
            if (level == Log.ERROR) {
                Log.e("AlraTo", msg)
            }
            // Android levels rise DEBUG < INFO < WARN < ERROR, so debug messages reach neither
            // logcat nor the buffer.
            if (level >= Log.INFO) {
                addToBuffer(msg)
            }
        }
    }
}
