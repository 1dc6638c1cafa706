/*
 * Runs several module setups as one startup task, in this order: the share module, then pay, then
 * the hybrid web view SDK's common delegate and its bridges.
 */
package app.startup

import app.pay.PayCommon
import com.bridania.atp.core.hybrid.DownloaderImpl
import com.bridania.atp.core.hybrid.EventLogPrinter
import com.bridania.atp.core.hybrid.FePayAction
import com.bridania.atp.core.hybrid.HybridSdkLogger
import com.bridania.atp.core.hybrid.HybridWebDelegate
import com.bridania.atp.core.hybrid.ImageFetcherImpl
import com.bridania.atp.core.hybrid.LoginBridge
import com.bridania.atp.core.hybrid.ShareWebAction
import com.homework.launchmanager.task.Task
import com.syronix.hybrid.HybridWebViewSdk
import share2.ShareInitializer

/** Sets up the share module's platforms and callbacks, pay, and the hybrid pages' host bridges. */
class ModuleInitTask : Task("ModuleInitTask") {
    override fun run() {
        ShareInitializer.initShare()
        PayCommon.init()
        HybridWebViewSdk.setCommonDelegate(HybridWebDelegate())
        // A new instance of each bridge is handed to the SDK in one call, covering login, pay,
        // share, image fetching, downloads and logging for the hybrid pages.
        HybridWebViewSdk.setBridges(LoginBridge(), FePayAction(), ShareWebAction(), ImageFetcherImpl(),
            DownloaderImpl(), HybridSdkLogger(), EventLogPrinter())
    }
}
