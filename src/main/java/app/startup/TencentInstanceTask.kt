/*
 * Runs at startup to set up the share SDK with the application context and an app id.
 */
package app.startup

import app.AppContext
import com.cyrebex.college.share.dxlibshare.utils.QqShareUtils
import com.homework.launchmanager.task.Task

/** Creates the QQ SDK instance. */
class TencentInstanceTask : Task("TencentInstanceTask") {
    override fun run() {
        QqShareUtils.initQQConfiguration(AppContext.getApplication(), "YOUR_QQ_APP_ID")
    }
}
