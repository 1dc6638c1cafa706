/*
 * Writes to a logger tagged "DispatcherLog" only while enabled, which starts false. The logger is
 * created lazily on first access.
 */
package app.runtime

import logging.Logger2

object DispatcherLogger {
    private var enabled = false
    val logger: Logger2 by lazy {
        Logger2.create("DispatcherLog")
    }

    fun logVerbose(msg: String) {
        if (enabled) {
            logger.debug(msg)
        }
    }

    fun logInfo(msg: String) {
        if (enabled) {
            logger.info(msg)
        }
    }

    fun isEnabled() = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
