/*
 * Starts push at launch. An inline PushUserProvider answers the push SDK's questions about the app
 * and the device. PushConfig bundles the application context, app id and key, a message handler
 * and that provider. The debug flag comes from AppContextHolder.
 */
package app.startup

import app.AppContext
import app.net.config.AppContextHolder
import com.homework.launchmanager.task.Task
import push.PushConfig
import push.PushManager
import push.PushUserProvider
import push.notification.PushMessageHandler

/** Starts the push SDK: init, then the device's push uid and its alias ("<appId>_<cuid>"). */
class PushInitTask : Task("PushInitTask") {
    override fun run() {
        val provider = object : PushUserProvider {
            override fun getAppId(): String = PUSH_APP_ID

            override fun getGradeId(): Int = 0

            // The cuid is the app's device id from AppContext, so the push identity follows that
            // id.
            override fun getCuid(): String = AppContext.getAdid()

            override fun prepare() {
            }
        }
        PushManager.startPush(
            PushConfig(AppContext.getApplication(), PUSH_APP_ID, PUSH_APP_KEY, 0, PushMessageHandler(), provider),
            AppContextHolder.isDebug()
        )
    }

    private companion object {
        const val PUSH_APP_ID = "YOUR_PUSH_APP_ID"
        const val PUSH_APP_KEY = "YOUR_PUSH_APP_KEY"
    }
}
