/*
 * Opens the index screen on its chat route and sends the link's text to Flutter as a messageType 3
 * message. When the link comes from Flutter or has type 1, the message goes out at once. Otherwise
 * a background task sends it 2000 ms later.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import app.flutter.FlutterMethodSender
import app.util.startActivityNewTask
import com.bridania.atp.activity.index.IndexActivity
import com.bridania.atp.di.ServiceLocator
import task.AsyncRunner
import task.BackgroundTask

class SendMessageRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val intent = Intent(ServiceLocator.getAppContext(), IndexActivity::class.java)
        intent.putExtra("router_action", "/home/chat")
        intent.startActivityNewTask(ServiceLocator.getAppContext())

        // Missing text becomes an empty string, which is still sent.
        val text = uri.getQueryParameter("text") ?: ""
        val isFlutter = uri.getQueryParameter("uri_from")
        val type = uri.getQueryParameter("type")

        // Either condition sends at once: uri_from=flutter with no type does, and so does type=1
        // from anywhere; uri_from=native&type=2 takes the delayed path.
        if ("flutter" == isFlutter || "1" == type) {
            FlutterMethodSender.sendMessage(
                mapOf(
                    "messageType" to "3",
                    "text" to text
                )
            )
        } else {
            AsyncRunner.postDelayed(SendMessageTask(text), 2000)
        }
    }

    /**
     * Sends the same messageType 3 map as the immediate branch, only later.
     */
    private class SendMessageTask(private val text: String) : BackgroundTask() {
        override fun work() {
            FlutterMethodSender.sendMessage(
                mapOf(
                    "messageType" to "3",
                    "text" to text
                )
            )
        }
    }
}
