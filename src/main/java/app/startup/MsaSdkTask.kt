package app.startup

import app.AppContext
import com.dradenor.oaid.OaidHelper
import com.homework.launchmanager.task.Task

/** Asks the device's MSA service for its advertising id (OAID). */
class MsaSdkTask : Task("MsaSdkTask") {
    override fun run() {
        OaidHelper.getOaidProvider().request(AppContext.getApplication()) { }
    }
}
