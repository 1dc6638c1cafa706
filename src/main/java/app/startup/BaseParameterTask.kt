package app.startup

import app.network2.ApiConfig
import com.baidu.homework.common.net.Net
import com.homework.launchmanager.task.Task

/** Puts the common request parameters (app, device, channel) on every request. */
class BaseParameterTask : Task("BaseParameterTask") {
    override fun run() {
        for ((key, value) in ApiConfig.getCommonParams()) {
            Net.setCommonParams(key, value)
        }
    }
}
