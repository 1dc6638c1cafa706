/*
 * Debug logging limited to QA or debug builds through logDebug and its alias printLog, plus a
 * top-margin setter.
 */
@file:JvmName("LogKt")

package app.util

import android.view.View
import android.view.ViewGroup
import app.AppContext

fun Any.logDebug(msg: String) {
    if (AppContext.isQaOrDebug()) {
        logChat(msg)
    }
}

fun Any.printLog(msg: String) {
    logDebug(msg)
}

fun View.setTopMargin(topMargin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.also { it.topMargin = topMargin }
}
