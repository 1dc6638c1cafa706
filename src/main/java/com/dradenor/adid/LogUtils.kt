/*
 * Logging wrapper in which only e does anything, and only while degbug is true.
 */
package com.dradenor.adid

import android.util.Log

object LogUtils {
    val degbug = false
    fun e(tag: String, msg: String) {
        if (degbug) Log.e(tag, msg)
    }

    fun i(tag: String, msg: String) {
    }

    fun d(tag: String, msg: String) {
    }
}
