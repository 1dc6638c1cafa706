package app.jalsaren

import app.net.config.AppContextHolder

/**
 * Settings of the hybrid (JalsaRen) layer. Its request checks (header names start upper case) run
 * in debug builds.
 */
object JalsaRenConfig {
    val isEnabled: Boolean
        get() = AppContextHolder.isDebug()
}
