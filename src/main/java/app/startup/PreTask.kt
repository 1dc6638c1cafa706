package app.startup

import app.AppContext
import author.DeviceInfo
import com.homework.launchmanager.task.Task

/** Gives the device-info helpers the application context before the SDK tasks read them. */
class PreTask : Task("PreTask") {
    override fun run() {
        DeviceInfo.initialize(AppContext.getApplication())
    }
}
