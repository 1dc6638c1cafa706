/*
 * A hybrid message container that loads the URL given to newInstance and restyles it for a black
 * background. The root view and the web view root are painted black. The loading and error status
 * controller is swapped for one with translucent white text and a white loading animation, and the
 * base class gets that controller through createComponentProvider, which returns the nested
 * factory.
 */
package com.bridania.atp.activity.partner.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridania.atp.activity.AbsFeMessageContainer
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.bridania.atp.core.hybrid.HybridStatusController
import com.dradenor.infra.hybrid.debug.R
import hybridpage.ActionHandler
import hybridpage.ActionHandlerFactory
import hybridpage.HybridComponentProvider
import android.graphics.Color

class AIPartnerGameMessageUI : AbsFeMessageContainer() {

    companion object {
        fun newInstance( uri: String): AIPartnerGameMessageUI {
            val messageUI = AIPartnerGameMessageUI()
            messageUI.arguments = Bundle().apply {
                // The URL is kept inside a HybridPageConfig under the "hybridInfo" argument, so it
                // stays with the fragment's arguments bundle across recreation.
                putSerializable("hybridInfo", HybridPageConfig().apply {
                    inputUrl = uri
                })
            }
            return messageUI
        }

    }

    class AIPartnerGameMessageUIFactory : ActionHandlerFactory() {
        override fun createActionHandler(): ActionHandler {
            return AIPartnerGameMessageLoadingInit()
        }

        class AIPartnerGameMessageLoadingInit : HybridStatusController() {
            override fun init() {
                super.init()
                // A failure part way through restyling is only printed, which leaves whichever
                // colours and animation were set before it.
                try {
                    contentText.setTextColor(Color.parseColor("#ccffffff"))
                    errorText.setTextColor(Color.parseColor("#ccffffff"))
                    loadingAnimation.imageAssetsFolder = "default_loading_white/images"
                    loadingAnimation.setAnimation("default_loading_white/data.json")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onViewReady(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ) {
        // Super runs first so rootView exists before it is recoloured, and both recolour calls are
        // null-safe in case the view is missing.
        super.onViewReady(inflater, group, bundle)
        rootView?.setBackgroundColor(Color.BLACK)
        rootView?.findViewById<View>(R.id.webview_root_layout)?.setBackgroundColor(Color.BLACK)

    }

    override fun createComponentProvider(): HybridComponentProvider {
        return AIPartnerGameMessageUIFactory()
    }
}
