package mode

import app.ui.blur.CameraHelper

/**
 * Which camera modes have the correction example guide.
 */
object ModeSupport {
    /**
     * Only the correct mode shows the example pages.
     */
    @JvmStatic
    fun isSupported(mode: Int): Boolean = mode == CameraHelper.MODE_CORRECT
}
