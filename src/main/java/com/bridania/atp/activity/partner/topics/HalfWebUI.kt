/*
 * A cached hybrid web fragment that loads the URL passed to newInstance. It uses the plain
 * HybridStatusController for its status views and UrlLoadAction as its web client, and its web
 * view opens new windows in WebActivity. HalfUI embeds it and forwards activity results to it.
 */
package com.bridania.atp.activity.partner.topics

import android.os.Bundle
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.core.hybrid.HybridStatusController
import com.syronix.page.fragment.BaseCacheHybridFragment
import com.syronix.widget.CacheHybridWebView
import webclient.WebClient
import app.web.UrlLoadAction
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider

class HalfWebUI : BaseCacheHybridFragment() {
    companion object {

        fun newInstance( uri: String): HalfWebUI {
            val messageUI = HalfWebUI()
            messageUI.arguments = Bundle().apply {
                putSerializable("hybridInfo", HybridPageConfig().apply {
                    inputUrl = uri
                })
            }
            return messageUI
        }

    }

    override fun createComponentProvider(): HybridComponentProvider {
        return HalfWebUIFactory()
    }

    class HalfWebUIFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return HybridStatusController()
        }
    }

    override fun createWebClient(): WebClient {
        return UrlLoadAction()
    }


    override fun getWebView(): CacheHybridWebView {
        return super.getWebView().apply {
            // Window-opening requests from the page are sent to WebActivity, which is identified
            // by its canonical class name.
            setOpenWindowClassName(WebActivity::class.java.canonicalName)

        }
    }
}
