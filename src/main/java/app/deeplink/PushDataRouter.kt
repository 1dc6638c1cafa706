/*
 * Copies the link's query parameters into an ordered map and forwards them to Flutter as
 * sendServerData once ViewportStateHub reports ready. Until then it rechecks every second.
 */
package app.deeplink

import android.net.Uri
import app.chat.bridge.ViewportStateHub
import app.flutter.FlutterMethodSender
import com.bridania.atp.utils.MainThreadPoster

class PushDataRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        // LinkedHashMap keeps parameters in the order queryParameterNames returns them.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name)
        }
        sendPayload(params)
    }

    private fun sendPayload(params: Map<String, Any?>) {
        if (ViewportStateHub.isReady()) {
            FlutterMethodSender.dispatchMethod("sendServerData", params)
            return
        }
        // While the hub is not ready, the same map is retried after 1000 ms on the main thread,
        // repeating as long as it stays not ready.
        MainThreadPoster.postDelayed(
            1000L,
            Runnable { runDeferred(this, params) }
        )
    }

    companion object {
        private fun runDeferred(
            pushDataRouter: PushDataRouter,
            params: Map<String, Any?>
        ) {
            pushDataRouter.sendPayload(params)
        }
    }
}
