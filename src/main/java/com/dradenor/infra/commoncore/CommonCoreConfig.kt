/*
 * Runs one-time setup that stores the Application in ApplicationHolder and wraps the app info in
 * BaseAppInfo; later init calls return early.
 */
package com.dradenor.infra.commoncore

import android.app.Application
import com.dradenor.infra.commoncore.app.ApplicationHolder
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo
import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo

object CommonCoreConfig {

    @Volatile
    private var isInitialized: Boolean = false

    @JvmStatic
    fun init(context: Application, appInfo: IBaseAppInfo) {
        if (isInitialized) {
            return
        }
        ApplicationHolder.init(context)
        BaseAppInfo.init(appInfo)
        // The flag is set only after both holders are filled, so if either init throws, the flag
        // stays false.
        isInitialized = true
    }
}
