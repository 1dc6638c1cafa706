package app.startup

import app.AppContext
import app.network2.ApiConfig
import app.tracking3.TrackerConfigProvider
import com.dradenor.base.ApplicationStatus
import com.dradenor.doraemon.tracker.dot.AppSecondStat
import com.dradenor.doraemon.tracker.dot.HeartBeatDot
import com.dradenor.doraemon.tracker.lifecycle.LaunchDotReportFactory
import com.dradenor.nlog.core.NLog
import com.homework.launchmanager.task.Task

/**
 * Starts the HTTP performance statistics and the tracker: NLog on the app's tracker host, then the
 * launch dots of the main page, the second-launch dot and the online heartbeat.
 */
class BaseNetStatisticsTask : Task("BaseNetStatisticsTask") {
    override fun run() {
        ApiConfig.initHttpPerf()
        val app = AppContext.getApplication()
        NLog.init(TrackerConfigProvider())
        ApplicationStatus.initialize(app)
        val launchDot = LaunchDotReportFactory.createLUDotReporter(app, false)
        ApplicationStatus.registerStateListenerForAllActivities { activity, state ->
            when (state) {
                ApplicationStatus.CREATED -> launchDot.onActivityCreate(activity)
                ApplicationStatus.DESTROYED -> launchDot.onActivityDestroy(activity)
            }
        }
        AppSecondStat.Installer.init(app)
        HeartBeatDot.install(app)
    }
}
