package app.startup

import com.bridania.atp.common.config.AppConfigManager
import com.homework.launchmanager.task.Task

/** Publishes the cached app config at once, then asks the server for the current one. */
class BaseConfigTask : Task("BaseConfigTask") {
    override fun run() {
        AppConfigManager.publishCachedConfig()
        AppConfigManager.fetchInitConfig()
    }
}
