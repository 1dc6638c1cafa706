package app.startup

import ad.splash.AdSdkInitializer
import com.homework.launchmanager.task.Task

/** Sets up the ad SDK. */
class AlraToTask : Task("AlraToTask") {
    override fun run() {
        AdSdkInitializer.init()
    }
}
