/*
 * Dialog shown after a comment succeeds, with the growth value gained, a tip, and buttons to close
 * or open a web page. setData must run before the dialog is created, because onCreate binds the
 * stored text and URL through bindContent. Creating any instance sets the shared hasShown flag.
 */
package com.bridania.atp.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.databinding.UiCommentSuccessBinding

class CommentSuccessDialog(context: Context) : Dialog(context) {

    companion object {
        /**
         * Shared by all instances for the life of the process; nothing here resets it.
         */
        var hasShown = false
    }

    private var binding: UiCommentSuccessBinding? = null
    private var growthValueText: String = ""
    private var tipText: String = ""
    private var jumpUrl: String = ""

    fun setData(growthValue: String, tipText: String, jumpUrl: String) {
        this.growthValueText = growthValue
        this.tipText = tipText
        this.jumpUrl = jumpUrl
    }

    /**
     * Does nothing before onCreate, while binding is still null.
     */
    fun bindContent() {
        binding?.textView3?.setOnClickListener {
            StatisticsBase.logEvent("I17_073", "tanchuang_button", "2")
            dismiss()
        }
        binding?.textView4?.setOnClickListener {
            StatisticsBase.logEvent("I17_073", "tanchuang_button", "1")
            // Opens jumpUrl as given in setData, which starts as an empty string.
            val intent = WebActivity.createIntent(context, jumpUrl)
            context.startActivity(intent)
            dismiss()
        }
        binding?.let {
            // "20" is displayed as "+20".
            it.fontTextView.text = "+$growthValueText"
            it.textView1.text = tipText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = UiCommentSuccessBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        // A transparent window lets the layout's own shape show without the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        bindContent()
        hasShown = true
    }
}
