package app.startup

import app.pay.PayCommon
import com.homework.launchmanager.task.Task
import share2.ShareInitializer

/** Sets up the share module's platforms and callbacks. */
class ModuleInitTask : Task("ModuleInitTask") {
    override fun run() {
        ShareInitializer.initShare()
        PayCommon.init()
    }
}
