/*
 * A horizontal row of four texts shows an app's facts followed by three link labels.
 * setDownloadAppInfo fills the fact text and shows each link only when its url is present.
 * Clicking a visible link opens its url in another app.
 */
package com.homework.fastad.common.tool

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.homework.alrato.common.model.DownloadAppInfo

/**
 * The line of facts a download ad must show: app name, version and developer, and links to its
 * privacy policy, permissions and function description.
 */
class AppInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val infoText = TextView(context)
    private val privacyText = TextView(context).apply { text = "隐私" }
    private val permissionText = TextView(context).apply { text = "权限" }
    private val functionText = TextView(context).apply { text = "功能" }

    /**
     * All four texts share one look: 10sp text and 12px of right padding as the gap between them,
     * added in the order they are declared.
     */
    init {
        orientation = HORIZONTAL
        listOf(infoText, privacyText, permissionText, functionText).forEach {
            it.textSize = 10f
            it.setPadding(0, 0, 12, 0)
            addView(it)
        }
    }

    /**
     * colorId is a color resource resolved once, and the resulting color is applied to all four
     * texts.
     */
    fun setTextColor(colorId: Int) {
        val color = ContextCompat.getColor(context, colorId)
        listOf(infoText, privacyText, permissionText, functionText).forEach { it.setTextColor(color) }
    }

    fun setDownloadAppInfo(info: DownloadAppInfo) {
        // Null and empty parts are dropped, so name "A", version "" and developer "B" give "A |
        // B".
        infoText.text = listOfNotNull(info.appName, info.appVersion, info.developerName)
            .filter { it.isNotEmpty() }.joinToString(" | ")
        bindLink(privacyText, info.privacyUrl)
        bindLink(permissionText, info.permissionUrl)
        bindLink(functionText, info.functionDescUrl)
    }

    private fun bindLink(view: TextView, url: String?) {
        // A link without a url is hidden (GONE), so it takes no room in the row.
        view.visibility = if (url.isNullOrEmpty()) GONE else VISIBLE
        view.setOnClickListener {
            // NEW_TASK lets the url open even when the view's context is not an activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
