package app.jalsaren

/**
 * Result of JalsaRenService.openApplet.
 */
interface JalsaRenCallback {
    fun onError(code: Int, message: String)
}
