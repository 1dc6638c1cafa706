/*
 * Shows a dialog with a transparent window background that asks for a store rating: one icon
 * closes it, and tapping the title opens the market page for this app's own package and logs an
 * event.
 */
package com.bridania.atp.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.databinding.UiFavorableCommentBinding
import app.share.MarketLauncher

class FavorableCommentUIDialog(context: Context) : Dialog(context) {
    var binding: UiFavorableCommentBinding? = null
    private var source: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiFavorableCommentBinding.inflate(layoutInflater)
        binding?.root?.let { setContentView(it) }

        // 设置窗口管理
        // 设置上下边距为负值，使内容向上扩展溢出
        window?.attributes?.verticalMargin = -0.05f
        // Clears the default window background so only the layout's own drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        bindListeners()
    }

    private fun bindListeners() {
        binding?.iconOne?.setOnClickListener {
            dismiss()
        }
        binding?.titleText?.setOnClickListener {
            MarketLauncher.openMarketForPackage(context.packageName)
            // The dialog stays open after sending the user to the market.
            StatisticsBase.logEvent("HJ6_002", "box_name", "yes")
        }
        StatisticsBase.statEvent("HJ6_001")
    }

    fun setSource(source: String?) {
        this.source = source
    }
}
