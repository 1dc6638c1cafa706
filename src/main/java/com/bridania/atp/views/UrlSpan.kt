/*
 * A clickable text span that opens its url in WebActivity, started with startActivityNewTask from
 * the application context.
 */
package com.bridania.atp.views

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util.startActivityNewTask
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.di.ServiceLocator

class UrlSpan(@JvmField var url: String, @JvmField var color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        (WebActivity.createIntent(
                ServiceLocator.appContext,
                url
            )).startActivityNewTask(ServiceLocator.appContext)
    }


    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies link color and underline; the lines after override both and also
        // drop any shadow.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}
