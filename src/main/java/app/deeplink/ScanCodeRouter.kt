/*
 * Opens the scan-code camera from the current activity, ignoring the link's parameters.
 */
package app.deeplink

import android.net.Uri
import app.AppContext
import app.ui.blur.CameraHelper

class ScanCodeRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val topActivity = AppContext.getCurrentActivity()
        CameraHelper.openScanCode(topActivity)
    }
}
