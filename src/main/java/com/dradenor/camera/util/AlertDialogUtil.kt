/*
 * Groups DialogModifier subclasses that restyle a dialog's view, received as convertView in
 * customModify, by finding child views through fixed ids and changing their visibility, text
 * style, icon, padding or layout params. Three act on the message text and close icon: one
 * recolours, enlarges and lowers the message, one shows a close icon wired to a caller's listener,
 * and one combines both while hiding the title text and padding the content panel. The other two
 * fix one dialog button to 130dp with zero weight. Every lookup is forced with !!, so each
 * modifier expects the ids it uses to exist in the view.
 */
package com.dradenor.camera.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.config.AppContextHolder
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.DialogModifier
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton
import com.dradenor.camera.R
import display.DensityUtils

/**
 * Serves only as a namespace; the nested classes are not inner, so they can be created without an
 * AlertDialogUtil instance.
 */
class AlertDialogUtil {

    class NoTitleModifier : DialogModifier() {
        override fun customModify(alertController: AlertController?, convertView: View?) {
            if (convertView == null) {
                return
            }
            // The !! makes a layout that lacks this id fail at once with a NullPointerException
            // instead of being skipped.
            val contentTextView: TextView =
                convertView.findViewById(R.id.iknow_alert_dialog_content_message)!!
            contentTextView.setTextColor(ContextCompat.getColor(convertView.context, R.color.p_wz_12))
            contentTextView.setTextSize(16f)
            // The cast assumes the message view's parent is a FrameLayout; any other parent type
            // throws ClassCastException here.
            val paramsContent: FrameLayout.LayoutParams =
                contentTextView.getLayoutParams() as FrameLayout.LayoutParams
            // The 15 is applied as raw pixels with no dp conversion, so its visible size changes
            // with screen density.
            paramsContent.topMargin = 15
            // Setting the params again asks for a new layout pass, which makes the new margin take
            // effect.
            contentTextView.setLayoutParams(paramsContent)
        }
    }

    /**
     * The listener is a mutable property read when customModify runs, so replacing it before then
     * changes which handler the close icon gets.
     */
    class HaveCloseModifier(var listener: View.OnClickListener) :
        DialogModifier() {
        override fun customModify(alertController: AlertController?, convertView: View?) {
            if (convertView == null) {
                return
            }
            val deleteIcon: ImageView =
                convertView.findViewById<ImageView>(R.id.iknow_alert_dialog_title_right_icon)!!
            deleteIcon.setVisibility(View.VISIBLE)
            deleteIcon.setImageResource(R.drawable.scrape_card_close_selector)
            deleteIcon.setOnClickListener(listener)
        }
    }

    class NoTitleHaveCloseModifier(
        onClickListener: View.OnClickListener
    ) :
        DialogModifier() {
        var listener: View.OnClickListener

        /**
         * Only copies the constructor argument into listener, which gives the same result as a
         * constructor property.
         */
        init {
            listener = onClickListener
        }

        override fun customModify(alertController: AlertController?, convertView: View?) {
            if (convertView == null) {
                return
            }
            val contentTextView = convertView.findViewById<TextView>(R.id.iknow_alert_dialog_content_message)!!
            contentTextView.setTextColor(ContextCompat.getColor(convertView.context, R.color.p_wz_12))
            contentTextView.textSize = (16f)
            val titleTemplateLayout = convertView.findViewById<RelativeLayout>(R.id.iknow_alert_dialog_title_template)!!
            // The title template and scroll panel are forced visible, so the title text can then
            // be hidden and the close icon shown even if the dialog was built with these
            // containers hidden.
            titleTemplateLayout.visibility = (View.VISIBLE)
            val scrollPanel = convertView.findViewById<RelativeLayout>(R.id.iknow_alert_dialog_content_scroll_view_panel)!!
            scrollPanel.visibility = (View.VISIBLE)
            // dp2px converts 15dp to pixels for the device density, e.g. about 45px at density
            // 3.0; it is applied to left and right only, while top and bottom padding are set to
            // 0.
            scrollPanel.setPadding(
                DensityUtils.dp2px(
                    AppContextHolder.getApplication(),
                    15f
                ), 0, DensityUtils.dp2px(AppContextHolder.getApplication(), 15f), 0
            )
            // 隐藏标题
            val title = convertView.findViewById<TextView>(R.id.iknow_alert_dialog_title_text)!!
            title.visibility = (View.GONE)
            // 显示删除控件
            val deleteIcon = convertView.findViewById<ImageView>(R.id.iknow_alert_dialog_title_right_icon)!!
            deleteIcon.visibility = (View.VISIBLE)
            deleteIcon.setImageResource(R.drawable.scrape_card_close_selector)
            deleteIcon.setOnClickListener(listener)
        }
    }

    class LeftButtonOnlyModifier : DialogModifier() {
        override fun customModify(alertController: AlertController?, convertView: View?) {
            // Only button1 is changed; button2 keeps whatever size the dialog gave it.
            val button: CustomDialogButton? = convertView?.findViewById(R.id.iknow_alert_dialog_button1)
            val layoutParams: ViewGroup.LayoutParams? = button!!.getLayoutParams()
            (layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(AppContextHolder.getApplication(), 130f)
            // With weight 0 the LinearLayout gives this button no share of the spare width, so the
            // fixed 130dp width holds.
            layoutParams.weight = 0.0f
            button.setLayoutParams(layoutParams)
        }
    }

    class RightButtonOnlyModifier : DialogModifier() {
        override fun customModify(alertController: AlertController?, convertView: View?) {
            // Same sizing as LeftButtonOnlyModifier, applied to button2 and leaving button1
            // untouched.
            val button: CustomDialogButton? = convertView?.findViewById(R.id.iknow_alert_dialog_button2)
            val layoutParams: ViewGroup.LayoutParams? = button!!.getLayoutParams()
            (layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dp2px(AppContextHolder.getApplication(), 130f)
            layoutParams.weight = 0.0f
            button.setLayoutParams(layoutParams)
        }
    }
}
