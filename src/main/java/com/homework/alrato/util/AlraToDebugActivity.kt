/*
 * Opens a titled page that lists DebugConfig's debug params, one "key: value" line each. The text
 * sits inside a scroll view so that a long list can still be read.
 */
package com.homework.alrato.util

import ad.config.DebugConfig
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.syronix.page.activity.CompatTitleActivity

/**
 * FastAd 调试页：列出广告请求携带的参数（应用、用户、设备、调试开关）
 */
class AlraToDebugActivity : CompatTitleActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AlraToDebugActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitle("FastAd调试页面")
        val text = TextView(this)
        text.setPadding(24, 24, 24, 24)
        // The lines are joined with newlines in the map's own iteration order.
        text.text = DebugConfig.getDebugParams().entries.joinToString("\n") { "${it.key}: ${it.value}" }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
