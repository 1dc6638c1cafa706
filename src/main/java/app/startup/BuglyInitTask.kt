package app.startup

import app.AppContext
import com.bridania.atp.utils.CrashReporter
import com.homework.launchmanager.task.Task

/** Starts crash reporting first, so the later startup steps are covered. */
class BuglyInitTask : Task("BuglyInitTask") {
    override fun run() {
        CrashReporter.initBugly(AppContext.getApplication())
    }
}
