/*
 * Opens the favourable-comment dialog for the URL given by the page, through a task queued on
 * TaskScheduler at priority 2. The task runs in turn with other queued work. Its completion gate
 * stays open until the dialog is dismissed. The page callback is never invoked by this action.
 */
package com.bridania.atp.core.hybrid.actions

import app.AppContext
import app.taskqueue.PriorityTaskRunner
import app.util.isActivityAlive
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.activity.FavorableCommentUIDialog
import com.bridania.atp.utils.TaskScheduler
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "showFavorableComment")
class ShowFavorableCommentAction : BaseBusinessAction() {

    override fun action(
        actionContext: ActionContext?,
        data: JSONObject?,
        callback: ActionCallback?
    ) {
        super.action(actionContext, data, callback)
        // Without data, nothing is scheduled and no response is sent.
        if (data == null) return

        // optString yields an empty string for a missing key, and that empty value is passed on to
        // setSource.
        val url = data.optString("url")

        if (url == null) return

        // The dialog is queued at priority 2. The gate is signalled from the dialog's dismiss
        // listener, or at once when no live activity is present, so completion follows the dialog closing.
        TaskScheduler.scheduleImmediate(
            priority = 2,

            object: PriorityTaskRunner.TaskAction {
                // The activity is read when the task runs, not when the action is called, because
                // the queue may run it later.
                override fun execute(controller: PriorityTaskRunner.CompletionGate) {
                    val activity = AppContext.getCurrentActivity()
                    if (activity.isActivityAlive()) {
                        val dialog = FavorableCommentUIDialog(activity).apply {
                            setSource(url)
                            setOnDismissListener {
                                controller.signal()
                            }
                        }
                        dialog.show()
                    } else {
                        controller.signal()
                    }
                }
            }
        )
    }
}
