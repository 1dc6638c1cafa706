/*
 * Shows the collection tip over the current activity once: the stored flag reads true until the
 * first show, and is set false right after show() returns.
 */
package com.bridania.atp.utils

import app.AppContext
import com.bridania.atp.views.CollectionTipUI
import com.syronix.router.SPUtils

object CollectionTipHelper {

    fun showCollectionTipOnce() {
        val showed = SPUtils.getBoolean("key_collection_tips", true)
        if (showed) {
            val activity = AppContext.getCurrentActivity()
            CollectionTipUI(activity).show()
            SPUtils.setBoolean("key_collection_tips", false)
        }
    }
}
