package app.startup

import app.AppContext
import com.bridania.atp.utils.DidManager
import com.homework.launchmanager.task.Task

/** Loads the app's device id and starts the did lookup that fills requests and statistics. */
class DeviceIdTask : Task("DeviceIdTask") {
    override fun run() {
        AppContext.getAdid()
        DidManager.initDid()
    }
}
