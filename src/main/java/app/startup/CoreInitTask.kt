package app.startup

import app.AppContext
import app.session.UserSession
import com.homework.launchmanager.task.Task

/** Sets up the user session: the stored sign-in and user info. */
class CoreInitTask : Task("CoreInitTask") {
    override fun run() {
        UserSession.init(AppContext.getApplication())
    }
}
