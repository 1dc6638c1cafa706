/*
 * Turns a page request into a native message dialog and reports which way it was closed. parse
 * copies the JSON arguments into DialogParams. action builds the dialog with DialogHelper, styles
 * it with DialogStyler and picks one of two button layouts. Each listener writes a code under
 * "btnType" into one result JSONObject created for that call and passes it to the action's
 * callback. A null params object gets PARAMS_ERROR and no dialog.
 */
package com.bridania.atp.core.hybrid.actions

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.net.config.AppContextHolder
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.DialogModifier
import com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback
import com.alrato.ks.R
import com.dradenor.annotation.FeAction
import display.DensityUtils
import java.io.Serializable
import hybrid.ActionContext
import org.json.JSONException
import org.json.JSONObject
import dialog.DialogHelper

/**
 * 展示自定义Dialog
 */
@FeAction(name = "core_atp_showDialog")
class ShowDialog: BaseBusinessAction() {

    /**
     * The INPUT keys name fields of the page's JSON argument. The RES values are the strings
     * reported under "btnType": "1" for the left negative button, "2" for the right positive
     * button, "3" for the neutral button and "4" when the dialog is cancelled.
     */
    companion object {
        // input data
        private const val INPUT_TITLE = "title"
        private const val INPUT_DESCRIPTION = "description"
        private const val INPUT_NEGATIVE = "negativeText"
        private const val INPUT_POSITIVE = "positiveText"
        private const val INPUT_NEUTRAL = "neutralText"
        private const val INPUT_CANCEL_OUTSIDE = "cancelOutside"
        // out
        private const val RES = "btnType"
        private const val RES_NEGA = "1"
        private const val RES_POSI = "2"
        private const val RES_NEU = "3"
        private const val RES_CANCEL = "4"

        /**
         * optString turns missing keys into empty strings, which the TextUtils.isEmpty checks in
         * action then skip. cancelOutside falls back to 1, so {"title":"A"} gives cancelOutSide =
         * 1 and outside touches can cancel; 0 turns that off.
         */
        fun parse(params: JSONObject): DialogParams {
            val result = DialogParams()
            result.title = params.optString(INPUT_TITLE)
            result.description = params.optString(INPUT_DESCRIPTION)
            result.negative = params.optString(INPUT_NEGATIVE)
            result.positive = params.optString(INPUT_POSITIVE)
            result.neutral = params.optString(INPUT_NEUTRAL)
            result.cancelOutSide = params.optInt(INPUT_CANCEL_OUTSIDE, 1)
            return result
        }
    }

    /**
     * Holds the parsed arguments. The initial cancelOutSide of 0 never survives parse, which
     * always assigns it.
     */
    class DialogParams: Serializable {
        var title: String? = null
        var description: String? = null
        var negative: String? = null
        var positive: String? = null
        var neutral: String? = null
        var cancelOutSide = 0
    }

    /**
     * One call shows at most one dialog, and only the first listener that fires decides the code
     * sent back.
     */
    override fun action(context: ActionContext?, params: JSONObject?, callback: ActionCallback?) {
        super.action(context, params, callback)
        if (params == null) {
            callback(ActionStatusCode.PARAMS_ERROR)
            return
        }
        // This object is shared by the cancel listener and both click listeners, so whichever
        // fires writes its code into the same instance.
        val dialogParams = parse(params)
        val result = JSONObject()
        val dialog = DialogHelper().messageDialog(mActivity)
            .modifier(DialogStyler())
        if (!TextUtils.isEmpty(dialogParams.title)) {
            dialog.title(dialogParams.title)
        }
        if (!TextUtils.isEmpty(dialogParams.description)) {
            dialog.message(dialogParams.description)
        }
        // When neutral text is present, it takes the right button and negative and positive are
        // ignored. For example, {"neutralText":"OK","positiveText":"Yes"} shows only "OK" and
        // reports "3".
        if (!TextUtils.isEmpty(dialogParams.neutral)) {
            dialog.rightButton(dialogParams.neutral)
                .clickListener(NeutralClickListener(result, this))
        } else {
            // The negative and positive texts are passed as parsed, without the emptiness check
            // used for title and message.
            dialog.leftButton(dialogParams.negative)
                .rightButton(dialogParams.positive)
                .clickListener(NegativePositiveClickListener(result, this))
        }
        // Only the exact value 1 enables cancelling by an outside touch; any other number disables
        // it.
        dialog.canceledOnTouchOutside(dialogParams.cancelOutSide == 1)
        // A cancel is reported as SUCCESS with btnType "4", so the page can tell it apart from a
        // button press.
        dialog.cancelListener {
            try {
                result.put(RES, RES_CANCEL)
                callback(ActionStatusCode.SUCCESS, result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        dialog.show()
    }

    /**
     * Holds the action itself so the right-button click can reach its callback with the shared
     * result.
     */
    class NeutralClickListener(private val result: JSONObject, private val dialog: ShowDialog) :
        DialogHelper.DialogButtonListener {
        override fun OnRightButtonClick() {
            try {
                result.put(RES, RES_NEU)
                dialog.callback(ActionStatusCode.SUCCESS, result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Left clicks are ignored here, because the neutral layout sets only the right button.
         */
        override fun OnLeftButtonClick() {

        }
    }


    /**
     * Maps the left button to "1" and the right button to "2", matching leftButton(negative) and
     * rightButton(positive) in action.
     */
    class NegativePositiveClickListener(private val result: JSONObject, private val dialog: ShowDialog): DialogHelper.DialogButtonListener {
        override fun OnLeftButtonClick() {
            try {
                result.put(RES, RES_NEGA)
                dialog.callback(ActionStatusCode.SUCCESS, result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun OnRightButtonClick() {
            try {
                result.put(RES, RES_POSI)
                dialog.callback(ActionStatusCode.SUCCESS, result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Restyles the content view after the dialog is built. It bolds the title, gives the title and
     * message one shared text color, and gives both buttons a bold face and a 44dp height. It also
     * sets a separate background for each button and a text color for the first one.
     */
    class DialogStyler : DialogModifier() {
        override fun customModify(controller: AlertController, contentView: View) {
            //设置标题
            val title = contentView.findViewById<TextView>(R.id.iknow_alert_dialog_title_text)
            title.typeface = Typeface.DEFAULT_BOLD
            title.setTextColor(contentView.resources.getColor(2131100357))
            //设置内容
            val content = contentView.findViewById<TextView>(R.id.iknow_alert_dialog_content_message)
            content.setTextColor(contentView.resources.getColor(2131100357))

            // The buttons are found with safe calls, so a layout without one of them skips it and
            // does not fail.
            for (btn in listOf(R.id.iknow_alert_dialog_button1, R.id.iknow_alert_dialog_button2)) {
                val button = contentView.findViewById<TextView>(btn)
                button?.typeface = Typeface.DEFAULT_BOLD
                button?.height = DensityUtils.dp2px(AppContextHolder.getContext(), 44f)
                if (btn == R.id.iknow_alert_dialog_button1) {
                    button?.setBackgroundResource(2131231021)
                    button?.setTextColor(contentView.resources.getColor(2131100358))
                } else {
                    button?.setBackgroundResource(2131231034)
                }
            }
            //设置按钮外部
            val panel = contentView.findViewById<LinearLayout>(R.id.iknow_alert_dialog_button_panel)
            // setPadding takes raw pixels, so the 12 is not scaled by screen density, unlike the
            // 44dp button height.
            panel.setPadding(0, 12, 0, 0)
        }
    }

}
