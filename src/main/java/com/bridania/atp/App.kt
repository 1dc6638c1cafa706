/*
 * Sets up process-wide state for the app before any component runs. attachBaseContext records the
 * process name with the timing tracker, installs MultiDex, binds the AppContext singleton to this
 * application and publishes it to ServiceLocator. onCreate then registers activity lifecycle
 * tracking, records step timing only in the main process, and asks AppContext to start
 * initialization. onLowMemory clears the image cache only after AppContext reports it is
 * initialized.
 */
package com.bridania.atp

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.multidex.MultiDex
import app.ActivityLifecycleTracker2
import app.AppContext
import app.tracking.PageTimingTracker
import com.baidu.homework.common.utils.ProcessUtils
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.NodeStats

class App: Application() {

    lateinit var mBaseApplication: AppContext

    val requiredPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun attachBaseContext(base: Context?) {
        PageTimingTracker.setProcessName(
            ProcessUtils.getCurrentProcessName(base)
        )
        super.attachBaseContext(base)
        MultiDex.install(base)
        // This lateinit field is read by onCreate and onLowMemory, so it has to be assigned here;
        // Android calls attachBaseContext before onCreate.
        mBaseApplication = AppContext.getInstance()
        mBaseApplication.attachApplication(this)
        // The context is published here so that the isMainProcess checks in onCreate can read it
        // back from ServiceLocator.
        ServiceLocator.setAppContext(this@App)
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker2())
        if (ProcessUtils.isMainProcess(ServiceLocator.getAppContext())) {
            // elapsedRealtime counts from boot and does not move with wall-clock changes, so later
            // step reports measure from a stable start.
            NodeStats.setLastEventTime(SystemClock.elapsedRealtime())
        }
        mBaseApplication.startInitIfAllowed()
        PageTimingTracker.recordPageAction(
            "App",
            "onCreate",
            0
        )

        if (ProcessUtils.isMainProcess(ServiceLocator.getAppContext())) {
            NodeStats.reportStep1()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mBaseApplication.isInitialized) {
            mBaseApplication.clearImageCache()
        }
    }
}
