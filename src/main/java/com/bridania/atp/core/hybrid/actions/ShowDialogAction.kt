/*
 * Shows a two-button native dialog for the page and reports CONFIRM as SUCCESS and cancel as
 * CANCEL. A companion flag blocks a second dialog while one is open. Either button action or the
 * dismiss listener clears that flag.
 */
package com.bridania.atp.core.hybrid.actions

import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.bridania.atp.activity.search.whole.PicManySearchActivity
import com.bridania.atp.utils.showTwoButtonDialog
import com.dradenor.annotation.FeAction
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "showNaDialog")
class ShowDialogAction: BaseBusinessAction()  {

    companion object {
        /**
         * Lives in the companion, so the flag is shared by every instance of this action in the
         * process, not held per page.
         */
        private var mShowing = false
    }

    override fun action(context: ActionContext?, params: JSONObject?, callback: ActionCallback?) {
        super.action(context, params, callback)
        if (mActivity == null) {
            callback(ActionStatusCode.NO_ACTIVITY_ERROR)
            return
        }
        // While a dialog is marked as showing, and also when params is null, the call returns
        // without invoking the callback.
        if (!mShowing) {
            params?.let {
                val title = it.optString("title")
                val message = it.optString("message")
                val confirmText = it.optString("confirmText")
                val cancelText = it.optString("cancelText")
                // optBoolean gives false when the key is absent, so by default the dialog can be
                // neither cancelled nor dismissed by touching outside.
                val closeOnOverlay = it.optBoolean("closeOnClickOverlay")
                mActivity?.let {
                    val dialog = it.showTwoButtonDialog(
                        message = message,
                        title = title,
                        positiveButtonText = confirmText,
                        positiveAction = {
                            callback(ActionStatusCode.SUCCESS)
                            mShowing = false
                            if (mActivity is PicManySearchActivity) {
                                // Confirming from a PicManySearchActivity also closes that
                                // activity after the callback.
                                mActivity?.finish()
                            }
                        },
                        negativeButtonText = cancelText,
                        negativeAction = {
                            callback(ActionStatusCode.CANCEL)
                            mShowing = false
                        })
                    // If the helper returns null, no cancel options or dismiss listener are set.
                    dialog?.let{ dialog ->
                        dialog.cancelOnTouchOutside(closeOnOverlay)
                        dialog.cancelable(closeOnOverlay)
                        dialog.setOnDismissListener {
                            mShowing = false
                        }
                    }
                }
                // Set once the dialog has been requested; the button actions and the dismiss
                // listener reset it.
                mShowing = true
            }
        }

    }
}
