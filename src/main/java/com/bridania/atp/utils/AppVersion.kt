/*
 * Reads the app version name from the cached packageInfo, treating a null name as empty, and marks
 * QA builds by a suffix on that name.
 */
package com.bridania.atp.utils

import app.flutter.IndexNavigator
import com.bridania.atp.di.ServiceLocator
import java.util.Locale

object AppVersion {

    fun resetState() {
        IndexNavigator.openIndexFinishApp(ServiceLocator.appContext)
    }

    fun getVersionName(): String {
        return packageInfo.versionName ?: ""
    }

    /**
     * The check ignores case, so "2.1.0_qa" counts as QA and an empty name never does.
     */
    fun isQaVersion(): Boolean {
        val versionName = getVersionName().uppercase(Locale.ROOT)
        return versionName.endsWith("_QA")
    }
}
