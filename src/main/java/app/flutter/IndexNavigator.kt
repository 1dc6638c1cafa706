/*
 * Starts IndexActivity in one of three ways: plainly from an activity, with a finishApp flag from
 * any context, or with a router_action path.
 */
package app.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bridania.atp.activity.index.IndexActivity

object IndexNavigator {

    fun openIndex(activity: Activity) {
        activity.startActivity(Intent(activity, IndexActivity::class.java))
    }

    fun openIndexFinishApp(context: Context) {
        val intent = Intent(context, IndexActivity::class.java)
        intent.putExtra("finishApp", true)
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openIndexWithRoute(activity: Activity, indexPath: String) {
        val intent = Intent(activity, IndexActivity::class.java)
        intent.putExtra("router_action", indexPath)
        activity.startActivity(intent)
    }
}
