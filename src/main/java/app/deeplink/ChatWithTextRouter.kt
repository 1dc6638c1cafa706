/*
 * Opens the index screen on its chat route as a new task, then posts the link's text as an
 * append-ask event on the default EventBus. The post is scheduled rather than immediate, so it
 * follows the launch request.
 */
package app.deeplink

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.net.Uri
import app.util.startActivityNewTask
import com.bridania.atp.activity.index.IndexActivity
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeAppendAsk
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.MainThreadPoster

class ChatWithTextRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val intent = Intent(ServiceLocator.getAppContext(), IndexActivity::class.java)
        intent.putExtra("router_action", "/home/chat")
        intent.startActivityNewTask(ServiceLocator.getAppContext())

        // A missing text parameter becomes an empty string, so an event is still posted.
        val text = uri.getQueryParameter("text") ?: ""
        // The event goes out 500 ms after the launch request, through the main-thread poster.
        MainThreadPoster.postDelayed(500L, Runnable { sendAskEvent(text) })
    }

    companion object {
        private fun sendAskEvent(text: String) {
            EventBus.getDefault().post(EventFeAppendAsk(text, true, true))
        }
    }
}
