/*
 * Tells the user the app has switched to a new grade and offers two actions. withData must be
 * called before the dialog is shown, because onCreate puts the grade name into an HTML message and
 * logs it. Each of the three tap targets dismisses the dialog. The dismiss listener clears the
 * shared shown flag and refreshes user info, so every way of closing the dialog triggers that
 * refresh.
 */
package com.bridania.atp.activity.index

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.activity.index.fragment.chat.bean.EventRefreshShortcut
import com.bridania.atp.databinding.UiGradeUpdateTipBinding
import org.greenrobot.eventbus.EventBus
import app.session.UserSession

class GradeUpdateTipUI(context: Context) : Dialog(context) {

    companion object {
        private var shown = false

        /**
         * True from onCreate until the dialog is dismissed.
         */
        fun isShown(): Boolean {
            return shown;
        }
    }

    private var gradeName: String = ""
    private var onConfirm: (() -> Unit)? = null
    private var binding: UiGradeUpdateTipBinding? = null

    /**
     * Returns this so the call can be chained with show().
     */
    fun withData(data: String, callback: () -> Unit): GradeUpdateTipUI {
        this.gradeName = data;
        this.onConfirm = callback
        return this
    }

    private fun bindViews() {
        // badge text
        val badgeText =
            "新学期要来了，已为你切换到<font color='#3375FF'>$gradeName</font>，让我们一起加油学习吧！"

        binding?.let {
            it.badgeText.text = Html.fromHtml(badgeText)
        }

        val dialogRef = this as Dialog
        setOnDismissListener {
            shown = false
            UserSession.refreshUserInfo(null)
        }
        binding?.let {
            // Asks listeners to refresh shortcuts and logs type 1; the confirm callback is not run
            // on this path.
            it.subtitleText.setOnClickListener {
                EventBus.getDefault().post(EventRefreshShortcut())
                dialogRef.dismiss()
                StatisticsBase.logEvent("GP6_138", 100, "type", "1")
            }
            // Runs the confirm callback after dismissing and logs type 0.
            it.titleText.setOnClickListener {
                dialogRef.dismiss()
                onConfirm?.invoke()
                StatisticsBase.logEvent("GP6_138", 100, "type", "0")
            }
            it.iconImage.setOnClickListener {
                dialogRef.dismiss()
            }
        }

        // tracer
        StatisticsBase.logEvent("GP6_137", 100, "new_grade", gradeName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UiGradeUpdateTipBinding.inflate(layoutInflater)

        binding?.root?.let {
            this.setContentView(it)
        }

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        bindViews()

        // toggle shown
        shown = true
    }
}
