/*
 * Builds the learn page URL by appending each query parameter of the incoming link to a fixed base
 * URL. It then opens that URL as a topic page from the current activity, always with the input
 * area shown. Any exception while building or opening is caught and printed.
 */
package app.deeplink

import android.net.Uri
import app.AppContext
import app.flutter.NavigationHelper
import com.bridania.atp.utils.UrlUtils

class LearnPageRouter : UriRouter.UriHandler {

    val learnUrl = "zyb://h5-chat-atp/page/pages/common-learn-cose/index?ZybHideTitle=1&ZybScreenFull=1&pageType=learn&startGameChat=1"

    override fun handle(uri: Uri) {

        try {
            var finalUrl = learnUrl

            val paramNames = uri.queryParameterNames // 返回的是Set集合

            // Each pass rebinds finalUrl to the returned string, so parameters accumulate in the
            // set's iteration order.
            for (name in paramNames) {
                finalUrl = UrlUtils.addQueryParam(
                    finalUrl,
                    name,
                    uri.getQueryParameter(name)
                )
                val value = uri.getQueryParameter(name)

            }

            NavigationHelper.instance.openTopicPage(
                AppContext.getCurrentActivity(),
                finalUrl,
                true,
                "home_chat"
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
    }
}
