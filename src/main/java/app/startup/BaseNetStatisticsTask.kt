package app.startup

import app.network2.ApiConfig
import com.homework.launchmanager.task.Task

/** Starts the HTTP performance statistics. */
class BaseNetStatisticsTask : Task("BaseNetStatisticsTask") {
    override fun run() {
        ApiConfig.initHttpPerf()
    }
}
