/*
 * Starts the device-id recorder with business tag "chatatp" and the current user's uid. When the
 * id is ready, it is published both as the "did" common network parameter and as the global
 * statistics property.
 */
package com.bridania.atp.utils

import android.content.Context
import app.AppContext
import com.baidu.homework.common.net.Net
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.dradenor.nlog.statistics.Statistics
import app.weltenor.DidData
import weltenor.DidReadyCallback
import weltenor.DidRecorder
import app.session.UserSession

object DidManager {

    fun initDid() {
        try {
            // With no user info, the nullable chain's toString() yields the text "null", and that
            // text is still passed as the business value.
            val business = (UserSession.getUserInfoLiveData()?.value as? UserinfoBean)?.uid.toString()
            DidRecorder.getInstance().setBusiness(
                "chatatp",
                business
            ).start(
                AppContext.getApplication(),
                DidCallback()
            )
        } catch (e: Throwable) {
        }
    }

    class DidCallback : DidReadyCallback {
        override fun onDidReady(context: Context, didData: DidData) {
            Net.setCommonParams("did", didData.did)
            Statistics.setGlobalProperties("did", didData.did)
        }
    }

}
