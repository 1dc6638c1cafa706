/*
 * Runs the base error page check, then has the chat fragment make its web view backgrounds
 * transparent.
 */
package com.bridania.atp.activity.index.fragment.chat

import com.bridania.atp.core.hybrid.HybridStatusController

class ChatListErrorController(private val fragment: ChatListFragment) : HybridStatusController() {
    override fun checkErrorPage() {
        super.checkErrorPage()
        //取消webview的红色背景
        fragment.clearWebViewBackground()
    }
}
