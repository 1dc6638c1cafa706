package app.jalsaren

/**
 * Opens an applet with the given parameters and tells the callback how it went.
 */
interface JalsaRenService {
    fun openApplet(parameters: JalsaRenOpenParameters, callback: JalsaRenCallback)
}
