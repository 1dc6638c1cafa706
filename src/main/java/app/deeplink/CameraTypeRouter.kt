/*
 * Handles a camera deep link by reading an integer type query parameter and showing that camera
 * type.
 */
package app.deeplink

import android.net.Uri
import app.ui.blur.CameraHelper

class CameraTypeRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val typeString = uri.getQueryParameter("type")
        // A missing or non-numeric type gives null, so the link is ignored.
        val type = typeString?.toIntOrNull()

        if (type != null) {
            CameraHelper.showCameraType(type, "")
        }
    }
}
