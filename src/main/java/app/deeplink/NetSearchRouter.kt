/*
 * Opens the index screen on its chat route as a new task. It then schedules a background task that
 * posts a net search event carrying the link's tab and content.
 */
package app.deeplink

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.net.Uri
import app.util.startActivityNewTask
import com.bridania.atp.activity.index.IndexActivity
import com.bridania.atp.activity.index.fragment.chat.bean.EventNetSearch
import com.bridania.atp.di.ServiceLocator
import task.AsyncRunner
import task.BackgroundTask

class NetSearchRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        val intent = Intent(ServiceLocator.getAppContext(), IndexActivity::class.java)
        intent.putExtra("router_action", "/home/chat")
        intent.startActivityNewTask(ServiceLocator.getAppContext())

        val tabStr = uri.getQueryParameter("tab")
        // A missing or non-numeric tab becomes -1; content stays null when absent.
        val tab = tabStr?.toIntOrNull() ?: -1
        val content = uri.getQueryParameter("content")
        // The event is posted 800 ms after the launch request.
        AsyncRunner.postDelayed(NetSearchTask(tab, content), 800)
    }

    /**
     * Carries the parsed values into the delayed task, whose work posts them as EventNetSearch
     * with its first flag set to true.
     */
    private class NetSearchTask(
        private val tab: Int,
        private val content: String?
    ) : BackgroundTask() {
        override fun work() {
            EventBus.getDefault().post(EventNetSearch(true, tab, content))
        }
    }
}
