/*
 * Handles a routed deep link by unpacking its Base64-encoded parameters and opening a topic page
 * on the current activity through NavigationHelper.
 */
package app.deeplink

import android.net.Uri
import app.AppContext
import app.flutter.NavigationHelper
import okio.ByteString.Companion.decodeBase64

class DeepLinkHandler : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        try {
            // url 参数是 Base64 编码的查询串，其中的 url 参数同样经过 Base64 编码
            val base64Str = uri.getQueryParameter("url")
            val urlStr = base64Str?.decodeBase64()?.utf8()
            // The decoded text is placed after a fixed host so Uri can parse it as a query string;
            // if the outer parameter is absent, the query becomes "null" and all three values come
            // out null.
            Uri.parse("http://app.example/web?$urlStr")?.apply {
                val url = getQueryParameter("url")?.decodeBase64()?.utf8()
                // Only "true", ignoring case, gives true; a missing parameter stays null.
                val showInput = getQueryParameter("showInput")?.toBoolean()
                val topicEntity = getQueryParameter("topicEntity")
                NavigationHelper.instance.openTopicPage(
                    AppContext.getCurrentActivity(),
                    url,
                    showInput,
                    topicEntity
                )
            }
        } catch (e: Exception) {
            // Decoding or navigation failures are only printed, so nothing opens.
            e.printStackTrace()
        }
    }

}
