/*
 * Opens the web screen for the URL embedded in an app link by dropping the link's first 22
 * characters, then applies a slide-in transition. Any failure is caught and printed, including a
 * link that is too short or the absence of a current activity.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import app.AppContext
import app.util.startActivityNewTask
import com.bridania.atp.R
import com.bridania.atp.activity.web.WebActivity

class WebRouter : UriRouter.UriHandler {

    private val tag: String = "WebRouter"

    override fun handle(uri: Uri) {
        try {
            // Characters from index 22 onward become the target URL; a 22-character link gives an
            // empty URL and a shorter one throws.
            val shortUri = uri.toString().substring(22)

            val topActivity = AppContext.getCurrentActivity()
            val intent: Intent = WebActivity.createIntent(topActivity, shortUri)
            intent.startActivityNewTask(topActivity!!)

            // Set right after the start request, so the slide animation applies to this launch.
            topActivity.overridePendingTransition(
                R.anim.anim_slide_in_from_right,
                R.anim.anim_slide_fixed_from_left
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
