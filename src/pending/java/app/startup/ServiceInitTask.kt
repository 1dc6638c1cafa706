package app.startup

import com.dradenor.router.Config
import com.dradenor.router.ServiceFactory
import com.homework.launchmanager.task.Task

/** Sets up the service registry that the SDK modules are looked up in. */
class ServiceInitTask : Task("ServiceInitTask") {
    override fun run() {
        ServiceFactory.initialize(Config.Builder().build())
    }
}
