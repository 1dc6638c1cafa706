/*
 * Opens the translate camera from the current activity with a fixed argument of 0.
 */
package app.deeplink

import android.net.Uri
import app.AppContext
import app.ui.blur.CameraHelper

class TranslateCameraRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val topActivity = AppContext.getCurrentActivity()
        CameraHelper.openTranslateCamera(topActivity, 0)
    }
}
