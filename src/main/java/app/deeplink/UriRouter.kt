/*
 * Dispatches deep-link URIs. Links whose scheme is not app open the web screen when the scheme is
 * http, https or zyb, and are otherwise dropped. App links are looked up by exact path in a table
 * of handlers, and each handler reads the query parameters it needs. The table is filled once,
 * when the object is first used, and nothing shown changes it afterwards.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.AppContext
import app.util.startActivityNewTask
import com.bridania.atp.activity.web.WebActivity
import java.util.Objects

object UriRouter {
    interface UriHandler {
        fun handle(uri: Uri)
    }

    /**
     * Keys are matched against Uri.path exactly, so /camera/question and /camera are separate
     * entries, and a trailing slash misses both.
     */
    private val routes: MutableMap<String, UriHandler> = LinkedHashMap()

    init {
        // Each of the six home paths gets its own HomeTabRouter instance, which forwards the path
        // itself as the route action.
        routes["/home/chat"] = HomeTabRouter()
        routes["/home/find"] = HomeTabRouter()
        routes["/home/person"] = HomeTabRouter()
        routes["/home/index0"] = HomeTabRouter()
        routes["/home/index1"] = HomeTabRouter()
        routes["/home/index2"] = HomeTabRouter()
        routes["/web"] = WebRouter()
        routes["/camera/question"] = QuestionCameraRouter()
        routes["/camera/composition"] = ShowTopActivityRouter()
        routes["/camera/correct"] = ShowTopActivityDefaultRouter()

        routes["/camera/translate"] = TranslateCameraRouter()
        routes["/webWithInput"] = DeepLinkHandler()
        routes["/sendMsg"] = SendMessageRouter()
        routes["/learn"] = LearnPageRouter()
        routes["/game"] = GamePageRouter()
        routes["/math"] = MathPageRouter()
        routes["/phone"] = PhoneCallRouter()
        routes["/camera/scanCode"] = ScanCodeRouter()
        routes["/netSearchPanel"] = NetSearchRouter()
        routes["/chatWithText"] = ChatWithTextRouter()
        routes["/pushData"] = PushDataRouter()
        routes["/camera"] = CameraTypeRouter()
    }

    /**
     * Opens http, https and zyb links in WebActivity with the full URI string; any other scheme
     * makes web null and the call returns.
     */
    private fun openHttp(uri: Uri) {
        val scheme = uri.scheme
        val topActivity = AppContext.getCurrentActivity()
        val web: Intent? = when {
            TextUtils.equals(scheme, "http") ||
                    TextUtils.equals(scheme, "https") ||
                    TextUtils.equals(scheme, "zyb") -> {
                WebActivity.createIntent(topActivity, uri.toString())
            }

            else -> null
        }
        if (web == null) return
        // Requires a current activity, because !! throws when there is none.
        web.startActivityNewTask(topActivity!!)
    }

    /**
     * 路由跳转
     */
    fun route(uri: Uri) {
        Objects.toString(uri)

        if (uri.scheme != "app") {
            openHttp(uri)
            return
        }
        val path = uri.path
        val router = routes[path]
        // A path that is unmatched or null ends routing with no action.
        if (router == null) return
        router.toString()
        router.handle(uri)
    }
}
