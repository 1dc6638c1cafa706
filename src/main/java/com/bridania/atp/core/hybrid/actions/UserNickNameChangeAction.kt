/*
 * Handles a web page's request to change the user's nickname. It opens an edit dialog filled with
 * the session's current nickname and limits the text to 8 characters. On confirm, a name shorter
 * than 2 characters shows the tip; a valid name goes to handleRequestNickName, which sends it
 * through UpdateHeadApi. The dialog is dismissed only after the API returns data and the session
 * has refreshed the user info. Confirm and cancel each log their own statistics event.
 */
package com.bridania.atp.core.hybrid.actions

import android.content.Context
import android.text.InputFilter
import android.view.View
import androidx.core.widget.addTextChangedListener
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.ImageUrlUtil
import com.bridania.atp.common.net.model.v1.UpdateHeadInfo
import com.bridania.atp.core.user.login.LoginResultListener
import com.bridania.atp.utils.showEditTextDialog
import com.syronix.common.web.WebView
import com.dradenor.annotation.FeAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import hybrid.ActionContext
import org.json.JSONObject
import api.UpdateHeadApi
import app.session.UserSession

@FeAction(name = "user_nickname_change")
class UserNickNameChangeAction : BaseBusinessAction() {

    override fun action(
        actionContext: ActionContext?,
        params: JSONObject?,
        callback: HybridWebView.ActionCallback?
    ) {
        super.action(actionContext, params, callback)
        // With no user info in the session this is empty, so the field starts blank and the cursor
        // sits at 0.
        val nickName = UserSession.getUserInfoLiveData()?.value?.uname ?: ""
        mActivity?.let { ctx ->
            ctx.showEditTextDialog(
                ctx,
                "修改昵称",
                "",
                { tip, editText ->
                    tip.text = "请输入2-8个字符"
                    // The tip appears after an attempt to go past 8 characters, or a confirm
                    // with fewer than 2.
                    tip.visibility = View.GONE
                    editText.setSingleLine()
                    editText.setText(nickName)
                    editText.setSelection(nickName.length)
                    // The filter allows 9 characters, one past the limit, so that the watcher
                    // below can see an overflow and show the tip. A filter of 8 would drop the
                    // ninth keystroke silently.
                    editText.filters = arrayOf(InputFilter.LengthFilter(8 + 1))
                    editText.addTextChangedListener(
                        afterTextChanged = {
                            val maxLength = 8
                            if ((it?.length ?: 0) > maxLength) {
                                // Setting the text runs this listener again. That pass sees 8
                                // characters and hides the tip, so the tip must be made visible
                                // after setText returns. Example: typing a 9th character gives
                                // length 9, which is over 8, so the text is cut back to the first
                                // 8 and the cursor goes to 8.
                                editText.setText(it?.subSequence(0, maxLength)?.toString())
                                editText.setSelection(maxLength)
                                tip.visibility = View.VISIBLE
                            } else {
                                tip.visibility = View.GONE
                            }
                        }
                    )
                },
                "确认",
                { tip, nickName, dialog ->
                    if ((nickName?.length ?: 0) < 2) {
                        tip.visibility = View.VISIBLE
                    } else {
                        // The dialog stays open here and is closed only from the refresh callback
                        // in handleRequestNickName.
                        handleRequestNickName(ctx, nickName, callback?.webview, dialog)
                    }
                    // Logged on every confirm tap, whether or not the name was long enough.
                    StatisticsBase.logEvent("H0B_003")
                },
                "取消",
                {
                    StatisticsBase.logEvent("H0B_004")
                },
            )
        }
    }


    private fun handleRequestNickName(
        context: Context,
        nickName: String?,
        webView: WebView?,
        dialog: MaterialDialog
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val request = async {
                UpdateHeadApi.updateHeadInfo(UpdateHeadInfo.Input.buildInput("", ImageUrlUtil.encode(nickName)))
            }
            val result = request.await()
            // Only a non-null data field counts as success. Otherwise nothing is refreshed and the
            // dialog stays open.
            if (result.data != null) {
                UserSession.refreshUserInfo(
                    object : LoginResultListener {
                        // Dismisses whatever type or message the refresh reports.
                        override fun loginResult(type: Int, msg: String, uss: String) {
                            dialog.dismiss()
                        }
                    })
            }
        }
    }

}
