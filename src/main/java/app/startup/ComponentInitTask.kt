package app.startup

import app.AppContext
import app.compliance.ComplianceManager
import com.homework.launchmanager.task.Task

/** Starts the ad compliance check that the ad components wait on. */
class ComponentInitTask : Task("ComponentInitTask") {
    override fun run() {
        ComplianceManager.init(AppContext.getApplication())
    }
}
