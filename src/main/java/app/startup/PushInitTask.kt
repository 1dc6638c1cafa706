package app.startup

import app.AppContext
import com.homework.launchmanager.task.Task
import push.PushManager

/** Starts the push SDK. */
class PushInitTask : Task("PushInitTask") {
    override fun run() {
        PushManager.initPushSdk(AppContext.getApplication(), "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY")
    }
}
