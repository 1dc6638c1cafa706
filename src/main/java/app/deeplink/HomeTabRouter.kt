/*
 * Opens the index screen as a new task, passing the link's path as the route action and its raw
 * query string under KEY_QUERY.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import app.util.startActivityNewTask
import com.bridania.atp.activity.index.IndexActivity
import com.bridania.atp.di.ServiceLocator
import java.util.Objects

class HomeTabRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        Objects.toString(uri)
        val intent = Intent(ServiceLocator.getAppContext(), IndexActivity::class.java)
        intent.putExtra("router_action", uri.path)
        intent.putExtra("KEY_QUERY", uri.query)
        intent.startActivityNewTask(ServiceLocator.getAppContext())
    }
}
