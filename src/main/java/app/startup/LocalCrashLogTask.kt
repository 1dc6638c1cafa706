package app.startup

import com.bridania.atp.utils.CrashReporter
import com.homework.launchmanager.task.Task

/** Routes the caught exceptions the libraries report to the crash reporter. */
class LocalCrashLogTask : Task("LocalCrashLogTask") {
    override fun run() {
        CrashReporter.initExceptionReporter()
    }
}
