package app.startup

import app.AppContext
import com.dradenor.router.Config
import com.dradenor.router.ServiceFactory
import com.homework.launchmanager.task.Task

/**
 * Sets up the service registry that the SDK modules are looked up in. The Builder given the
 * Application sets Config's application, so each service is init-ed with it when first created.
 */
class ServiceInitTask : Task("ServiceInitTask") {
    override fun run() {
        ServiceFactory.initialize(Config.Builder(AppContext.getApplication()).build())
    }
}
