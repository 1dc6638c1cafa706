package app.startup

import app.AppContext
import com.dradenor.router.ServiceFactory
import com.homework.launchmanager.task.Task
import com.syronix.baseutil.api.IAntispamService

/** Starts the request-signing (anti-spam) service when one is registered. */
class InitAntispamIfNeededTask : Task("InitAntispamIfNeededTask") {
    override fun run() {
        ServiceFactory.getService(IAntispamService::class.java)?.init(AppContext.getApplication())
    }
}
