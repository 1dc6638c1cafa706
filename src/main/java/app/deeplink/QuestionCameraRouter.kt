/*
 * Opens the question camera when the link's type is 13. Any other, missing or non-numeric type
 * opens the correct camera instead, both from the current activity.
 */
package app.deeplink

import android.net.Uri
import app.AppContext
import app.ui.blur.CameraHelper

class QuestionCameraRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val typeString = uri.getQueryParameter("type")
        val type = typeString?.toIntOrNull()

        val topActivity = AppContext.getCurrentActivity()

        when {
            type == 13 -> CameraHelper.openQuestionCamera(topActivity)
            else -> CameraHelper.openCorrectCamera(topActivity)
        }
    }
}
