/*
 * Builds a game page URL by copying every query parameter of the incoming link onto a fixed base
 * URL, then opens it as a topic page from the current activity. The showInput parameter also
 * decides whether the input area appears. Any exception while building or opening is caught and
 * printed.
 */
package app.deeplink

import android.net.Uri
import app.AppContext
import app.flutter.NavigationHelper
import com.bridania.atp.utils.UrlUtils

class GamePageRouter : UriRouter.UriHandler {

    val gameUrl = "zyb://h5-chat-atp/page/pages/common-child-cose/index?ZybHideTitle=1&ZybScreenFull=1&topicEntry=0&from=square&pageType=game"

    override fun handle(uri: Uri) {
        try {
            var finalUrl = gameUrl

            val showInputAreaStr = uri.getQueryParameter("showInput")
            // toBoolean is true only for a case-insensitive "true", so showInput=1 hides the input
            // area; an absent parameter keeps it shown.
            val showInputArea = showInputAreaStr?.toBoolean() ?: true

            val paramNames = uri.queryParameterNames // 返回的是Set集合

            // showInput is copied onto the URL as well, like every other parameter.
            for (name in paramNames) {
                finalUrl = UrlUtils.addQueryParam(
                    finalUrl,
                    name,
                    uri.getQueryParameter(name)
                )
            }

            NavigationHelper.instance.openTopicPage(
                AppContext.getCurrentActivity(),
                finalUrl,
                showInputArea,
                "home_chat"
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
