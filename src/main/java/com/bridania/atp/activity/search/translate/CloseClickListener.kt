/*
 * Closing the word detail card clears every bubble from the activity's decor container and forgets
 * the selected bubble.
 */
package com.bridania.atp.activity.search.translate

import com.bridania.atp.views.WordDetailView

class CloseClickListener internal constructor(private val activity: TranslateWordActivity) :
    WordDetailView.OnCloseListener {
    override fun onClose() {
        activity.decorContainer?.cleanAllBubble()
        activity.selectedBubble = null
    }
}
