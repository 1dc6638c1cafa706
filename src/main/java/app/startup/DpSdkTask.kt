package app.startup

import app.AppContext
import com.dradenor.host.HostSwitchManager
import com.homework.launchmanager.task.Task

/** Starts HTTP DNS (the DNSPod SDK) behind the host switching of requests. */
class DpSdkTask : Task("DpSdkTask") {
    override fun run() {
        HostSwitchManager.init(AppContext.getApplication(), "YOUR_DNS_ACCOUNT_ID", "YOUR_DNS_SECRET")
    }
}
