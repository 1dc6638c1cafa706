/*
 * Appends every query parameter of the incoming link to the math practice URL and launches MathUI
 * with the result as its url extra. Exceptions are not caught here.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import app.AppContext
import com.bridania.atp.activity.math.MathUI
import com.bridania.atp.utils.UrlUtils

class MathPageRouter : UriRouter.UriHandler {

    override fun handle(uri: Uri) {

        var finalUrl = "zyb://h5-chat-atp/page/pages/math-practice/index?ZybHideTitle=1&ZybScreenFull=1"

        val paramNames = uri.queryParameterNames // 返回的是Set集合
        for (name in paramNames) {
            finalUrl = UrlUtils.addQueryParam(
                finalUrl,
                name,
                uri.getQueryParameter(name)
            )
            val value = uri.getQueryParameter(name)
        }


        val topActivity = AppContext.getCurrentActivity()
        // let skips the launch when there is no current activity; the intent starts from that
        // activity, not as a new task.
        topActivity?.let {
            val intent = Intent(it, MathUI::class.java)
            intent.putExtra("url", finalUrl)
            it.startActivity(intent)
        }

    }

    companion object {
    }
}
