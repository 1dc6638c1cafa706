/*
 * Waits 200 ms after each schedule, then runs onVisible only if the activity is alive and focused,
 * no dialog is showing, and skipCondition does not return true. Each schedule cancels the pending
 * check, so only the latest one runs. hide, and showing a dialog, cancel the check and call
 * onHidden at once.
 */
package ad.render2

import android.app.Activity
import android.os.Handler
import android.os.Looper

class VisibilityWatcher(
    private val activity: Activity,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val isDialogShowing: () -> Boolean,
    private val onVisible: () -> Unit,
    private val onHidden: () -> Unit,
    private val skipCondition: (() -> Boolean)? = null,
) {
    private val checkRunnable = Runnable {
        // If any check fails, neither callback runs and no retry is posted.
        if (!activity.isFinishing && !activity.isDestroyed && activity.hasWindowFocus() && !isDialogShowing()) {
            // A null skipCondition never skips.
            if (skipCondition?.invoke() == true) {
                return@Runnable
            }
            onVisible()
        }
    }

    fun start() {
        schedule()
    }

    fun stop() {
        cancelCheck()
    }

    fun setDialogShowing(showing: Boolean) {
        // Hiding re-runs the delayed check. Showing cancels any pending check and reports hidden
        // at once.
        if (!showing) {
            schedule()
        } else {
            cancelCheck()
            onHidden()
        }
    }

    fun hide() {
        cancelCheck()
        onHidden()
    }

    private fun schedule() {
        cancelCheck()
        handler.postDelayed(checkRunnable, 200)
    }

    private fun cancelCheck() {
        handler.removeCallbacks(checkRunnable)
    }

    companion object
}
