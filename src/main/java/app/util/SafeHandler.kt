/*
 * Forwards each message to the wrapped handler on its looper, swallowing BadTokenException so a
 * stale window token does not crash the app.
 */
package app.util

import android.os.Handler
import android.os.Message
import android.view.WindowManager

class SafeHandler(private val handler: Handler) : Handler(handler.looper) {

    override fun handleMessage(msg: Message) {
        try {
            handler.handleMessage(msg)
        } catch (e: WindowManager.BadTokenException) {
            // 捕获 Token 异常，避免崩溃
        }
    }
}
